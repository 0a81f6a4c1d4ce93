/*
 * Activity hosting a two-tab picker: a tab layout above a ViewPager that holds a city list
 * fragment and a school fragment, with tab taps and page swipes kept in step both ways. Initial
 * tab titles come from shared preferences. SchoolEvents delivered through EventBus, between
 * onCreate and onDestroy, rename the tabs. A search icon opens another screen for a result, and a
 * successful result is passed on to this activity's own caller before it finishes.
 */
package com.bm.bmcustom.activity.city_select.select_school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.TabEntity;
import com.bm.bmcustom.activity.city_select.ViewPagerAdapter;
import com.bm.bmcustom.model.SchoolEvents;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectCityViewActivity extends BaseActivity {
    public SelectSchoolFragment schoolFragment;
    private SelectCityListFragment cityListFragment;
    @BindView(R.id.cssTabLayout)
    public CommonTabLayout cssTabLayout;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    /**
     * Assigned in initView so other code can reach the running activity statically.
     */
    public static SelectCityViewActivity instance = null;
    /**
     * Always two titles: index 0 for the city page and index 1 for the school page, matching the
     * fragment order in list_fragment.
     */
    public String[] mTitles;
    private ViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> list_fragment;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    private String city;
    private String school;

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_viewpager);
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        initView();
    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册事件
        EventBus.getDefault().unregister(this);
    }

    //有数据就订阅
    @Subscribe
    public void onEvent(SchoolEvents event) {
        // The event's city becomes the first title, and the second resets to the 请选择 placeholder.
        // Clearing tabEntities first keeps the tab count at two instead of growing with each
        // event.
        mTitles = new String[]{event.getCity(), "请选择"};
        tabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        cssTabLayout.setTabData(tabEntities);
    }

    private void initView() {
        initTopBar("选择地址", null, true, true);
        instance = this;
        ivRight.setBackgroundResource(R.drawable.ic_search_school);

        // City comes from the "select" key and falls back to "city" when empty; school falls back
        // to the placeholder. For example, an empty "select" with city "X" and no school gives
        // titles {X, 请选择}.
        city = SharedUtil.getInstance().getTagSp("select");
        school = SharedUtil.getInstance().getTagSp("school");
        if (StringUtil.isEmpty(city)) {
            city = SharedUtil.getInstance().getTagSp("city");
        }
        if (StringUtil.isEmpty(school)) {
            school = "请选择";
        }

        mTitles = new String[]{city, school};
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        cssTabLayout.setTabData(tabEntities);
        //设置选中下划线颜色
        cssTabLayout.setUnderlineColor(ContextCompat.getColor(this, R.color.common_dark_orange));
        // Tab taps move the pager and page swipes move the tab, so the two stay in step;
        // reselecting a tab does nothing.
        cssTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                cssTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Adding order sets the pager positions: 0 is the city list and 1 is the school page,
        // matching mTitles.
        cityListFragment = new SelectCityListFragment();
        schoolFragment = new SelectSchoolFragment();
        list_fragment = new ArrayList<>();
        list_fragment.add(cityListFragment);
        list_fragment.add(schoolFragment);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, mTitles, list_fragment);
        viewpager.setAdapter(mViewPagerAdapter);
    }

    /**
     * Left empty; the search icon is handled by onViewClicked through its OnClick annotation.
     */
    @Override
    public void OnClick(View view) {

    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        //打开学校检索页
        startActivityForResult(mContext, SelectSearchSchoolActivity.class, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 100 with non-null data is handled. Its city, location and
        // newschool extras are copied into a new intent returned to this activity's caller, and
        // the picker closes. Any other result leaves it open.
        if (resultCode == RESULT_OK) {
            if (data != null && requestCode == 100) {
                Intent intent = new Intent();
                intent.putExtra("city", data.getStringExtra("city"));
                intent.putExtra("location", data.getStringExtra("location"));
                intent.putExtra("newschool", data.getStringExtra("newschool"));
                SelectCityViewActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
