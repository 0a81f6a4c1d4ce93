package com.bm.bmcustom;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.activity.maintabs.HomeFragment;
import com.bm.bmcustom.activity.personal.LoginActivity;
import com.bm.bmcustom.utils.SharedUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps of the main-shell tests: start from the launcher, tap and scroll as a user does. */
final class HomeSteps {

    private HomeSteps() {
    }

    /** MainActivity from its launcher intent, with the city and school chosen before (null: none). */
    static MainActivity start(String city, String school) {
        if (city != null) {
            SharedUtil.getInstance().saveJsonByTag("select", city);
            SharedUtil.getInstance().saveJsonByTag("school", school);
        }
        return AppTestBase.launch().get();
    }

    static HomeFragment home(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    /** Rows of the app's adapter under the list's header views. */
    static int rows(RecyclerView list, int headers) {
        return list.getAdapter().getItemCount() - headers;
    }

    static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 100000);
        AppTestBase.waitForNetwork();
    }

    static void scrollToTop(RecyclerView list) {
        list.scrollToPosition(0);
        AppTestBase.waitForNetwork();
    }

    /** Scrolls to the top and pulls the list down. */
    static void pull(RecyclerView list) {
        scrollToTop(list);
        float y = 20, down = 300 * list.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, y + down, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, y + down, 0));
        AppTestBase.waitForNetwork();
    }

    /** Signs in on the login screen the app started, with this device's WeChat account; gives the screen. */
    static LoginActivity logInWithWechat(Intent login, String openid) {
        RuntimeEnvironment.getApplication().getSharedPreferences("sharesdk_accounts", 0).edit()
                .putString("Wechat.userId", openid).putString("Wechat.userName", "小红").commit();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        AppTestBase.tap(screen.findViewById(R.id.llWeixin));
        return screen;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
