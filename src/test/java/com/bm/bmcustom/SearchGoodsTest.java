/*
 * Follows the goods search from the home screen's search bar into SearchActivity. The test covers
 * an empty key, paging through one key's results, switching to a new key, and opening a result's
 * shop. Paging is driven by scrolling the XRecyclerView to its end. A swapped-in loading listener
 * counts load-more requests while still forwarding them to the activity.
 */
package com.bm.bmcustom;

import static com.bm.bmcustom.HomeSteps.rows;
import static com.bm.bmcustom.HomeSteps.scrollToEnd;
import static com.bm.bmcustom.HomeSteps.scrollToTop;
import static com.bm.bmcustom.HomeSteps.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.SearchActivity;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchGoodsTest extends AppTestBase {

    private static void search(SearchActivity activity, String key) {
        ((EditText) activity.findViewById(R.id.etSearch)).setText(key);
        tap(activity.findViewById(R.id.tvSearch));
    }

    @Test
    public void searchListsTheMatchingGoodsAndOpensTheirShop() {
        MainActivity main = start(null, null);
        tap(main.findViewById(R.id.llSearch));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, next).setup().get();

        // An empty key gets the 请输入关键字 prompt.
        search(activity, "");
        assertTrue(shows(activity, "请输入关键字"));

        // 25 goods hold 茶: two pages of 10, then a new key starts again from its first page
        search(activity, "茶");
        RecyclerView list = activity.findViewById(R.id.xrShopList);
        assertEquals(10, rows(list, 0));
        scrollToEnd(list);
        // The first scroll to the end loads page two, so 10 rows become 20.
        assertEquals(20, rows(list, 0));
        // the third page holds the last 5, so paging ends there: no fourth page is asked for
        final int[] asked = {0};
        ((XRecyclerView) list).setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                activity.onRefresh();
            }

            @Override
            public void onLoadMore() {
                // Each load-more request is counted and then passed to the activity's own handler,
                // so paging behaves as it did before the swap.
                asked[0]++;
                activity.onLoadMore();
            }
        });
        scrollToEnd(list);
        assertEquals(25, rows(list, 0));
        // The list already holds all 25 of 25 goods, so another scroll to the end must not ask
        // again. The count stays at 1, the request that loaded page three.
        scrollToEnd(list);
        assertEquals(1, asked[0]);
        // The new key replaces the list with its own first page of 9 instead of appending to the
        // 25, so no 茶 goods remain.
        search(activity, "可乐");
        assertEquals(9, rows(list, 0));
        assertFalse(shows(activity, "茶"));

        scrollToTop(list);
        // Scrolling to the top first brings the 百事可乐 row into view, where row() looks for it.
        row(list, "百事可乐").performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("shopid"));
    }
}
