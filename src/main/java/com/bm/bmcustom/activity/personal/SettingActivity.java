/*
 * Settings screen with a logout entry that is shown only when a member is stored. Tapping it opens
 * a confirmation popup, and confirming sends the sign-out request with the member's id. A success
 * state code clears "TAG_MEMBER", shows the server's message and closes the screen. Any other
 * reply only shows the message, and a failed request does nothing.
 */
package com.bm.bmcustom.activity.personal;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.SharedUtil;
import com.bm.bmcustom.widget.popwindow.ConfirmExitPopupWindow;

/**
 * 设置: logging out after a confirmation. The stored member is forgotten only when the server
 * confirms the sign-out.
 */
public class SettingActivity extends BaseActivity {
    @BindView(R.id.tvLogout)
    TextView tvLogout;

    /**
     * Read once in initView. SignOut uses its id, and the logout entry is hidden when it is null.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("设置", null, true, false);
        member = getMemberObject();
        // 未登录时没有可退出的账户
        if (member == null) {
            tvLogout.setVisibility(View.GONE);
        }
        // Goes through BaseActivity.onClick, so double taps are filtered out before OnClick.
        tvLogout.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogout:
                ConfirmExitPopupWindow popupWindow = new ConfirmExitPopupWindow(mContext, new ConfirmExitPopupWindow.ClickResultListener() {
                    @Override
                    public void ClickResult() {
                        SignOut();
                    }
                });
                // tvLogout only supplies the window. NO_GRAVITY with offsets 0,0 places the popup
                // at the window's top-left.
                popupWindow.showAtLocation(tvLogout, Gravity.NO_GRAVITY, 0, 0);
                break;
        }
    }

    private void SignOut() {
        MemberController.getInstance().SignOutUser(mContext, member.getId(), new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    // Cleared only on a success state code, so a refused sign-out keeps the user
                    // logged in on the device.
                    SharedUtil.getInstance().clearTag("TAG_MEMBER");
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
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
}
