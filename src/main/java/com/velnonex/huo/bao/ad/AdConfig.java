/*
 * Holds process-wide ad settings as mutable static fields: the ad slot ids with getters and
 * setters, the on/off and VIP flags, and the cycle-ad counters. AdManager and BaseAdActivity read
 * these fields at each ad decision. A change therefore applies from the next call, with no
 * notification to either class.
 */
package com.velnonex.huo.bao.ad;

import com.velnonex.huo.bao.App;

/**
 * 广告配置类
 */
public class AdConfig {
    static {
        String useRecordKey = App.getContext().getPackageName() + ".UseRecord";
    }

    /**
     * When 0, showSplashAd goes straight to onAdSkipped and showBannerAd does not also start a
     * cycle ad; any other value turns both on.
     */
    public static int adMode = 0;
    public static int adShowCount;
    public static int adCloseCount;
    private static String appId = "YOUR_APP_ID"; // 获取的appid

    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";

    private static String rewardCodeId = "YOUR_REWARD_CODE_ID"; // 全屏视频广告位id

    private static String interstitialCodeId = "YOUR_INTERSTITIAL_CODE_ID"; // 插屏广告位id

    private static String bannerCodeId = "YOUR_BANNER_CODE_ID"; // 横幅广告位id

    /**
     * When false, AdManager skips banner and cycle-ad requests, and the cycle flow posts its close
     * event at once.
     */
    public static boolean adEnabled = true;

    /**
     * When true, BaseAdActivity skips cycle, splash and banner ads, and checkAccess checks the
     * user's login and VIP status instead of showing an ad.
     */
    public static boolean isVip = false;

    /**
     * The limit and position that AdManager.showCycleAd uses; being static, they are shared by
     * every screen in the process.
     */
    public static int maxCycle = 8; // 最大轮播次数
    public static int cycleCounter = 0; // 播放计数器

    public static String getAppId(){
        return appId;
    }

    public static String getBannerCodeId(){
        return bannerCodeId;
    }

    public static String getInterstitialCodeId(){
        return interstitialCodeId;
    }

    public static String getSplashCodeId(){
        return splashCodeId;
    }

    public static String getRewardCodeId(){
        return rewardCodeId;
    }

    public static void setAppId(String appId){
        AdConfig.appId = appId;
    }

    public static void setBannerCodeId(String bannerCodeId){
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setInterstitialCodeId(String interstitialCodeId){
        AdConfig.interstitialCodeId = interstitialCodeId;
    }

    public static void setSplashCodeId(String splashCodeId){
        AdConfig.splashCodeId = splashCodeId;
    }

    public static void setRewardCodeId(String rewardCodeId){
        AdConfig.rewardCodeId = rewardCodeId;
    }
}
