/*
 * Walks the home screen's location picker. It opens on a page of cities, moves to a page of the
 * chosen city's schools, and sends the picked school back to the home tab as a result. The second
 * test opens the picker with no city stored or located, and tears down one copy of it before its
 * request is answered.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.city_select.CityListFragment;
import com.bm.bmcustom.activity.city_select.CityViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A 2000dp-tall screen lets the lists lay out every row the tests look for, because find and row
 * only search views that exist and are visible.
 */
@Config(qualifiers = "h2000dp")
public class CityPickerTest extends AppTestBase {

    @Test
    public void locationLabelPicksCityThenSchoolAndHomeListsItsShops() {
        MainActivity main = SchoolSteps.home();
        main.findViewById(R.id.tvLocation).performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        assertEquals(CityViewActivity.class.getName(), toPicker.getComponent().getClassName());
        CityViewActivity picker = Robolectric.buildActivity(CityViewActivity.class, toPicker).setup().get();
        waitForNetwork();

        // The picker opens on page 0, the city list.
        assertEquals(0, picker.viewpager.getCurrentItem());
        assertTrue(((FragmentPagerAdapter) picker.viewpager.getAdapter()).getItem(0) instanceof CityListFragment);
        View hotCities = SchoolSteps.hotCities(picker.viewpager);

        // a city with no school is not served yet
        SchoolSteps.tapRow(hotCities, "深圳");
        waitForNetwork();
        assertEquals("app暂未开通该城市服务", ShadowToast.getTextOfLatestToast());
        // A refused city still moves the pager to the school page.
        assertEquals(1, picker.viewpager.getCurrentItem());

        // Tapping the city's tab goes back to page 0.
        find(picker.cssTabLayout, "深圳").performClick();
        assertEquals(0, picker.viewpager.getCurrentItem());
        SchoolSteps.tapRow(hotCities, "上海");
        waitForNetwork();
        assertEquals(1, picker.viewpager.getCurrentItem());
        View schools = picker.schoolFragment.getView();
        assertEquals("上海", ((TextView) schools.findViewById(R.id.tvCityName)).getText().toString());
        assertNotNull(find(schools.findViewById(R.id.listview_locate_school), "复旦大学"));
        assertNotNull(find(schools.findViewById(R.id.listview_all_school), "华东师范大学"));
        // Only the chosen city's schools are listed, so a school of another city is absent.
        assertFalse(shows(picker, "清华大学"));

        SchoolSteps.tapRow(schools.findViewById(R.id.listview_all_school), "复旦大学");
        assertTrue(picker.isFinishing());
        // The picker's result is handed to MainActivity by hand. After that the home tab names the
        // city and lists only that school's shops.
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForNetwork();

        assertEquals("上海", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(shows(main, "光华超市"));
        assertFalse(shows(main, "燕园超市"));
    }

    @Test
    public void withNoCityLocatedThePickerListsAPickedCitysSchoolsAndTakesANearbyOne() {
        MainActivity main = HomeSteps.start(null, null);
        // past the click guard's 500 ms
        sleep(510);
        main.findViewById(R.id.tvLocation).performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        // the user leaves before the schools arrive (the server waits)
        synchronized (server) {
            // Holding the server's monitor keeps this picker's request pending while the picker is
            // paused, stopped and destroyed. The late answer arrives only after the monitor is
            // released, during waitForNetwork.
            Robolectric.buildActivity(CityViewActivity.class, toPicker).setup().pause().stop().destroy();
        }
        waitForNetwork();

        CityViewActivity picker = Robolectric.buildActivity(CityViewActivity.class, toPicker).setup().get();
        waitForNetwork();
        // A fresh picker with no city located shows the not-served toast on opening, yet still
        // lets a city be picked from the hot list.
        assertEquals("app暂未开通该城市服务", ShadowToast.getTextOfLatestToast());
        SchoolSteps.tapRow(SchoolSteps.hotCities(picker.viewpager), "上海");
        waitForNetwork();
        SchoolSteps.tapRow(picker.schoolFragment.getView().findViewById(R.id.listview_locate_school), "同济大学");
        assertTrue(picker.isFinishing());
        // The picked school's city comes back in the result extra named city.
        assertEquals("上海", shadowOf(picker).getResultIntent().getStringExtra("city"));
    }
}
