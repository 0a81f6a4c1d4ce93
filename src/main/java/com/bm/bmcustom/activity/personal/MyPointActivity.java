/*
 * Shows the member's point total in tvMyPoint above a paged list of point records. getMyPoint
 * sends the shared page number and, on success, writes the total and either replaces the records
 * (page 1) or appends them. onRefresh resets page to 1 and onLoadMore increments it before calling
 * getMyPoint again. member is fetched in initView before the first request, because the request
 * sends member.getId().
 */
package com.bm.bmcustom.activity.personal;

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
import com.bm.bmcustom.adapter.MyPointAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.MyPoint;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MyPointActivity extends BaseActivity implements XRecyclerView.LoadingListener {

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
    @BindView(R.id.tvMyPoint)
    TextView tvMyPoint;
    @BindView(R.id.xrMyPoint)
    XRecyclerView xrMyPoint;
    private Member member;
    private MyPointAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the nested MyPoint.ListBean rows of each response, not whole MyPoint objects. It is
     * cleared and refilled in place, and the adapter is notified after each change.
     */
    private List<MyPoint.ListBean> list = new ArrayList<>();
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_point);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        initTopBar("我的积分", null, true, false);
        member = getMemberObject();
        layoutManager = new LinearLayoutManager(mContext);
        xrMyPoint.setLayoutManager(layoutManager);
        xrMyPoint.setRefreshProgressStyle(0);
        xrMyPoint.setLoadingMoreProgressStyle(0);
        xrMyPoint.setLoadingListener(this);
        adapter = new MyPointAdapter(mContext, list);
        xrMyPoint.setAdapter(adapter);
        getMyPoint();
    }

    private void getMyPoint(){
        MemberController.getInstance().MyPoint(mContext, member.getId(), page, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                xrMyPoint.refreshComplete();
                if (JsonUtil.parseStateCode(Json)){
                    MyPoint myPoint=JsonUtil.parseDataObject(Json,MyPoint.class);
                    // Concatenating with "" yields a String, so setText takes the CharSequence
                    // overload. The total is rewritten on every successful page, not only on page
                    // 1.
                    tvMyPoint.setText(myPoint.getMycount()+"");
                    if (myPoint.getList()!=null&&myPoint.getList().size()>0){
                        if (page==1) list.clear();
                        list.addAll(myPoint.getList());
                        adapter.notifyDataSetChanged();
                        // A page shorter than 10 records ends paging: for example, 3 records on
                        // page 1 turns load-more off at once.
                        if (myPoint.getList().size()<10){
                            xrMyPoint.loadMoreComplete();
                            xrMyPoint.setNoMore(true);
                        }
                    }else {
                        // An empty or null first page sets the total label to "0"; an empty
                        // later page keeps the mycount written just above.
                        if (page==1) tvMyPoint.setText("0");
                        if (page==1) list.clear();
                        if (myPoint.getList()!=null) list.addAll(myPoint.getList());
                        adapter.notifyDataSetChanged();
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        xrMyPoint.setNoMore(true);
                    }
                }else {
                    // A failing state code only shows the server message; the list, the total and
                    // the load-more state stay as they were.
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                // A failed request ends both indicators and turns off load-more, leaving the total
                // and the list unchanged.
                xrMyPoint.refreshComplete();
                xrMyPoint.loadMoreComplete();
                xrMyPoint.setNoMore(true);
            }
        });
    }

    @Override
    public void OnClick(View v) {

    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the response replace the records and rewrite the total.
        page = 1;
        getMyPoint();
    }

    @Override
    public void onLoadMore() {
        page++;
        getMyPoint();
    }
}
