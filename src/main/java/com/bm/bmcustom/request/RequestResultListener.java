/*
 * Callback pair for OKHttpRequest: onSuccess receives the raw response body, onFailed gets no
 * details.
 */
package com.bm.bmcustom.request;

public interface RequestResultListener {
    void onSuccess(String Json);

    void onFailed();
}
