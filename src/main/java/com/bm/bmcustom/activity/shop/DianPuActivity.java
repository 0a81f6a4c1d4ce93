/*
 * Displays one shop's details and lets the user dial it, view its licence images, view its QR code
 * and mark it as a favourite. initData reads the shop id from the intent and the logged-in member;
 * initView then calls getShopDetail, which on a successful status stores the parsed ShopDetails in
 * details and fills the views. The favourite toggle chooses between CollectionShop and
 * CancelCollectionShop by the current text of tvCollect, and each success flips that text, so the
 * label is the only record of the favourite state on this screen. The request is asynchronous, so
 * clicks that arrive before its response see details as null.
 */
package com.bm.bmcustom.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.model.ShopDetails;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.slidepage.SlidePagerActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DianPuActivity extends BaseActivity {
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
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.sdvShop)
    SimpleDraweeView sdvShop;
    @BindView(R.id.tvShopName)
    TextView tvShopName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.llYYZZ)
    LinearLayout llYYZZ;
    @BindView(R.id.llERCode)
    LinearLayout llERCode;
    @BindView(R.id.llCall)
    LinearLayout llCall;
    @BindView(R.id.llCollect)
    LinearLayout llCollect;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvWelcom)
    TextView tvWelcom;
    @BindView(R.id.tvState)
    TextView tvState;

    /**
     * Taken from the "shopid" extra and sent with the detail and both favourite requests.
     */
    private String shopid;
    /**
     * Its id is sent with every request so the server can report and change this member's
     * favourite state.
     */
    private Member member;
    /**
     * Stays null until GetShopDetail succeeds. The call, licence and QR-code clicks do nothing
     * until then.
     */
    private ShopDetails details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dianpu);
        ButterKnife.bind(this);
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        llCollect.setOnClickListener(this);
        llYYZZ.setOnClickListener(this);
        llCall.setOnClickListener(this);
        llERCode.setOnClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            shopid = getIntent().getStringExtra("shopid");
        }
        member = getMemberObject();
    }

    private void initView() {
        initTopBar("店铺", null, true, false);
        // setOnClickListener replaces any previous listener, so registering these again in
        // initEvent still leaves one listener per view.
        llCall.setOnClickListener(this);
        llYYZZ.setOnClickListener(this);
        llERCode.setOnClickListener(this);
        getShopDetail();
    }

    private void getShopDetail() {
        // On failure a generic error is shown; on a non-success status nothing is shown and
        // details stays null.
        ShopController.getInstance().GetShopDetail(mContext, shopid, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // Stored before setData so the dial, licence and QR-code clicks can use it.
                    details = JsonUtil.parseDataObject(Json, ShopDetails.class);
                    setData(details);
                }
            }

            @Override
            public void onFailed() {
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }

    private void setData(ShopDetails details) {
        tvShopName.setText(details.getName());
        tvAddress.setText("地址：" + details.getAddress());
        tvTime.setText("营业时间 :" + details.getTime());
        tvPhone.setText("电话：" + details.getTel());
        tvState.setText(details.getState());
        tvWelcom.setText("欢迎光临"+details.getName());

        ImageLoad.loadURL(sdvShop, details.getImageurl());
        // "0" shows the add-favourite label; any other value shows the cancel label, which OnClick
        // reads back to pick the request.
        if (details.getIsSc().equals("0")) {
            tvCollect.setText("收藏");
        } else {
            tvCollect.setText("取消收藏");
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llCollect:
                // The visible label decides the request, so the toggle follows whatever setData or
                // the last successful request wrote.
                if (tvCollect.getText().equals("取消收藏"))
                    disCollect();
                else collect();
                break;
            case R.id.llCall:
                if (details == null) break;
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + details.getTel()));
                startActivity(intent);
                break;
            case R.id.llYYZZ:
                if (details == null) break;
                // The two licence images are passed in order, first then second, as a serializable
                // list under "pictures".
                List<String> pics = new ArrayList<>();
                pics.add(details.getBusinessLicenseOne());
                pics.add(details.getBusinessLicenseTwo());
                Intent slide = new Intent(mContext, SlidePagerActivity.class);
                slide.putExtra("pictures", (Serializable) pics);
                slide.putExtra("title", "营业资质");
                startActivity(slide);
                break;
            case R.id.llERCode:
                if (details == null) break;
                Intent qrcode = new Intent(mContext, QrcodeActivity.class);
                qrcode.putExtra("qrcode", details.getQrcodeurl());
                startActivity(qrcode);
                break;
        }
    }

    private void collect() {
        ShopController.getInstance().CollectionShop(mContext, shopid, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    // Switching the label makes the next click send the cancel request.
                    tvCollect.setText("取消收藏");
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void disCollect() {
        ShopController.getInstance().CancelCollectionShop(mContext, shopid, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    // Switching the label back makes the next click send the add request again.
                    tvCollect.setText("收藏");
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
