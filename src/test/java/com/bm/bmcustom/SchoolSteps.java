package com.bm.bmcustom;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.bm.bmcustom.activity.MainActivity;

/** Steps shared by the school picker tests. */
final class SchoolSteps {
    private SchoolSteps() {
    }

    /** The home tab of the launched app, with 北京 / 北京大学 chosen and its shops loaded. */
    static MainActivity home() {
        MainActivity main = HomeSteps.start("北京", "北京大学");
        AppTestBase.advance(2500);
        // the click guard reads the wall clock: let a click of an earlier test age past its 500 ms
        AppTestBase.sleep(510);
        return main;
    }

    /** The grid of hot cities on the city page of a picker (its cells are a TextView in a frame). */
    static View hotCities(ViewPager pager) {
        View cityPage = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        return (View) AppTestBase.find(cityPage, "深圳").getParent().getParent();
    }

    /** Taps the row of the list (a RecyclerView's rows, or an AdapterView's items) that shows the text. */
    static void tapRow(View list, String text) {
        if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            for (int i = 0; i < recycler.getChildCount(); i++) {
                View row = recycler.getChildAt(i);
                // header rows take no taps
                if (row.hasOnClickListeners() && AppTestBase.find(row, text) != null) {
                    row.performClick();
                    return;
                }
            }
        } else {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            for (int i = 0; i < adapterView.getChildCount(); i++) {
                View row = adapterView.getChildAt(i);
                if (AppTestBase.find(row, text) != null) {
                    int position = adapterView.getPositionForView(row);
                    adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
                    return;
                }
            }
        }
        throw new AssertionError("no row shows " + text);
    }
}
