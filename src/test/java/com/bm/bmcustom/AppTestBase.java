package com.bm.bmcustom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bm.bmcustom.activity.MainActivity;
import com.bm.bmcustom.base.URLConfig;
import com.bm.bmcustom.model.Member;
import com.bm.bmcustom.request.OKHttpRequest;
import com.bm.bmcustom.utils.SharedUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import stubserver.ShopServer;

/**
 * Starts the stub shop server once, puts it back to its seed state before each test and points the
 * app at it. Network answers arrive on the main looper: {@link #waitForNetwork()} idles it until
 * every request has been answered and handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static ShopServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = ShopServer.start(0);
        }
        server.reset();
        URLConfig.BASEADDRESS = server.baseAddress();
        signApp();
    }

    /**
     * Robolectric gives each test a fresh app but never destroys the screens of the last one; a new
     * default bus keeps their subscribers from hearing this test's events.
     */
    @After
    public void dropEventSubscribers() throws ReflectiveOperationException {
        waitForNetwork();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** An installed app is signed; the host installs this one with a test certificate. */
    public static void signApp() {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).getInternalMutablePackageInfo("com.bm.bmcustom").signatures =
                new Signature[]{new Signature("308201a2")};
    }

    protected static void waitForNetwork() {
        Dispatcher dispatcher = OKHttpRequest.client.dispatcher();
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                    return;
                }
            }
            sleep(5);
        }
        throw new AssertionError("requests still running");
    }

    /** Lets the app's clock run for the given time, then waits for what it started. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waitForNetwork();
    }

    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** MainActivity from its launcher intent, with what its start asks of the server answered. */
    public static ActivityController<MainActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.bm.bmcustom");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        waitForNetwork();
        return main;
    }

    /**
     * A tap through the screens' double-tap guard, which drops a click within 500 ms of the last
     * one by the real clock: half a second after the tap before.
     */
    protected static void tap(View view) {
        sleep(510);
        view.performClick();
        waitForNetwork();
    }

    /** The row of the list (its direct child) that shows the text. */
    protected static View row(View list, String text) {
        ViewGroup rows = (ViewGroup) list;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (find(rows.getChildAt(i), text) != null) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Calls an endpoint of the stub server directly and gives its answer. */
    protected static JsonObject post(String path, String... keyValues) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.add(keyValues[i], keyValues[i + 1]);
        }
        Request request = new Request.Builder().url(server.baseAddress() + path).post(form.build()).build();
        try (Response response = OKHttpRequest.client.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Logs a member in on the server and stores it as LoginActivity does. */
    protected static Member login(String openid) throws IOException {
        JsonObject answer = post("Shop/UserOauthLogin", "oauth_name", "Wechat", "oauth_openid", openid,
                "nickname", "小明", "avatar", server.baseAddress() + "img/avatar.png");
        Member member = new Gson().fromJson(answer.get("data"), Member.class);
        SharedUtil.getInstance().saveJsonByTag("TAG_MEMBER", new Gson().toJson(member));
        return member;
    }

    /** True when a shown TextView of the activity holds the text (the HUD overlay included). */
    protected static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
