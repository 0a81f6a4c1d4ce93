/*
 * Checks the share action in three places: a shop's top-right button, ShopMallActivity and the Me
 * tab. Each ends with the platform share chooser, which assertShared inspects. A guest is first
 * sent to LoginActivity. In the shop case the login result is fed back to the shop, and a second
 * tap then shares. The WeChat login is prepared by writing a user id and name into the
 * sharesdk_accounts preferences before the login screen is built.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.ShopSteps.click;
import static com.bm.bmcustom.ShopSteps.openShop;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.ShopMallActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;

/** Sharing the app from a shop, the supermarkets and the Me tab; a guest logs in first. */
public class ShareTest extends AppTestBase {

    /**
     * This must match the app's share text exactly. assertShared appends a space and the download
     * link to it.
     */
    private static final String TEXT = "这货到底好在哪里？为何全校的学生都为之疯狂，我只能说：用了你就知道！";

    @Test
    public void aGuestSharingFromAShopLogsInAndThenShares() {
        ShopDetailsActivity shop = openShop("1");
        click(shop.findViewById(R.id.ivRight));
        // The shop starts login for a result, so it can carry on once that result is fed back
        // below.
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The WeChat login button is expected to pick up this stored account. commit writes it
        // before the login screen exists.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_accounts", 0).edit()
                .putString("Wechat.userId", "wx-s12").putString("Wechat.userName", "小红").commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login.intent).setup().get();
        click(screen.findViewById(R.id.llWeixin));
        shadowOf(shop).receiveResult(login.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());

        // The second tap, now made as a member, shares instead of asking to log in.
        click(shop.findViewById(R.id.ivRight));
        assertShared(shop);
    }

    @Test
    public void theSupermarketsShareForAMember() throws IOException {
        // Logging in before the mall screen is built lets its first tap share right away.
        login("s12-mall");
        ShopMallActivity member = Robolectric.buildActivity(ShopMallActivity.class).setup().get();
        click(member.findViewById(R.id.ivRight));
        assertShared(member);
    }

    @Test
    public void theMeTabSharesForAMemberAndSendsAGuestToLogIn() throws IOException {
        ActivityController<MainActivity> main = launch();
        click(main.get().findViewById(R.id.llTab2));
        click(main.get().findViewById(R.id.llShare));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        login("s12-me");
        // Pausing and resuming the tab after login lets it pick up the member before the second
        // tap.
        main.pause().resume();
        click(main.get().findViewById(R.id.llShare));
        assertShared(main.get());
    }

    /** The platform's share chooser got the app's title, text and link. */
    private static void assertShared(Activity activity) {
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("校2", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link is built on the server's base address, so it follows whichever address the test
        // server uses.
        assertEquals(TEXT + " " + server.baseAddress() + "download/xiao2_custom.apk",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
