/*
 * Shows a newly submitted order from the CarList and CommitOrder passed in the intent, and lets
 * the user pay for it, cancel it or open its shop. initData reads the extras first; setData then
 * fills the receiver, shop and order views and copies the order id into orderid, which the payment
 * requests use. Tapping pay opens a PayPopupWindow: tag 2 asks ShopController for a WeChat order
 * and hands the parsed WXModel to NewWxPayUtil, and any other tag asks for a signed string and
 * passes it to NewAliPayUtil. A successful Alipay callback opens PaySuccessActivity and finishes
 * this screen, and a successful cancel finishes both this screen and the current
 * SureOrderActivity.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.adapter.OrderDetailsAdapter;
import com.bm.bmcustom.model.CarList;
import com.bm.bmcustom.model.CommitOrder;
import com.bm.bmcustom.model.WXModel;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.third.pay.wxpay.NewWxPayUtil;
import com.bm.bmcustom.third.pay.wxpay.alipay.NewAliPayUtil;
import com.bm.bmcustom.third.pay.wxpay.alipay.PaySuccessListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.widget.MyListView;
import com.bm.bmcustom.widget.popwindow.PayPopupWindow;

public class CommitOrderActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.ivimage)
    ImageView ivimage;
    @BindView(R.id.tva)
    TextView tva;
    @BindView(R.id.tvStore)
    TextView tvStore;
    @BindView(R.id.llStore)
    LinearLayout llStore;
    @BindView(R.id.mlvOrder)
    MyListView mlvOrder;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.llDeleteOrder)
    LinearLayout llDeleteOrder;

    /**
     * Static reference to the most recently created instance. It is overwritten in every onCreate
     * and cleared when that instance is destroyed.
     */
    public static CommitOrderActivity instance = null;
    /**
     * setData, initAdapter and the store click each read getList().get(0), so the list must hold
     * at least one shop entry; later entries are never shown.
     */
    private CarList carList;
    private OrderDetailsAdapter orderDetailsAdapter;
    /**
     * Supplies the order number, creation date and id; CancelOrder reads its id directly rather
     * than through orderid.
     */
    private CommitOrder commitOrder;
    /**
     * Set only in setData from commitOrder.getId(); sent with both payment requests and passed to
     * PaySuccessActivity as "id".
     */
    public String orderid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commit_order);
        ButterKnife.bind(this);
        instance = this;
        // initData must run before initView, because setData and initAdapter dereference carList
        // and commitOrder without null checks.
        initData();
        initView();
        initEvents();
    }

    private void initData() {
        if (getIntent() != null) {
            // Both extras, "carlist" and "commit", are required; nothing below checks them for
            // null.
            carList = (CarList) getIntent().getSerializableExtra("carlist");
            commitOrder = (CommitOrder) getIntent().getSerializableExtra("commit");
        }

    }

    private void initEvents() {
        tvPay.setOnClickListener(this);
        llDeleteOrder.setOnClickListener(this);
        llStore.setOnClickListener(this);
    }

    private void initView() {
        initTopBar("订单提交", null, true, false);
        setData();
        initAdapter();
    }

    private void setData() {
        tvName.setText("收货人:" + carList.getContactname());
        tvAddress.setText("收货地址" + carList.getAddress());
        tvPhone.setText(carList.getContacttel());
        tvStore.setText(carList.getList().get(0).getShopname());
        tvOrderNum.setText("订单编号:" + commitOrder.getNumber());
        tvTime.setText("创建时间:" + commitOrder.getInputdate());
        // Copied here so the payment callbacks and the success screen share one order id.
        orderid = commitOrder.getId();
    }

    private void initAdapter() {
        // The list rows are the item details of the first shop entry only.
        orderDetailsAdapter = new OrderDetailsAdapter(mContext, carList.getList().get(0).getDetails());
        mlvOrder.setAdapter(orderDetailsAdapter);
    }

    @Override
    public void OnClick(View v) {
        // The ids handled here are the three views registered in initEvents.
        switch (v.getId()) {
            case R.id.llStore:
                Intent store = new Intent(mContext, DianPuActivity.class);
                store.putExtra("shopid", carList.getList().get(0).getShopid());
                startActivity(store);
                break;
            case R.id.llDeleteOrder:
                CancelOrder();
                break;
            case R.id.tvPay:
                PayPopupWindow payPopupWindow = new PayPopupWindow(mContext, new PayPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult(int tag) {
                        // Tag 2 selects WeChat; every other tag value falls through to Alipay.
                        if (tag == 2) {
                            // 微信支付
                            ShopController.getInstance().CreatWechatOrderRequest(mContext, orderid, new RequestResultListener() {
                                @Override
                                public void onSuccess(String Json) {
                                    BCL.e(Json);
                                    // When the status code does not parse as success, nothing is
                                    // shown and no payment starts.
                                    if (JsonUtil.parseStateCode(Json)) {
                                        WXModel wxModel = JsonUtil.parseDataObject(Json, WXModel.class);
                                        WxPay(wxModel);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    showInfoWithStatus(getString(R.string.toast_unknow_error));
                                }
                            });

                        } else {
                            // 阿里支付
                            ShopController.getInstance().CreatSign(mContext, orderid, new RequestResultListener() {
                                @Override
                                public void onSuccess(String Json) {
                                    BCL.e(Json);
                                    if (JsonUtil.parseStateCode(Json)) {
                                        // The data string is passed to NewAliPayUtil unchanged as
                                        // the order info.
                                        String orderInfo = JsonUtil.parseDataString(Json);
                                        AliPay(orderInfo);
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    showInfoWithStatus(getString(R.string.toast_unknow_error));
                                }
                            });
                        }
                    }
                });
                // Anchored to tvAddress with NO_GRAVITY and zero offsets.
                payPopupWindow.showAtLocation(tvAddress, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    private void WxPay(WXModel wxModel) {
        // Only the constructor is called and the object is not kept; unlike AliPay, no success
        // callback is given, so this screen does not navigate on its own afterwards.
        new NewWxPayUtil(this, wxModel);
    }

    private void AliPay(String orderInfo) {
        // refresh is the success hook handed to NewAliPayUtil; finishing afterwards removes the
        // unpaid order screen from the back stack.
        new NewAliPayUtil(this, orderInfo, new PaySuccessListener() {
            @Override
            public void refresh() {
                Intent intent = new Intent(CommitOrderActivity.this, PaySuccessActivity.class);
                intent.putExtra("id", orderid);
                startActivity(intent);
                finish();
            }
        });
    }

    private void CancelOrder() {
        ShopController.getInstance().CancelOrders(mContext, commitOrder.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // On success both this screen and the SureOrderActivity held in its static field
                // are finished; on a failed status the server message is shown and the screen
                // stays open.
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    finish();
                    SureOrderActivity.instance.finish();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only when the field still points here, so an older instance being destroyed does
        // not wipe a newer instance set in its onCreate.
        if (instance == this)
            instance = null;
    }
}
