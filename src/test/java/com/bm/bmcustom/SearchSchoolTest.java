/*
 * Walks the school picker chain from end to end: the home screen opens CityViewActivity, whose
 * search button opens SearchSchoolActivity, and the picked school then travels back. Each activity
 * is built separately, so every result is handed back by hand with receiveResult. Finally the home
 * screen reloads the shops for the picked school, while its location label keeps the city.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.city_select.CityViewActivity;
import com.bm.bmcustom.activity.city_select.SearchSchoolActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchSchoolTest extends AppTestBase {

    @Test
    public void searchButtonFindsSchoolsPagedAndHomeListsThePickedSchoolsShops() {
        MainActivity main = SchoolSteps.home();
        main.findViewById(R.id.tvLocation).performClick();
        Intent toPicker = shadowOf(main).getNextStartedActivity();
        CityViewActivity picker = Robolectric.buildActivity(CityViewActivity.class, toPicker).setup().get();
        waitForNetwork();
        picker.findViewById(R.id.ivRight).performClick();
        Intent toSearch = shadowOf(picker).getNextStartedActivity();
        assertEquals(SearchSchoolActivity.class.getName(), toSearch.getComponent().getClassName());
        SearchSchoolActivity search = Robolectric.buildActivity(SearchSchoolActivity.class, toSearch).setup().get();
        EditText key = (EditText) search.findViewById(R.id.etSchool);
        RecyclerView schools = (RecyclerView) search.findViewById(R.id.xrSchool);

        // all 26 schools match: pages of 10, 10 and 6, each next one asked for at the list's end
        key.setText("大学");
        // Setting the text alone starts the search; no button is tapped.
        waitForNetwork();
        assertTrue(shows(search, "北京大学"));
        // Each large scroll reaches the list's end so the next page can load. Three scrolls cover
        // pages two and three with one to spare.
        for (int i = 0; i < 3; i++) {
            schools.scrollBy(0, 100000);
            waitForNetwork();
        }
        assertTrue(shows(search, "华中科技大学"));

        // a new key lists its own results from the first page
        key.setText("清华");
        waitForNetwork();
        // The old key's last school is gone, so the new search replaced the list rather than
        // appending to it.
        assertFalse(shows(search, "华中科技大学"));
        SchoolSteps.tapRow(schools, "清华大学");
        assertTrue(search.isFinishing());
        // Robolectric does not deliver results between activities built this way, so the search
        // screen's result is passed to the picker by hand.
        shadowOf(picker).receiveResult(toSearch, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        assertTrue(picker.isFinishing());
        Intent relayed = shadowOf(picker).getResultIntent();
        // The picker finishes and relays the school as newschool, with an empty district.
        assertEquals("清华大学", relayed.getStringExtra("newschool"));
        assertEquals("", relayed.getStringExtra("district"));
        shadowOf(main).receiveResult(toPicker, shadowOf(picker).getResultCode(), relayed);
        waitForNetwork();
        // The label still shows 北京, the city, while the shop list switches to the shops of 清华大学
        // and drops the shop listed for the school chosen first.
        assertEquals("北京", ((TextView) main.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(shows(main, "紫荆超市"));
        assertFalse(shows(main, "燕园超市"));
    }
}
