/*
 * Hosts a two-tab address picker: a ViewPager with a city list page and a school page, and a tab
 * bar kept in step with the pages both ways. The tab titles start from stored preference values. A
 * SchoolEvents arriving over EventBus retitles them with the event's city and the placeholder
 * "请选择". The search icon opens SearchSchoolActivity, and a successful search result is passed on
 * to this activity's caller. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, so events reach onEvent only while it is alive.
 */
package com.bm.bmcustom.activity.city_select;

import android.app.Activity;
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
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.SchoolEvents;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CityViewActivity extends BaseActivity {
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.viewpager)
    public ViewPager viewpager;
    private CityListFragment cityListFragment;
    public SchoolFragment schoolFragment;
    private List<Fragment> list_fragment;
    private ViewPagerAdapter mViewPagerAdapter;
    private ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    public String[] mTitles;
    @BindView(R.id.cssTabLayout)
    public CommonTabLayout cssTabLayout;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    private String city, school;
    /**
     * Set to this object in initView, so after creation it points at the most recently created
     * instance.
     */
    public static CityViewActivity instance = null;

    @Subscribe
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_viewpager);
        // Binding must come before initView, which reads ivRight, cssTabLayout and viewpager.
        ButterKnife.bind(this);
        // Registration lets onEvent receive SchoolEvents posted while this screen is open.
        EventBus.getDefault().register(this);
        initView();

    }

    @Subscribe
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(SchoolEvents bean) {
        // For example, an event with city "上海" produces the tabs "上海" and "请选择", and the second
        // title always becomes the placeholder.
        mTitles = new String[]{bean.getCity(), "请选择"};
        // Clearing first keeps the tab count at two; without it the new entries would be appended,
        // giving four tabs.
        tabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        cssTabLayout.setTabData(tabEntities);

    }

    private void initView() {
        initTopBar("选择地址",null,true,true);
        instance = this;
        ivRight.setBackgroundResource(R.drawable.ic_search_school);
        // The city title prefers the stored "select" value and falls back to the stored "city"
        // value when that is empty. An empty stored school is shown as the placeholder.
        city = SharedUtil.getInstance().getTagSp("select");
        school = SharedUtil.getInstance().getTagSp("school");
        if (StringUtil.isEmpty(city)) {
            city = SharedUtil.getInstance().getTagSp("city");
        }
        if (StringUtil.isEmpty(school)) {
            school = "请选择";
        }
        mTitles = new String[]{city, school};
        // One tab per title, in the order city then school, which matches the order of the
        // fragments added to the pager below.
        for (int i = 0; i < mTitles.length; i++) {
            tabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        cssTabLayout.setTabData(tabEntities);
        cssTabLayout.setUnderlineColor(ContextCompat.getColor(this, R.color.common_dark_orange));
        cssTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // A tab tap moves the pager, and the page listener below moves the tab, so the two
                // always show the same index.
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
        cityListFragment = new CityListFragment();
        schoolFragment = new SchoolFragment();
        list_fragment = new ArrayList<>();
        list_fragment.add(cityListFragment);
        list_fragment.add(schoolFragment);
        // The adapter receives the titles and the fragments in the same order: index 0 is the city
        // list and index 1 is the school page.
        mViewPagerAdapter = new ViewPagerAdapter(this.getSupportFragmentManager(), this, mTitles, list_fragment);
        viewpager.setAdapter(mViewPagerAdapter);


    }

    @Override
    public void OnClick(View v) {

    }

    @OnClick(R.id.ivRight)
    public void onViewClicked() {
        // Request code 100 must match the check in onActivityResult, or the search result is
        // ignored.
        startActivityForResult(mContext, SearchSchoolActivity.class, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful search with data is passed on. Its city, location, school and
        // district are returned to this activity's caller, and the activity closes.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 100) {
            Intent mIntent = new Intent();
            mIntent.putExtra("city", data.getStringExtra("city"));
            mIntent.putExtra("location", data.getStringExtra("location"));
            mIntent.putExtra("newschool", data.getStringExtra("newschool"));
            mIntent.putExtra("district", data.getStringExtra("district"));
            setResult(Activity.RESULT_OK, mIntent);
            finish();
        }
    }

    /**
     * Sends the chosen school, city and location, together with the member's id, to the server.
     * mMeber must be non-null because its id is read here.
     */
    public void setSelectAddress(final Member mMeber, String schoolName, String cityName, String location) {

        ShopController.getInstance().SetSelectAddress(mContext, schoolName, cityName, location, mMeber.getId(), new RestResult());
    }

    /**
     * A successful response is only logged, and a failure does nothing, so the screen never reacts
     * to the outcome.
     */
    class RestResult implements RequestResultListener {

        @Override
        public void onSuccess(String Json) {
            BCL.e(Json);
        }

        @Override
        public void onFailed() {
        }
    }
}
