/*
 * Robolectric tests that drive BaseAdActivity through a subclass whose onAdFinished and
 * onAdSkipped only count their calls, so each assertion reads how often the gate finished or an ad
 * was skipped. Ads are steered by static AdConfig fields, UserSession and the static
 * pendingAdActivity. All of these outlive a single test, so setUp resets them and the AdManager
 * singleton before it builds a fresh activity.
 */
package com.velnonex.huo.bao.ad;

import static com.velnonex.huo.bao.TestViews.idle;
import static com.velnonex.huo.bao.TestViews.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.loginAndVip.model.User;
import com.velnonex.huo.bao.loginAndVip.ui.RegisterActivity;
import com.velnonex.huo.bao.loginAndVip.ui.VipActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BaseAdActivityTest {
    public static class AdActivity extends BaseAdActivity {
        int finished;
        int skipped;

        @Override
        protected int getLayoutId() {
            return R.layout.activity_start;
        }

        @Override
        protected void onAdFinished() {
            finished++;
        }

        @Override
        protected void onAdSkipped() {
            skipped++;
        }
    }

    private ActivityController<AdActivity> ctl;
    private AdActivity a;

    @Before
    public void setUp() throws Exception {
        // Static settings carry over between tests, so every test starts non-VIP with ads on,
        // adMode 1, a cycle of 2 and non-empty code ids.
        AdConfig.isVip = false;
        AdConfig.adEnabled = true;
        AdConfig.adMode = 1;
        AdConfig.maxCycle = 2;
        AdConfig.cycleCounter = 0;
        AdConfig.setRewardCodeId("r");
        AdConfig.setBannerCodeId("b");
        AdConfig.setInterstitialCodeId("i");
        BaseAdActivity.pendingAdActivity = null;
        UserSession.getInstance().logout();
        // Sets AdManager's private static instance field to null by reflection, which discards any
        // manager made in an earlier test.
        Field f = AdManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        ctl = Robolectric.buildActivity(AdActivity.class).setup();
        a = ctl.get();
    }

    @After
    public void tearDown() {
        ctl.destroy();
    }

    private Intent next() {
        // Removes and returns the oldest queued started intent, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    /** Without the VIP flag checkAccess asks first; confirming shows the full-screen ad and its close finishes the gate. */
    @Test
    public void checkAccessShowsAdAfterConfirm() {
        a.checkAccess();
        idle();
        assertEquals(0, a.finished);
        click("确定");
        assertEquals(1, a.finished);
        assertEquals(null, BaseAdActivity.pendingAdActivity);
        // A second round prompts and finishes again, so a confirmed prompt is not remembered.
        a.checkAccess();
        click("确定");
        assertEquals(2, a.finished);
    }

    /** Cancel, a failed ad load and ads disabled each finish the gate once, with no ad screen started. */
    @Test
    public void checkAccessWithoutAd() {
        a.checkAccess();
        click("取消");
        // An empty reward code id makes the load fail after confirming, and that failure still
        // finishes the gate.
        AdConfig.setRewardCodeId("");
        a.checkAccess();
        click("确定");
        // With ads off no prompt appears, so idling alone gives the third finish.
        AdConfig.adEnabled = false;
        a.checkAccess();
        idle();
        assertEquals(3, a.finished);
        assertEquals(null, next());
    }

    /** With the VIP flag: logged out -> RegisterActivity (to VIP), plain account -> VipActivity, VIP account -> finished. */
    @Test
    public void checkAccessWithVipFlag() {
        AdConfig.isVip = true;
        a.checkAccess();
        Intent i = next();
        assertEquals(RegisterActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(true, i.getBooleanExtra("toVip", false));
        User user = new User();
        UserSession.getInstance().saveUser(user);
        a.checkAccess();
        assertEquals(VipActivity.class.getName(), next().getComponent().getClassName());
        // The flag is set on the instance already saved, without another saveUser call; only this
        // check finishes.
        user.setVip(true);
        a.checkAccess();
        assertEquals(null, next());
        assertEquals(1, a.finished);
    }

    /** The cycle ad requests one interstitial per maxCycle+1 calls, skipping once it closes or fails; VIP, ads off and adMode 0 skip at once. */
    @Test
    public void cycleCounter() {
        // Each call skips exactly once, whether it only counts or requests an interstitial that
        // then closes or fails.
        int[] skips = {1, 2, 3, 4, 5};
        for (int s : skips) {
            a.showCycleAd();
            idle();
            assertEquals(s, a.skipped);
        }
        // From 0 with maxCycle 2, five calls leave the counter at 2, as a count that wraps every
        // third call would (5 mod 3).
        assertEquals(2, AdConfig.cycleCounter);
        AdConfig.setInterstitialCodeId("");
        a.showCycleAd();
        a.showCycleAd();
        idle();
        assertEquals(7, a.skipped);
        // Each splash call below skips once (8, 9), and the VIP cycle call skips at once (10).
        AdConfig.adMode = 0;
        a.showSplashAd();
        AdConfig.adMode = 1;
        AdConfig.adEnabled = false;
        a.showSplashAd();
        idle();
        AdConfig.isVip = true;
        a.showCycleAd();
        assertEquals(10, a.skipped);
        // Only the two calls with the empty id moved the counter: 2 wrapped to 0, then went to 1.
        assertEquals(1, AdConfig.cycleCounter);
    }

    /** The banner fills its container (a dislike empties it) and starts the cycle ad unless adMode is 0; none with the VIP flag. */
    @Test
    public void bannerAd() {
        FrameLayout box = new FrameLayout(a);
        AdConfig.isVip = true;
        a.showBannerAd(box);
        idle();
        assertEquals(0, box.getChildCount());
        AdConfig.isVip = false;
        a.showBannerAd(box);
        idle();
        assertEquals(1, box.getChildCount());
        // The banner started one cycle-ad call, which moved the counter from 0 to 1.
        assertEquals(1, AdConfig.cycleCounter);
        box.getChildAt(0).performClick();
        click("不感兴趣");
        assertEquals(0, box.getChildCount());
        AdConfig.adMode = 0;
        a.showBannerAd(box);
        idle();
        assertEquals(1, box.getChildCount());
        // With adMode 0 the banner still fills the box, but the counter stays at 1, so no cycle
        // call ran.
        assertEquals(1, AdConfig.cycleCounter);
    }
}
