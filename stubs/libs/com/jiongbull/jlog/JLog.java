// Stand-in for the JLog library: writes the app's log lines to android.util.Log. Written from
// this app's calls.
package com.jiongbull.jlog;

import android.util.Log;

public class JLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void json(String tag, String json) {
        Log.d(tag, json);
    }
}
