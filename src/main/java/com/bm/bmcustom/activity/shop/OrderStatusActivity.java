/*
 * Shows one shop order for the signed-in member. onCreate reads the order id and member, attaches
 * the item adapter, then asks ShopController for the order details. The reply fills the header
 * text and, depending on the order state, sets the labels and visibility of the action buttons.
 * Those labels then steer OnClick, which sends delete, cancel, BackOrder, reminder or complete
 * requests, dials a number, opens the shop, or starts WeChat or Alipay payment through a popup.
 * orderDetailList and list are the state shared between the reply and the click handlers, and
 * successful order actions post message 0 to mHandler.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.bm.bmcustom.adapter.PayOrderDetailsAdapter;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.OrderDetailList;
import com.bm.bmcustom.model.WXModel;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.third.pay.wxpay.NewWxPayUtil;
import com.bm.bmcustom.third.pay.wxpay.alipay.NewAliPayUtil;
import com.bm.bmcustom.third.pay.wxpay.alipay.PaySuccessListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.TimeUtil;
import com.bm.bmcustom.widget.LoadingDialog;
import com.bm.bmcustom.widget.MyListView;
import com.bm.bmcustom.widget.popwindow.PayPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusActivity extends BaseActivity {
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.ivJieDan)
    ImageView ivJieDan;
    @BindView(R.id.tvJieDan)
    TextView tvJieDan;
    @BindView(R.id.ivSend)
    ImageView ivSend;
    @BindView(R.id.tvSend)
    TextView tvSend;
    @BindView(R.id.ivimage)
    ImageView ivimage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tva)
    TextView tva;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.mlvOrder)
    MyListView mlvOrder;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.llShangja)
    LinearLayout llShangja;
    @BindView(R.id.tvOrderNum)
    TextView tvOrderNum;
    @BindView(R.id.tvCreateTime)
    TextView tvCreateTime;
    @BindView(R.id.llDeleteOrder)
    LinearLayout llDeleteOrder;
    @BindView(R.id.tvPay)
    TextView tvPay;
    @BindView(R.id.tvStore)
    TextView tvStore;
    @BindView(R.id.llStore)
    LinearLayout llStore;
    @BindView(R.id.llKefu)
    LinearLayout llKefu;
    @BindView(R.id.tvGetTime)
    TextView tvGetTime;
    @BindView(R.id.tvisPay)
    TextView tvisPay;
    @BindView(R.id.tvDelete)
    TextView tvDelete;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.tvCui)
    TextView tvCui;
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;

    /**
     * Taken from getMemberObject in initIntent; only its id is used, as a parameter of the detail
     * request.
     */
    private Member member;
    /**
     * Order id from the "id" intent extra. Every ShopController request in this class sends it,
     * and AliPay passes it on to PaySuccessActivity.
     */
    private String orderid;
    private PayOrderDetailsAdapter orderDetailsAdapter;
    private OrderDetailList orderDetailList;
    /**
     * Backing list handed to the adapter in initAdapter. It is filled in place, so replacing this
     * object instead of adding to it would leave the adapter showing the old list.
     */
    private List<OrderDetailList.DetailsBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters: views are bound before initView touches them, and initIntent
        // runs before initView because getOrderDetail reads orderid and member.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        ButterKnife.bind(this);
        initIntent();
        initView();
        initEvents();
    }

    private void initIntent() {
        // If the "id" extra is absent, getStringExtra gives null and orderid stays null, yet it is
        // still sent with the requests.
        if (getIntent() != null) {
            orderid = getIntent().getStringExtra("id");
            member = getMemberObject();
        }
    }

    private void initEvents() {
        llDeleteOrder.setOnClickListener(this);
        tvPay.setOnClickListener(this);
        llShangja.setOnClickListener(this);
        llKefu.setOnClickListener(this);
        llStore.setOnClickListener(this);
        tvComplete.setOnClickListener(this);
        tvCui.setOnClickListener(this);
    }

    private void initView() {
        initTopBar("订单状态", null, true, false);
        // loadingDialog is an inherited field; it is created here, before any click can reach
        // showLoadingDialog.
        loadingDialog = new LoadingDialog(mContext, "");
        // The adapter must exist before the request goes out, because the reply calls
        // notifyDataSetChanged on it.
        initAdapter();
        getOrderDetail();
    }

    private void getOrderDetail() {
        // member must be set here. orderDetailList stays null until a reply passes parseStateCode,
        // and the OnClick cases that read it do nothing until then.
        ShopController.getInstance().OrdersDetail(mContext, orderid, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    orderDetailList = JsonUtil.parseDataObject(Json, OrderDetailList.class);
                    setData(orderDetailList);
                    // The item rows are added after setData fills the header fields; the adapter is
                    // told, so the list shows them whenever the answer arrives.
                    list.addAll(orderDetailList.getList().get(0).getDetails());
                    orderDetailsAdapter.notifyDataSetChanged();
                }
            }

            // On failure nothing is shown; the screen keeps its layout defaults.
            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Fills the contact, shop, number, dates and total, then maps the state string to button
     * labels and colours. The labels written here are what OnClick compares against, so they
     * double as the action selector. A state matching no branch leaves the layout defaults in
     * place.
     */
    private void setData(OrderDetailList orderDetailList) {
        tvName.setText(orderDetailList.getContactname());
        tvPhone.setText(orderDetailList.getContacttel());
        tvAddress.setText(orderDetailList.getAddress());
        tvStore.setText(orderDetailList.getList().get(0).getShopname());
        tvOrderNum.setText(orderDetailList.getNumber());
        tvCreateTime.setText(orderDetailList.getInputdate());
        tvTime.setText(orderDetailList.getPaydate());
        // For example, a money value of "25.00" is shown as "合计￥：25.00".
        tvTotalMoney.setText("合计￥：" + orderDetailList.getMoney());
        // In states "3" and "4" the complete and reminder buttons appear and the delete row is
        // hidden, so llDeleteOrder cannot be clicked.
        if (orderDetailList.getState().equals("4") || orderDetailList.getState().equals("3")) {
            tvJieDan.setText("派送中");
            tvComplete.setVisibility(View.VISIBLE);
            llDeleteOrder.setVisibility(View.GONE);
            tvCui.setVisibility(View.VISIBLE);
            tvJieDan.setTextColor(getResources().getColor(R.color.common_dark_orange));
        } else if (orderDetailList.getState().equals("5")) {
            tvJieDan.setText("派送中");
            tvJieDan.setTextColor(getResources().getColor(R.color.common_dark_orange));
            tvSend.setTextColor(getResources().getColor(R.color.common_dark_orange));
            tvGetTime.setText(orderDetailList.getDealtime());

        } else if (orderDetailList.getState().equals("1")) {
            tvisPay.setText("已支付");
            tvDelete.setText("退单");
            tvisPay.setTextColor(getResources().getColor(R.color.common_dark_orange));

        } else if (orderDetailList.getState().equals("-4")) {
            tvisPay.setTextColor(getResources().getColor(R.color.common_dark_grey));
            tvDelete.setText("取消订单");
            tvPay.setText("去支付");
        }
    }

    private void initAdapter() {
        orderDetailsAdapter = new PayOrderDetailsAdapter(mContext, list);
        mlvOrder.setAdapter(orderDetailsAdapter);

    }

    @Override
    public void OnClick(View v) {
        // Receives clicks from the views registered in initEvents, which pass this activity as the
        // listener.
        switch (v.getId()) {
            case R.id.llStore:
                if (orderDetailList == null) break;
                Intent store = new Intent(mContext, DianPuActivity.class);
                store.putExtra("shopid", orderDetailList.getList().get(0).getShopid());
                startActivity(store);
                break;
            case R.id.llDeleteOrder:
                // The action is chosen by the exact text now shown in tvDelete. Changing a label
                // in setData or the layout without changing it here sends the click to a different
                // request.
                if (tvDelete.getText().toString().equals("删除订单")) {
                    DeleteOrder();
                } else if (tvDelete.getText().toString().equals("取消订单")) {
                    CancelOrder();
                } else {
                    // Only the BackOrder path shows the loading dialog; both BackOrder callbacks
                    // dismiss it again.
                    showLoadingDialog();
                    BackOrder();
                }
                break;
            case R.id.tvPay:
                if (orderDetailList == null) break;
                // With the reorder label, this opens ShopDetailsActivity for the first shop and
                // closes this screen; any other label opens the payment popup.
                if (tvPay.getText().toString().equals("还定这家")) {
                    Intent order = new Intent(mContext, ShopDetailsActivity.class);
                    order.putExtra("shopid", orderDetailList.getList().get(0).getShopid());
                    startActivity(order);
                    finish();
                } else {
                    showPay();
                }
                break;
            case R.id.llShangja:
                if (orderDetailList == null) break;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only fills in the dialer, and the user still places the call.
                intent.setData(Uri.parse("tel:" + orderDetailList.getShoptel()));
                startActivity(intent);
                break;
            case R.id.llKefu:
                if (orderDetailList == null) break;
                Intent dialKefu = new Intent(Intent.ACTION_DIAL);
                dialKefu.setData(Uri.parse("tel:" + orderDetailList.getTel()));
                startActivity(dialKefu);
                break;
            case R.id.tvCui:
                // The reminder and complete actions need only orderid, so they work before the
                // details have arrived.
                ReminderOrder();
                break;
            case R.id.tvComplete:
                CompleteOrder();
                break;
        }
    }

    /**
     * Shows the server's message whether or not the state code passes; the screen stays open
     * either way.
     */
    private void ReminderOrder() {
        ShopController.getInstance().ReminderOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void BackOrder() {
        // Sends the BackOrder request for this order. On success the server message is shown, and
        // mHandler closes the screen 1.5 seconds later.
        ShopController.getInstance().BackOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                dismissLoadingDialog();
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismissLoadingDialog();
            }
        });
    }

    private void CompleteOrder() {
        // On success, the progress steps are marked done locally rather than by reloading the
        // details, and the screen closes 1.5 seconds later. A failed request does nothing.
        ShopController.getInstance().FinishOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    tvJieDan.setTextColor(getResources().getColor(R.color.common_dark_orange));
                    tvSend.setTextColor(getResources().getColor(R.color.common_dark_orange));
                    // Shows the current clock time in "HH:mm" form, for example "14:05".
                    tvGetTime.setText(TimeUtil.getCurrentTime("HH:mm"));
                    // Stops a second complete request during the 1.5 seconds before finish runs.
                    tvComplete.setClickable(false);
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void showPay() {

        // The popup reports the chosen method as a tag. Tag 2 asks the server for a WeChat order;
        // any other tag asks for an Alipay order string. Only a reply whose state code passes
        // starts a payment, and a failed request shows the generic error text.
        PayPopupWindow payPopupWindow = new PayPopupWindow(mContext, new PayPopupWindow.ClickResultListener() {
            @Override
            public void ClickResult(int tag) {
                if (tag == 2) {
                    ShopController.getInstance().CreatWechatOrderRequest(mContext, orderid, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e(Json);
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
                    ShopController.getInstance().CreatSign(mContext, orderid, new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e(Json);
                            if (JsonUtil.parseStateCode(Json)) {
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
        // The popup is anchored to tva's window at offset 0,0 with no gravity.
        payPopupWindow.showAtLocation(tva, Gravity.NO_GRAVITY, 0, 0);
    }

    private void WxPay(WXModel wxModel) {
        // The payment result is not handled in this class.
        new NewWxPayUtil(this, wxModel);
    }


    private void AliPay(String orderInfo) {
        // When the payment succeeds, this opens PaySuccessActivity with the same order id and
        // closes this screen.
        new NewAliPayUtil(this, orderInfo, new PaySuccessListener() {
            @Override
            public void refresh() {
                Intent intent = new Intent(OrderStatusActivity.this, PaySuccessActivity.class);
                intent.putExtra("id", orderid);
                startActivity(intent);
                finish();
            }
        });


    }

    private void DeleteOrder() {
        // Sends the DelOrders request for this order. On success the server message is shown and
        // the screen closes 1.5 seconds later; otherwise the message is shown and the screen stays
        // open.
        ShopController.getInstance().DelOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }

            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void CancelOrder() {
        // Sends the CancelOrders request for this order. The success and failure paths match
        // DeleteOrder, but a failed request also shows the generic error text.
        ShopController.getInstance().CancelOrders(mContext, orderid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    mHandler.sendEmptyMessageDelayed(0, 1500);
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

    // Message 0 closes the screen after an order action succeeded
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    finish();
                    break;
            }
        }
    };
}
