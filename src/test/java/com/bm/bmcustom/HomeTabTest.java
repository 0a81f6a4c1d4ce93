/*
 * Covers the home tab: the location client starting and stopping, the paged shop list and its
 * refresh, the ad banner, and the message button for members and guests. Each test launches
 * MainActivity with a stored city and school, or none, and lets the app clock and network settle.
 * It then reads the views directly or builds the started screen itself.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.HomeSteps.home;
import static com.bm.bmcustom.HomeSteps.logInWithWechat;
import static com.bm.bmcustom.HomeSteps.pull;
import static com.bm.bmcustom.HomeSteps.rows;
import static com.bm.bmcustom.HomeSteps.scrollToEnd;
import static com.bm.bmcustom.HomeSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.maintabs.HomeFragment;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MessageListActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.base.URLConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class HomeTabTest extends AppTestBase {

    @Test
    public void locationStartsTheClientAndItsErrorStopsIt() {
        // Granting both location permissions lets the home tab create its location client when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        HomeFragment home = home(start(null, null));
        assertNotNull(home.mlocationClient);
        // with no key the client answers with an error code, from its own thread, after a few seconds
        for (int i = 0; i < 600 && home.mlocationClient != null; i++) {
            advance(100);
            sleep(50);
        }
        assertNull(home.mlocationClient);
    }

    @Test
    public void homeListPagesRefreshesAndOpensAShop() {
        MainActivity activity = start("北京", "北京大学");
        // Running the app clock 2.5 s lets delayed main-looper posts run, and their requests
        // finish, before the list is counted.
        advance(2500);
        RecyclerView list = activity.findViewById(R.id.xrShopList);
        // rows subtracts the one header view, so the first page holds 10 shops. The next scroll to
        // the end adds 2, for 12 in all.
        assertEquals(10, rows(list, 1));
        assertTrue(shows(activity, "燕园超市"));
        assertFalse(shows(activity, "加载中"));

        scrollToEnd(list);
        assertEquals(12, rows(list, 1));
        scrollToEnd(list);
        assertTrue(shows(activity, "东门文具"));

        // Pulling down reloads from the first page, so the count falls back to 10.
        pull(list);
        assertEquals(10, rows(list, 1));

        row(list, "燕园超市").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopid"));
    }

    @Test
    public void noShopsShowTheEmptyViewAndAFailedLoadDropsTheProgress() {
        MainActivity activity = start("北京", "北京师范大学");
        advance(2500);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoShop).getVisibility());
        assertEquals(0, rows((RecyclerView) activity.findViewById(R.id.xrShopList), 1));

        // With the address moved to a port where nothing listens, a new launch shows the loading
        // text and drops it once the failed load is handled.
        URLConfig.BASEADDRESS = "http://127.0.0.1:1/";
        activity = start("北京", "北京大学");
        assertTrue(shows(activity, "加载中"));
        advance(2500);
        assertFalse(shows(activity, "加载中"));
    }

    @Test
    public void bannerShowsTheServersAds() {
        MainActivity activity = start(null, null);
        ConvenientBanner banner = activity.findViewById(R.id.convenientBanner);
        // The banner's first child is its ViewPager, and the adapter count is the number of ads,
        // 3.
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
    }

    @Test
    public void memberSeesTheUnreadDotAndTheMessages() throws Exception {
        login("wx-reader");
        MainActivity activity = start(null, null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivRed).getVisibility());

        tap(activity.findViewById(R.id.ivMessage));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageListActivity.class.getName(), next.getComponent().getClassName());
        Activity messages = Robolectric.buildActivity(MessageListActivity.class, next).setup().get();
        waitForNetwork();
        assertTrue(shows(messages, "欢迎加入"));
    }

    @Test
    public void guestTappingMessagesLogsInFirst() {
        MainActivity activity = start(null, null);
        assertEquals(View.GONE, activity.findViewById(R.id.ivRed).getVisibility());
        tap(activity.findViewById(R.id.ivMessage));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a fragment carries the
        // fragment's index in the upper 16 bits.
        assertEquals(40000, login.requestCode & 0xffff);

        // signed in with WeChat, the member comes back to the home tab, and messages open
        LoginActivity loginScreen = logInWithWechat(login.intent, "wx-guest");
        assertTrue(loginScreen.isFinishing());
        // Robolectric does not pass results between activities, so the login screen's result is
        // handed to MainActivity by hand before the second tap opens the messages.
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(),
                shadowOf(loginScreen).getResultIntent());
        tap(activity.findViewById(R.id.ivMessage));
        assertEquals(MessageListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
