package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class MainActivityTest extends AppTestBase {

    @Test
    public void launcherOpensTheHomeTabWithTheShopsOfTheChosenSchool() {
        SharedUtil.getInstance().saveJsonByTag("select", "北京");
        SharedUtil.getInstance().saveJsonByTag("school", "北京大学");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bm.bmcustom");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        advance(2500);

        assertEquals(0, ((ViewPager) activity.findViewById(R.id.vPager)).getCurrentItem());
        assertEquals("北京", ((TextView) activity.findViewById(R.id.tvLocation)).getText().toString());
        assertTrue(shows(activity, "燕园超市"));
    }
}
