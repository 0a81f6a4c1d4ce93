/*
 * Routes MPermissions results for HomeFragment. When request code 291 is granted it calls
 * requestSdcardSuccess, and when it is denied it calls requestSdcardFailed; any other code does
 * nothing. needShowRationale always returns false, so no rationale step ever runs.
 */
package com.bm.bmcustom.activity.maintabs;

import com.zhy.m.permission.PermissionProxy;

public class HomeFragment$$PermissionProxy implements PermissionProxy<HomeFragment> {

    @Override
    public void grant(HomeFragment target, int requestCode) {
        switch (requestCode) {
            case 291:
                target.requestSdcardSuccess();
                break;
        }
    }

    @Override
    public void rationale(HomeFragment target, int requestCode) {
    }

    @Override
    public void denied(HomeFragment target, int requestCode) {
        switch (requestCode) {
            case 291:
                target.requestSdcardFailed();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
