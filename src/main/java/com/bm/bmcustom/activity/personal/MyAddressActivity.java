/*
 * Lists the member's delivery addresses and lets the user set a default, delete an address or pick
 * one. The list is fetched on create and again in every onResume, so it reloads after returning
 * from the add-address screen. Each fetch replaces the shared list that the AddressListAdapter
 * shows. setAddress, delAddress and SelectNew are public, and a static field keeps the most
 * recently created instance. SelectNew returns the chosen address to the caller only when the
 * screen was opened with buy equal to 1.
 */
package com.bm.bmcustom.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.SelectActivity;
import com.bm.bmcustom.adapter.AddressListAdapter;
import com.bm.bmcustom.model.Address;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择添加收货地址
 */
public class MyAddressActivity extends BaseActivity {
    private RelativeLayout rlAddAddress;
    private ImageView ivAdd;
    private ListView lvAddress;
    private AddressListAdapter addressListAdapter;
    private List<Address> list = new ArrayList<>();

    /**
     * Read from the "buy" extra, defaulting to 0. Only a value of 1 makes SelectNew return the
     * address to the caller.
     */
    public int buy;
    private String userid;

    private Member member;

    /**
     * Overwritten in each onCreate with the newest instance. Nothing here resets it.
     */
    public static MyAddressActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        instance = this;
        initView();
        initEvent();
    }

    private void initView() {

        initTopBar("选择收货地址", null, true, false);

        loadingDialog = new LoadingDialog(mContext, "");
        // The dialog is created and shown before the first fetch, and getAddressList's callbacks
        // dismiss it.
        showLoadingDialog();

        member = getMemberObject();

        if (getIntent() != null) {
            buy = getIntent().getIntExtra("buy", 0);
        }

        // member must be non-null here. userid is the id used by every list request.
        userid = member.getId();

        lvAddress = (ListView) findViewById(R.id.lvAddress);
        rlAddAddress = (RelativeLayout) findViewById(R.id.rlAddAddress);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);

        initAdapter();

        // onResume, which follows onCreate, fetches again, so the list is requested twice when the
        // screen opens.
        getAddressList();
    }

    private void getAddressList() {
        MemberController.getInstance().AddressList(mContext, userid, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                dismissLoadingDialog();
                if (JsonUtil.parseStateCode(Json)) {
                    List<Address> data = JsonUtil.parseDataList(Json, Address.class);
                    if (data != null && data.size() > 0) {
                        list.clear();
                        list.addAll(data);
                        addressListAdapter.notifyDataSetChanged();
                    } else {
                        list.clear();
                        addressListAdapter.notifyDataSetChanged();
                        showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    }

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

    private void initAdapter() {
        addressListAdapter = new AddressListAdapter(mContext, list);
        lvAddress.setAdapter(addressListAdapter);
    }

    // 选择默认地址
    public void setAddress(String id, RadioButton rbSelect, TextView tvDefault) {
        showLoadingDialog();
        MemberController.getInstance().SetAddress(mContext, id, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                dismissLoadingDialog();
                if (JsonUtil.parseStateCode(Json)) {
                    // After the default changes, the list is fetched again so each row's default
                    // flag reflects the server's state.
                    getAddressList();
                    addressListAdapter.notifyDataSetChanged();
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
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

    private void initEvent() {
        rlAddAddress.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.rlAddAddress:
                Intent intent = new Intent(mContext, SelectActivity.class);
                // Request code 2 is not checked in onActivityResult. The list refresh after adding
                // comes from onResume instead.
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }

    public void delAddress(String id) {
        MemberController.getInstance().DelAddress(mContext, id, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                // Only a success state shows the message and refreshes the list. A rejection or
                // failure leaves the list as it is.
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                    getAddressList();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    // 选择地址
    public void SelectNew(Address address) {
        // For any other buy value, selecting an address does nothing here.
        if (buy == 1) {
            Intent intent = new Intent();
            intent.putExtra("address", address);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
