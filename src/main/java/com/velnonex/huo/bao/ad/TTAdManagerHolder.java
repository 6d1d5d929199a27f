/*
 * init passes App.getContext(), which is null until App.onCreate has run, so it has to be called
 * after that. The callback reports how the SDK's start-up ended.
 */
package com.velnonex.huo.bao.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.velnonex.huo.bao.App;

/**
 * Sets up the ad SDK with the app id in AdConfig and hands out its TTAdManager.
 */
public class TTAdManagerHolder {
    public static void init(TTAdSdk.InitCallback callback) {
        TTAdSdk.init(App.getContext(), new TTAdConfig.Builder().appId(AdConfig.getAppId()).build(), callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
