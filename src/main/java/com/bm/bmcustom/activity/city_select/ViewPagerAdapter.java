package com.bm.bmcustom.activity.city_select;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bm.bmcustom.adapter.CommonViewPagerAdapter;

import java.util.List;

/**
 * The two pages of a city picker (城市, 学校), titled from titles by index.
 */
public class ViewPagerAdapter extends CommonViewPagerAdapter {
    private String[] titles;

    public ViewPagerAdapter(FragmentManager fm, Context context, String[] titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
