/*
 * Checks small app rules one at a time: the MD5 request signature built from a TreeMap, how
 * JsonUtil reads the server's status/result/data envelope, the mobile-number check, and the home
 * screen's click guard. Only the click-guard test launches an activity. It counts CityViewActivity
 * starts with pickersStarted, which drains every pending started intent so that a later count sees
 * only new starts.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.city_select.CityViewActivity;
import com.bm.bmcustom.activity.city_select.SchoolList;
import com.bm.bmcustom.activity.city_select.SearchSchool;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.Md5Encrypt;
import com.bm.bmcustom.utils.StringUtil;

import org.junit.Test;

import java.util.List;
import java.util.TreeMap;

public class RulesTest extends AppTestBase {

    @Test
    public void signIsTheMd5OfTheValuesInKeyOrder() {
        // put as ShopController.GetAllSchools does: location before city
        TreeMap<String, String> maps = new TreeMap<String, String>();
        // A TreeMap orders its keys, so city is signed before location whatever order they are put
        // in. Each value already carries its own key as a prefix.
        maps.put("location", "location" + "1,2");
        maps.put("city", "city" + "北京");
        assertEquals("280cee3c42940a965058e1f2bc5ffc44", Md5Encrypt.result(maps)); // md5("city北京location1,2")
    }

    @Test
    public void jsonUtilReadsTheServersEnvelope() {
        String list = "{\"status\":\"1\",\"result\":\"获取成功\",\"data\":[{\"name\":\"清华大学\",\"cityname\":\"北京\",\"location\":\"116.326,40.003\"}]}";
        String object = "{\"status\":\"1\",\"result\":\"获取成功\",\"data\":{\"near\":[],\"all\":[{\"name\":\"复旦大学\",\"location\":\"121.503,31.297\"}]}}";
        String refused = "{\"status\":\"0\",\"result\":\"没有找到相关学校\",\"data\":null}";

        assertTrue(JsonUtil.parseStateCode(list));
        assertFalse(JsonUtil.parseStateCode(refused));
        // A body that is not JSON counts as a failure instead of throwing.
        assertFalse(JsonUtil.parseStateCode("<html>502 Bad Gateway</html>"));
        assertEquals("没有找到相关学校", JsonUtil.ShowMessage(refused));

        List<SearchSchool> schools = JsonUtil.parseDataList(list, SearchSchool.class);
        assertEquals("北京", schools.get(0).getCityname());
        // When data is an object rather than an array, parseDataList gives null, not an empty
        // list.
        assertNull(JsonUtil.parseDataList(object, SearchSchool.class));
        assertEquals("复旦大学", JsonUtil.parseDataObject(object, SchoolList.class).getAll().get(0).getName());
        // When data is a string, parseDataString returns it as plain text.
        assertEquals("3", JsonUtil.parseDataString("{\"status\":\"1\",\"result\":\"\",\"data\":\"3\"}"));
    }

    @Test
    public void isMobileTakesElevenDigitsFrom13To19() {
        assertTrue(StringUtil.isMobile("13812345678"));
        // Twelve digits fail on length. 12812345678 has eleven digits but fails because its second
        // digit is below 3.
        assertFalse(StringUtil.isMobile("138123456789"));
        assertFalse(StringUtil.isMobile("12812345678"));
    }

    @Test
    public void aSecondClickWithinHalfASecondIsDropped() {
        MainActivity main = launch().get();
        // the guard reads the wall clock, so the test waits in real time
        sleep(600);

        // The tvLocation click arms the guard, and the ivDW click inside 500 ms is dropped
        // although it is a different view. That is why only one picker starts.
        main.findViewById(R.id.tvLocation).performClick();
        main.findViewById(R.id.ivDW).performClick();
        assertEquals(1, pickersStarted(main));

        // After another 600 ms the ivDW click gets through. The count is 1 again because the first
        // call already drained the earlier intents.
        sleep(600);
        main.findViewById(R.id.ivDW).performClick();
        assertEquals(1, pickersStarted(main));
    }

    private static int pickersStarted(Activity activity) {
        int started = 0;
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents for other activities are skipped, but they are still consumed.
            if (new ComponentName(activity, CityViewActivity.class).equals(next.getComponent())) {
                started++;
            }
        }
        return started;
    }
}
