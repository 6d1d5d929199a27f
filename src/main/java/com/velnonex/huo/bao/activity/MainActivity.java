/*
 * Builds the main screen: a bottom tab bar with two tabs bound to a pager of two fragments, plus
 * ads for users who are not VIP. initWidget sets up the tabs first and the pager second, so the
 * segment already holds both tabs when setupWithViewPager binds it. The false argument there keeps
 * those hand-built tabs rather than taking titles from the adapter. Ads load only when
 * AdConfig.isVip is false. Every setup method looks up views through findView, which caches them
 * by id.
 */
package com.velnonex.huo.bao.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.ad.AdManager;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.adapter.PageAdapter;
import com.velnonex.huo.bao.base.BaseFragment;
import com.velnonex.huo.bao.fragment.MainFragment;
import com.velnonex.huo.bao.fragment.MineFragment;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面
 */
public final class MainActivity extends BaseAdActivity {

    /**
     * Map from view id to View, filled by findView. It is null until the first lookup.
     */
    private HashMap viewCache;

    /**
     * The builder is shared by both tabs and is changed on each call, so every property a tab
     * needs is set again here before build. Normal text is gray and selected text is green. Icon
     * tinting is switched off so both drawables show in their own colors.
     */
    private final QMUITab buildTab(QMUITabBuilder builder, int normalIconRes, int selectedIconRes, String title) {
        builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIconRes));
        builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIconRes));
        builder.setText(title);
        builder.setColor(Color.parseColor("#75757A"), Color.parseColor("#40CB6B"));
        builder.setDynamicChangeIconColor(false);
        builder.skinChangeWithTintColor(false);
        QMUITab tab = builder.build(this);
        // Throws if build returns null, so callers never get a null tab.
        Intrinsics.checkNotNullExpressionValue(tab, "builder.setNormalDrawabl\u2026\n            .build(this)");
        return tab;
    }

    private final void setupPager() {
        final ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(new MainFragment());
        list.add(new MineFragment());

        final QMUIViewPager pager = (QMUIViewPager) findView(ViewIds.pager);
        Intrinsics.checkNotNullExpressionValue(pager, "pager");
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), list));

        // A limit equal to the page count (two here) keeps both fragments alive instead of
        // recreating them on each tab switch.
        pager.setOffscreenPageLimit(list.size());
        ((QMUITabSegment) findView(ViewIds.tab_segment)).setupWithViewPager((QMUIViewPager) findView(ViewIds.pager), false);
    }

    /**
     * Swiping is turned off, so pages change only through the tabs. Text is 13sp in both states.
     * notifyDataChanged makes the two added tabs appear.
     */
    private final void setupTabs() {
        ((QMUIViewPager) findView(ViewIds.pager)).setSwipeable(false);
        final QMUITabBuilder builder = ((QMUITabSegment) findView(ViewIds.tab_segment)).tabBuilder();
        builder.setSelectedIconScale(1.0f);
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 13), QMUIDisplayHelper.sp2px(this, 13));
        QMUITabSegment segment = (QMUITabSegment) findView(ViewIds.tab_segment);
        Intrinsics.checkNotNullExpressionValue(builder, "builder");
        segment.addTab(buildTab(builder, R.mipmap.ic_main1, R.mipmap.ic_main1_select, "首页"));
        ((QMUITabSegment) findView(ViewIds.tab_segment)).addTab(buildTab(builder, R.mipmap.ic_main_mine, R.mipmap.ic_main_mine_select, "我的"));
        ((QMUITabSegment) findView(ViewIds.tab_segment)).notifyDataChanged();
    }

    private final void setupViews() {
        setupTabs();
        setupPager();
    }

    /**
     * Returns at once for VIP users, so none of the ad calls below run. The activity is handed to
     * the AdManager before the full-screen ad and the banner are requested, and the splash ad
     * comes last.
     */
    private final void setupAd() {
        if (AdConfig.isVip) {
            return;
        }
        AdManager instance = AdManager.getInstance();
        instance.setActivity(this);
        instance.loadFullScreenAd(false);
        instance.showBannerAd((FrameLayout) findView(ViewIds.banner_container));
        showSplashAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        // Fades this screen in over the one it replaces.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setupViews();
        setupAd();
    }

    /**
     * Looks up each id with findViewById only once and serves later calls from the cache. A null
     * result is also stored, but get then returns null, so an id that is not found is looked up
     * again on every call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }
}
