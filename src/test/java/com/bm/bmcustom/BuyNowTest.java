/*
 * Runs the buy-now path of a shop screen against the stub server. Each test shops as a guest or as
 * a logged-in member, opens a shop, adds goods, taps the buy button and checks which screen or
 * message follows. Orders placed through the screens are then read back with direct endpoint
 * calls, so the tests check both what the user sees and what the server stored.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.ShopSteps.add;
import static com.bm.bmcustom.ShopSteps.buy;
import static com.bm.bmcustom.ShopSteps.click;
import static com.bm.bmcustom.ShopSteps.openShop;
import static com.bm.bmcustom.ShopSteps.order;
import static com.bm.bmcustom.ShopSteps.popup;
import static com.bm.bmcustom.ShopSteps.shopper;
import static com.bm.bmcustom.ShopSteps.state;
import static com.bm.bmcustom.ShopSteps.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.activity.shop.CommitOrderActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.activity.shop.SureOrderActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Buy now from the cart, confirm and submit the order, cancel it. */
@Config(qualifiers = "h2000dp")
public class BuyNowTest extends AppTestBase {

    @Test
    public void buyNowRefusesAnEmptyCartAClosedShopAndSendsAGuestToLogIn() {
        // With nothing added, a guest's buy tap only shows the empty-cart message.
        ShopDetailsActivity shop = openShop("1");
        click(shop.findViewById(R.id.tvBuy));
        assertTrue(shows(shop, "未选择商品"));

        add(shop, "可口可乐");
        click(shop.findViewById(R.id.tvBuy));
        // With goods in the cart and no member stored, the tap starts LoginActivity for a result.
        // The request code 40000 is compared whole, so its upper 16 bits must be zero.
        ShadowActivity.IntentForResult login = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(40000, login.requestCode);

        // A second shop screen on shop id 7 is expected to refuse the buy with its closed message.
        ShopDetailsActivity closed = openShop("7");
        click(closed.findViewById(R.id.tvBuy));
        assertTrue(shows(closed, "已打烊"));
    }

    @Test
    public void aBuyTheServerDoesNotAnswerClosesItsDialogAndSaysSo() throws IOException {
        login("b16-off");
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        // The address is switched only after the shop has loaded, so just the buy request fails,
        // because nothing listens on port 1 of the local host.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        click(shop.findViewById(R.id.tvBuy));

        // The failed buy must dismiss its progress dialog, show the unknown-error text and start
        // no next screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(shop, "未知错误"));
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void aMemberWithNoAddressIsAskedToSetOneAndReachesTheAddressList() throws IOException {
        login("b16-none");
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        click(shop.findViewById(R.id.tvBuy));
        // The buy tap raises a popup, and its confirm button starts the address list, which the
        // test builds from that intent and loads.
        popup().getContentView().findViewById(R.id.tvConfirm).performClick();

        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), next.getComponent().getClassName());
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, next).setup().get();
        waitForNetwork();
        assertTrue(shows(addresses, "暂无收货地址"));
    }

    @Test
    public void theConfirmScreenShowsTheOrderTakesAnotherAddressAndSubmits() throws IOException {
        Member member = shopper("b17");
        // A second address is posted straight to the server, so the confirm screen has one to
        // switch to.
        post("Shop/AddAddress", "userid", member.getId(), "schoolname", "清华大学", "detail", "紫荆公寓2号楼",
                "contactname", "小刚", "contacttel", "13800000002");
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        // The same item added twice shows as one row with x2.
        add(shop, "可口可乐");
        SureOrderActivity sure = buy(shop);
        assertTrue(shows(sure, "可口可乐"));
        assertTrue(shows(sure, "x2"));
        assertTrue(shows(sure, "￥1.00"));
        assertTrue(shows(sure, "￥7.00"));
        assertTrue(shows(sure, "获得6个积分"));

        // The edit tap starts the address list for a result. The test taps the wanted row's
        // llNewAddress view and hands that screen's result to the confirm screen itself, because
        // Robolectric does not pass results between activities on its own.
        click(sure.findViewById(R.id.tvEdit));
        ShadowActivity.IntentForResult pick = shadowOf(sure).getNextStartedActivityForResult();
        MyAddressActivity addresses = Robolectric.buildActivity(MyAddressActivity.class, pick.intent).setup().get();
        waitForNetwork();
        row(addresses.findViewById(R.id.lvAddress), "清华大学").findViewById(R.id.llNewAddress).performClick();
        shadowOf(sure).receiveResult(pick.intent, shadowOf(addresses).getResultCode(),
                shadowOf(addresses).getResultIntent());
        assertTrue(shows(sure, "收货人:小刚"));
        assertTrue(shows(sure, "清华大学"));

        CommitOrderActivity order = submit(sure);
        assertTrue(shows(order, "订单编号:"));
        // The order's server detail must carry the switched contact, which proves the picked
        // address reached the submit.
        assertEquals("小刚", post("Shop/OrdersDetail", "id", order.orderid, "userid", member.getId())
                .getAsJsonObject("data").get("contactname").getAsString());
        assertTrue(sure.isFinishing());
        assertTrue(shop.isFinishing());
    }

    @Test
    public void aSubmittedOrderIsCancelledOnTheServer() throws IOException {
        Member member = shopper("b21");
        CommitOrderActivity order = order();
        // Deleting the order sets its server state to -1, shows the cancelled text and finishes
        // the screen.
        click(order.findViewById(R.id.llDeleteOrder));
        assertEquals("-1", state(member, order.orderid));
        assertTrue(shows(order, "订单已取消"));
        assertTrue(order.isFinishing());
    }
}
