/*
 * Lists the schools of one city and returns the picked school to the host activity. The city comes
 * from stored preferences or from a SchoolEvents post. getAllSchool sends the stored coordinates
 * and that city to the shop controller. Its answer fills two backing lists: the nearby schools,
 * shown in a header list above the main recycler, and all schools, shown in the recycler itself. A
 * tap in either list puts location, city and school name into the activity result and finishes the
 * activity. onCreateView must build both adapters before getAllSchool runs, because the response
 * handler refreshes both of them.
 */
package com.bm.bmcustom.activity.city_select.select_school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bm.bmcustom.BaseFragment;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.LocateSchoolAdapter;
import com.bm.bmcustom.activity.city_select.SchoolList;
import com.bm.bmcustom.activity.city_select.SchoolListPageAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.SchoolEvents;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.MyListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectSchoolFragment extends BaseFragment {
    @BindView(R.id.listview_all_school)
    XRecyclerView listviewAllSchool;
    Unbinder unbinder;
    private TextView tvCity;
    private View view;
    /**
     * Backing list of the header adapter and its click handler. It is cleared and refilled in
     * place, so the adapter built in initView keeps seeing current data.
     */
    private List<SchoolList.NearBean> sLocatelist = new ArrayList<>();
    /**
     * Backing list for every adapter that initAdapter creates. It too is only ever mutated in
     * place, never replaced.
     */
    private List<SchoolList.AllBean> sAlllist = new ArrayList<>();
    private LocateSchoolAdapter locateSchoolAdapter;
    private SchoolListPageAdapter adapter;
    private Member member;
    private int page = 1;
    /**
     * City whose schools are requested, shown in the header and reported in every result intent.
     */
    private String city;
    private String latitude, longitude;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Subscribe
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_school, container, false);//关联布局
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        // The "select" preference takes priority; the stored "city" preference is only a fallback
        // when "select" is empty.
        city = SharedUtil.getInstance().getTagSp("select");
        member = getMemberObject();
        if (StringUtil.isEmpty(city)) {
            city = SharedUtil.getInstance().getTagSp("city");
        }
        // The progress indicator is shown only when some city is known. The all-schools adapter
        // is always set up, because the response handler refreshes it.
        if (!StringUtil.isEmpty(city)) {
            showProgress("");
        }
        initAdapter();
        initView();
        getAllSchool();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    protected void fetchData() {
    }

    @Override
    public void OnClick(View v) {
    }


    @Subscribe
    public void onEventMainThread(SchoolEvents event) {

    }

    /**
     * Called for a posted city change. It shows progress, puts a fresh adapter over the same
     * all-schools list, reloads for the new city and updates the header label. It relies on
     * tvCity, which exists only after initView has run in onCreateView.
     */
    @Subscribe
    public void onEvent(SchoolEvents event) {
        city = event.getCity();
        BCL.e(city);
        showProgress("");
        initAdapter();
        getAllSchool();
        tvCity.setText(city);

    }

    private void initView() {
        listviewAllSchool.setLayoutManager(new LinearLayoutManager(mContext));
        listviewAllSchool.setPullRefreshEnabled(false);
        listviewAllSchool.setLoadingMoreEnabled(false);
        // The list's parent is passed only so the header gets layout params. With attachToRoot
        // false, the header is attached solely by addHeaderView below.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_view_locate_school, (ViewGroup) listviewAllSchool.getParent(), false);
        MyListView locate = (MyListView) headView.findViewById(R.id.listview_locate_school);
        tvCity = (TextView) headView.findViewById(R.id.tvCityName);
        tvCity.setText(SharedUtil.getInstance().getTagSp("city"));
        locateSchoolAdapter = new LocateSchoolAdapter(mContext, sLocatelist);
        locate.setAdapter(locateSchoolAdapter);
        tvCity.setText(city);
        locate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the header's own MyListView, so it maps straight onto
                // sLocatelist.
                SchoolList.NearBean nearBean = sLocatelist.get(position);
                Intent intent  = new Intent();
                // Both kinds of pick report the city field, whose schools are listed. A nearby pick
                // adds an empty district; a pick from the full list adds no district.
                intent.putExtra("location", nearBean.getLocation());
                intent.putExtra("city",city);
                intent.putExtra("district","");
                intent.putExtra("newschool", nearBean.getName());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        listviewAllSchool.addHeaderView(headView);

    }

    /**
     * Each call makes a new adapter over the same sAlllist and installs it on the recycler, so the
     * list's contents survive a reload.
     */
    private void  initAdapter(){
        adapter = new SchoolListPageAdapter(mContext, sAlllist);
        listviewAllSchool.setAdapter(adapter);
        adapter.setOnItemClickListener(new SchoolListPageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SchoolList.AllBean allBean = sAlllist.get(position);
                Intent intent  = new Intent();
                intent.putExtra("location", allBean.getLocation());
                intent.putExtra("city",city);
                intent.putExtra("newschool", allBean.getName());
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
    }

    /*
     * 获取所有学校
     * */
    private void getAllSchool() {
        // Coordinates are read afresh on every request and joined longitude first. For example, a
        // stored longitude of 121.47 and latitude of 31.23 give "121.47,31.23".
        latitude = SharedUtil.getInstance().getTagSp("latitude");
        longitude = SharedUtil.getInstance().getTagSp("longitude");
        String location = longitude + "," + latitude;
        ShopController.getInstance().GetAllSchools(mContext, location, city, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json + "school");
                // The progress indicator is dismissed before the null check, so it is hidden even
                // when the view has already gone.
                dismiss();
                // The user may have left before the answer; the list is unbound then.
                if (listviewAllSchool == null) {
                    return;
                }
                listviewAllSchool.refreshComplete();
                // Both lists are touched only when the state code reports success. Otherwise they
                // keep what the previous response put in them.
                if (JsonUtil.parseStateCode(Json)) {
                    SchoolList list = JsonUtil.parseDataObject(Json, SchoolList.class);
                    // A successful answer always replaces the full list. When it holds no schools,
                    // the list is left empty and a long toast is shown instead.
                    sAlllist.clear();
                    if (list.getAll() != null && list.getAll().size() > 0) {
                        sAlllist.addAll(list.getAll());
                    } else {
                        Toast.makeText(mContext, "app暂未开通该城市服务", Toast.LENGTH_LONG).show();
                    }
                    adapter.notifyDataSetChanged();
                    // The nearby list is always cleared and refilled only when the response carries
                    // a near list; the screen is refreshed either way.
                    sLocatelist.clear();
                    if (list.getNear() != null) {
                        sLocatelist.addAll(list.getNear());
                    }
                    locateSchoolAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed() {
                // On failure the lists keep their contents. The recycler only has its indicators
                // stopped and loading more turned off.
                dismiss();
                if (listviewAllSchool == null) {
                    return;
                }
                listviewAllSchool.refreshComplete();
                listviewAllSchool.loadMoreComplete();
                listviewAllSchool.setNoMore(true);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's view bindings are released here, so the fields bound in onCreateView refer
        // to no view until they are bound again.
        unbinder.unbind();
        // Registered in onCreateView, so a recreated view registers again.
        EventBus.getDefault().unregister(this);
    }
}
