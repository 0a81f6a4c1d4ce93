/*
 * Drives an order from ShopSteps.order() through the pay popup of CommitOrderActivity, then checks
 * the toast, the next screen and the order's state that follow. pay() taps 去支付, picks a method row
 * and 确定, and waits for the network. For Alipay, awaitAlipay() then keeps idling the main looper
 * until an answer shows up. Two Robolectric shadows replace the payment SDK entry points:
 * PaidPayTask records the order info given to payV2 and returns a fixed result, and
 * WeChatNotInstalled hands out an IWXAPI that keeps the request it was sent. Their static fields
 * live on across the tests run in one sandbox.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.ShopSteps.click;
import static com.bm.bmcustom.ShopSteps.order;
import static com.bm.bmcustom.ShopSteps.popup;
import static com.bm.bmcustom.ShopSteps.shopper;
import static com.bm.bmcustom.ShopSteps.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bm.bmcustom.activity.shop.CommitOrderActivity;
import com.bm.bmcustom.activity.shop.OrderStatusActivity;
import com.bm.bmcustom.activity.shop.PaySuccessActivity;
import com.bm.bmcustom.model.Member;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Paying a submitted order with Alipay or WeChat Pay, and the paid screen. */
public class PaymentTest extends AppTestBase {

    /**
     * No shadow is configured here, so PayTask runs unshadowed. The test expects the 支付失败 toast,
     * no next screen, and a state that stays "-4".
     */
    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws IOException {
        Member member = shopper("p18");
        CommitOrderActivity order = order();
        pay(order, R.id.llAli);
        awaitAlipay(order);

        // awaitAlipay stops at the first toast, so this reads the toast that ended the wait.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
        assertEquals("-4", state(member, order.orderid));
    }

    @Test
    @Config(shadows = {PaidPayTask.class, WeChatNotInstalled.class})
    public void aPaidAlipayOrderOpensThePaidScreenWhichMarksItPaid() throws IOException {
        Member member = shopper("p18-paid");
        CommitOrderActivity order = order();
        // orderInfo is static and may still hold a value from an earlier test in the same sandbox.
        // Clearing it keeps a stale value from passing the equality check.
        PaidPayTask.orderInfo = null;
        // The server's Alipay request for the same orderid is fetched directly. Matching it
        // against what payV2 received shows the app passed it on unchanged.
        String sign = post("Shop/CreatOrderRequest", "orderid", order.orderid).get("data").getAsString();
        pay(order, R.id.llAli);
        awaitAlipay(order);

        assertEquals(sign, PaidPayTask.orderInfo);
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(PaySuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderid, next.getStringExtra("id"));
        // Once the order screen starts the paid screen, it finishes itself.
        assertTrue(order.isFinishing());
        // The paid screen is set up from the very intent the app built. The state is read only
        // after that screen's network call has settled, and only then is "1" expected.
        Robolectric.buildActivity(PaySuccessActivity.class, next).setup();
        waitForNetwork();
        assertEquals("1", state(member, order.orderid));
    }

    // The same shadows as the test above, so that both run in one sandbox.
    @Test
    @Config(shadows = {PaidPayTask.class, WeChatNotInstalled.class})
    public void weChatPayHandsTheServersRequestToWeChatWhichDoesNotPay() throws IOException {
        Member member = shopper("p19");
        CommitOrderActivity order = order();
        pay(order, R.id.llWx);

        // The cast expects the WeChat path to send a PayReq. Because the stub's sendReq returns
        // false, nothing is paid.
        PayReq sent = (PayReq) WeChatNotInstalled.sent;
        assertEquals("wx0000000000000000", sent.appId);
        String number = ((TextView) order.findViewById(R.id.tvOrderNum)).getText().toString();
        // The prepayId is expected to be the shown order number with its 订单编号: prefix swapped for
        // wx, so a label 订单编号:123 would give wx123.
        assertEquals(number.replace("订单编号:", "wx"), sent.prepayId);
        // With nothing paid, the order screen neither moves on nor finishes, and the state stays
        // "-4".
        assertNull(shadowOf(order).getNextStartedActivity());
        assertFalse(order.isFinishing());
        assertEquals("-4", state(member, order.orderid));
    }

    @Test
    public void thePaidScreenOpensTheOrderOrGoesHome() throws IOException {
        shopper("p20");
        CommitOrderActivity order = order();
        // The paid screen is built directly, carrying only the id extra that the Alipay path was
        // seen to put on it.
        Intent paid = new Intent(order, PaySuccessActivity.class).putExtra("id", order.orderid);
        PaySuccessActivity success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        click(success.findViewById(R.id.tvSeeDetails));
        Intent next = shadowOf(success).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(order.orderid, next.getStringExtra("id"));
        assertTrue(success.isFinishing());

        // The first instance has already finished, so a second one built from the same intent
        // tests the other button.
        success = Robolectric.buildActivity(PaySuccessActivity.class, paid).setup().get();
        click(success.findViewById(R.id.tvBackHome));
        assertTrue(success.isFinishing());
        // After 回首页, the order screen created earlier in this test is also expected to be
        // finishing.
        assertTrue(order.isFinishing());
    }

    /** 去支付, the method's row in the popup, then 确定. */
    private static void pay(CommitOrderActivity order, int method) {
        click(order.findViewById(R.id.tvPay));
        View methods = popup().getContentView();
        methods.findViewById(method).performClick();
        methods.findViewById(R.id.tvSure).performClick();
        // Waiting here lets the request sent by the 确定 tap finish before the caller checks
        // anything.
        waitForNetwork();
    }

    /** Alipay answers on its own thread; its answer is handled on the main looper. */
    private static void awaitAlipay(CommitOrderActivity order) {
        // The loop runs at most 5000 rounds of 2 ms sleeps, roughly 10 s plus looper work. It
        // stops early once a toast shows or an activity has been started.
        for (int i = 0; i < 5000 && ShadowToast.shownToastCount() == 0
                && shadowOf(order).peekNextStartedActivity() == null; i++) {
            sleep(2);
            // Idling the main looper runs whatever the Alipay thread posted to it. Without this,
            // the answer would never be handled inside the test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Alipay, made to pay by the test. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * The field is static so the test can read what payV2 received; each call overwrites it.
         */
        static String orderInfo;

        @Implementation
        protected Map<String, String> payV2(String info, boolean showLoading) {
            orderInfo = info;
            Map<String, String> result = new HashMap<>();
            // The canned result is fixed: under it, the test expects the app to open the paid
            // screen.
            result.put("resultStatus", "9000");
            result.put("result", "");
            return result;
        }
    }

    /** WeChat as the stand-in has it (not on this device, nothing is paid), keeping the request sent. */
    @Implements(WXAPIFactory.class)
    public static class WeChatNotInstalled {
        /**
         * This holds the last request passed to sendReq. Each call replaces it, and nothing in
         * this class clears it.
         */
        static BaseReq sent;

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
            return new IWXAPI() {
                @Override
                public boolean registerApp(String id) {
                    // registerApp and sendReq both return false, so the app sees neither call
                    // succeed.
                    return false;
                }

                @Override
                public boolean sendReq(BaseReq req) {
                    sent = req;
                    return false;
                }
            };
        }
    }
}
