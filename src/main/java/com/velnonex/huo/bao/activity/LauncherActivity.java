/*
 * Start-up screen that fetches remote configuration, decides whether ads run, and then shows a
 * splash ad or goes straight to MainActivity. initViews resets ad counters and loads the saved
 * user, then calls loadAppConfig or loadAdConfig depending on the stored ids. Both requests write
 * shared static settings in AdConfig and BaseAdActivity, retry on error through one retryCount,
 * and end in scheduleSplashInit, which waits 500 ms before calling initAdSdk. initAdSdk skips ads
 * when isVip is set; otherwise it sets up analytics and the ad SDK and loads the splash ad. Load
 * errors, timeouts, SDK init failure and the skip or end of the splash all lead to
 * startMainActivity.
 */
package com.velnonex.huo.bao.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.KefuConfig;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.ad.ScreenUtils;
import com.velnonex.huo.bao.ad.TTAdManagerHolder;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.loginAndVip.model.AdConfigModel;

import java.util.Map;

import io.reactivex.rxjava3.observers.DisposableObserver;
import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    @SuppressLint("NonConstantResourceId")
    FrameLayout mSplashContainer;

    /**
     * Shared by both config requests; starting at 1, a request is sent at most three times before
     * start-up moves on.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd asks for the ad at four fifths of the screen height.
     */
    private boolean useShrunkAdSize = false;

    /**
     * 跳转主页面
     **/
    private void startMainActivity() {
        startActivity(new Intent(mContext, MainActivity.class));
        // Finishing right after the start removes the launcher from the back stack, so Back in
        // MainActivity does not return here.
        finish();
    }

    private void loadAdConfig() {
        // Posts the stored app id as key; the reply carries a string map in obj plus the closeAd
        // and vacation values.
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", AdConfig.getAppId());

        param.asClass(AdConfigModel.class).to(RxLife.to(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                // A non-200 code or a missing map only sets isVip from closeAd == 1 and leaves
                // every other setting as it was.
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        String status = obj.get("status");

                        // Status "0" together with the map entry for this build's channel equal to
                        // "1.3" forces ad-free mode.
                        if ("0".equals(status) && "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel)))) {
                            AdConfig.isVip = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // 华为跟vivo使用关闭广告
                            AdConfig.isVip = adConfigModel.getCloseAd() == -1 || !("huawei".equals(channel) || "vivo".equals(channel)) ? "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel))) : adConfigModel.getCloseAd() == 1;
                        }

                        String meizu = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                // A value that is not an integer is logged and the previous
                                // adShowCount stays.
                                AdConfig.adShowCount = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // A value that is not an integer is logged and the previous
                                // maxCycle stays.
                                AdConfig.maxCycle = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // adMode is taken from the vacation value first so that status "0" below
                        // can override it.
                        AdConfig.adMode = adConfigModel.getVacation();


                        // Status "0" or mode 0 gives 120000 ms, mode 1 gives 60000 ms and mode 2
                        // gives 30000 ms; any other mode leaves adIntervalMillis unchanged.
                        if ("0".equals(status)) {
                            BaseAdActivity.adIntervalMillis = 120000;
                            AdConfig.adMode = 0;
                        } else {
                            // 根据ad_mode设置广告时间间隔
                            int adMode = AdConfig.adMode;
                            if (adMode == 0) {
                                BaseAdActivity.adIntervalMillis = 120000;
                            } else if (adMode == 1) {
                                BaseAdActivity.adIntervalMillis = 60000;
                            } else if (adMode == 2) {
                                BaseAdActivity.adIntervalMillis = 30000;
                            }
                        }

                    } else {
                        AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                }
                // Every successful reply, whatever its code, continues to the splash step.
                scheduleSplashInit();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // With retryCount at 1, the first and second errors retry and the third moves on,
                // so a failing server never blocks start-up.
                if (retryCount > 2) {
                    scheduleSplashInit();
                } else {
                    retryCount++;
                    loadAdConfig();
                }
            }
        });
    }

    /**
     * 初始化友盟
     */
    private void initUmeng() {
        // Called only from initAdSdk when ads are on, so ad-free starts skip analytics setup.
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        //统计时长
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }


    private void initAdSdk() {
        // isVip here combines the config reply with the empty splash code check in
        // scheduleSplashInit.
        if (!AdConfig.isVip) {
            initUmeng();

            Log.i("广告TAG", "开始初始化");
            // If the SDK is already initialized in this process, the splash ad loads directly
            // without a second init.
            if (TTAdSdk.isInitSuccess()) {
                Log.i("广告TAG", "初始化成功1");
                loadSplashAd();
            } else {
                TTAdManagerHolder.init(new TTAdSdk.InitCallback() {
                    @Override
                    public void success() {
                        Log.i("广告TAG", "初始化成功");
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i("广告TAG", "初始化失败");
                        // Init failure switches to ad-free mode before leaving for MainActivity.
                        AdConfig.isVip = true;
                        startMainActivity();
                    }
                });
            }
        } else {
            startMainActivity();
        }
    }

    private void loadSplashAd() {
        // 穿山甲广告
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // 传入视频的播放宽高和封面图片的宽高均为屏幕宽度和屏幕高度,生成广告view,直接写屏幕宽高AND就行
        float expressViewWidth = ScreenUtils.getScreenWidthDp(this);
        int imageAcceptSize = ScreenUtils.getScreenWidth(LauncherActivity.this);
        int screenHeight = ScreenUtils.getScreenHeight(LauncherActivity.this);
        float expressViewHeight = ScreenUtils.pxToDp(LauncherActivity.this, screenHeight);
        // 是否缩水开屏广告高度
        if (useShrunkAdSize) {
            // Both sizes shrink together, e.g. a height of 800 dp and 2400 px becomes 640 dp and
            // 1920 px.
            expressViewHeight = expressViewHeight * 4.0f / 5.0f;
            screenHeight = (int) (screenHeight * 4 / 5.0f);
        }
        TTAdNative ttAdNative = TTAdManagerHolder.getAdManager().createAdNative(LauncherActivity.this);
        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder().setCodeId(AdConfig.getSplashCodeId()).setExpressViewAcceptedSize(expressViewWidth, expressViewHeight).setImageAcceptedSize(imageAcceptSize, screenHeight).build();


        // The 3000 ms argument is the fetch timeout; when it passes, onTimeout opens MainActivity.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d("广告TAG", String.valueOf(msg));
                startMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");


                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad is shown only when it has a view, the container was bound and the
                // activity is not finishing; otherwise the user goes straight on.
                if (view != null && mSplashContainer != null && !LauncherActivity.this.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);
                    // In ad-free mode the shown splash and its container are made non-clickable
                    // and disabled.
                    if(AdConfig.isVip){
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    startMainActivity();
                }


                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        startMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        startMainActivity();
                    }
                });
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;


                        @Override
                        public void onIdle() {

                        }


                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {

                                hasShow = true;
                            }

                        }


                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                        }


                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                        }


                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {

                        }


                        @Override
                        public void onInstalled(String fileName, String appName) {

                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                startMainActivity();
            }
        }, 3000);


    }


    /**
     * 验证应用启动
     */
    private void loadAppConfig() {
        // Uses the package name as key to learn the app id and ad unit ids, then applies the same
        // ad settings as loadAdConfig.
        RxHttpFormParam param = RxHttp.postForm("api/queryConfigByKey");
        param.add("key", "com.velnonex.huo.bao");

        param.asClass(AdConfigModel.class).to(RxLife.to(this)).subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                if (adConfigModel.getCode() == 200) {
                    Map<String, String> obj = adConfigModel.getObj();
                    if (obj != null) {
                        // The app id and the splash, reward, interstitial and banner unit ids are
                        // each read from one fixed map key.
                        AdConfig.setAppId(obj.get("appName"));
                        AdConfig.setSplashCodeId(obj.get("huawei"));
                        AdConfig.setRewardCodeId(obj.get("vivo"));
                        AdConfig.setInterstitialCodeId(obj.get("xiaomi"));
                        AdConfig.setBannerCodeId(obj.get("oppo"));
                        String channel = getString(R.string.channel);
                        // 华为跟vivo使用关闭广告
                        AdConfig.isVip = adConfigModel.getCloseAd() == -1 || !("huawei".equals(channel) || "vivo".equals(channel)) ? "1.3".equalsIgnoreCase(obj.get(getString(R.string.channel))) : adConfigModel.getCloseAd() == 1;
                        AdConfig.adMode = adConfigModel.getVacation();


                        String status = obj.get("status");
                        // Status "0" pins the interval to 120000 ms and the mode to 0 whatever
                        // vacation returned.
                        if ("0".equals(status)) {
                            BaseAdActivity.adIntervalMillis = 120000;
                            AdConfig.adMode = 0;
                        } else {
                            // 根据ad_mode设置广告时间间隔
                            int adMode = AdConfig.adMode;
                            if (adMode == 0) {
                                BaseAdActivity.adIntervalMillis = 120000;
                            } else if (adMode == 1) {
                                BaseAdActivity.adIntervalMillis = 60000;
                            } else if (adMode == 2) {
                                BaseAdActivity.adIntervalMillis = 30000;
                            }

                        }


                        // Unparsable counts are logged and the previous values are kept, as in
                        // loadAdConfig.
                        String meizu = obj.get("meizu");
                        if (!TextUtils.isEmpty(meizu)) {
                            try {
                                AdConfig.adShowCount = Integer.parseInt(meizu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        String baidu = obj.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdConfig.maxCycle = Integer.parseInt(baidu);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }


                    } else {
                        AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.isVip = adConfigModel.getCloseAd() == 1;
                }
                // The splash code id set above is what scheduleSplashInit checks next.
                scheduleSplashInit();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {
                // Same retry rule as loadAdConfig, sharing retryCount.
                if (retryCount > 2) {
                    scheduleSplashInit();
                } else {
                    retryCount++;
                    loadAppConfig();
                }
            }
        });
    }

    private void scheduleSplashInit() {
        // With no splash code id no ad can be requested, so the session runs ad-free.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.isVip = true;
        }

        // The delayed post runs initAdSdk on the main thread after the response callback has
        // returned.
        new Handler(getMainLooper()).postDelayed(() -> initAdSdk(), 500);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {

        Intent intent = getIntent();
        // A launcher brought to the front of an existing task closes itself instead of repeating
        // start-up.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();

            return;
        }

        // Counters are reset on each start, before any config is fetched.
        AdConfig.adCloseCount = 0;
        AdConfig.cycleCounter = 0;
        KefuConfig.loadKefuQq();
        UserSession.getInstance().loadUser();
        // App id "1" or an empty splash code id routes to loadAppConfig, which also sets the app
        // id and unit ids; any other stored pair uses loadAdConfig keyed by the app id.
        if ("1".equals(AdConfig.getAppId()) || TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            loadAppConfig();
        } else {
            loadAdConfig();
        }
    }


    @Override
    public void finish() {
        super.finish();
        //super.finish() 之后添加下面这句
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // The splash view is detached from the container before the activity is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }

        super.onDestroy();
    }
}
