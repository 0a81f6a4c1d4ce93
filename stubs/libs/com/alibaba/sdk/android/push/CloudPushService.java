// Stand-in for the cloud push service, which is not rebuilt here: it only tells this device's
// id. Written from this app's calls.
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    String getDeviceId();
}
