// Stand-in for the ShareSDK sign-in service, which is not rebuilt here: it gives out Platform
// objects whose user is the account set on this device. Written from this app's calls.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private static Context appContext;

    /**
     * Called once from the Application.
     */
    public static void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Platform getPlatform(String name) {
        return new Platform(appContext, name);
    }
}
