/*
 * Searches schools by name as the user types and lets the user pick one. Each text change stores
 * the key, resets page to 1 and calls SelectSchool. Reaching the end of the list calls onLoadMore,
 * which asks for the next page of the same key. Results build up in list, which
 * SearchSchoolAdapter shows, and a short or empty page turns off further loading. Picking a school
 * stores its city, name and location through SharedUtil, returns them as this activity's result
 * and, when a member was loaded, passes them to CityViewActivity.instance.setSelectAddress.
 */
package com.bm.bmcustom.activity.city_select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.adapter.SearchSchoolAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchSchoolActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etSchool)
    EditText etSchool;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.xrSchool)
    XRecyclerView xrSchool;
    private SearchSchoolAdapter searchSchoolAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds every page loaded for the current key. A page-1 response clears it before adding.
     */
    private List<SearchSchool> list=new ArrayList<>();
    private String key;//搜索内容
    /**
     * The 1-based page number sent with the key. afterTextChanged resets it, and onLoadMore
     * increments it before each request.
     */
    private int page=1;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("搜索学校",null,true,false);

        layoutManager = new LinearLayoutManager(this);
        member = getMemberObject();
        xrSchool.setLayoutManager(layoutManager);

        xrSchool.setRefreshProgressStyle(0);
        xrSchool.setLoadingMoreProgressStyle(0);
        // The listener is needed for onLoadMore to fire. Pull refresh is off, so onRefresh stays
        // unused.
        xrSchool.setLoadingListener(this);
        xrSchool.setPullRefreshEnabled(false);
        initAdapter();

        etSchool.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change starts a new search from page 1; onLoadMore asks for the next
                // page of the same key.
                key=etSchool.getText().toString();
                page=1;
                // A request is sent for every text change, including one that empties the field.
                showProgress("");
                SelectSchool(key);
            }
        });

    }

    private void SelectSchool(String key) {
        ShopController.getInstance().SelectSchools(mContext, key, page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
              hideInput();

              BCL.e(Json+"search");


                xrSchool.refreshComplete();
                dismiss();
                    // When the state code check fails, the list and adapter are left unchanged.
                    if (JsonUtil.parseStateCode(Json)) {
                        List<SearchSchool> data = JsonUtil.parseDataList(Json, SearchSchool.class);

                        if (data != null && data.size() > 0) {
                            // Page 1 replaces the earlier results, and later pages append to them.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(data);
                            searchSchoolAdapter.notifyDataSetChanged();
                            // A page with fewer than 10 items is taken as the last one. For
                            // example, 10 items on page 1 and 7 on page 2 give 17 rows and stop
                            // loading.
                            if (data.size() < 10) {
                                //判断不足10条
                                xrSchool.loadMoreComplete();
                                xrSchool.setNoMore(true);
                            }
                        }else {
                            // An empty or null page 1 clears old results so nothing is shown. An
                            // empty later page adds nothing and stops loading.
                            if (page==1){
                                list.clear();
                            }

                            if (data != null) {
                                list.addAll(data);
                            }
                            searchSchoolAdapter.notifyDataSetChanged();
                            xrSchool.setNoMore(true);
                        }
                    }

            }

            @Override
            public void onFailed() {
                hideInput();
                dismiss();
                xrSchool.refreshComplete();
                xrSchool.loadMoreComplete();
                xrSchool.setNoMore(true);
            }
        });
    }


    /**
     * item适配器
     */
    private void initAdapter() {

        searchSchoolAdapter = new SearchSchoolAdapter(mContext, list);
        xrSchool.setAdapter(searchSchoolAdapter);

        searchSchoolAdapter.setOnItemClickListener(new SearchSchoolAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position from SearchSchoolAdapter's callback indexes list directly.
                SearchSchool school = list.get(position);

                //如果城市已存在
                if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("select"))){
                    SharedUtil.getInstance().clearTag("select");
                    SharedUtil.getInstance().saveJsonByTag("select", school.getCityname());
                    SharedUtil.getInstance().saveJsonByTag("location", school.getLocation());
                } else {
                    SharedUtil.getInstance().saveJsonByTag("select", school.getCityname());
                    SharedUtil.getInstance().saveJsonByTag("location", school.getLocation());

                }

                //如果学校已存在
                if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("school"))){
                    //如果已经存在学校,先删除
                    SharedUtil.getInstance().clearTag("school");
                    SharedUtil.getInstance().saveJsonByTag("school", school.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", school.getLocation());

                } else {
                    //如果不存在学校
                    SharedUtil.getInstance().saveJsonByTag("school", school.getName());
                    SharedUtil.getInstance().saveJsonByTag("location", school.getLocation());

                }


                Intent intent = new Intent();
                intent.putExtra("location",school.getLocation());
                intent.putExtra("city",school.getCityname());
                intent.putExtra("newschool",school.getName());
                // The district is passed on only when the school's city equals the stored current
                // "city". For example, a school in another city gets an empty district.
                if (SharedUtil.getInstance().getTagSp("city").equals(school.getCityname())){
                    intent.putExtra("district",SharedUtil.getInstance().getTagSp("district"));
                }else {
                    intent.putExtra("district","");
                }


                // The result is set before finish so the calling activity receives the intent.
                SearchSchoolActivity.this.setResult(RESULT_OK, intent);
                SearchSchoolActivity.this.finish();
                if (member!=null){
                    CityViewActivity.instance.setSelectAddress(member,school.getName(),school.getCityname(),school.getLocation());
                }
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // This reuses the key from the last text change. Because page is advanced before the
        // request, onSuccess sees a value above 1 and appends instead of clearing.
        page++;

        SelectSchool(key);

    }
}
