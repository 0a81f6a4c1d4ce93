/*
 * Launches MainActivity from its launcher intent with a city and school already chosen and checks
 * the home page it lands on.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The tall h2000dp screen gives the home list room to lay out enough rows for the shop's name to
 * be found.
 */
@Config(qualifiers = "h2000dp")
public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensTheHomeTabWithTheShopsOfTheChosenSchool() {
        SharedUtil.getInstance().saveJsonByTag("select", "北京");
        SharedUtil.getInstance().saveJsonByTag("school", "北京大学");
        MainActivity activity = launch().get();
        advance(2500);

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(shows(activity, "燕园超市"));
    }
}
