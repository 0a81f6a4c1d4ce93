package com.bm.bmcustom;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bm.bmcustom.activity.shop.CommitOrderActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.activity.shop.SureOrderActivity;
import com.bm.bmcustom.model.Member;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;

/** Steps through a shop, its cart and the order screens, shared by the shop, order and payment tests. */
final class ShopSteps {

    /** A tap, then the frames that lay out what it changed. */
    static void click(View view) {
        AppTestBase.tap(view);
        laidOut();
    }

    /** Runs the frames that lay out what the last answers changed. */
    static void laidOut() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** A member with a default delivery address, logged in on this device. */
    static Member shopper(String openid) throws IOException {
        Member member = AppTestBase.login(openid);
        AppTestBase.post("Shop/AddAddress", "userid", member.getId(), "schoolname", "北京大学",
                "detail", "32楼101", "contactname", "小明", "contacttel", "13800000001");
        return member;
    }

    /** The shop screen as a shop row opens it. */
    static ShopDetailsActivity openShop(String shopid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class)
                .putExtra("shopid", shopid);
        ShopDetailsActivity shop = Robolectric.buildActivity(ShopDetailsActivity.class, intent).setup().get();
        AppTestBase.waitForNetwork();
        laidOut();
        return shop;
    }

    /** The grid cell that shows the goods, or null. */
    static View goods(ShopDetailsActivity shop, String name) {
        RecyclerView grid = shop.findViewById(R.id.lvRight);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppTestBase.find(grid.getChildAt(i), name) != null) {
                return grid.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps "加入购物车" on the goods' cell. */
    static void add(ShopDetailsActivity shop, String name) {
        View cell = goods(shop, name);
        assertNotNull(name, cell);
        cell.findViewById(R.id.tvAdd).performClick();
        laidOut();
    }

    /** The shop screen's own bottom bar text: the badge (R.id.tvAllNum) or the total (R.id.tvMoney). */
    static TextView bar(ShopDetailsActivity shop, int id) {
        return shop.findViewById(R.id.rlBottom).findViewById(id);
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Buy now on a filled cart, and the confirm screen it opens. */
    static SureOrderActivity buy(ShopDetailsActivity shop) {
        click(shop.findViewById(R.id.tvBuy));
        Intent next = shadowOf(shop).getNextStartedActivity();
        SureOrderActivity sure = Robolectric.buildActivity(SureOrderActivity.class, next).setup().get();
        laidOut();
        return sure;
    }

    /** 提交订单, confirmed in its popup, and the order screen it opens. */
    static CommitOrderActivity submit(SureOrderActivity sure) {
        click(sure.findViewById(R.id.tvCommit));
        popup().getContentView().findViewById(R.id.tvConfirm).performClick();
        AppTestBase.waitForNetwork();
        Intent next = shadowOf(sure).getNextStartedActivity();
        CommitOrderActivity order = Robolectric.buildActivity(CommitOrderActivity.class, next).setup().get();
        laidOut();
        return order;
    }

    /** The logged-in shopper's order of two 可口可乐 from 燕园超市, submitted from the shop: its order screen. */
    static CommitOrderActivity order() {
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        add(shop, "可口可乐");
        return submit(buy(shop));
    }

    /** The order's state on the server. */
    static String state(Member member, String orderid) throws IOException {
        return AppTestBase.post("Shop/OrdersDetail", "id", orderid, "userid", member.getId())
                .getAsJsonObject("data").get("state").getAsString();
    }
}
