/*
 * Lazy singleton that requests banner and full-screen video ads through TTAdNative and announces
 * the end of each ad flow on the EventBus. It posts AdClosedEvent for the access-check flow and
 * AdDialogClosedEvent for the cycle-ad flow. Callers set the target with setActivity before each
 * show call, because every ad and dialog uses that shared field. checkLoginAndShowAd runs
 * LoginHelper and, on confirm, plays a preloaded full-screen video or loads one to play at once.
 * showCycleAd plays a video from the interstitial slot on a counter schedule kept in AdConfig, and
 * showBannerAd renders the first returned banner into a container.
 */
package com.velnonex.huo.bao.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.loginAndVip.ui.LoginCallback;
import com.velnonex.huo.bao.loginAndVip.ui.LoginHelper;
import com.velnonex.huo.bao.loginAndVip.ui.RegisterActivity;
import com.velnonex.huo.bao.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class AdManager {
    /**
     * Whichever activity last called setActivity receives the ads and dialogs, and the singleton
     * keeps a reference to it until it is replaced.
     */
    private Activity activity;
    private TTAdNative adNative;
    /**
     * Holds a video preloaded by loadFullScreenAd(false); null means none is ready, and
     * showFullScreenAd then loads one to play at once.
     */
    private TTFullScreenVideoAd fullScreenAd; // 全屏视频广告
    private AdManager(){
        this.adNative = TTAdManagerHolder.getAdManager().createAdNative(App.getContext()); // 创建TTAdNative对象，用于调用广告请求接口
    }
    @SuppressLint("StaticFieldLeak")
    private static AdManager instance;  // 单例

    private void postAdClosedEvent() {
        EventBus.getDefault().post(new AdClosedEvent());
    }

    private void postAdDialogClosedEvent() {
        EventBus.getDefault().post(new AdDialogClosedEvent());
    }

    /**
     * There is no locking. The first call creates the instance, and any call finding the client
     * field null creates the client again before returning.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        if (instance.adNative == null) {
            instance.adNative = TTAdManagerHolder.getAdManager().createAdNative(App.getContext());
        }
        return instance;
    }
    /**
     * Plays the cached video if there is one, otherwise loads with isShowNow true. The listener
     * set here clears the cache on close before preloading, so the same ad object is not shown
     * twice.
     */
    private void showFullScreenAd(){
        if (fullScreenAd == null){
            loadFullScreenAd(true);
        }else {
            fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("广告TAG", "Callback --> FullVideoAd show");
                }
                @Override
                public void onAdVideoBarClick() {
                    Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                }
                @Override
                public void onAdClose() {
                    Log.d("广告TAG", "Callback --> FullVideoAd close");
                    fullScreenAd = null; // 广告关闭后释放广告对象
                    postAdClosedEvent();
                    // 重新开始预加载
                    loadFullScreenAd(false);
                }
                @Override
                public void onVideoComplete() {
                    Log.d("广告TAG", "Callback --> FullVideoAd complete");
                }
                @Override
                public void onSkippedVideo() {
                    Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }
    /**
     * Every path except the ad request posts AdDialogClosedEvent immediately. When an ad is
     * requested, the listener posts it once the request fails or the ad is closed.
     */
    public void showCycleAd() {
        // No client, disabled ads or a VIP user end the cycle flow at once, so the waiting screen
        // still gets its onAdSkipped.
        if (adNative == null || !AdConfig.adEnabled || AdConfig.isVip) {
            postAdDialogClosedEvent();
            return;
        }
        // Only a counter of 0 requests an ad, and the counter is raised before the asynchronous
        // load starts. A second call made while the ad loads therefore takes the counting path
        // instead of requesting again.
        if (AdConfig.cycleCounter == 0) {
            AdConfig.cycleCounter++;
            // 创建广告请求参数AdSlot
        AdSlot adSlot = (new AdSlot.Builder())
                .setCodeId(AdConfig.getInterstitialCodeId()) // 广告代码ID。每个广告位都有一个唯一的ID
                .setExpressViewAcceptedSize(500, 500) // 设置广告视图的宽高，用于自定义视图广告
                .setSupportDeepLink(true) // 设置是否支持深度链接
                .setOrientation(1) // 设置横竖屏
                .build(); // 完成创建AdSlot对象
        // 使用广告请求接口加载广告，通过回调提供广告或失败的结果。
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed request still ends the flow with AdDialogClosedEvent, so the waiting
                // screen goes on without an ad.
                Log.i("广告TAG", "插屏广告，" + code + " : " + message);
                postAdDialogClosedEvent();
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // This video is shown at once and not stored in fullScreenAd, so the reward-slot
                // preload is left untouched.
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }
                    @Override
                    public void onAdVideoBarClick() {
                    }
                    @Override
                    public void onAdClose() {
                        postAdDialogClosedEvent();
                    }
                    @Override
                    public void onVideoComplete() {
                    }
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            }
            @Override
            public void onFullScreenVideoCached() {
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
// Returning here skips the counting step below, because the ad path has already raised the
// counter.
return;
    }
        // Worked example with maxCycle 8: call 1 shows an ad and sets the counter to 1. Calls 2 to
        // 9 raise it to 9, which resets it to 0. Call 10 shows the next ad, so one ad is shown
        // every 9 calls.
        AdConfig.cycleCounter++;
        /*在循环次数达到阈值时，将计数器重置为0。 */
        if (AdConfig.cycleCounter == AdConfig.maxCycle + 1) {
            AdConfig.cycleCounter = 0;
        }
        postAdDialogClosedEvent();
    }
    /**
     * 加载全屏视频广告，isShowNow为true时加载后立即播放，否则缓存待播放
     */
    public void loadFullScreenAd(boolean isShowNow){
        // Uses the reward slot id with default slot settings.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getRewardCodeId())
                .build();
        adNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.i("广告TAG", "全屏视频广告，" + code + " : " + message);
                // A failed preload posts nothing; only a failed immediate show posts
                // AdClosedEvent, so the waiting screen can go on.
                if (isShowNow) {
                    postAdClosedEvent();
                }
            }
            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // A preload is kept for the next showFullScreenAd, while an immediate load plays
                // now and is not cached.
                if (!isShowNow) {
                    fullScreenAd = ttFullScreenVideoAd;
                } else {
                    ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d("广告TAG", "Callback --> FullVideoAd show");
                        }
                        @Override
                        public void onAdVideoBarClick() {
                            Log.d("广告TAG", "Callback --> FullVideoAd bar click");
                        }
                        @Override
                        public void onAdClose() {
                            // After closing, the next video is preloaded so that a later confirm
                            // can play without waiting.
                            Log.d("广告TAG", "Callback --> FullVideoAd close");
                            postAdClosedEvent();
                            // 重新开始预加载
                            loadFullScreenAd(false);
                        }
                        @Override
                        public void onVideoComplete() {
                            Log.d("广告TAG", "Callback --> FullVideoAd complete");
                        }
                        @Override
                        public void onSkippedVideo() {
                            Log.d("广告TAG", "Callback --> FullVideoAd skipped");
                        }
                    });
                    ttFullScreenVideoAd.showFullScreenVideoAd(activity);
                }
            }
            @Override
            public void onFullScreenVideoCached() {
            }
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }
        });
    }

    /**
     * Returns this for chaining; the manager keeps the activity until the next call replaces it.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }
    /**
     * 显示横幅广告
     */
    public void showBannerAd(final ViewGroup mBannerContainer){
        // When ads are off or the user is VIP, the request is skipped without any event, since no
        // flow waits on banners.
        if (AdConfig.adEnabled && !AdConfig.isVip) {
            /*setCodeId设置广告位id，setExpressViewAcceptedSize设置广告的期望模板渲染尺寸*/
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(AdConfig.getBannerCodeId()) // 广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(3) // 请求广告数量为3条
                    .setExpressViewAcceptedSize(600, 90) // 期望模板广告view的size
                    .build();
            adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener(){
                @Override
                public void onError(int code, String message){
                    Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads){
                    // Three ads are requested, but only the first one is used; a null first entry
                    // leaves the container as it is.
                    if (ads.get(0) == null)
                        return;
                    TTNativeExpressAd adObj = ads.get(0);
                    adObj.setSlideIntervalTime(15 * 1000); // banner轮播时间，单位ms
                    adObj.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                        }
                        @Override
                        public void onAdShow(View view, int i) {
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                        }
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // The rendered view replaces whatever the container held, so repeated
                            // renders do not stack banners.
                            if (mBannerContainer != null) {
                                mBannerContainer.removeAllViews();
                                mBannerContainer.addView(view);
                            }
                        }
                    });
                    //dislike设置
                    DislikeInfo dislikeInfo=adObj.getDislikeInfo();
                    // A dislike dialog is attached only when the ad offers filter words, and
                    // picking any word empties the banner container.
                    if (dislikeInfo!=null&&dislikeInfo.getFilterWords()!=null&& !dislikeInfo.getFilterWords().isEmpty()) {
                        DislikeDialog dislikeDialog=new DislikeDialog(activity,dislikeInfo);
                        dislikeDialog.setOnDislikeListener(word->mBannerContainer.removeAllViews());
                        adObj.setDislikeDialog(dislikeDialog);
                    }
                    // Rendering starts last, after the interaction listener and the dislike dialog
                    // are attached.
                    adObj.render();
                }
            });
        }
    }

    /**
     * With ads off or a VIP user: if showLoginOnCancel is set and ads are enabled, a logged-out
     * user is sent to registration and a logged-in one to VipActivity; otherwise AdClosedEvent is
     * posted at once. Example: isVip true, adEnabled true and showLoginOnCancel true send a
     * logged-in user to VipActivity and post no event.
     */
    public void checkLoginAndShowAd(boolean showLoginOnCancel, boolean showLoginEachTime){
        if (!AdConfig.adEnabled || AdConfig.isVip){
            if (showLoginOnCancel && AdConfig.adEnabled) {
                if (!UserSession.getInstance().isLoggedIn()) {
                    RegisterActivity.start(activity, true);
                } else {
                    activity.startActivity(new Intent(activity, VipActivity.class));
                }
            } else {
                postAdClosedEvent();
            }
            return;
        }
        // Otherwise LoginHelper decides, and showLoginEachTime is passed through unchanged.
        // Confirm plays a full-screen ad whose close posts AdClosedEvent, and cancel posts that
        // event directly.
        LoginHelper.show(activity, new LoginCallback() {
            @Override
            public void onConfirm() {
                showFullScreenAd();
            }
            @Override
            public void onCancel() {
                postAdClosedEvent();
            }
        }, showLoginEachTime);
    }
}
