/*
 * Shows the member's orders as a paged list and carries out four server-side order actions:
 * delete, cancel, complete and send back. Each successful action resets page to 1 and calls
 * getMyOrder, so the list is rebuilt from the first page rather than edited locally. getMyOrder
 * replaces the list on page 1 and appends otherwise, using the shared page field that onRefresh,
 * onLoadMore and onResume set. Tapping an order opens its status screen unless the order is
 * closed.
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
import com.bm.bmcustom.activity.shop.OrderStatusActivity;
import com.bm.bmcustom.adapter.MyOrderAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.MyOrderList;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements XRecyclerView.LoadingListener {

    /**
     * Set in onCreate to the latest created activity; the public order actions can be reached
     * through it.
     */
    public static MyOrderActivity instance = null;
    private int page = 1;
    private Member member;
    private LinearLayoutManager layoutManager;
    private MyOrderAdapter myOrderAdapter;
    private List<MyOrderList> list = new ArrayList<>();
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
    @BindView(R.id.xrMyOrder)
    XRecyclerView xrMyOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        instance = this;
        // member is read before initView because initView ends with getMyOrder, which sends
        // member.getId().
        member = getMemberObject();
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initTopBar("我的订单", null, true, false);
        layoutManager = new LinearLayoutManager(this);
        xrMyOrder.setLayoutManager(layoutManager);
        xrMyOrder.setRefreshProgressStyle(0);
        xrMyOrder.setLoadingMoreProgressStyle(0);
        xrMyOrder.setLoadingListener(this);
        myOrderAdapter = new MyOrderAdapter(mContext, list);
        xrMyOrder.setAdapter(myOrderAdapter);

        myOrderAdapter.setOnItemClickListener(new MyOrderAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                MyOrderList myOrderList = list.get(postion);
                // Only a status text equal to "交易关闭" blocks opening and shows a toast instead.
                // Every other status opens OrderStatusActivity with the order id as the "id"
                // extra.
                if (!myOrderList.getStatus().equals("交易关闭")) {
                    Intent intent = new Intent(mContext, OrderStatusActivity.class);
                    intent.putExtra("id", myOrderList.getOrderid());
                    startActivity(intent);
                } else {
                    showInfoWithStatus("交易已关闭");
                }
            }
        });
        getMyOrder();
    }

    /**
     * Deletes an order. On success page is reset before reloading, so the list is replaced rather
     * than appended. A failed request shows an error.
     */
    public void DeleteOrder(String orderID) {
        ShopController.getInstance().DelOrders(mContext, orderID, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    page = 1;
                    getMyOrder();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    /**
     * On success the list reloads from page 1 and the server message is shown. On a rejected
     * request only the message is shown, and on a failed request a generic error toast appears.
     */
    public void CancelOrder(String orderID) {
        ShopController.getInstance().CancelOrders(mContext, orderID, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    page = 1;
                    getMyOrder();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                } else
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
            }

            @Override
            public void onFailed() {
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }


    /**
     * textView is made unclickable only after the server accepts, so a rejected or failed request
     * leaves it usable for another try.
     */
    public void CompleteOrder(String orderID, TextView textView) {
        ShopController.getInstance().FinishOrders(mContext, orderID, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    page = 1;
                    getMyOrder();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    textView.setClickable(false);
                } else
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
            }

            @Override
            public void onFailed() {
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    /**
     * Follows the same pattern as CancelOrder: reload from page 1 and show the message on success,
     * message only on rejection, generic error on failure.
     */
    public void BackOrder(String orderID) {
        ShopController.getInstance().BackOrders(mContext, orderID, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    page = 1;
                    getMyOrder();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                } else
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
            }

            @Override
            public void onFailed() {
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    /**
     * Requests the current page of the member's orders and merges it into list. Every path through
     * onSuccess first ends the pull-to-refresh indicator.
     */
    private void getMyOrder() {
        ShopController.getInstance().GetOrdersList(mContext, member.getId(), page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                xrMyOrder.refreshComplete();
                if (JsonUtil.parseStateCode(Json)) {
                    List<MyOrderList> data = JsonUtil.parseDataList(Json, MyOrderList.class);
                    if (data != null && data.size() > 0) {
                        if (page == 1) list.clear();
                        list.addAll(data);
                        myOrderAdapter.notifyDataSetChanged();
                        // Fewer than 10 rows marks the last page: for example, 4 rows turns
                        // load-more off, while a full page of 10 leaves it on.
                        if (data.size() < 10) {
                            xrMyOrder.loadMoreComplete();
                            xrMyOrder.setNoMore(true);
                        }
                    } else {
                        // An empty first page clears the list. This branch shows the server
                        // message but, unlike onFailed, does not turn off load-more.
                        if (page == 1) list.clear();
                        if (data != null) list.addAll(data);
                        myOrderAdapter.notifyDataSetChanged();
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    }
                } else {
                    // A failing state code also empties the list when the response was for page 1,
                    // so a rejected reload does not keep showing old orders.
                    if (page == 1) list.clear();
                    myOrderAdapter.notifyDataSetChanged();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                // A failed request ends both indicators and turns off load-more.
                xrMyOrder.refreshComplete();
                xrMyOrder.loadMoreComplete();
                xrMyOrder.setNoMore(true);
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        getMyOrder();
    }

    @Override
    public void onLoadMore() {
        page++;
        getMyOrder();
    }

    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        getMyOrder();
    }
}
