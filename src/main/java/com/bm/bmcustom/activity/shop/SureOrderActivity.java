/*
 * Shows an order confirmation screen built from the serialized CarList passed in the starting
 * intent, lets the user swap the delivery address, and submits the order through ShopController.
 * onCreate runs initData, then initView, then initEvents: carList must be filled before setData
 * and initAdapter read it, and clicks are wired last. Only the first shop entry in carList's list
 * is displayed and used. Tapping commit opens a confirmation popup; confirming sends the order,
 * and success opens CommitOrderActivity while closing this screen and ShopDetailsActivity.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.adapter.OrderDetailsAdapter;
import com.bm.bmcustom.model.Address;
import com.bm.bmcustom.model.CarList;
import com.bm.bmcustom.model.CommitOrder;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.widget.LoadingDialog;
import com.bm.bmcustom.widget.MyListView;
import com.bm.bmcustom.widget.popwindow.CommitOrderPopupWindow;

public class SureOrderActivity extends BaseActivity{
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.vTitle)
    View vTitle;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.mlvOrder)
    MyListView mlvOrder;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.ivimage)
    ImageView ivimage;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tva)
    TextView tva;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    @BindView(R.id.ivEdit)
    ImageView ivEdit;
    @BindView(R.id.rl1)
    RelativeLayout rl1;
    @BindView(R.id.tvStore)
    TextView tvStore;
    @BindView(R.id.tvShangmeng)
    TextView tvShangmeng;
    @BindView(R.id.tvPoint)
    TextView tvPoint;
    @BindView(R.id.tvTotalprice)
    TextView tvTotalprice;
    @BindView(R.id.tvCommit)
    TextView tvCommit;
    @BindView(R.id.etBeizhu)
    EditText etBeizhu;
    @BindView(R.id.llStore)
    LinearLayout llStore;
    private CarList carList;
    private OrderDetailsAdapter sureOrderAdapter;
    /**
     * Static handle to the live screen, set in onCreate so other classes can reach it without a
     * reference being passed.
     */
    public static SureOrderActivity instance = null;
    private Member member;
    private String userid;
    private String note;
    private String area;
    private String commoditylsit;
    private String addressid;
    private String address;
    private String name;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_order);
        ButterKnife.bind(this);
        instance = this;
        initData();
        initView();
        initEvents();
    }

    /**
     * Reads the cart and the commodity string from the intent extras, the user id from the
     * logged-in member, and the city from shared preferences; all of these are later sent by
     * CommitOrder.
     */
    private void initData() {
        if (getIntent() != null){
            carList =
                (CarList) getIntent().getSerializableExtra("carlist");
            commoditylsit = getIntent().getStringExtra("commodity");
            member = getMemberObject();
            userid = member.getId();
            // The stored "city" value is passed unchanged as the area argument of SubmitOrders.
            area = SharedUtil.getInstance().getTagSp("city");
        }
    }

    private void initEvents() {
        tvCommit.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        llStore.setOnClickListener(this);
        tvEdit.setOnClickListener(this);
    }

    private void initView() {
        initTopBar("确认订单", null, true, false);
        // Created before setData and initAdapter so the dialog exists for any later request.
        loadingDialog = new LoadingDialog(mContext, "");
        setData();
        initAdapter();
    }

    private void initAdapter() {
        // Assumes carList holds at least one shop entry, because get(0) is read here and again in
        // setData and the store click; the rows are that entry's details.
        sureOrderAdapter = new OrderDetailsAdapter(mContext, carList.getList().get(0).getDetails());
        mlvOrder.setAdapter(sureOrderAdapter);
    }

    /**
     * Fills the header from carList: contact, address, phone, the first entry's delivery money and
     * shop name, the total money and the points.
     */
    private void setData() {
        tvName.setText("收货人:"+carList.getContactname());
        tvAddress.setText(carList.getAddress());
        tvPhone.setText(carList.getContacttel());
        tvShangmeng.setText("￥"+carList.getList().get(0).getPsmoney());
        tvTotalprice.setText("￥"+carList.getMoney());
        tvPoint.setText("获得"+carList.getPoint()+"个积分");
        tvStore.setText(carList.getList().get(0).getShopname());
        // Starts with the cart's address id; onActivityResult replaces it when another address is
        // picked, and CommitOrder sends whichever is current.
        addressid = carList.getAddressid();
    }

    @Override
    public void OnClick(View v) {
        // Switches on the four view ids that initEvents registers with this activity.
        switch (v.getId()){
            case R.id.llStore:
                Intent store = new Intent(mContext,DianPuActivity.class);
                store.putExtra("shopid",carList.getList().get(0).getShopid());
                startActivity(store);
                break;
            case R.id.ivEdit:
            case R.id.tvEdit:
                Intent intent = new Intent(mContext, MyAddressActivity.class);
                intent.putExtra("buy",1);
                // Request code 1 is the one matched in onActivityResult to apply the chosen
                // address.
                startActivityForResult(intent,1);
                break;
            case R.id.tvCommit:
                // Values are read from the TextViews so they reflect any address picked in
                // onActivityResult; the name still carries the label prefix set in setData.
                name = tvName.getText().toString();
                address = tvAddress.getText().toString();
                phone = tvPhone.getText().toString();
                CommitOrderPopupWindow commitOrderPopupWindow = new CommitOrderPopupWindow(mContext,name,phone,address,new CommitOrderPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult() {
                        // The order is only sent after the popup's confirm callback fires, never
                        // directly from the commit tap.
                        CommitOrder();
                    }
                });
                // Anchored on tvAddress only to get a window token; NO_GRAVITY with 0,0 offsets
                // places the popup at the window's top-left origin.
                commitOrderPopupWindow.showAtLocation(tvAddress,Gravity.NO_GRAVITY,0,0);
                break;
        }
    }

    private void CommitOrder() {
        // The note is read when the user confirms, so text typed while the popup is open is
        // included.
        note = etBeizhu.getText().toString();
        ShopController.getInstance().SubmitOrders(mContext,commoditylsit,userid,addressid,note,area,new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // parseStateCode decides success; only then is the data object parsed into
                // CommitOrder and passed on with the cart.
                if (JsonUtil.parseStateCode(Json)){
                    CommitOrder commitOrder = JsonUtil.parseDataObject(Json,CommitOrder.class);
                    Intent intent = new Intent(mContext,CommitOrderActivity.class);
                    intent.putExtra("commit",commitOrder);
                    intent.putExtra("carlist",carList);
                    startActivity(intent);
                    // Both this screen and the shop details screen, through its static instance,
                    // are finished after CommitOrderActivity is started, so neither stays behind
                    // it on the back stack.
                    finish();
                    ShopDetailsActivity.instance.finish();
                }else {
                    // A failed state code shows the server's message; a transport failure shows
                    // the generic unknown-error string instead.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If data is null, for example when the picker is left without choosing, the current
        // address stays as it is.
        if (requestCode == 1) {
            if (data != null) {
                Address address = (Address) data.getSerializableExtra("address");
                tvName.setText("收货人:"+address.getContactname());
                // Only the school name is shown here, while the address list rows show school name
                // followed by detail.
                tvAddress.setText(address.getSchoolname());
                tvPhone.setText(address.getContacttel());
                addressid = address.getId();
            }
        }
    }
}
