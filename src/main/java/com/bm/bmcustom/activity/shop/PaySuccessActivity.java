/*
 * Confirms a paid order: the order id arrives in the "id" extra, a PayOrders request is sent for
 * it as soon as the screen is built, and the response is logged. Two buttons then either open the
 * order status screen for the same id or close this screen along with the commit-order screen.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;

public class PaySuccessActivity extends BaseActivity {


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.tvSeeDetails)
    TextView tvSeeDetails;
    @BindView(R.id.tvBackHome)
    TextView tvBackHome;
    /**
     * Read from the "id" extra in initView. It is null if that extra is absent. The same value
     * goes to the PayOrders request and to OrderStatusActivity.
     */
    private String orderid;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Uses the views bound in onCreate, so it must run after ButterKnife.bind. The id is read
     * before Porder runs because the request needs it.
     */
    private void initView() {
        initTopBar("确认支付", null, true, false);
        tvSeeDetails.setOnClickListener(this);
        tvBackHome.setOnClickListener(this);
        orderid = getIntent().getStringExtra("id");
        Porder();
    }

    /**
     * Sends PayOrders for orderid when the screen opens. The raw reply is written to the log
     * through BCL before its state code is checked.
     */
    private void Porder() {
        ShopController.getInstance().PayOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {

                }
            }

            @Override
            public void onFailed() {
            }
        });
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvSeeDetails://查看订单
                Intent intent = new Intent(mContext, OrderStatusActivity.class);
                intent.putExtra("id", orderid);
                startActivity(intent);
                // Closing here keeps Back on the status screen from returning to this
                // confirmation.
                finish();
                break;
            case R.id.tvBackHome://返回首页
                // The static reference is null-checked because that screen may already be gone.
                // Finishing it and this screen together leaves the screen that was below both on
                // top.
                if (CommitOrderActivity.instance != null)
                    CommitOrderActivity.instance.finish();
                finish();
                break;
        }

    }
}
