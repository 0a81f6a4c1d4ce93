/*
 * Lets the signed-in member type an invite code and send it to the server. onCreate inflates the
 * layout, binds the views and calls initView, which loads the member and wires the confirm button.
 * A tap on that button shows progress and posts the typed text with the member id through
 * MemberController. Whichever state code comes back, the server's message is shown.
 */
package com.bm.bmcustom.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class AddInviteActivity extends BaseActivity {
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

    @BindView(R.id.etInvite)
    EditText etInvite;
    @BindView(R.id.tvSure)
    TextView tvSure;

    /**
     * Set in initView from getMemberObject. SubmitInvite reads its id, so it must be non-null by
     * the time the confirm button is tapped.
     */
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_invite);
        // Binding must follow setContentView so the annotated views exist, and must precede
        // initView, which uses tvSure.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("邀请码", null, true, false);
        member = getMemberObject();
        tvSure.setOnClickListener(this);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.tvSure:
                // The progress shown here is dismissed in onSuccess before the server message is
                // displayed, and in onFailed before an error is shown.
                showProgress("");
                SubmitInvite();
                break;
        }
    }

    private void SubmitInvite() {
        // The text is sent exactly as typed, with no trimming or emptiness check, so an empty
        // field posts an empty code.
        String code = etInvite.getText().toString();
        MemberController.getInstance().SubmitCode(mContext, member.getId(), code, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                dismiss();
                // Both branches show the server's message, so on screen a success and a rejection
                // differ only in that text.
                if (JsonUtil.parseStateCode(Json)) {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                } else {
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
                }
            }

            @Override
            public void onFailed() {
                dismiss();
                showInfoWithStatus(getString(R.string.toast_unknow_error));
            }
        });
    }
}
