/*
 * Shows the member's collection entries as a paged list with pull-to-refresh and load-more. The
 * shared page field drives paging: onRefresh and disCollect reset it to 1, onLoadMore increments
 * it, and then MyCollection requests that page. The callback either replaces the list (page 1) or
 * appends to it, then ends the list's loading indicators. Tapping a row opens that shop's details,
 * and disCollect removes one entry on the server and reloads from the first page.
 */
package com.bm.bmcustom.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.shop.ShopDetailsActivity;
import com.bm.bmcustom.adapter.MyCollectListAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.MyCollect;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Assigned in onCreate to the most recently created activity, which makes the public
     * disCollect reachable from outside it.
     */
    public static MyCollectActivity instance = null;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.xrCollect)
    XRecyclerView xrCollect;
    private int page = 1;
    private Member member;
    private LinearLayoutManager layoutManager;
    private MyCollectListAdapter collectListAdapter;
    /**
     * Never reassigned; it is cleared and refilled in place, and each change is followed by
     * notifyDataSetChanged on the adapter built from it.
     */
    private List<MyCollect> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        ButterKnife.bind(this);
        instance = this;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initTopBar("我的收藏", null, true, false);
        // member must be set before MyCollection runs, because the request sends member.getId().
        member = getMemberObject();
        layoutManager = new LinearLayoutManager(this);
        xrCollect.setLayoutManager(layoutManager);
        xrCollect.setRefreshProgressStyle(0);
        xrCollect.setLoadingMoreProgressStyle(0);
        xrCollect.setLoadingListener(this);
        // The adapter is created before the first request, so the success callback has a
        // collectListAdapter to notify.
        initAdapter();
        MyCollection();
    }

    private void MyCollection() {
        MemberController.getInstance().MyCollection(mContext, member.getId(), page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                xrCollect.refreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    List<MyCollect> data = JsonUtil.parseDataList(Json, MyCollect.class);
                    if (data != null && data.size() > 0) {
                        // Page 1 replaces the list instead of appending, so a refresh or a reload
                        // after disCollect drops stale rows.
                        if (page == 1) list.clear();
                        list.addAll(data);
                        collectListAdapter.notifyDataSetChanged();
                        // A page shorter than 10 rows is taken as the last: 7 rows on page 2 turns
                        // off load-more, while exactly 10 leaves it on until a later empty page
                        // ends it in the else branch.
                        if (data.size() < 10) {
                            xrCollect.loadMoreComplete();
                            xrCollect.setNoMore(true);
                        }
                    } else {
                        // An empty or null first page still clears the list, so removing the last
                        // entry leaves an empty list; the server message is shown and load-more is
                        // turned off.
                        if (page == 1) list.clear();
                        if (data != null) list.addAll(data);
                        collectListAdapter.notifyDataSetChanged();
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        xrCollect.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailed() {
                // A failed request ends both the refresh and load-more indicators and turns off
                // load-more.
                xrCollect.refreshComplete();
                xrCollect.loadMoreComplete();
                xrCollect.setNoMore(true);
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        collectListAdapter = new MyCollectListAdapter(mContext, list);
        xrCollect.setAdapter(collectListAdapter);

        collectListAdapter.setOnItemClickListener(new MyCollectListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // postion indexes list directly, and the row's sourceid is sent as the "shopid"
                // extra.
                MyCollect myCollect = list.get(postion);
                Intent intent = new Intent(mContext, ShopDetailsActivity.class);
                intent.putExtra("shopid", myCollect.getSourceid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }


    @Override
    public void onRefresh() {
        page = 1;
        MyCollection();
    }

    @Override
    public void onLoadMore() {
        page++;
        MyCollection();
    }

    /**
     * Asks the server to drop shopid from this member's collection. On success it shows the server
     * message and reloads from page 1 so the removed row disappears; on a failed request it does
     * nothing.
     */
    public void disCollect(String shopid){
        ShopController.getInstance().CancelCollectionShop(mContext, shopid, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    page = 1;
                    MyCollection();
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
