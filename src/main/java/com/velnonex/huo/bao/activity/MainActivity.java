package com.velnonex.huo.bao.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUIViewPager;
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

import h.w.d.j_2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 主界面
 */
public final class MainActivity extends BaseAdActivity {

    private HashMap viewCache;

    /**
     * Applies the tab's icons, title and colours to the shared builder and builds one tab. Each
     * call sets all of these again, so nothing from the previous tab carries over.
     */
    private final com.qmuiteam.qmui.widget.tab.a buildTab(com.qmuiteam.qmui.widget.tab.c builder, int normalIconRes, int selectedIconRes, String title) {
        builder.f(ContextCompat.getDrawable(this, normalIconRes));
        builder.g(ContextCompat.getDrawable(this, selectedIconRes));
        builder.i(title);
        builder.b(Color.parseColor("#75757A"), Color.parseColor("#40CB6B"));
        builder.c(false);
        builder.k(false);
        com.qmuiteam.qmui.widget.tab.a tab = builder.a(this);
        j_2.d(tab, "builder.setNormalDrawabl\u2026\n            .build(this)");
        return tab;
    }

    private final void setupPager() {
        final ArrayList<BaseFragment> list = new ArrayList<>();
        list.add(new MainFragment());
        list.add(new MineFragment());

        final QMUIViewPager pager = (QMUIViewPager) findView(ViewIds.pager);
        j_2.d(pager, "pager");
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), list));

        final QMUIViewPager pager2 = (QMUIViewPager) findView(ViewIds.pager);
        j_2.d(pager2, "pager");
        // The limit equals the number of pages (2), so both fragments stay alive and are not
        // rebuilt when switching tabs.
        pager2.setOffscreenPageLimit(list.size());
        ((QMUITabSegment) findView(ViewIds.tab_segment)).N((QMUIViewPager) findView(ViewIds.pager), false);
    }

    private final void setupTabs() {
        ((QMUIViewPager) findView(ViewIds.pager)).setSwipeable(false);
        // One builder serves both tabs. The size of 13 set here therefore applies to both.
        final com.qmuiteam.qmui.widget.tab.c builder = ((QMUITabSegment) findView(ViewIds.tab_segment)).H();
        builder.h(1.0f);
        builder.j(f.e.a.p.e_2.l(this, 13), f.e.a.p.e_2.l(this, 13));
        QMUITabSegment segment = (QMUITabSegment) findView(ViewIds.tab_segment);
        j_2.d(builder, "builder");
        segment.p(buildTab(builder, R.mipmap.ic_main1, R.mipmap.ic_main1_select, "首页"));
        ((QMUITabSegment) findView(ViewIds.tab_segment)).p(buildTab(builder, R.mipmap.ic_main_mine, R.mipmap.ic_main_mine_select, "我的"));
        ((QMUITabSegment) findView(ViewIds.tab_segment)).B();
    }

    private final void initViews() {
        setupTabs();
        setupPager();
    }

    private final void setupAd() {
        // VIP users skip every ad, including the splash ad.
        if (AdConfig.isVip) {
            return;
        }
        AdManager instance = AdManager.getInstance();
        instance.setActivity(this);
        instance.loadFullScreenAd(false);
        AdManager instance2 = AdManager.getInstance();
        instance2.setActivity(this);
        instance2.showBannerAd((FrameLayout) findView(ViewIds.banner_container));
        showSplashAd();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initWidget() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        initViews();
        setupAd();
    }

    /**
     * Caches lookups by id. A missing view is stored as null, which reads back as a miss, so it is
     * looked up again on every call.
     */
    public View findView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(id);
        if (findViewById == null) {
            findViewById = findViewById(id);
            this.viewCache.put(id, findViewById);
        }
        return findViewById;
    }
}
