/*
 * Tests the shop page (DianPuActivity) that an order's shop link opens. Each test logs a member
 * in, opens the page for shop "1" and waits for its details to load. It then checks the shown
 * texts, the favourite label, or the intent that a tap starts. The favourite test also reads the
 * member's collection back from the server through post, so both the label and the server state
 * are checked. The last test points the app at an unreachable address so that the details fail.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.ShopSteps.add;
import static com.bm.bmcustom.ShopSteps.buy;
import static com.bm.bmcustom.ShopSteps.click;
import static com.bm.bmcustom.ShopSteps.openShop;
import static com.bm.bmcustom.ShopSteps.shopper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.activity.shop.DianPuActivity;
import com.bm.bmcustom.activity.shop.QrcodeActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.activity.shop.SureOrderActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.utils.slidepage.SlidePagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Arrays;

/** The shop's page, reached from an order: details, favourite, call, licences, QR code. */
public class ShopPageTest extends AppTestBase {

    @Test
    public void theOrdersShopOpensItsPageWithItsDetails() throws IOException {
        // shopper, not plain login, because this test goes through the whole order path: it adds a
        // cart item and buys, which needs the confirm screen, before following the shop link.
        shopper("d22");
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        SureOrderActivity sure = buy(shop);
        // The store row on the confirm screen is the link under test; its intent carries the shop
        // id to DianPuActivity.
        click(sure.findViewById(R.id.llStore));
        Intent next = shadowOf(sure).getNextStartedActivity();
        assertEquals(DianPuActivity.class.getName(), next.getComponent().getClassName());
        DianPuActivity page = Robolectric.buildActivity(DianPuActivity.class, next).setup().get();
        waitForNetwork();

        // These strings come from the loaded shop details; they only match once waitForNetwork has
        // let the detail reply arrive.
        assertTrue(shows(page, "地址：北京大学西门商业街3号"));
        assertTrue(shows(page, "营业时间 :09:00-23:00"));
        assertTrue(shows(page, "电话：010-62751007"));
        assertTrue(shows(page, "欢迎光临燕园超市"));
        // A member who has just logged in has not collected this shop, so the label starts as 收藏.
        assertEquals("收藏", label(page));
    }

    @Test
    public void favouritingFlipsOnTheServerAndInTheLabel() throws IOException {
        Member member = login("d23");
        DianPuActivity page = shopPage();
        click(page.findViewById(R.id.llCollect));
        assertEquals("取消收藏", label(page));
        // After the first tap the server's collection list holds this shop, with its id "1" as
        // sourceid, and the label flips to 取消收藏.
        assertEquals("1", post("Shop/MyCollection", "userid", member.getId())
                .getAsJsonArray("data").get(0).getAsJsonObject().get("sourceid").getAsString());

        click(page.findViewById(R.id.llCollect));
        assertEquals("收藏", label(page));
        // The second tap removes the favourite; with no collections left, the server answers with
        // the result text 暂无收藏 instead of a data array.
        assertEquals("暂无收藏", post("Shop/MyCollection", "userid", member.getId()).get("result").getAsString());
    }

    @Test
    public void callingTheShopDialsItsNumber() throws IOException {
        login("d24");
        DianPuActivity page = shopPage();
        click(page.findViewById(R.id.llCall));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number in the dial intent is the one from the loaded details, the same one shown on
        // the page.
        assertEquals("tel:010-62751007", dial.getDataString());
    }

    @Test
    public void theLicencesOpenInThePhotoPager() throws IOException {
        login("d25");
        DianPuActivity page = shopPage();
        click(page.findViewById(R.id.llYYZZ));
        Intent next = shadowOf(page).getNextStartedActivity();
        // The licence pictures come back as paths and reach the intent as full URLs prefixed with
        // the server address; two licences give two pager pages and two indicator dots.
        assertEquals(Arrays.asList(server.baseAddress() + "img/licence1-1.png", server.baseAddress() + "img/licence1-2.png"),
                next.getSerializableExtra("pictures"));
        SlidePagerActivity pager = Robolectric.buildActivity(SlidePagerActivity.class, next).setup().get();
        assertEquals(2, ((ViewPager) pager.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(2, ((ViewGroup) pager.findViewById(R.id.llPageIndicator)).getChildCount());
    }

    @Test
    public void theQrCodeOpens() throws IOException {
        login("d26");
        DianPuActivity page = shopPage();
        click(page.findViewById(R.id.llERCode));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(server.baseAddress() + "img/qrcode1.png", next.getStringExtra("qrcode"));
        // Only setup is run: the QR screen must start from this intent without throwing.
        Robolectric.buildActivity(QrcodeActivity.class, next).setup();
    }

    @Test
    public void aPageWhoseDetailsFailedIgnoresCallLicencesAndQrCode() throws IOException {
        login("d9");
        // Changed after login, so the login still reaches the server; port 1 on localhost refuses
        // the connection, so only the page's detail request fails.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        DianPuActivity page = shopPage();
        click(page.findViewById(R.id.llCall));
        click(page.findViewById(R.id.llYYZZ));
        click(page.findViewById(R.id.llERCode));
        // With no details loaded there is no number, licence or QR code to act on, so none of the
        // three taps starts an activity.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    private static String label(DianPuActivity page) {
        return ((TextView) page.findViewById(R.id.tvCollect)).getText().toString();
    }

    /** 燕园超市's page, opened as an order's shop link opens it. */
    private static DianPuActivity shopPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianPuActivity.class).putExtra("shopid", "1");
        DianPuActivity page = Robolectric.buildActivity(DianPuActivity.class, intent).setup().get();
        // Waiting here lets the detail reply arrive before any test taps, so the call, licence and
        // QR taps have data to use.
        waitForNetwork();
        return page;
    }
}
