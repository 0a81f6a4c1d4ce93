package com.bm.bmcustom;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.utils.SharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: launches MainActivity as the launcher does, under Robolectric, against the stub shop
 * server that -Dshop.server points at (default http://localhost:8765/), with the city and school
 * given by -Dcity and -Dschool saved as chosen, and prints what the home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartApp {

    @Test
    public void start() {
        AppTestBase.signApp();
        SharedUtil.getInstance().saveJsonByTag("select", System.getProperty("city", "北京"));
        SharedUtil.getInstance().saveJsonByTag("school", System.getProperty("school", "北京大学"));
        MainActivity activity = AppTestBase.launch().get();
        AppTestBase.advance(2500);

        System.out.println("城市: " + ((TextView) activity.findViewById(R.id.tvLocation)).getText());
        printShops(activity.findViewById(R.id.xrShopList));
    }

    private static void printShops(View view) {
        if (view.getId() == R.id.tvShopName) {
            System.out.println("店铺: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printShops(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
