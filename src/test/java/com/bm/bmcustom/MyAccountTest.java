/*
 * Covers three screens that a logged-in member reaches from the Me tab: the favourites list, the
 * points page and the invite-code form. Data is put on the shop server with post before the tab is
 * opened, so each screen finds it on its first load. newMember makes a QQ member for an openid and
 * returns its server id. Rows are found by the text they show, and the test waits for the network
 * after each action that calls the server.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.MeSteps.follow;
import static com.bm.bmcustom.MeSteps.meView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.personal.AddInviteActivity;
import com.bm.bmcustom.activity.personal.MyCollectActivity;
import com.bm.bmcustom.activity.personal.MyPointActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;

import org.junit.Test;

import java.io.IOException;

/** Favourites, points and the invite code. */
public class MyAccountTest extends AppTestBase {

    /**
     * The points test calls this with twenty different openids to get twenty members who can each
     * submit an invite code.
     */
    private static String newMember(String openid) throws IOException {
        return post("Shop/UserOauthLogin", "oauth_name", "QQ", "oauth_openid", openid)
                .getAsJsonObject("data").get("id").getAsString();
    }

    @Test
    public void favouritesListOpensAndRemovesShops() throws IOException {
        Member me = login("wx-1");
        // Two favourites are added on the server; the row tap below shows that shop 1 is 燕园超市.
        post("Shop/CollectionShop", "userid", me.getId(), "shopid", "1");
        post("Shop/CollectionShop", "userid", me.getId(), "shopid", "2");
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llFavourites));
        MyCollectActivity collect = follow(main, MyCollectActivity.class).get();
        View list = collect.findViewById(R.id.xrCollect);
        // Tapping a row opens ShopDetailsActivity with that shop's id in the shopid extra.
        row(list, "燕园超市").performClick();
        Intent shop = shadowOf(collect).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopid"));

        // tvDisLike removes one favourite; once the server answers, only that row leaves the list.
        row(list, "未名果园").findViewById(R.id.tvDisLike).performClick();
        waitForNetwork();
        assertNull(find(list, "未名果园"));
        assertNotNull(find(list, "燕园超市"));

        // the last one removed: the list empties
        row(list, "燕园超市").findViewById(R.id.tvDisLike).performClick();
        waitForNetwork();
        assertNull(find(list, "燕园超市"));
        assertTrue(shows(collect, "暂无收藏"));
    }

    @Test
    public void pointsShowTheTotalAndTheHistoryPageByPage() throws IOException {
        Member me = login("wx-1");
        for (int i = 1; i <= 20; i++) {
            // Each friend submits the member's id as its code, so twenty rewards of 10 points give
            // the total of 200 and twenty history rows.
            post("Shop/SubmitCode", "id", newMember("friend-" + i), "code", me.getId());
        }
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llPoints));
        MyPointActivity points = follow(main, MyPointActivity.class).get();
        RecyclerView history = points.findViewById(R.id.xrMyPoint);
        TextView total = points.findViewById(R.id.tvMyPoint);
        assertEquals("200", total.getText().toString());
        // The first page holds 10 of the 20 rows; scrolling 10000 px down reaches the end and
        // loads page two.
        assertEquals(10, history.getAdapter().getItemCount());
        assertNotNull(find(history, "邀请好友奖励"));

        history.scrollBy(0, 10000);
        waitForNetwork();
        assertEquals(20, history.getAdapter().getItemCount());
        // the third page is empty: the rows and the total stay
        history.scrollBy(0, 10000);
        waitForNetwork();
        assertEquals(20, history.getAdapter().getItemCount());
        assertEquals("200", total.getText().toString());
    }

    @Test
    public void inviteCodeShowsTheServersAnswerOrAnError() throws IOException {
        Member me = login("wx-1");
        String friend = newMember("friend-1");
        MainActivity main = MeSteps.openMeTab().get();

        tap(meView(main, R.id.llAddInvite));
        AddInviteActivity invite = follow(main, AddInviteActivity.class).get();
        EditText code = invite.findViewById(R.id.etInvite);
        // A code the server doesn't know is refused with the server's message; a valid code is YQ
        // followed by the friend's id.
        code.setText("YQ1");
        tap(invite.findViewById(R.id.tvSure));
        waitForNetwork();
        assertTrue(shows(invite, "邀请码不存在"));

        code.setText("YQ" + friend);
        tap(invite.findViewById(R.id.tvSure));
        waitForNetwork();
        assertTrue(shows(invite, "邀请码提交成功，获得10积分"));
        // The reward is checked on the server: the submitting member's point count is now 10.
        assertEquals("10", post("Shop/MyPoint", "userid", me.getId(), "page", "1")
                .getAsJsonObject("data").get("mycount").getAsString());

        // the shop server can't be reached: the progress goes and an error shows
        URLConfig.BASEADDRESS = "http://localhost:1/";
        tap(invite.findViewById(R.id.tvSure));
        // Both are checked right after the tap with no wait: the progress must already be gone and
        // the error shown.
        assertFalse(shows(invite, "加载中"));
        assertTrue(shows(invite, "未知错误"));
    }
}
