/*
 * Lets the user pick a school from a paged server list and returns the choice to the caller.
 * initView sets up the XRecyclerView and the adapter, shows the loading dialog and requests page
 * 1. Pull-to-refresh resets the page and load-more advances it; both go through GetSchools, which
 * replaces or extends the list shared with the adapter. Tapping a school stores its name and
 * finishes the activity with that name as the result.
 */
package com.bm.bmcustom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.adapter.SchoolAdapter;
import com.bm.bmcustom.model.School;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.LoadingDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学校
 *
 */

public class SchoolListActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.xrSchool)
    XRecyclerView xrSchool;

    private LinearLayoutManager layoutManager;
    /**
     * Page index starting at 1, sent with each request; onRefresh resets it and onLoadMore
     * advances it.
     */
    private int page = 1;
    /**
     * Backing list owned here and handed to the adapter; changes show after notifyDataSetChanged.
     */
    private List<School> list = new ArrayList<>();
    private SchoolAdapter adapter;
    private Double latitude, longitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        // Both values must be non-empty before parsing, as no fix may have been stored yet.
        if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("latitude")) &&
                !StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("longitude"))) {
            // Double.valueOf throws on text that is not a number, so the stored values must be
            // plain decimal strings.
            latitude = Double.valueOf(SharedUtil.getInstance().getTagSp("latitude"));
            longitude = Double.valueOf(SharedUtil.getInstance().getTagSp("longitude"));
        }
    }

    private void initView() {
        initTopBar("选择所在学校", null, true, false);
        loadingDialog = new LoadingDialog(mContext, "");
        layoutManager = new LinearLayoutManager(this);
        xrSchool.setLayoutManager(layoutManager);
        xrSchool.setRefreshProgressStyle(0);
        xrSchool.setLoadingMoreProgressStyle(0);
        xrSchool.setLoadingListener(this);
        initAdapter();
        showLoadingDialog();
        GetSchools();
    }

    private void GetSchools() {
        // The saved "location" value is sent together with the current page.
        String location = SharedUtil.getInstance().getTagSp("location");
        ShopController.getInstance().GetSchools(mContext, location, page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // The dialog and refresh indicator close on every response that reaches onSuccess,
                // even when the state code check fails and the list stays unchanged.
                dismissLoadingDialog();
                xrSchool.refreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    List<School> data = JsonUtil.parseDataList(Json, School.class);
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the list; later pages are appended.
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 items counts as the last one. For example, page 3
                        // returning 7 schools appends them and turns off load-more. An empty page
                        // also ends paging without touching the list.
                        if (data.size() < 10) {
                            xrSchool.loadMoreComplete();
                            xrSchool.setNoMore(true);
                        }
                    } else {
                        xrSchool.setNoMore(true);
                    }

                }
            }

            @Override
            public void onFailed() {
                // A failed request closes the loading dialog and stops further load-more.
                dismissLoadingDialog();
                xrSchool.refreshComplete();
                xrSchool.loadMoreComplete();
                xrSchool.setNoMore(true);
            }
        });
    }

    private void initAdapter() {
        adapter = new SchoolAdapter(mContext, list);
        xrSchool.setAdapter(adapter);
        adapter.setOnItemClickListener(new SchoolAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position indexes straight into the shared list.
                School school = list.get(position);
                ImageView select = (ImageView) view.findViewById(R.id.ivSelect);
                select.setTag(position);
                // The chosen name is saved under "school" and also returned under that key in the
                // result intent with RESULT_OK.
                SharedUtil.getInstance().saveJsonByTag("school", school.getName());
                Intent intent = new Intent();
                intent.putExtra("school", school.getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        GetSchools();
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is sent; on failure onFailed sets noMore instead
        // of rolling it back.
        page++;
        GetSchools();
    }
}
