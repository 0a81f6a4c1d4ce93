/*
 * Reaches the school picker of a new address through the Me tab, the address list and the
 * add-address screen. It checks the picker when no city was stored or located before. A first copy
 * is torn down while its request is held, and a second copy lists Shanghai's schools and returns
 * the city of a nearby one.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.MeSteps.follow;
import static com.bm.bmcustom.MeSteps.meView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.SelectActivity;
import com.bm.bmcustom.activity.city_select.select_school.SelectCityViewActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** The school picker of a new address, with no city chosen or located before. */
@Config(qualifiers = "h2000dp")
public class CitySchoolSelectTest extends AppTestBase {

    @Test
    public void listsAPickedCitysSchoolsAndTakesANearbyOne() throws IOException {
        login("wx-1");
        MainActivity main = MeSteps.openMeTab().get();
        // Each tap waits out the 500 ms click guard and then the network, so each next screen can
        // be followed from its started intent.
        tap(meView(main, R.id.llAddress));
        MyAddressActivity addresses = follow(main, MyAddressActivity.class).get();
        tap(addresses.findViewById(R.id.rlAddAddress));
        SelectActivity add = follow(addresses, SelectActivity.class).get();
        tap(add.findViewById(R.id.lvSelectSchool));
        Intent pick = shadowOf(add).getNextStartedActivity();
        // the user leaves before the schools arrive (the server waits)
        synchronized (server) {
            // The server's monitor is held while this first picker is paused, stopped and
            // destroyed, so its answer only lands after the screen is gone.
            Robolectric.buildActivity(SelectCityViewActivity.class, pick).setup().pause().stop().destroy();
        }
        waitForNetwork();

        SelectCityViewActivity picker = Robolectric.buildActivity(SelectCityViewActivity.class, pick).setup().get();
        waitForNetwork();
        // The fresh picker, with nothing located, opens with the not-served toast.
        assertEquals("app暂未开通该城市服务", ShadowToast.getTextOfLatestToast());
        SchoolSteps.tapRow(SchoolSteps.hotCities(picker.viewpager), "上海");
        waitForNetwork();
        View schools = picker.schoolFragment.getView();
        assertNotNull(find(schools.findViewById(R.id.listview_all_school), "华东师范大学"));
        // a nearby school lies in the listed city
        SchoolSteps.tapRow(schools.findViewById(R.id.listview_locate_school), "同济大学");
        assertTrue(picker.isFinishing());
        assertEquals("上海", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }
}
