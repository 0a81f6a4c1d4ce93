/*
 * Shows the app name and the installed version name under a top bar with only a back button.
 */
package com.bm.bmcustom.activity.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bm.bmcustom.BaseActivity;
import com.bm.bmcustom.R;
import com.bm.bmcustom.utils.BCL;

/**
 * 关于我们: the app's name and installed version.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Must come after setContentView, or the bound views are null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTopBar("关于我们", null, true, false);
        tvAppName.setText(R.string.app_name);
        try {
            // If the lookup of the app's own package fails, the error is logged and the version
            // text stays as in the layout.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText("版本 " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            BCL.e(e);
        }
    }

    /**
     * No view registers this activity as its listener, so nothing reaches this.
     */
    @Override
    public void OnClick(View v) {

    }
}
