/*
 * Signs the user in with a WeChat or QQ account through ShareSDK, then registers that account with
 * the app server. A tap on either row asks the platform for the user profile. onComplete copies
 * the profile from the platform's PlatformDb into fields and hands them to ThirdLogin on the UI
 * thread, which sends them along with the push device id. On a success state the member is stored
 * in shared preferences, returned to the caller and the screen finishes. After that, a saved
 * school is either pushed to the server or, if none is saved, an address is fetched from it.
 * onError and onCancel close the dialog and show a message.
 */
package com.bm.bmcustom.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.city_select.GetOneAddress;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.request.Shop.ShopController;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.LoadingDialog;
import com.google.gson.Gson;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements PlatformActionListener {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.rlTitle)
    RelativeLayout rlTitle;
    @BindView(R.id.main_toolbar)
    Toolbar mainToolbar;
    @BindView(R.id.vTitle)
    View vTitle;

    @BindView(R.id.llWeixin)
    LinearLayout llWeixin;
    @BindView(R.id.llQQ)
    LinearLayout llQQ;

    /**
     * Profile values copied from the platform in onComplete and passed on to ThirdLogin.
     */
    private String platName, platUserId, platUserAvatar, platNickName, platSex, platPhone = "", web = "";

    /**
     * Push device id, set in initView and sent as the bind id with every third-party login. It
     * stays empty until initView runs.
     */
    private String appBindId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("登录",null,true,false);

        // The dialog must exist before any row is tapped, because OnClick shows it and each login
        // outcome dismisses it.
        loadingDialog = new LoadingDialog(mContext, "");

        llQQ.setOnClickListener(this);
        llWeixin.setOnClickListener(this);

        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        appBindId = pushService.getDeviceId();
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.llWeixin:
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                // authorize() only starts the platform flow. The dialog is dismissed when the
                // login ends, whether it succeeds or not.
                showLoadingDialog();
                break;
            case R.id.llQQ:
                Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
                authorize(qqPlatform);
                showLoadingDialog();
                break;
        }
    }

    private void authorize(Platform plat) {
        // A null platform is skipped, so no listener callback arrives for that tap.
        if (plat != null) {

            // The listener must be registered before showUser, because the profile result comes
            // back through this activity's onComplete, onError or onCancel.
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(true);
            // 获取用户资料
            plat.showUser(null);
        }
    }

    /**
     * For any action other than Platform.ACTION_USER_INFOR, the plat fields keep their earlier
     * values, which are null before the first profile fetch. ThirdLogin still runs with those
     * values.
     */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // 8: 获取用户资料
        if (action == Platform.ACTION_USER_INFOR) {
            // The profile is read from the platform's local DB, which the platform fills once
            // showUser completes.
            PlatformDb platDB = platform.getDb(); // 获取平台数据DB
            // 通过DB获取各种数据
            platName = platDB.getPlatformNname();
            // 头像
            platUserAvatar = platDB.getUserIcon();
            // 用户ID
            platUserId = platDB.getUserId();
            // 昵称
            platNickName = platDB.getUserName();
            // 性别，可通过getUserGender()返回值与 f或m具体对应的性别
            platSex = platDB.getUserGender();
            BCL.e("PLATFORM:" + platName + platUserId + platUserAvatar + platSex + platNickName + platSex);
        }

        BCL.e("开始网络请求");
        // The login request, and the dialogs it touches, are started from the UI thread rather
        // than from the thread that delivered this callback.
        runOnUiThread(new Runnable() {
            public void run() {
                ThirdLogin(platName, platUserAvatar, platUserId, platNickName);
            }
        });
    }

    private void ThirdLogin(String platName, String platUserAvatar, String platUserId, String platNickName) {
        MemberController.getInstance().UserOauthLogin(mContext, platName, platUserId, platNickName,
                platUserAvatar, "android", appBindId, new RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e(Json);
                        dismissLoadingDialog();
                        showInfoWithStatus(Json);

                        if (JsonUtil.parseStateCode(Json)) {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                            Member member = JsonUtil.parseDataObject(Json, Member.class);
                            // The member is kept in two places: as Gson JSON under "TAG_MEMBER" in
                            // shared preferences, and as the "member" extra returned with
                            // RESULT_OK.
                            SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
                            Intent intent = new Intent();
                            intent.putExtra("member", member);
                            setResult(RESULT_OK, intent);
                            // finish only marks the activity to close. The address requests below
                            // still start from this callback, using the member just parsed.
                            finish();

                            // 如果有新的默认地址先加入
                            if (!StringUtil.isEmpty(SharedUtil.getInstance().getTagSp("school"))) {
                                // Reached when the "school" preference is non-empty. That school
                                // is sent with the "location" and "select" preferences as the
                                // city. Otherwise BackOrderRequest asks the server for an address
                                // instead.
                                String school = SharedUtil.getInstance().getTagSp("school");
                                String location = SharedUtil.getInstance().getTagSp("location");
                                String city = SharedUtil.getInstance().getTagSp("select");
                                setSelectAddress(member, school, city, location);
                            } else {
                                BackOrderRequest(member);
                            }

                        } else {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {
                        dismissLoadingDialog();
                        showInfoWithStatus(getString(R.string.login_third_fail));
                    }
                });
    }

    //设置自动带出的默认地址
    private void BackOrderRequest(Member member) {
        // City is read from the "city" preference, which is a different key from the "select" key
        // this method writes to.
        String city = SharedUtil.getInstance().getTagSp("city");
        ShopController.getInstance().GetOnceAddress(mContext, member.getId(), city, new
                RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e(Json);
                        if (JsonUtil.parseStateCode(Json)) {
                            GetOneAddress address = JsonUtil.parseDataObject(Json, GetOneAddress.class);

                            // Only an ishave of "yes" stores the returned school, location and
                            // city, under the same keys ThirdLogin reads on the next login. Any
                            // other value leaves the preferences untouched.
                            if (address.getIshave().equals("yes")) {
                                SharedUtil.getInstance().saveJsonByTag("school", address.getSchoolname());
                                SharedUtil.getInstance().saveJsonByTag("location", address.getLocation());
                                SharedUtil.getInstance().saveJsonByTag("select", address.getCity());
                            }
                        } else {
                            showInfoWithStatus(JsonUtil.ShowMessage(Json));
                        }
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    private void setSelectAddress(Member member, String school, String city, String location) {
        // The reply is only logged, and neither outcome changes the screen, which has already been
        // finished.
        ShopController.getInstance().SetSelectAddress(mContext, school, city, location, member.getId(), new
                RequestResultListener() {
                    @Override
                    public void onSuccess(String Json) {
                        BCL.e(Json);
                    }

                    @Override
                    public void onFailed() {

                    }
                });

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // removeAccount(true) clears the platform's stored authorization, so the next tap begins a
        // fresh authorization.
        platform.removeAccount(true);
        dismissLoadingDialog();
        showInfoWithStatus(getString(R.string.login_third_fail));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        // Cancel shows its own message, distinct from the failure text used by onError and
        // onFailed.
        dismissLoadingDialog();
        showInfoWithStatus(getString(R.string.login_third_login_cancel));
    }
}
