/*
 * Drives LoginActivity through its WeChat and QQ buttons and checks what a sign-in leaves behind:
 * the activity's result, the member saved as JSON under TAG_MEMBER, and the school, city and
 * location kept in SharedUtil. account seeds the sharesdk_accounts preferences by platform name
 * before the screen is opened, and a test that seeds nothing gets a cancelled sign-in. Each test
 * taps a button and then calls waitForNetwork before asserting, so the checks see the finished
 * exchange with the shop server.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.SharedUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Log in with WeChat or QQ. */
public class LoginTest extends AppTestBase {

    /** The account the sign-in stand-in answers with for the platform. */
    private static void account(String platform, String userId, String name) {
        // Keys are the platform name, a dot and a field, so Wechat and QQ entries sit side by
        // side; commit writes synchronously, so the values are in place before any activity is
        // built.
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE).edit()
                .putString(platform + ".userId", userId).putString(platform + ".userName", name)
                .putString(platform + ".userIcon", "http://example.com/" + userId + ".png")
                .putString(platform + ".userGender", "f").commit();
    }

    private static LoginActivity openLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        // setup runs the lifecycle through resume, so the buttons exist and have their listeners
        // when a test taps them.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void weChatFromThePortraitStoresAndReturnsTheMemberAndSendsTheChosenSchool() throws IOException {
        // The chosen school, city and location are seeded before login; the address read back at
        // the end must carry this school, which shows the login sent it.
        SharedUtil.getInstance().saveJsonByTag("school", "北京大学");
        SharedUtil.getInstance().saveJsonByTag("select", "北京");
        SharedUtil.getInstance().saveJsonByTag("location", "116.310,39.992");
        account("Wechat", "wx-1", "小红");
        MainActivity main = MeSteps.openMeTab().get();

        tap(MeSteps.meView(main, R.id.ciPortrait));
        // follow checks that the portrait started LoginActivity and builds it from that same
        // intent, so the result checked below belongs to that launch.
        LoginActivity login = MeSteps.follow(main, LoginActivity.class).get();
        tap(login.findViewById(R.id.llWeixin));
        // Without this wait the checks would run before the login request has come back.
        waitForNetwork();

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The member goes back to the caller as the Serializable extra member, and a JSON copy is
        // stored under TAG_MEMBER; both must carry the same id.
        Member member = (Member) shadowOf(login).getResultIntent().getSerializableExtra("member");
        assertEquals("小红", member.getNickname());
        Member stored = new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class);
        assertEquals(member.getId(), stored.getId());
        // Reading the address back by the member's id and the city 北京 shows that the login posted
        // the seeded school 北京大学.
        JsonObject saved = post("Shop/GetOnceAddress", "userid", member.getId(), "city", "北京")
                .getAsJsonObject("data");
        assertEquals("北京大学", saved.get("schoolname").getAsString());
    }

    @Test
    public void qqWithNoChosenSchoolTakesTheMembersSavedOne() throws IOException {
        // The QQ member and its saved address are made on the server first, so openid qq-1 already
        // has a school when the app logs in with it.
        String id = post("Shop/UserOauthLogin", "oauth_name", "QQ", "oauth_openid", "qq-1")
                .getAsJsonObject("data").get("id").getAsString();
        post("Shop/SetSelectAddress", "userid", id, "schoolname", "清华大学", "city", "北京",
                "location", "116.326,40.003");
        // No school or select is stored locally, so the values checked after login can only come
        // from the member's saved address.
        SharedUtil.getInstance().saveJsonByTag("city", "北京");
        account("QQ", "qq-1", "小刚");
        LoginActivity login = openLogin();

        tap(login.findViewById(R.id.llQQ));
        waitForNetwork();

        assertTrue(login.isFinishing());
        assertEquals(id, new Gson().fromJson(SharedUtil.getInstance().getTagSp("TAG_MEMBER"), Member.class).getId());
        assertEquals("清华大学", SharedUtil.getInstance().getTagSp("school"));
        assertEquals("北京", SharedUtil.getInstance().getTagSp("select"));
        assertEquals("116.326,40.003", SharedUtil.getInstance().getTagSp("location"));
    }

    @Test
    public void aLoginThatDoesNotGoThroughTakesTheLoadingDialogDown() {
        LoginActivity login = openLogin();

        // no account on this device: the sign-in is cancelled
        tap(login.findViewById(R.id.llWeixin));
        // Even a cancelled sign-in must dismiss the loading dialog; getLatestDialog returns the
        // last dialog shown.
        waitForNetwork();
        assertTrue(shows(login, "已取消登录"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // signed in, but the shop server can't be reached
        account("QQ", "qq-2", "小刚");
        // Port 1 on localhost takes no connections, so here the sign-in succeeds but the login
        // request to the shop fails.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        tap(login.findViewById(R.id.llQQ));
        waitForNetwork();
        // A failed login keeps the screen open for another try and stores no member, so TAG_MEMBER
        // still reads as an empty string.
        assertFalse(login.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(login, "第三方登录失败"));
        assertEquals("", SharedUtil.getInstance().getTagSp("TAG_MEMBER"));
    }
}
