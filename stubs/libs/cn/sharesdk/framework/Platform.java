// Stand-in for the ShareSDK sign-in service, which is not rebuilt here: showUser answers with
// the account that a setting on this device holds for the platform, or a cancel when none is set.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    static final String ACCOUNTS_FILE = "sharesdk_accounts";

    private final Context context;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(Context context, String name) {
        this.context = context;
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * There is no platform app to sign in with, so the choice changes nothing.
     */
    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Forgets nothing: the account belongs to the device's setting, not to the app.
     */
    public void removeAccount(boolean removeCookie) {
    }

    /**
     * Reads the SharedPreferences file "sharesdk_accounts" of the application, keys
     * "<NAME>.userId", "<NAME>.userName", "<NAME>.userIcon" and "<NAME>.userGender". Without a
     * userId the listener gets onCancel, else onComplete; both with action 8, posted to the main
     * thread. account is ignored.
     */
    public void showUser(String account) {
        SharedPreferences sp = context.getSharedPreferences(ACCOUNTS_FILE, Context.MODE_PRIVATE);
        final String userId = sp.getString(name + ".userId", null);
        if (userId != null) {
            db.set(userId, sp.getString(name + ".userName", null), sp.getString(name + ".userIcon", null),
                    sp.getString(name + ".userGender", null));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (userId == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                } else {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                }
            }
        });
    }
}
