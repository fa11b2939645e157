// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk); no network.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
