/*
 * Exercises ShopDetailsActivity for shop 1. It covers paging the goods grid by scrolling,
 * switching category from the left ListView, the product photo popup, the cart's totals and stock
 * limits, and what happens when the server cannot be reached. The steps come from ShopSteps plus
 * the private category helper. That helper taps a category row, waits for the network, then lays
 * out the views so counts are read from the reloaded grid. URLConfig.BASEADDRESS is a static that
 * some tests point at an unreachable port.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.ShopSteps.add;
import static com.bm.bmcustom.ShopSteps.bar;
import static com.bm.bmcustom.ShopSteps.click;
import static com.bm.bmcustom.ShopSteps.goods;
import static com.bm.bmcustom.ShopSteps.laidOut;
import static com.bm.bmcustom.ShopSteps.openShop;
import static com.bm.bmcustom.ShopSteps.popup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.widget.popwindow.AddNumPopupWindow;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A shop's goods by category, a product's photo, the cart. */
@Config(qualifiers = "h2000dp")
public class ShopGoodsTest extends AppTestBase {

    @Test
    public void aShopOpensOnItsFirstCategoryPagedAndListsAnotherOnATap() {
        ShopDetailsActivity shop = openShop("1");
        RecyclerView grid = shop.findViewById(R.id.lvRight);
        assertEquals("10起送", ((TextView) shop.findViewById(R.id.tvBuy)).getText().toString());
        assertEquals(10, grid.getAdapter().getItemCount());
        assertNotNull(goods(shop, "可口可乐"));

        // A short scroll, followed by 1000 ms of advance, reaches the grid's end and loads the
        // next page. The grid grows from 10 to 13, so that page holds three goods.
        grid.smoothScrollBy(0, 300);
        advance(1000);
        laidOut();
        assertEquals(13, grid.getAdapter().getItemCount());
        assertNotNull(goods(shop, "加多宝"));

        // Category 1 replaces the grid with its own 5 goods, so 可口可乐 from category 0 is gone.
        category(shop, 1);
        assertEquals(5, grid.getAdapter().getItemCount());
        assertNotNull(goods(shop, "奥利奥饼干"));
        assertNull(goods(shop, "可口可乐"));
    }

    @Test
    public void aProductsPhotoPopupShowsItAndAddsItToTheCart() {
        ShopDetailsActivity shop = openShop("1");
        goods(shop, "可口可乐").findViewById(R.id.sdvShop).performClick();
        View photo = popup().getContentView();
        assertNotNull(find(photo, "可口可乐  月销53件"));
        assertNotNull(find(photo, "￥3.00"));

        // Adding from the popup updates the cart bar to one item at 3.00.
        photo.findViewById(R.id.tvAdd).performClick();
        assertEquals("1", bar(shop, R.id.tvAllNum).getText().toString());
        assertEquals("3.00", bar(shop, R.id.tvMoney).getText().toString());
        photo.findViewById(R.id.ivClose).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void theCartCountsItsOwnEntriesAfterTheGridReloadsRemovesAndClears() {
        ShopDetailsActivity shop = openShop("1");
        add(shop, "可口可乐");
        category(shop, 1);
        add(shop, "奥利奥饼干");
        category(shop, 0);
        // The grid now holds fresh copies of the goods; "+" counts the cart's entry.
        add(shop, "可口可乐");
        // Two colas at 3.00 plus one 奥利奥饼干 make 15.90, so the biscuit costs 9.90. A count of 3
        // shows the second cola landed on the first cola's cart entry.
        assertEquals("3", bar(shop, R.id.tvAllNum).getText().toString());
        assertEquals("15.90", bar(shop, R.id.tvMoney).getText().toString());

        click(shop.findViewById(R.id.ivcar));
        ListView cart = shop.findViewById(R.id.mlvCar);
        // The cart has one row per distinct product, with the cola first holding its count of 2.
        assertEquals(2, cart.getChildCount());
        View cola = cart.getChildAt(0);
        assertEquals("2", ((TextView) cola.findViewById(R.id.tvNum)).getText().toString());
        cola.findViewById(R.id.ivMinus).performClick();
        laidOut();
        assertEquals("2", bar(shop, R.id.tvAllNum).getText().toString());
        // Removing one cola leaves 3.00 + 9.90 = 12.90.
        assertEquals("12.90", bar(shop, R.id.tvMoney).getText().toString());

        shop.findViewById(R.id.llClear).performClick();
        laidOut();
        assertEquals(View.GONE, bar(shop, R.id.tvAllNum).getVisibility());
        // Clearing shows 0.00 and hides the count. The cart list also leaves the view tree, so
        // mlvCar is no longer found.
        assertEquals("0.00", bar(shop, R.id.tvMoney).getText().toString());
        assertNull(shop.findViewById(R.id.mlvCar));
    }

    @Test
    public void goodsOutOfStockAndCountsPastTheStockAreRefused() {
        ShopDetailsActivity shop = openShop("1");
        // 康师傅冰红茶 has no stock, so "+" shows 库存为0. The photo popup's add also leaves the count
        // hidden.
        add(shop, "康师傅冰红茶");
        assertTrue(shows(shop, "库存为0"));
        goods(shop, "康师傅冰红茶").findViewById(R.id.sdvShop).performClick();
        popup().getContentView().findViewById(R.id.tvAdd).performClick();
        assertEquals(View.GONE, bar(shop, R.id.tvAllNum).getVisibility());

        category(shop, 2);
        // Twenty-seven adds fill the stock of 清风抽纸.
        for (int i = 0; i < 27; i++) {
            add(shop, "清风抽纸");
        }
        // The 28th add is refused with 大于库存数量, and the count stays at 27.
        add(shop, "清风抽纸");
        assertTrue(shows(shop, "大于库存数量"));
        assertEquals("27", bar(shop, R.id.tvAllNum).getText().toString());
    }

    @Test
    public void aShopTheNetworkCannotReachSaysSoAndBuyWaitsForItsGoods() {
        // With the unreachable address, opening the shop fails. The loading dialog must still
        // close, and 未知错误 must show.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        ShopDetailsActivity shop = openShop("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shows(shop, "未知错误"));

        // When buy is tapped with no goods loaded, no dialog is left showing.
        click(shop.findViewById(R.id.tvBuy));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedRefreshEndsSoTheNextPageStillLoads() {
        ShopDetailsActivity shop = openShop("1");
        XRecyclerView grid = shop.findViewById(R.id.lvRight);
        // The refresh fails against the unreachable address. It must still end, or the grid would
        // not load more afterwards.
        URLConfig.BASEADDRESS = "http://localhost:1/";
        grid.refresh();
        waitForNetwork();
        assertTrue(shows(shop, "未知错误"));

        // With the address restored, the same scroll as in the first test loads page two, taking
        // the grid to 13.
        URLConfig.BASEADDRESS = server.baseAddress();
        grid.smoothScrollBy(0, 300);
        advance(1000);
        laidOut();
        assertEquals(13, grid.getAdapter().getItemCount());
    }

    @Test
    public void theCountPopupOpensShowingItsStartingCount() {
        // The callback ignores the chosen count; only the starting count of 5 is checked.
        AddNumPopupWindow count = new AddNumPopupWindow(RuntimeEnvironment.getApplication(), 5, num -> { });
        assertEquals("5", ((TextView) count.getContentView().findViewById(R.id.tvNum)).getText().toString());
    }

    /** Taps the category row at the position and waits for its goods. */
    private static void category(ShopDetailsActivity shop, int position) {
        ListView categories = shop.findViewById(R.id.lvLeft);
        // The position doubles as the item id. Waiting for the network and then laying out lets
        // the new category's goods reach the grid before the caller reads it.
        categories.performItemClick(categories.getChildAt(position), position, position);
        waitForNetwork();
        laidOut();
    }
}
