/*
 * Shows a school picker for one city: a header holds the city name and a nearby-schools list, and
 * a recycler list below it shows all schools in that city. The city comes from the stored "select"
 * value, falling back to the stored "city" value, and a SchoolEvents posted on the EventBus
 * replaces it and reloads both lists. getAllSchool sends the stored longitude and latitude with
 * the city, then refills the two lists the adapters read. Tapping a school in either list stores
 * it through SharedUtil, returns it as the host activity's result, finishes that activity and,
 * when getMemberObject gave a member, hands it to CityViewActivity.instance.setSelectAddress.
 */
package com.bm.bmcustom.activity.city_select;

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

public class SchoolFragment extends BaseFragment {
    @BindView(R.id.listview_all_school)
    XRecyclerView listviewAllSchool;
    Unbinder unbinder;
    private View view;
    /**
     * Nearby schools from the latest response. This list object is passed to the header's adapter
     * and is only changed in place, followed by notifyDataSetChanged.
     */
    private List<SchoolList.NearBean> sLocatelist = new ArrayList<>();
    /**
     * All schools from the latest response. SchoolListPageAdapter keeps this same list object, so
     * click positions index straight into it.
     */
    private List<SchoolList.AllBean> sAlllist = new ArrayList<>();
    private LocateSchoolAdapter locateSchoolAdapter;
    private SchoolListPageAdapter adapter;
    private String city;
    private String latitude;
    private String longitude;
    private Member member;
    private int page = 1;
    private TextView tvCity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    @Subscribe
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_select_school, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registration is tied to the view, so events are received only between onCreateView and
        // onDestroyView.
        EventBus.getDefault().register(this);
        //读取已选择的城市，没有则使用当前城市
        city = SharedUtil.getInstance().getTagSp("select");
        member = getMemberObject();
        if (StringUtil.isEmpty(city)) {
            city = SharedUtil.getInstance().getTagSp("city");
        }
        // The progress is only shown when some city is known. The all-schools adapter is always
        // attached, because the success callback notifies it.
        if (!StringUtil.isEmpty(city)) {
            showProgress("");
        }
        // initAdapter runs before getAllSchool because the success callback calls
        // notifyDataSetChanged on adapter. initView sets tvCity, which onEvent writes to.
        initAdapter();
        initView();
        //获取所有学校List
        getAllSchool();
        return view;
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
        unbinder.unbind();
        // Registered in onCreateView, so a recreated view registers again.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }


    /**
     * EventBus的使用
     */
    @Subscribe
    public void onEventMainThread(SchoolEvents bean) {


    }

    @Subscribe
    public void onEvent(SchoolEvents bean) {
        // The new city replaces the working one. A fresh all-schools adapter is built over the
        // same sAlllist, both lists are reloaded for that city, and the header shows the new name.
        city = bean.getCity();
        BCL.e(city);
        showProgress("");
        initAdapter();

        getAllSchool();

        tvCity.setText(city);


    }

    /**
     * 初始化View
     */
    private void initView() {
        listviewAllSchool.setLayoutManager(new LinearLayoutManager(mContext));
        // Refresh and load-more are both off, so the list changes only through getAllSchool.
        listviewAllSchool.setPullRefreshEnabled(false);
        listviewAllSchool.setLoadingMoreEnabled(false);
        // The header is inflated against the list's parent for layout parameters but is not
        // attached there. It is added as a list header at the end of initView.
        View headView = LayoutInflater.from(mContext).inflate(R.layout.item_view_locate_school, (ViewGroup) listviewAllSchool.getParent(), false);
        //**** 附近学校List ****
        MyListView locate = headView.findViewById(R.id.listview_locate_school);
        tvCity = headView.findViewById(R.id.tvCityName);
        tvCity.setText(SharedUtil.getInstance().getTagSp("city"));
        locateSchoolAdapter = new LocateSchoolAdapter(mContext, sLocatelist);
        locate.setAdapter(locateSchoolAdapter);

        // This overrides the stored "city" text set just above with the working city, which may be
        // the stored "select" value.
        tvCity.setText(city);

        //监听点击
        locate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SchoolList.NearBean nearBean = sLocatelist.get(position);

                // Either branch leaves "school", "location" and "select" holding this school's
                // name, its location and the working city.
                if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("school"))){
                    //如果已经存在学校,先删除
                    SharedUtil.getInstance().clearTag("school");
                    SharedUtil.getInstance().saveJsonByTag("school", nearBean.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", nearBean.getLocation());
                    // The nearby schools were listed for city, so it becomes the selected city.
                    SharedUtil.getInstance().saveJsonByTag("select", city);

                } else {
                    //如果不存在学校
                    SharedUtil.getInstance().saveJsonByTag("school", nearBean.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", nearBean.getLocation());
                    SharedUtil.getInstance().saveJsonByTag("select", city);
                }

                // The result carries the location, the city, an empty district and the school name
                // under "newschool". The all-schools listener builds the same four extras.
                Intent intent = new Intent();
                intent.putExtra("location",nearBean.getLocation());
                intent.putExtra("city",city);
                intent.putExtra("district","");
                intent.putExtra("newschool",nearBean.getName());

                // The result is set before finish so the calling activity receives this intent.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                if (member != null) {
                    // This still runs after finish(), because finish only schedules closing the
                    // activity.
                    CityViewActivity.instance.setSelectAddress(member, nearBean.getName(),city,nearBean.getLocation());
                }
            }
        });


        listviewAllSchool.addHeaderView(headView);

    }






    /**
     * 所有学校列表适配器
     */
    private void initAdapter() {
        // Each call creates a new adapter over the same sAlllist and attaches it. onEvent calls
        // this again when the city changes.
        adapter = new SchoolListPageAdapter(mContext, sAlllist);
        listviewAllSchool.setAdapter(adapter);
        adapter.setOnItemClickListener(new SchoolListPageAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SchoolList.AllBean allBean = sAlllist.get(position);

                // Unlike the nearby listener, this one clears and rewrites "district" as an empty
                // string and "location", and it does not write "select".
                if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("school"))) {
                    //如果已经存在学校,先删除
                    SharedUtil.getInstance().clearTag("school");
                    SharedUtil.getInstance().clearTag("district");
                    SharedUtil.getInstance().clearTag("location");
                    SharedUtil.getInstance().saveJsonByTag("school", allBean.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", allBean.getLocation());
                    SharedUtil.getInstance().saveJsonByTag("district", "");
                    BCL.e(SharedUtil.getInstance().getTagSp("district"));
                } else {
                    //如果不存在学校
                    SharedUtil.getInstance().clearTag("district");
                    SharedUtil.getInstance().clearTag("location");
                    SharedUtil.getInstance().saveJsonByTag("school", allBean.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", allBean.getLocation());
                    SharedUtil.getInstance().saveJsonByTag("district", "");
                    BCL.e(SharedUtil.getInstance().getTagSp("district"));
                }


                Intent intent = new Intent();
                intent.putExtra("location",allBean.getLocation());
                intent.putExtra("city",city);
                intent.putExtra("district","");
                intent.putExtra("newschool",allBean.getName());

                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                if (member != null) {
                    CityViewActivity.instance.setSelectAddress(member, allBean.getName(),city,allBean.getLocation());
                }
            }
        });
    }


    private void getAllSchool() {
        latitude = SharedUtil.getInstance().getTagSp("latitude");
        longitude = SharedUtil.getInstance().getTagSp("longitude");
        // Sent as "longitude,latitude". For example, a stored longitude of 116.4 and latitude of
        // 39.9 become "116.4,39.9".
        String location = longitude + "," + latitude;
        ShopController.getInstance().GetAllSchools(mContext, location, city, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {

                BCL.e(Json + "school");


                // The progress is dismissed before the null check, so it is hidden even when the
                // view is already gone.
                dismiss();
                // The user may have left before the answer; the list is unbound then.
                if (listviewAllSchool == null) {
                    return;
                }

                listviewAllSchool.refreshComplete();


                // When the state code check fails, neither list is touched and the previous
                // results stay on screen.
                if (JsonUtil.parseStateCode(Json)) {
                    SchoolList list = JsonUtil.parseDataObject(Json, SchoolList.class);

                    // The list is emptied before the check, so a response with no schools leaves
                    // it empty and shows the long toast.
                    sAlllist.clear();
                    if (list.getAll() != null && list.getAll().size() > 0) {
                        sAlllist.addAll(list.getAll());
                    } else {
                        Toast.makeText(mContext, "app暂未开通该城市服务", Toast.LENGTH_LONG).show();
                    }
                    adapter.notifyDataSetChanged();
                    // The nearby list is always cleared but is only refilled when the response has
                    // a "near" list.
                    sLocatelist.clear();
                    if (list.getNear() != null) {
                        sLocatelist.addAll(list.getNear());
                    }
                    locateSchoolAdapter.notifyDataSetChanged();


                }


            }

            @Override
            public void onFailed() {
                dismiss();
                if (listviewAllSchool == null) {
                    return;
                }
                listviewAllSchool.refreshComplete();
                listviewAllSchool.loadMoreComplete();
                // After a failure, the list is marked as having nothing more to load.
                listviewAllSchool.setNoMore(true);
            }
        });

    }

}
