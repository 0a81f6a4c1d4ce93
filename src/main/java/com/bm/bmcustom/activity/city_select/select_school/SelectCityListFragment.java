package com.bm.bmcustom.activity.city_select.select_school;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.CityListFragment;
import com.bm.bmcustom.activity.city_select.SideLetterBar;
import com.bm.bmcustom.model.SchoolEvents;

import org.greenrobot.eventbus.EventBus;

/**
 * The city tab of SelectCityViewActivity. It lists the same cities as CityListFragment but saves
 * nothing: the pick only goes to this picker's school tab.
 */
public class SelectCityListFragment extends CityListFragment {
    // Declared again here because the committed binding sets them from this package.
    @BindView(R.id.listview_all_city)
    ListView listviewAllCity;
    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @BindView(R.id.listview_search_result)
    ListView listviewSearchResult;

    @Override
    protected void initView() {
        showCities(listviewAllCity, tvLetterOverlay, sideLetterBar);
    }

    @Override
    protected void pickCity(String city) {
        EventBus.getDefault().post(new SchoolEvents(city));
        SelectCityViewActivity.instance.viewpager.setCurrentItem(1);
    }
}
