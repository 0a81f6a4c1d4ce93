/*
 * Shows one image loaded from the URL in the "qrcode" extra, under a top bar with only a back
 * button. A missing extra passes null to ImageLoad.loadURL.
 */
package com.bm.bmcustom.activity.shop;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.ImageLoad;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 店铺二维码: shows the image whose URL comes in the "qrcode" extra.
 */
public class QrcodeActivity extends BaseActivity {
    @BindView(R.id.sdvQrcode)
    SimpleDraweeView sdvQrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        ButterKnife.bind(this);
        initTopBar("二维码", null, true, false);
        ImageLoad.loadURL(sdvQrcode, getIntent().getStringExtra("qrcode"));
    }

    /**
     * No view registers this activity as its listener, so nothing reaches this.
     */
    @Override
    public void OnClick(View v) {

    }
}
