// Stand-in for the MPermissions library: asks the platform for permissions and hands the answer
// to the target's generated "$$PermissionProxy" class. Written from this app's calls.
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class MPermissions {

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        fragment.requestPermissions(permissions, requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(activity, requestCode, grantResults);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        dispatch(fragment, requestCode, grantResults);
    }

    /**
     * grant when every result is granted, denied otherwise.
     */
    @SuppressWarnings("unchecked")
    private static void dispatch(Object target, int requestCode, int[] grantResults) {
        PermissionProxy<Object> proxy;
        try {
            Class<?> proxyClass = Class.forName(target.getClass().getName() + "$$PermissionProxy");
            proxy = (PermissionProxy<Object>) proxyClass.getConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException("no permission proxy for " + target.getClass().getName(), e);
        }
        // An empty answer (the request was interrupted) counts as denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            proxy.grant(target, requestCode);
        } else {
            proxy.denied(target, requestCode);
        }
    }
}
