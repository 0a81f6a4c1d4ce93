/*
 * Edits an existing delivery address passed in through the intent and saves the changes on the
 * server. onCreate reads the Address and the member in initData, fills the form from that Address
 * in initView, then hooks up the school row and the confirm button. Tapping the school row opens a
 * school picker for a result, and its reply replaces the school text. The confirm button collects
 * the four fields and sends them with the address id, and the screen closes only when the server
 * reports success.
 */
package com.bm.bmcustom.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.select_school.SelectCityViewActivity;
import com.bm.bmcustom.model.Address;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.lvSelectSchool)
    LinearLayout lvSelectSchool;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvSure)
    TextView tvSure;

    /**
     * Request code used to match the picker's reply in onActivityResult.
     */
    private static int schoolRequestCode = 1;//选择学校

    /**
     * name, phone, school and detail are filled from the form just before the edit request. city
     * and location are set from the picker's reply.
     */
    private String name, phone, school, detail, city, location;//收货地址所需参数

    /**
     * Read from the "address" extra. Both initView and EditAddress dereference it, so the
     * launching screen must supply it.
     */
    private Address address;

    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);
        // initData must run before initView, because initView reads address to fill the form.
        initData();
        initView();
        initEvents();
    }

    private void initData() {
        if (getIntent() != null) {
            address = (Address) getIntent().getSerializableExtra("address");
            member = getMemberObject();
        }
    }

    private void initEvents() {
        lvSelectSchool.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void initView() {
        initTopBar("编辑收货地址", null, true, false);

        etAddress.setText(address.getDetail());
        etContact.setText(address.getContactname());
        etPhone.setText(address.getContacttel());
        tvSchool.setText(address.getSchoolname());
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.lvSelectSchool:
                Intent intent = new Intent(mContext, SelectCityViewActivity.class);
                startActivityForResult(intent, schoolRequestCode);
                break;
            case R.id.tvSure:
                EditAddress();
                break;

        }
    }

    // 编辑地址
    private void EditAddress() {
        school = tvSchool.getText().toString();
        detail = etAddress.getText().toString();
        name = etContact.getText().toString();
        phone = etPhone.getText().toString();
        // The school sent is whatever tvSchool shows: either the address's original school name or
        // the picker's "newschool" value if one was chosen.
        MemberController.getInstance().EditAddress(mContext, address.getId(), school, detail, name, phone, new
                RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e(Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                            // finish runs only after a success state. On a rejection the form
                            // stays open, showing the server's message.
                            finish();
                        } else {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any reply carrying data is accepted, whatever resultCode is. A reply with null data
        // leaves the school text, city and location unchanged.
        if (requestCode == schoolRequestCode && data != null) {
            tvSchool.setText(data.getStringExtra("newschool"));
            city = data.getStringExtra("city");
            location = data.getStringExtra("location");
        }
    }
}
