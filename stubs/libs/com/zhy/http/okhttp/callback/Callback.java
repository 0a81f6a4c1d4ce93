// Stand-in for the okhttputils library: the callback of a request, told on the main thread
// about progress, the parsed result or the error. Written from this app's calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Runs on the request's thread and turns the response into the result.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    /**
     * progress runs from 0 to 1 over total bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }
}
