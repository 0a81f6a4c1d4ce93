/*
 * Searches schools by typed text and returns the chosen one to the caller. Every edit of the
 * search box stores the text as key, resets page to 1 and requests that page from the shop
 * controller. Scrolling to the end calls onLoadMore, which asks for the next page with the same
 * key. Results build up in one list shared with the adapter; a tap returns location, city and name
 * as the activity result and finishes. Pull-to-refresh is turned off, so onRefresh does nothing.
 */
package com.bm.bmcustom.activity.city_select.select_school;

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
import com.bm.bmcustom.activity.city_select.SearchSchool;
import com.bm.bmcustom.adapter.SearchSchoolAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SelectSearchSchoolActivity extends BaseActivity implements XRecyclerView.LoadingListener {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSchool)
    EditText etSchool;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.xrSchool)
    XRecyclerView xrSchool;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    private Member member;
    private String key;
    private int page = 1;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter holds this same list, so every update clears or appends in place and then
     * notifies the adapter.
     */
    private List<SearchSchool> list = new ArrayList<>();
    private SearchSchoolAdapter searchSchoolAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_school);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("搜索学校",null, true, false);
        layoutManager = new LinearLayoutManager(this);
        member = getMemberObject();
        xrSchool.setLayoutManager(layoutManager);
        xrSchool.setRefreshProgressStyle(0);
        xrSchool.setLoadingMoreProgressStyle(0);
        // This activity is the loading listener, so reaching the end of the list calls onLoadMore.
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
                // The key is kept in a field because onLoadMore repeats the search without access
                // to the text box.
                key = etSchool.getText().toString();
                // a new search key starts again from the first page
                page = 1;
                showProgress("");
                SelectSchool(key);
            }
        });

    }

    @Override
    public void OnClick(View v) {

    }

    /*
     * 搜索学校
     * */
    private void SelectSchool(String key) {
        // The key and the current page are sent together. The single response handler tells a
        // first page from a later one only by the page field.
        ShopController.getInstance().SelectSchools(mContext, key, page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                hideInput();
                BCL.e(Json + "search");
                xrSchool.refreshComplete();
                dismiss();
                if (JsonUtil.parseStateCode(Json)) {
                    List<SearchSchool> data = JsonUtil.parseDataList(Json, SearchSchool.class);
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the results and later pages are appended. For example,
                        // 10 rows on page 1 followed by 4 on page 2 show 14 rows.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        searchSchoolAdapter.notifyDataSetChanged();
                        // A page with fewer than 10 rows is taken as the last one, which stops
                        // further loading. A page of exactly 10 leaves loading enabled, so the
                        // next page is requested.
                        if (data.size() < 10) {
                            xrSchool.loadMoreComplete();
                            xrSchool.setNoMore(true);
                        }

                    } else {
                        // An empty or missing page 1 clears the old results, so a key with no
                        // matches shows an empty list. An empty later page leaves the earlier rows
                        // in place.
                        if (page == 1) {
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
                // On failure both indicators are stopped and loading more is disabled, while the
                // rows already shown remain.
                hideInput();
                dismiss();
                xrSchool.refreshComplete();
                xrSchool.loadMoreComplete();
                xrSchool.setNoMore(true);
            }

        });
    }


    private void initAdapter() {
        searchSchoolAdapter = new SearchSchoolAdapter(mContext, list);
        xrSchool.setAdapter(searchSchoolAdapter);
        searchSchoolAdapter.setOnItemClickListener(new SearchSchoolAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                SearchSchool searchSchool = list.get(position);
                Intent intent  = new Intent();
                intent.putExtra("location", searchSchool.getLocation());
                // The city is taken from the chosen result itself, not from any screen state.
                intent.putExtra("city",searchSchool.getCityname());
                intent.putExtra("newschool", searchSchool.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so SelectSchool sends the next page for
        // the saved key.
        page++;
        SelectSchool(key);
    }

}
