/*
 * Collects a new delivery address. The school row opens a city/school picker for a result, and
 * onActivityResult fills the school label and keeps the returned city and location strings.
 * Tapping the confirm text reads the four inputs, checks the phone number and sends them with the
 * member id through MemberController. The screen closes only when the server's state code reports
 * success; otherwise only the server's message is shown. The city and location fields stay null
 * until the picker has returned data at least once.
 */
package com.bm.bmcustom.activity;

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
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.StringUtil;

public class SelectActivity extends BaseActivity {
    /**
     * Used both when starting the picker and when checking the result in onActivityResult, so both
     * sides see the same value.
     */
    private static int schoolRequestCode=1;
    private String city;//传回市区县
    private String location;//传回事业经纬度
    /**
     * Taken from getMemberObject in initView; its id is sent with the new address.
     */
    private Member member;//会员
    private String school;//收货地址
    private String detail;//详细地址
    private String name;//收货人
    private String phone;//收人人的电话
    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.etAddress)
    EditText etAddress;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.tvSchool)
    TextView tvSchool;
    @BindView(R.id.lvSelectSchool)
    LinearLayout lvSelectSchool;
    @BindView(R.id.tvSure)
    TextView tvSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ButterKnife.bind(this);
        initView();
        initEvents();
    }

    private void initEvents() {
        lvSelectSchool.setOnClickListener(this);
        tvSure.setOnClickListener(this);
    }

    private void initView() {
        initTopBar("新增收货地址", null, true, false);
        member = getMemberObject();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.lvSelectSchool:
                Intent intent = new Intent(mContext, SelectCityViewActivity.class);
                startActivityForResult(intent, schoolRequestCode);
                break;
            case R.id.tvSure:
                AddAddress();
                break;
        }
    }

    private void AddAddress() {
        // Every value is read at tap time, so the school is whatever text the picker last put in
        // the label.
        school = tvSchool.getText().toString();
        detail = etAddress.getText().toString();
        name = etContact.getText().toString();
        phone = etPhone.getText().toString();

        // Only the phone is validated; school, detail and name are sent as typed, even when empty.
        if (!StringUtil.isMobile(phone)){
            showInfoWithStatus("请输入正确的手机号码");
        }else {
            MemberController.getInstance().AddAddress(mContext, member.getId(), school, detail, name, phone, city, location
                    , new RequestResultListener() {
                        @Override
                        public void onSuccess(String Json) {
                            BCL.e(Json);
                            // The server message is shown in both branches. On success the screen
                            // also finishes and returns to the caller without a result intent.
                            if (JsonUtil.parseStateCode(Json)) {
                                showInfoWithStatus(JsonUtil.ShowMessage(Json));
                                finish();
                            }else {
                                showInfoWithStatus(JsonUtil.ShowMessage(Json));
                            }
                        }

                        @Override
                        public void onFailed() {

                        }
                    });

        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and the presence of data are checked, not the result code. The
        // picker's answer is read from the extras "newschool", "city" and "location".
        if (requestCode == schoolRequestCode && data != null) {
            //学校
            tvSchool.setText(data.getStringExtra("newschool"));
            city=data.getStringExtra("city");//传回区县
            location=data.getStringExtra("location");//传回事业经纬度
        }
    }
}
