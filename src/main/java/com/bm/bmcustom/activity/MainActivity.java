/*
 * Hosts the app's tabbed main screen and checks for a newer app build at start-up. onCreate first
 * requests the update info, then builds the MainController, the ViewPager and the tab views, and
 * then wires the click and page listeners. initData must run before initView, because the pager
 * takes its fragments and starting page from the controller. When the server reports a higher
 * edition than the installed version code, the flow passes through the storage-permission check, a
 * confirm dialog, a download, a signature comparison and the install. Tab clicks and page swipes
 * both end in changeTabState, which recolours the tab icons and labels.
 */
package com.bm.bmcustom.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.activity.maintabs.MainController;
import com.bm.bmcustom.adapter.CommonViewPagerAdapter;
import com.bm.bmcustom.base.AppUtils;
import com.bm.bmcustom.model.AppConfig;
import com.bm.bmcustom.permission.PermissionUtils;
import com.bm.bmcustom.request.Member.MemberController;
import com.bm.bmcustom.request.RequestResultListener;
import com.bm.bmcustom.utils.BCL;
import com.bm.bmcustom.utils.CommonMethod;
import com.bm.bmcustom.utils.JsonUtil;
import com.bm.bmcustom.utils.StringUtil;
import com.bm.bmcustom.widget.DialogActionAbstract;
import com.bm.bmcustom.widget.UpdateProgressDialog;
import com.bm.bmcustom.widget.YesOrNODialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import okhttp3.Call;

public class MainActivity extends BaseActivity {

    /*--------------------视图组件-------------------------------*/
    private RelativeLayout llTab1, llTab2, llTab4;
    private TextView tvTab1, tvTab2, tvTab4;
    private ImageView ivTab1, ivTab2, ivTab4;
    private ViewPager vPager;

    /*--------------------数据-----------------------------------*/
    private MyOnPageChangeListener pageChangeListener;
    private MainController controller;

    /**
     * The latest update info from the server; requestSdcardSuccess reads it again after the
     * permission prompt returns.
     */
    AppConfig result;
    /**
     * Reused across download attempts, with its bar reset to 0 before each reuse.
     */
    UpdateProgressDialog progressDialg;


    //声明mlocationClient对象
    public AMapLocationClient mlocationClient = null;
    //声明mLocationOption对象
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mListener;

    public  static String PROVINCE = "PROVINCE",CITY,DISTRICT = "DISTRICT";


    /**
     * Must match the 291 cases in the permission proxy so that grants reach requestSdcardSuccess.
     */
    private static final int SD_REQUESTCODE = 291;
    public static MainActivity instance = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Static reference to the most recently created instance.
        instance = this;
        GetUpdateUser();
        initData();
        initView();
        initEvents();
        // Logs the SHA1 fingerprint of the app's own signing certificate.
        BCL.e(sHA1(mContext));
    }
    private void GetUpdateUser() {
        MemberController.getInstance().GetUpdateUser(mContext, new RequestResultListener() {
            @Override
            public void onSuccess(String Json) {
                BCL.e(Json);
                result = JsonUtil.parseDataObject(Json, AppConfig.class);
                // Update is offered only when the edition string is non-empty and, parsed as an
                // int, is greater than the installed version code. For example, edition "12" with
                // version code 11 goes on to the permission check, while "11" stops here. The
                // edition must be numeric for parseInt.
                if (result != null && !StringUtil.isEmpty(result.getAndroidEdition()) && Integer.parseInt(result.getAndroidEdition()) > AppUtils.getVersionCode(mContext)) {
                    initPermission();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /*
     * 检查权限
     */
    private void initPermission() {
        String permissionArr[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The download needs write access to storage. Without it, the request goes through
        // MPermissions and resumes in requestSdcardSuccess.
        if (PermissionUtils.hasPermissions(mContext, permissionArr)) {
            update(result);
        } else {
            MPermissions.requestPermissions(this, SD_REQUESTCODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @PermissionGrant(SD_REQUESTCODE)
    public void requestSdcardSuccess() {
        // The version is checked again on the stored result before the dialog is shown.
        if (Integer.parseInt(result.getAndroidEdition()) > AppUtils.getVersionCode(mContext)) {
            update(result);
        }
    }
    @PermissionDenied(SD_REQUESTCODE)
    public void requestSdcardFailed() {
    }

    private void update(final AppConfig result) {
        // The right button downloads and installs. The left button closes the dialog and exits the
        // process.
        new YesOrNODialog(mContext, "软件更新", "当前版本V " + AppUtils.getVersionCode(mContext) + "，发现新版本V " + result.getAndroidEdition() + "\n" + result.getAndroidExplain(), "", "立即更新", new DialogActionAbstract() {
            @Override
            public void rightAction(YesOrNODialog dialog) {
                dialog.dismiss();
                // With no download URL the dialog just closes and nothing is fetched.
                if (result.getAndroidUrl() != null) {
                    if (progressDialg == null) {
                        progressDialg = new UpdateProgressDialog(mContext);
                    } else {
                        progressDialg.getProgressBar().setProgress(0);
                    }
                    progressDialg.show();
                    OkHttpUtils
                            .get()
                            .url(result.getAndroidUrl())
                            .build()
                            .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "xiao2_custom.apk") {

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    progressDialg.dismiss();
                                    showInfoWithStatus("下载失败");
                                    BCL.e(e);
                                }

                                @Override
                                public void onResponse(File response, int id) {
                                    // The path is rebuilt from the same directory and name instead
                                    // of using the returned File.
                                    File downFile = new File(Environment.getExternalStorageDirectory(), "xiao2_custom.apk");
                                    if (!downFile.exists()) {
                                        showInfoWithStatus("文件不存在");
                                    } else if (hasSameSignature(downFile)) {
                                        CommonMethod.installAPk(mContext, downFile);
                                    } else {
                                        downFile.delete();
                                        showInfoWithStatus("安装包校验失败");
                                    }
                                    // The process exits after every outcome of onResponse,
                                    // including a missing file or a failed signature check.
                                    System.exit(0);
                                }

                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    // Progress is a fraction from 0 to 1 scaled to a percent, so
                                    // 0.456 gives 45. At exactly 100 the dialog closes instead of
                                    // updating.
                                    if (((int) (100 * progress)) == 100) {
                                        progressDialg.dismiss();
                                    } else {
                                        progressDialg.setProgress((int) (100 * progress));
                                    }
                                }
                            });


                }
            }

            @Override
            public void leftAction(YesOrNODialog dialog) {
                dialog.dismiss();
                System.exit(0);
            }
        }).show();
    }



    /**
     * Compares the APK file's signing certificates with the installed package's. It returns false
     * if the archive cannot be read, has no signatures, or the app's own package is not found.
     * Arrays.equals also requires the same count and order.
     */
    private boolean hasSameSignature(File apk) {
        PackageManager pm = mContext.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the app's signing-certificate SHA1 as colon-separated uppercase hex, or null when
     * the package or the SHA1 algorithm is unavailable.
     */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = info.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] digest = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Each byte is masked to 0–255. For example, 0x0A gives "a", which becomes "A", is
                // padded to "0A" and followed by ":". The last colon is cut off after the loop.
                String appendString = Integer.toHexString(0xFF & digest[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length()-1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void initEvents() {
        llTab1.setOnClickListener(this);
        llTab2.setOnClickListener(this);
        llTab4.setOnClickListener(this);
        // pageChangeListener comes from initData and the views come from initView, so this must
        // run after both.
        vPager.addOnPageChangeListener(pageChangeListener);
    }

    protected void initData() {
        controller = new MainController(this);
        controller.onCreate(getIntent());
        pageChangeListener = new MyOnPageChangeListener();
    }

    protected void initView() {
        llTab4 = (RelativeLayout) findViewById(R.id.llTab4);
        tvTab4 = (TextView) findViewById(R.id.tvTab4);
        ivTab4 = (ImageView) findViewById(R.id.ivTab4);

        llTab2 = (RelativeLayout) findViewById(R.id.llTab2);
        tvTab2 = (TextView) findViewById(R.id.tvTab2);
        ivTab2 = (ImageView) findViewById(R.id.ivTab2);

        llTab1 = (RelativeLayout) findViewById(R.id.llTab1);
        tvTab1 = (TextView) findViewById(R.id.tvTab1);
        ivTab1 = (ImageView) findViewById(R.id.ivTab1);

        vPager = (ViewPager) findViewById(R.id.vPager);
        // The highlight applied by setupView is then replaced by the one for the controller's
        // starting page.
        initViewPager();
        setupView();
        changeTabState(controller.getCurrentPage());
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        vPager = (ViewPager) findViewById(R.id.vPager);
        // The adapter takes its fragment list from the controller.
        vPager.setAdapter(new CommonViewPagerAdapter(getSupportFragmentManager(), controller.initialFragments()));
        vPager.setCurrentItem(controller.getCurrentPage());
    }

    private void setupView() {
        ivTab1.setImageResource(R.drawable.foot_1_1);
        tvTab1.setTextColor(Color.parseColor("#f55728"));

        ivTab2.setImageResource(R.drawable.foot_2);
        tvTab2.setTextColor(Color.parseColor("#9c9c9c"));

        ivTab4.setImageResource(R.drawable.foot_5);
        tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
    }


    /**
     * 控件OnClick方法
     *
     * @param v
     */
    @Override
    public void OnClick(View v) {
        // The three tabs map to pages 0, 1 and 3; page 2 has no tab. Passing false switches page
        // without a scroll animation.
        switch (v.getId()) {
            case R.id.llTab1:
                vPager.setCurrentItem(0, false);
                changeTabState(0);
                break;
            case R.id.llTab2:
                vPager.setCurrentItem(1, false);
                changeTabState(1);
                break;
            case R.id.llTab4:
                vPager.setCurrentItem(3, false);
                changeTabState(3);
                break;

            default:
                break;
        }


    }

    /**
     * Tab切换时改变图片与文字等状态
     *
     * @param position 点击tab时的位置
     */
    private void changeTabState(int position) {
        // Only positions 0, 1 and 3 change anything; any other position leaves the previous
        // highlight as it was. The active tab gets its "_1" drawable and #f55728, and the others
        // get #9c9c9c.
        switch (position) {
            case 0:
                ivTab1.setImageResource(R.drawable.foot_1_1);
                ivTab2.setImageResource(R.drawable.foot_2);
                ivTab4.setImageResource(R.drawable.foot_5);

                tvTab1.setTextColor(Color.parseColor("#f55728"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));

                break;
            case 1:
                ivTab1.setImageResource(R.drawable.foot_1);
                ivTab2.setImageResource(R.drawable.foot_2_1);
                ivTab4.setImageResource(R.drawable.foot_5);

                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#f55728"));
                tvTab4.setTextColor(Color.parseColor("#9c9c9c"));
                break;
            case 3:
                ivTab1.setImageResource(R.drawable.foot_1);
                ivTab2.setImageResource(R.drawable.foot_2);
                ivTab4.setImageResource(R.drawable.foot_4_1);

                tvTab1.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab2.setTextColor(Color.parseColor("#9c9c9c"));
                tvTab4.setTextColor(Color.parseColor("#f55728"));
                break;

            default:
                break;
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        }

        @Override
        public void onPageSelected(int position) {
            // Updating the tabs here keeps swiping and tapping in the same tab state.
            vPager.setCurrentItem(position, false);
            changeTabState(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key down is consumed and handed to the controller's double-click exit logic.
        // Returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            controller.doubleClickToExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // MPermissions dispatches through the permission proxy, so requestSdcardSuccess or
        // requestSdcardFailed runs.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
