// Stand-in for the cloud push service, which is not rebuilt here: its device id is this
// device's ANDROID_ID. Written from this app's calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.provider.Settings;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static Context appContext;

    /**
     * Called once from the Application.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public String getDeviceId() {
                return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        };
    }
}
