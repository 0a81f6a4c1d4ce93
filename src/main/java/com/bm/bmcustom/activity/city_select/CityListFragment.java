/*
 * Builds a city list. readCities loads names and first letters from assets into two parallel
 * lists. showCities adds two header rows, the located city from the stored "city" value and a
 * three-column grid of hot cities, and sets an adapter over all the cities below them. It also
 * wires the side letter bar to scroll the list to a letter's first city. Every pick, from a
 * header, the grid or a row, goes through pickCity, which a subclass can override.
 */
package com.bm.bmcustom.activity.city_select;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bm.bmcustom.BaseFragment;
import com.bm.bmcustom.R;
import com.bm.bmcustom.model.SchoolEvents;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市页: the located city, the hot cities and all cities by first letter, from assets/cities.txt
 * ("name,pinyin" per line, sorted by pinyin). Picking a city saves it under "select", posts it as
 * SchoolEvents and moves the picker to its school tab.
 */
public class CityListFragment extends BaseFragment {
    @BindView(R.id.listview_all_city)
    ListView listviewAllCity;
    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;
    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @BindView(R.id.listview_search_result)
    ListView listviewSearchResult;
    Unbinder unbinder;
    private View view;
    private HotCityGridAdapter hotCityGridAdapter;
    /**
     * Parallel to cityLetters: entry i there is the first letter of city i's pinyin. The adapter,
     * the row click handler and the letter bar depend on both lists having the same size and
     * order.
     */
    private List<String> cityNames = new ArrayList<>();
    private List<String> cityLetters = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_city_list, container, false);
        // Binds the fields of the runtime class, so the Select twin gets its own four views.
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding because showCities needs the bound views.
        initView();
        return view;
    }

    protected void initView() {
        // Overridable so a subclass can pass the views bound in its own fields.
        showCities(listviewAllCity, tvLetterOverlay, sideLetterBar);
    }

    /**
     * 城市被选中: 先保存, 再通知学校页和标题, 最后切到学校页
     */
    protected void pickCity(String city) {
        SharedUtil.getInstance().saveJsonByTag("select", city);
        EventBus.getDefault().post(new SchoolEvents(city));
        // CityViewActivity.instance and its viewpager must be set here, or this throws. Page index
        // 1 is the second tab.
        CityViewActivity.instance.viewpager.setCurrentItem(1);
        // 热门城市的高亮跟随新保存的 "select"
        hotCityGridAdapter.notifyDataSetChanged();
    }

    protected void showCities(final ListView cityList, TextView overlay, SideLetterBar letterBar) {
        // readCities clears both lists first, so the data is reloaded, not appended.
        readCities();
        // An empty stored value means locating failed. The header then shows the failure text and
        // tapping it picks nothing.
        final String located = SharedUtil.getInstance().getTagSp("city");

        //**** 定位城市 ****
        View locateView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, cityList, false);
        ((TextView) locateView.findViewById(R.id.tv_item_city_letter)).setText("定位城市");
        ((TextView) locateView.findViewById(R.id.tv_item_city_name)).setText(StringUtil.isEmpty(located) ? "定位失败" : located);
        // Added first, so it is list position 0, which the click handler checks.
        cityList.addHeaderView(locateView);

        //**** 热门城市 ****
        ViewGroup hotView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.item_city_list, cityList, false);
        ((TextView) hotView.findViewById(R.id.tv_item_city_letter)).setText("热门城市");
        hotView.findViewById(R.id.tv_item_city_name).setVisibility(View.GONE);
        GridView hotGrid = new GridView(mContext) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // 在列表里展开全部行, 不滚动
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
            }
        };
        hotGrid.setNumColumns(3);
        // 10dp in pixels: on a screen with density 3 this is 30 px.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        hotGrid.setPadding(padding, 0, padding, padding);
        hotCityGridAdapter = new HotCityGridAdapter(mContext, -1);
        hotGrid.setAdapter(hotCityGridAdapter);
        hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pickCity(hotCityGridAdapter.getItem(position));
            }
        });
        hotView.addView(hotGrid);
        // Added as not selectable, so tapping the area around the grid does nothing. Only grid
        // items pick a city.
        cityList.addHeaderView(hotView, null, false);

        //**** 全部城市 ****
        cityList.setAdapter(new CityAdapter());
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the located city and 1 is the hot-city header. From
                // getHeaderViewsCount() (2 here) on, row p maps to cityNames[p-2]; for example,
                // position 5 picks cityNames.get(3).
                if (position == 0) {
                    // 定位失败时没有可选的城市
                    if (!StringUtil.isEmpty(located)) {
                        pickCity(located);
                    }
                } else if (position >= cityList.getHeaderViewsCount()) {
                    pickCity(cityNames.get(position - cityList.getHeaderViewsCount()));
                }
            }
        });

        letterBar.setOverlay(overlay);
        letterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // indexOf gives the first city with that letter in file order. It gives -1 for a
                // letter with no city, and then the list is not moved.
                int index = cityLetters.indexOf(letter);
                if ("定位".equals(letter) || "热门".equals(letter)) {
                    // Both header entries scroll to the top, where the two headers are.
                    cityList.setSelection(0);
                } else if (index >= 0) {
                    cityList.setSelection(index + cityList.getHeaderViewsCount());
                }
            }
        });
    }

    private void readCities() {
        cityNames.clear();
        cityLetters.clear();
        try {
            // Read as UTF-8 so the Chinese names decode correctly.
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open("cities.txt"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] city = line.split(",");
                // Lines without exactly one comma are skipped, which keeps the two lists the same
                // length.
                if (city.length == 2) {
                    cityNames.add(city[0]);
                    cityLetters.add(PinyinUtils.getFirstLetter(city[1]));
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read error is only logged. The lists keep the lines read before it.
            BCL.e(e);
        }
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * 全部城市: each row shows its letter only when it starts a section.
     */
    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityNames.size();
        }

        @Override
        public Object getItem(int position) {
            return cityNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city_list, parent, false);
            }
            TextView letter = (TextView) convertView.findViewById(R.id.tv_item_city_letter);
            TextView name = (TextView) convertView.findViewById(R.id.tv_item_city_name);
            String current = cityLetters.get(position);
            // The letter shows on the first row and wherever the letter changes; for example,
            // letters A, A, B show it on rows 0 and 2. Rows are recycled, so both branches set the
            // visibility.
            if (position == 0 || !current.equals(cityLetters.get(position - 1))) {
                letter.setVisibility(View.VISIBLE);
                letter.setText(current);
            } else {
                letter.setVisibility(View.GONE);
            }
            name.setText(cityNames.get(position));
            return convertView;
        }
    }
}
