/*
 * Covers the member's orders: the list in MyOrderActivity, reached from the Me tab, and the status
 * page OrderStatusActivity of a single order, with each action they offer: cancel, refund, confirm
 * receipt, delete, urge, order again and pay. Orders are placed straight on the shop server
 * through order and delivering, shopper logs in a member, and state reads an order's state back
 * from the server to check what an action did. row finds a list row by the status text it shows,
 * and statusPage builds the page for an order id and waits for its request.
 */
package com.bm.bmcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.bm.bmcustom.ShopSteps.shopper;
import static com.bm.bmcustom.ShopSteps.state;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MyOrderActivity;
import com.bm.bmcustom.activity.shop.OrderStatusActivity;
import com.bm.bmcustom.activity.shop.PaySuccessActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.SharedUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;

/** The member's orders, listed from the Me tab, and the status page of one. */
@Config(qualifiers = "h2000dp")
public class OrdersTest extends AppTestBase {

    @Test
    public void meTabListsTheOrdersAndOpensTheStatusPageOfOne() throws IOException {
        SharedUtil.getInstance().saveJsonByTag("select", "北京");
        SharedUtil.getInstance().saveJsonByTag("school", "北京大学");
        ActivityController<MainActivity> main = launch();
        shadowOf(main.get()).clearNextStartedActivities(); // the storage permission request
        tap(main.get().findViewById(R.id.llTab2));
        // As a guest the orders entry opens the login screen, not the list.
        tap(main.get().findViewById(R.id.llOrders));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());

        // The member logs in only after the guest check; pausing and resuming below makes the tab
        // pick up the session.
        Member member = shopper("o36");
        String unpaid = order(member);
        String closed = order(member);
        // One order is left unpaid and the other is cancelled on the server, so the list shows one
        // row of each status.
        post("Shop/CancelOrders", "orderid", closed);
        main.pause().resume();
        waitForNetwork();
        tap(main.get().findViewById(R.id.llOrders));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(MyOrderActivity.class.getName(), next.getComponent().getClassName());
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class, next).setup().get();
        waitForNetwork();
        // The unpaid row names the shop that order buys from, 燕园超市.
        assertEquals("燕园超市", ((TextView) row(list, "待付款").findViewById(R.id.tvShopName)).getText().toString());

        row(list, "交易关闭").performClick();
        waitForNetwork();
        // A closed order opens no page; tapping it only tells that the order is closed.
        assertTrue(shows(list, "交易已关闭"));
        assertNull(shadowOf(list).getNextStartedActivity());

        row(list, "待付款").performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(unpaid, next.getStringExtra("id"));
        OrderStatusActivity status;
        synchronized (server) { // the server answers once the page has been laid out, as on a device
            status = Robolectric.buildActivity(OrderStatusActivity.class, next).setup().get();
        }
        waitForNetwork();
        // Two 可口可乐 with the fee make the 7.00 total, and the page's goods list has a row for that
        // item.
        assertTrue(shows(status, "合计￥：7.00"));
        row(status.findViewById(R.id.mlvOrder), "可口可乐");
        // An unpaid order's page offers both cancel and pay.
        assertTrue(shows(status, "取消订单"));
        assertTrue(shows(status, "去支付"));
    }

    @Test
    public void anUnpaidOrderIsCancelledFromTheList() throws IOException {
        Member member = shopper("o37");
        String id = order(member);
        // Built without an intent, the list loads the logged-in member's orders.
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitForNetwork();
        // In an unpaid row the tvDelete button reads as cancel rather than delete.
        TextView cancel = row(list, "待付款").findViewById(R.id.tvDelete);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        waitForNetwork();

        // Cancelling sets the server state to -1, and the row moves to the closed status.
        assertEquals("-1", state(member, id));
        assertTrue(shows(list, "订单已取消"));
        assertNotNull(row(list, "交易关闭"));
    }

    @Test
    public void aPaidOrderIsRefundedFromItsStatusPageButNotOnceDelivering() throws IOException {
        Member member = shopper("o38");
        String id = order(member);
        // Paid but not set to be accepted at once, the order stays paid and untaken, so its page
        // offers the refund.
        post("Shop/PayOrders", "orderid", id);
        OrderStatusActivity status = statusPage(id);
        assertTrue(shows(status, "已支付"));
        tap(status.findViewById(R.id.llDeleteOrder));
        waitForNetwork();
        // A refund sets state -2; the page closes itself after a delay, so the clock moves 1500 ms
        // before that is checked.
        assertEquals("-2", state(member, id));
        assertTrue(shows(status, "退单成功"));
        advance(1500);
        assertTrue(status.isFinishing());

        // The merchant takes the order while its page is open: the refund is refused.
        String late = order(member);
        post("Shop/PayOrders", "orderid", late);
        status = statusPage(late);
        // A zero accept delay, set while the page is open, lets the merchant take the order before
        // the refund request arrives, so the server refuses it.
        server.acceptDelayMillis = 0;
        tap(status.findViewById(R.id.llDeleteOrder));
        waitForNetwork();
        assertTrue(shows(status, "只有已付款、商家未接单的订单可以退单"));
        advance(1500);
        // A refused refund leaves the page open even after the same 1500 ms.
        assertFalse(status.isFinishing());
    }

    @Test
    public void aDeliveringOrderIsConfirmedReceivedFromTheList() throws IOException {
        Member member = shopper("o39");
        String id = delivering(member);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitForNetwork();
        row(list, "配送中").findViewById(R.id.tvComplete).performClick();
        waitForNetwork();

        // Confirming receipt sets state 5; the row then reads as finished, loses its confirm
        // button, and its tvDelete button turns to delete.
        assertEquals("5", state(member, id));
        assertTrue(shows(list, "订单已完成"));
        assertFalse(shows(list, "确认完成"));
        assertEquals("删除订单", ((TextView) row(list, "交易完成").findViewById(R.id.tvDelete)).getText().toString());
    }

    @Test
    public void aRowReboundFromADeliveringToAnUnpaidOrderOffersNoConfirm() throws IOException {
        Member member = shopper("o39b");
        delivering(member);
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitForNetwork();
        // This view shows the delivering order now; after the new order and the refresh the same
        // view is bound to the newest order.
        View row = row(list, "配送中");
        order(member);
        list.onRefresh();
        waitForNetwork();

        // The newest order takes the first row, the one that showed the delivering order.
        assertEquals("待付款", ((TextView) row.findViewById(R.id.tvOrderStatus)).getText().toString());
        // The rebound view must hide tvComplete again rather than keep it from the delivering
        // order it showed before, while the delivering order's new row still shows it.
        assertEquals(View.GONE, row.findViewById(R.id.tvComplete).getVisibility());
        assertEquals(View.VISIBLE, row(list, "配送中").findViewById(R.id.tvComplete).getVisibility());
    }

    @Test
    public void aFinishedOrderIsDeletedFromItsStatusPage() throws IOException {
        Member member = shopper("o40");
        String id = delivering(member);
        // Finishing on the server first puts the order where llDeleteOrder deletes it instead of
        // refunding it.
        post("Shop/FinishOrders", "orderid", id);
        OrderStatusActivity status = statusPage(id);
        tap(status.findViewById(R.id.llDeleteOrder));
        waitForNetwork();

        // After the delete the server no longer finds the order for this member.
        assertEquals("订单不存在", post("Shop/OrdersDetail", "id", id, "userid", member.getId()).get("result").getAsString());
        assertTrue(shows(status, "删除成功"));
        advance(1500);
        assertTrue(status.isFinishing());
    }

    @Test
    public void aDeliveringOrderIsUrgedFromItsStatusPage() throws IOException {
        String id = delivering(shopper("o41"));
        OrderStatusActivity status = statusPage(id);
        assertTrue(shows(status, "派送中"));
        // tvCui sends the reminder to the merchant.
        tap(status.findViewById(R.id.tvCui));
        waitForNetwork();
        assertTrue(shows(status, "已提醒商家尽快配送"));
    }

    @Test
    public void orderAgainOpensTheSameShop() throws IOException {
        String id = delivering(shopper("o42"));
        MyOrderActivity list = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        waitForNetwork();
        row(list, "配送中").findViewById(R.id.tvOrderAgain).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        // Order again carries the order's shop id, 1, to ShopDetailsActivity.
        assertEquals("1", next.getStringExtra("shopid"));

        OrderStatusActivity status = statusPage(id);
        TextView again = status.findViewById(R.id.tvPay);
        // On a delivering order's page tvPay reads as order again, and it closes the page when it
        // opens the shop.
        assertEquals("还定这家", again.getText().toString());
        tap(again);
        next = shadowOf(status).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopid"));
        assertTrue(status.isFinishing());
    }

    @Test
    @Config(shadows = PaymentTest.PaidPayTask.class)
    public void anUnpaidOrderIsPaidFromItsStatusPage() throws IOException {
        Member member = shopper("o43");
        String id = order(member);
        OrderStatusActivity status = statusPage(id);
        tap(status.findViewById(R.id.tvPay));
        // Pay asks for confirmation in a popup, and its tvSure starts the payment.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tvSure).performClick();
        waitForNetwork();
        Intent next = null;
        // Up to 2000 rounds of a 5 ms sleep and a main-looper idle, about ten seconds, until the
        // status page has started its next activity.
        for (int i = 0; i < 2000 && next == null; i++) {
            sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(status).getNextStartedActivity();
        }
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(status.isFinishing());

        PaySuccessActivity paid = Robolectric.buildActivity(PaySuccessActivity.class, next).setup().get();
        waitForNetwork();
        // Once the success page has loaded, the order's state on the server reads 1.
        assertEquals("1", state(member, id));
        // tvSeeDetails opens the status page again, which now shows the order as paid and offers a
        // refund.
        tap(paid.findViewById(R.id.tvSeeDetails));
        status = Robolectric.buildActivity(OrderStatusActivity.class, shadowOf(paid).getNextStartedActivity())
                .setup().get();
        waitForNetwork();
        assertTrue(shows(status, "已支付"));
        assertTrue(shows(status, "退单"));
    }

    @Test
    public void aStatusPageWhoseOrderDidNotArriveIgnoresTheShopPhonesAndPay() throws IOException {
        login("o25");
        // With the server unreachable the order never loads, and each of llStore, llShangja,
        // llKefu and tvPay must then do nothing: no activity starts and the page stays open.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        OrderStatusActivity status = statusPage("1");
        for (int button : new int[]{R.id.llStore, R.id.llShangja, R.id.llKefu, R.id.tvPay}) {
            tap(status.findViewById(button));
        }
        assertNull(shadowOf(status).getNextStartedActivity());
        assertFalse(status.isFinishing());
    }

    /** An unpaid order of two 可口可乐 from 燕园超市 (7.00 with the fee). */
    private static String order(Member member) throws IOException {
        // The new order's id is read from data.id of the server's answer.
        return post("Shop/SubmitOrders", "commodityids", "1*2", "userid", member.getId())
                .getAsJsonObject("data").get("id").getAsString();
    }

    private static String delivering(Member member) throws IOException {
        String id = order(member);
        // The field stays 0 afterwards, so the merchant takes this order as soon as it is paid,
        // and so any order paid later in the same test.
        server.acceptDelayMillis = 0;
        post("Shop/PayOrders", "orderid", id);
        return id;
    }

    private static OrderStatusActivity statusPage(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class);
        // The order id goes in the id extra, the same extra a row tap in the list puts in.
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class, intent.putExtra("id", id))
                .setup().get();
        waitForNetwork();
        return status;
    }

    /** The list row that shows the status. */
    private static View row(Activity list, String status) {
        // Only rows laid out as children of the RecyclerView are searched, which is why these
        // tests use a tall screen; null means no laid-out row shows that status.
        RecyclerView rows = list.findViewById(R.id.xrMyOrder);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.tvOrderStatus);
            // A child without a status view gives null and is skipped, and the status text must
            // match exactly.
            if (text != null && text.getText().toString().equals(status)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
