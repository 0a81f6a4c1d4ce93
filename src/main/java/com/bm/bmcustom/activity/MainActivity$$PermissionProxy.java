/*
 * Sends permission results for MainActivity on by request code. Code 291, the value MainActivity
 * uses as SD_REQUESTCODE, maps a grant to requestSdcardSuccess and a denial to
 * requestSdcardFailed; any other code does nothing. No rationale is ever shown, because
 * needShowRationale returns false for every code and rationale has no cases.
 */
package com.bm.bmcustom.activity;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity>{

    @Override
    public void grant(MainActivity source, int requestCode) {
        switch (requestCode){
        case 291:
        source.requestSdcardSuccess();
        break;
        default:
        break;
        }
    }

    @Override
    public void denied(MainActivity source, int requestCode) {
        switch (requestCode){
        case 291:
        source.requestSdcardFailed();
        break;
        default:
        break;
        }
    }

    @Override
    public boolean  needShowRationale(int requestCode) {
        boolean needShow = false;
        switch(requestCode){
            case 291:
                needShow = false;
                break;
                default:
                    break;
            }
        return needShow;
    }

    @Override
    public void rationale(MainActivity source, int requestCode) {
        switch(requestCode){
            default:
                break;
            }
    }
}
