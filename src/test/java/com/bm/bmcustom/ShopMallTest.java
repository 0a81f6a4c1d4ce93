/*
 * Drives the supermarket list screen under Robolectric against the seeded shop server. Each test
 * starts on the home screen or on the list screen itself and waits for the network replies. It
 * then checks the rows, the sort order, the empty view or which screen a tap starts. Robolectric
 * only records the intent of a started activity, so each next screen is built from that recorded
 * intent with buildActivity.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.HomeSteps.logInWithWechat;
import static com.bm.bmcustom.HomeSteps.rows;
import static com.bm.bmcustom.HomeSteps.scrollToEnd;
import static com.bm.bmcustom.HomeSteps.scrollToTop;
import static com.bm.bmcustom.HomeSteps.start;
import static com.bm.bmcustom.HomeSteps.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.ShopMallActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class ShopMallTest extends AppTestBase {

    /**
     * getChildAt counts laid-out children, not adapter positions, so after scrollToEnd child 0
     * would be a lower row; scrolling to the top first makes it the first row of the list.
     */
    private static String firstRow(RecyclerView list) {
        scrollToTop(list);
        return text(list.getChildAt(0), R.id.tvShopName);
    }

    @Test
    public void supermarketsSortByMonthlySalesOrByTurnoverAndPage() {
        // the seed gives 北京航空航天大学 ten supermarkets: one full page, then an empty one
        MainActivity main = start("北京", "北京航空航天大学");
        // The tap only records the intent for ShopMallActivity; the next lines check that intent
        // and then build the screen from it, so it gets the extras the home screen put in.
        tap(main.findViewById(R.id.llShopMall));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopMallActivity.class.getName(), next.getComponent().getClassName());
        ShopMallActivity activity = Robolectric.buildActivity(ShopMallActivity.class, next).setup().get();
        waitForNetwork();
        RecyclerView list = activity.findViewById(R.id.xrShopList);

        // by 销量: a full first page, and the empty second page keeps it
        assertEquals(10, rows(list, 0));
        assertEquals("北区超市", firstRow(list));
        // Scrolling to the end asks for the second page, which the seed leaves empty, so the count
        // stays at 10 and the first row is unchanged instead of being replaced or cleared.
        scrollToEnd(list);
        assertEquals(10, rows(list, 0));
        assertEquals("北区超市", firstRow(list));

        // by 销售额, from its first page again
        tap(activity.findViewById(R.id.llXse));
        assertEquals(10, rows(list, 0));
        assertEquals("如心超市", firstRow(list));

        row(list, "如心超市").performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The shop row passes its id as the "shopid" extra; 24 is the id the seed gives 如心超市.
        assertEquals("24", next.getStringExtra("shopid"));
    }

    @Test
    public void aSchoolWithoutSupermarketsShowsTheEmptyView() {
        MainActivity main = start("北京", "北京师范大学");
        tap(main.findViewById(R.id.llShopMall));
        ShopMallActivity activity = Robolectric.buildActivity(ShopMallActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitForNetwork();
        // With no supermarkets for the school, the empty view shows and the list keeps no rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llNoShop).getVisibility());
        assertEquals(0, rows((RecyclerView) activity.findViewById(R.id.xrShopList), 0));
    }

    @Test
    public void guestShareLogsInFirstThenShares() {
        // Built without an intent and with no member logged in, so the share button must send the
        // guest to log in first.
        ShopMallActivity activity = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
        waitForNetwork();
        tap(activity.findViewById(R.id.ivRight));
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // 40000 is the request code the list screen uses for this login; receiveResult below hands
        // the result back under that same request.
        assertEquals(40000, login.requestCode);

        LoginActivity screen = logInWithWechat(login.intent, "wx-sharer");
        // This feeds the login screen's result code and intent to the list screen as its
        // onActivityResult would get them, so the second tap finds a logged-in member and opens
        // the share chooser.
        shadowOf(activity).receiveResult(login.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        tap(activity.findViewById(R.id.ivRight));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    }
}
