/*
 * Sends a form POST through one shared OkHttp client and hands the raw response body to a
 * RequestResultListener on the main thread. Any HTTP status counts as success; only a transport
 * error or a failed body read reaches onFailed. Each call also renews URLConfig.CurrentTime once
 * the request is enqueued.
 */
package com.bm.bmcustom.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bm.bmcustom.base.URLConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts a form asynchronously and calls the listener back on the main thread.
 */
public class OKHttpRequest {
    /**
     * Shared by every request so OkHttp can reuse its connection pool and dispatcher threads.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public static void RequestPost(Context context, String url, String tag,
                                   HashMap<String, String> params,
                                   final RequestResultListener listener) {
        FormBody.Builder form = new FormBody.Builder();
        // params must be non-null; each entry becomes one form field in map iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();

        // Bound to the main looper whatever thread calls in, so both callbacks run on the UI
        // thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String body;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    // Routes a failed body read to the failure path, so each response still yields
                    // exactly one listener call.
                    onFailure(call, e);
                    return;
                } finally {
                    // Runs on both paths and releases the connection; the body is already copied
                    // into a string.
                    response.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(body);
                    }
                });
            }
        });

        // The controllers read CurrentTime before calling here; refresh it for the next request.
        URLConfig.CurrentTime = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
