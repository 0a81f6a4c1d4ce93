/*
 * Builds the personal-center tab. onCreateView inflates the layout, binds the annotated views,
 * looks up the remaining rows by id, and registers this fragment as the click listener for the
 * rows, the portrait and the top-bar button. onResume reloads the logged-in member and shows
 * either their avatar and nickname or a default portrait with a login prompt, then asks the server
 * for the service phone number. OnClick sends each row to its screen, and sends users with no
 * member to LoginActivity. The portrait and address rows use request code 40000 so that
 * onActivityResult can take the member returned by login.
 */
package com.bm.bmcustom.activity.maintabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bm.bmcustom.BaseFragment;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.personal.AboutUsActivity;
import com.bm.bmcustom.activity.personal.AddInviteActivity;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.activity.personal.MyAddressActivity;
import com.bm.bmcustom.activity.personal.MyCollectActivity;
import com.bm.bmcustom.activity.personal.MyOrderActivity;
import com.bm.bmcustom.activity.personal.MyPointActivity;
import com.bm.bmcustom.activity.personal.SettingActivity;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.onekeyshare.OnekeyShare;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.ImageLoad;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.widget.popwindow.KefuPopupWindow;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 个人中心
 */
public class MeFragment extends BaseFragment {

    /**
     * These rows are found by id in initView rather than bound by annotation, so they stay null
     * until onCreateView runs.
     */
    private LinearLayout llAddress;
    private LinearLayout llOrder;
    private LinearLayout llFavourites;
    private LinearLayout llPoints;
    private LinearLayout llInvite;
    private LinearLayout llHelp;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.llAbout)
    LinearLayout llAbout;
    private View view;

    @BindView(R.id.ciPortrait)
    SimpleDraweeView ciPortrait;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    /**
     * Null means no one is logged in. It is refreshed from getMemberObject on each resume and may
     * be replaced by a login result.
     */
    private Member member;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_me, container, false);
        // Binding must come before initEvents, which uses the bound llAbout, ciPortrait,
        // llAddInvite and llShare. Binding later would make those calls fail with a
        // NullPointerException.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        initEvents();
        return view;
    }

    private void initEvents() {
        ivRight.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llFavourites.setOnClickListener(this);
       llInvite.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        llAddress.setOnClickListener(this);
        llPoints.setOnClickListener(this);
        llAbout.setOnClickListener(this);
        ciPortrait.setOnClickListener(this);
        llAddInvite.setOnClickListener(this);
        llShare.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    public void OnClick(View v) {
        // Ids with no case here are ignored. Only the about and settings targets open without
        // checking member.
        switch (v.getId()) {

            case R.id.ciPortrait:
                // Only a logged-out user gets a response; tapping the portrait while logged in
                // does nothing.
                if (member == null)
                    startActivityForResult(mContext, LoginActivity.class, 40000);
                break;
            case R.id.llOrders:
                // Unlike the portrait and address rows, this row starts login without request code
                // 40000.
                if (member != null)
                    startActivityWithNoData(mContext, MyOrderActivity.class);
                else
                    startActivityWithNoData(mContext, LoginActivity.class);
                break;
            case R.id.llAddress:
                if (member != null) {
                    startActivityWithNoData(mContext, MyAddressActivity.class);
                } else
                    startActivityForResult(mContext, LoginActivity.class, 40000);
                break;
            case R.id.llFavourites:
                if (member != null) {
                    startActivityWithNoData(mContext, MyCollectActivity.class);
                } else
                    startActivityWithNoData(mContext, LoginActivity.class);
                break;
            case R.id.llPoints:
                if (member != null)
                    startActivityWithNoData(mContext, MyPointActivity.class);
                else
                    startActivityWithNoData(mContext, LoginActivity.class);
                break;
            case R.id.llAddInvite:
                if (member != null)
                    startActivityWithNoData(mContext, AddInviteActivity.class);
                else
                    startActivityWithNoData(mContext, LoginActivity.class);
                break;
            case R.id.llShare:
                if (member != null) {
                    showshare();
                } else
                    startActivityWithNoData(mContext, LoginActivity.class);

                break;
            case R.id.llHelp:
                if (member != null) {
                    // The popup shows member's customer number and the dial intent uses the same one.
                    KefuPopupWindow popupWindow = new KefuPopupWindow(mContext, member.getCustomertel(), new KefuPopupWindow.ClickResultListener() {
                        @Override
                        public void ClickResult() {
                            Intent intent = new Intent(
                                    Intent.ACTION_DIAL);
                            // member is read when the user confirms in the popup, not when the
                            // popup is built.
                            Uri data = Uri.parse("tel:" + member.getCustomertel());
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                    // tvNickName only provides the window to attach to; NO_GRAVITY with zero
                    // offsets places the popup at the window's top-left corner.
                    popupWindow.showAtLocation(tvNickName, Gravity.NO_GRAVITY, 0, 0);
                } else
                    startActivityWithNoData(mContext, LoginActivity.class);


                break;
            case R.id.llAbout:
                startActivityWithNoData(mContext, AboutUsActivity.class);
                break;
            case R.id.ivRight:
                startActivityWithNoData(mContext, SettingActivity.class);
                break;
        }
    }

    @BindView(R.id.llShare)
    LinearLayout llShare;

    /**
     * Needs a non-null member for its URL and logo; the share case calls it only after checking
     * that.
     */
    private void showshare() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();

// title标题
        oks.setTitle("校2");
// titleUrl是标题的网络链接
        oks.setTitleUrl(member.getUrl());
// text是分享文本
        oks.setText("这货到底好在哪里？为何全校的学生都为之疯狂，我只能说：用了你就知道！");
// imageUrl是图片的网络路径
        oks.setImageUrl(member.getApplogo());
        // The link that the share opens is the same member URL used for the title and the site.
        oks.setUrl(member.getUrl());
// comment是对这条分享的评论
        oks.setComment("我是测试评论文本");
// site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
// siteUrl是分享此内容的网站地址
        oks.setSiteUrl(member.getUrl());
// 启动分享GUI
        oks.show(getActivity());
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume, so a login made in another screen shows up when this tab
        // returns.
        member = getMemberObject();
        if (member != null) {
            initInfo();
        } else {
            ImageLoad.loadRes(ciPortrait, R.drawable.ic_portrait_default);
            tvNickName.setText("请登录");
        }
        // Runs whether or not a member exists.
        getTel();
    }

    private String tel;

    /**
     * On success, the state code decides whether the data string is stored in tel or the server's
     * message is shown. A failed request is ignored and tel keeps its old value.
     */
    private void getTel() {
        MemberController.getInstance().GetTel(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                if (JsonUtil.parseStateCode(Json)) {
                    tel = JsonUtil.parseDataString(Json);
                } else
                    showInfoWithStatus(JsonUtil.ShowMessage(Json));
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void initInfo() {
        ImageLoad.loadURL(ciPortrait, member.getAvatar());
        tvNickName.setText(member.getNickname());

    }

    private void initView(View view) {

        initTopBar(view, "个人中心", null, false, true);
        llAddress = (LinearLayout) view.findViewById(R.id.llAddress);
        // The llOrder field maps to the id llOrders, which is the id OnClick switches on.
        llOrder = (LinearLayout) view.findViewById(R.id.llOrders);
        llFavourites = (LinearLayout) view.findViewById(R.id.llFavourites);
        llPoints = (LinearLayout) view.findViewById(R.id.llPoints);
        llInvite = (LinearLayout) view.findViewById(R.id.llInvite);
        llHelp = (LinearLayout) view.findViewById(R.id.llHelp);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields. The binding throws IllegalStateException if unbind is called a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login, or one that returns no intent, keeps the current member.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 40000) {
                // Only the field changes here; the portrait and nickname are not redrawn in this
                // method.
                member = (Member) data.getSerializableExtra("member");

            }
        }
    }

    @BindView(R.id.llAddInvite)
    LinearLayout llAddInvite;
}
