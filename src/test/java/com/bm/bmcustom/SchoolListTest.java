/*
 * Opens SchoolListActivity with and without a location stored through SharedUtil. It checks which
 * schools are listed, what picking one returns and stores, and that the loading dialog closes when
 * the request fails. The h2000dp qualifier gives a tall screen, so more rows are laid out at once
 * for shows() and tapRow to find.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bm.bmcustom.activity.SchoolListActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h2000dp")
public class SchoolListTest extends AppTestBase {

    @Test
    public void listsTheSchoolsNearTheStoredLocationAndReturnsThePickedOne() {
        // as the home tab stores a location fix, here at 复旦大学
        SharedUtil.getInstance().saveJsonByTag("latitude", "31.297");
        // The fix is stored under three tags; location holds longitude first, then latitude.
        SharedUtil.getInstance().saveJsonByTag("longitude", "121.503");
        SharedUtil.getInstance().saveJsonByTag("location", "121.503,31.297");
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolListActivity.class)).setup().get();
        waitForNetwork();

        // the ten nearest: 上海's, 杭州's, 南京's and one of 武汉's, none of 北京's
        assertTrue(shows(list, "复旦大学"));
        assertTrue(shows(list, "东南大学"));
        assertFalse(shows(list, "北京大学"));

        // Picking a row finishes the screen with RESULT_OK and the name in the school extra. It
        // also saves the name under the school tag in SharedUtil.
        SchoolSteps.tapRow(list.findViewById(R.id.xrSchool), "同济大学");
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("同济大学", shadowOf(list).getResultIntent().getStringExtra("school"));
        assertEquals("同济大学", SharedUtil.getInstance().getTagSp("school"));
    }

    @Test
    public void opensWithNoFixStoredAndAFailedLoadClosesItsDialog() {
        // no location fix has been stored: the schools come unsorted
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolListActivity.class)).setup().get();
        // Without a fix, 北京大学 is expected among the listed schools, unlike the sorted case above.
        waitForNetwork();
        assertTrue(shows(list, "北京大学"));

        // Nothing listens on port 1 of localhost, so the second screen's request fails.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        Robolectric.buildActivity(SchoolListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SchoolListActivity.class)).setup();
        waitForNetwork();
        // The latest dialog belongs to the second screen, and it must be dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
