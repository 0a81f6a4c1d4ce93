/*
 * Checks the Me tab of MainActivity for a guest and for a logged-in member, and the screens it
 * opens: the customer-service popup and its dial intent, the about page, and logging out from the
 * settings. A member is logged in with login before the tab is opened, or after it, in which case
 * the activity is paused and resumed and waited on so the tab reads the session again. The h2000dp
 * qualifier gives the tab's page a tall screen.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.MeSteps.follow;
import static com.bm.bmcustom.MeSteps.meView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.personal.AboutUsActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.SettingActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.utils.SharedUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The Me tab's header, customer service, about, and logging out in the settings. */
@Config(qualifiers = "h2000dp")
public class MeTabTest extends AppTestBase {

    private static String nickName(MainActivity main) {
        return ((TextView) meView(main, R.id.tvNickName)).getText().toString();
    }

    /**
     * Popups are tracked on the application's shadow, so this finds the customer-service and
     * logout popups whichever activity showed them.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void headerShowsPleaseLogInForAGuestAndTheMembersNameAndAvatarOnceLoggedIn() throws IOException {
        ActivityController<MainActivity> main = MeSteps.openMeTab();
        assertEquals("请登录", nickName(main.get()));

        login("wx-1");
        // Pausing and resuming makes the tab read the new session; the wait lets its requests
        // return before the header is checked.
        main.pause().resume();
        waitForNetwork();

        assertEquals("小明", nickName(main.get()));
        // the portrait's image request names the avatar's address
        SimpleDraweeView portrait = (SimpleDraweeView) meView(main.get(), R.id.ciPortrait);
        // Only the controller's string form is checked, and it must hold the avatar's address
        // built from the server's base address.
        assertTrue(String.valueOf(portrait.getController()).contains(server.baseAddress() + "img/avatar.png"));
    }

    @Test
    public void customerServiceShowsTheNumberAndDialsIt() throws IOException {
        login("wx-1");
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llHelp));
        TextView number = latestPopup().getContentView().findViewById(R.id.tvCustomerPhone);
        // The popup's tvCustomerPhone shows the number, and a click on it starts an ACTION_DIAL
        // intent with a tel: URI of that same number.
        assertEquals("400-820-8820", number.getText().toString());
        number.performClick();

        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-820-8820", dial.getDataString());
    }

    @Test
    public void customerServiceDialsTheShownNumberBeforeTheNumberRequestSucceeded() throws IOException {
        login("wx-1");
        // With the server unreachable the number request fails, yet the popup still dials the same
        // number, so that number is there before any answer comes.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llHelp));
        latestPopup().getContentView().findViewById(R.id.tvCustomerPhone).performClick();
        assertEquals("tel:400-820-8820", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void aGuestIsSentToLogInFromTheMembersEntries() {
        MainActivity main = MeSteps.openMeTab().get();
        // getNextStartedActivity takes one intent off the queue per call, so each entry must start
        // LoginActivity on its own tap.
        for (int id : new int[]{R.id.llOrders, R.id.llAddress, R.id.llFavourites, R.id.llPoints,
                R.id.llAddInvite, R.id.llHelp}) {
            tap(meView(main, id));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aboutShowsTheAppsNameAndVersion() {
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llAbout));
        AboutUsActivity about = follow(main, AboutUsActivity.class).get();

        assertEquals("校2", ((TextView) about.findViewById(R.id.tvAppName)).getText().toString());
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void settingsLogOutEndsTheSessionAndTheMeTabAsksToLogIn() throws IOException {
        login("wx-1");
        ActivityController<MainActivity> main = MeSteps.openMeTab();
        assertEquals("小明", nickName(main.get()));

        // ivRight in the Me tab opens the settings page.
        tap(meView(main.get(), R.id.ivRight));
        SettingActivity setting = follow(main.get(), SettingActivity.class).get();
        tap(setting.findViewById(R.id.tvLogout));
        // Logging out goes through a confirmation popup; its tvConfirm button sends the request
        // that the wait lets finish.
        latestPopup().getContentView().findViewById(R.id.tvConfirm).performClick();
        waitForNetwork();

        assertTrue(shows(setting, "退出成功"));
        assertTrue(setting.isFinishing());
        // The session is gone from storage as well as from the screen; resuming the main activity
        // then shows the guest header again.
        assertEquals("", SharedUtil.getInstance().getTagSp("TAG_MEMBER"));
        main.pause().resume();
        waitForNetwork();
        assertEquals("请登录", nickName(main.get()));
    }
}
