/*
 * Base for screens that show ads and react when an ad flow ends. Subclasses call showCycleAd,
 * showSplashAd, showBannerAd or checkAccess, and override onAdFinished and onAdSkipped. The
 * EventBus subscribers pass AdClosedEvent on to onAdFinished and AdDialogClosedEvent on to
 * onAdSkipped. Registration happens in onCreate, so events reach a screen only after it is
 * created.
 */
package com.velnonex.huo.bao.ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.base.BaseActivity;
import com.velnonex.huo.bao.loginAndVip.ui.RegisterActivity;
import com.velnonex.huo.bao.loginAndVip.ui.VipActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {
    /**
     * Class name of the screen waiting for an AdClosedEvent; it is static, so only the latest
     * checkAccess caller's class is matched.
     */
    public static String pendingAdActivity;
    public static long adIntervalMillis = 2 * 60 * 1000;
    public static long lastAdShownTime = 0;
    /**
     * Set when this instance starts a cycle flow, so only an instance that asked reacts to
     * AdDialogClosedEvent.
     */
    protected boolean adPending = false;
    /**
     * 当前activity展示完广告后的操作
     */
    protected void onAdFinished() {
    }

    protected void onAdSkipped() {
    }

    protected void showCycleAd() {
        if (AdConfig.isVip) {
            onAdSkipped();
            return;
        }
        adPending = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(activity);
        adManager.showCycleAd();
    }

    /**
     * Shares the cycle-ad schedule with showCycleAd but is skipped entirely when adMode is 0.
     */
    protected void showSplashAd() {
        if (AdConfig.isVip || AdConfig.adMode == 0) {
            onAdSkipped();
            return;
        }
        adPending = true;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(activity);
        adManager.showCycleAd();
    }
    /**
     * banner广告
     */
    protected void showBannerAd(ViewGroup adContainer) {
        // VIP users get no banner; a nonzero adMode also starts a cycle ad after the banner
        // request.
        if (AdConfig.isVip) return;
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(this);
        adManager.showBannerAd(adContainer);
        if (AdConfig.adMode != 0) showCycleAd();
    }
    /**
     * 权限检测
     */
    protected void checkAccess() {
        // VIP mode skips ads: logged-out users go to registration, VIP users pass straight to
        // onAdFinished, and the rest are sent to VipActivity.
        if (AdConfig.isVip) {
            if (!UserSession.getInstance().isLoggedIn()) {
                RegisterActivity.start(this, true);
            } else if (UserSession.getInstance().isVip()) {
                onAdFinished();
            } else
                activity.startActivity(new Intent(activity, VipActivity.class));
            return;
        }
        // The class name is recorded before the request, so that adClose can pick this screen out
        // of all subscribers.
        pendingAdActivity = getClass().getName();
        AdManager adManager = AdManager.getInstance();
        adManager.setActivity(activity);
        adManager.checkLoginAndShowAd(true, true);
    }

    /**
     * 权限检测结束回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdClosedEvent event) {
        // Matching is by class name, and the field is cleared before onAdFinished, so one event is
        // handled at most once.
        if (getClass().getName().equals(pendingAdActivity)) {
            pendingAdActivity = null;
            onAdFinished();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adDialogClose(AdDialogClosedEvent event) {
        // Clearing the flag first turns a repeated event into a no-op.
        if (adPending) {
            adPending = false;
            onAdSkipped();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
}
