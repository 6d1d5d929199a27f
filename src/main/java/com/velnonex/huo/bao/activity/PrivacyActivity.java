/*
 * Shows one of three bundled HTML pages in a WebView, chosen by the integer "type" extra: 0 gives
 * the privacy policy, 2 the purchase notice, and any other value the user agreement. Callers use
 * the static start method, which hands the type to the companion. After each page finishes
 * loading, the WebView client calls page script functions that fill in the company name, the app
 * name and a contact address. For type 2 it also fills in the VIP content and the support number.
 * Views are looked up through findViewCached, which keeps each findViewById result by id.
 */
package com.velnonex.huo.bao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ViewIds;
import com.velnonex.huo.bao.account.KefuConfig;
import com.velnonex.huo.bao.base.BaseActivity;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class PrivacyActivity extends BaseActivity {

    public static final Companion companion = new Companion();
    private HashMap viewCache;

    public static final void start(Context context, int type) {
        companion.start(context, type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PrivacyActivity.this.finish();
            }
        });
        // A missing extra falls back to 0, so the privacy policy page is shown.
        final int type = this.getIntent().getIntExtra("type", 0);
        WebView webView = (WebView) this.findViewCached(ViewIds.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Script calls are made only after a page has finished loading, and they rely on the
        // JavaScript setting enabled just above.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((WebView) PrivacyActivity.this.findViewCached(ViewIds.webView)).evaluateJavascript("setCompany('" + PrivacyActivity.this.getString(R.string.companyname) + "')", CompanyCallback.instance);
                ((WebView) PrivacyActivity.this.findViewCached(ViewIds.webView)).evaluateJavascript("textModify('" + PrivacyActivity.this.getString(R.string.app_name) + "')", AppNameCallback.instance);
                ((WebView) PrivacyActivity.this.findViewCached(ViewIds.webView)).evaluateJavascript("setQQ('support@mail.example')", QqCallback.instance);
                // type is captured from the intent, so only the purchase notice page gets the VIP
                // content and the support number.
                if (type == 2) {
                    ((WebView) PrivacyActivity.this.findViewCached(ViewIds.webView)).evaluateJavascript("setVipContent('二维码生成、条形码生成、个性模版、无广告打扰')", VipContentCallback.instance);
                    ((WebView) PrivacyActivity.this.findViewCached(ViewIds.webView)).evaluateJavascript("setqq('" + KefuConfig.kefuQq + "')", QqSettingCallback.instance);
                }

            }
        });
        // Example: type 1, or any value other than 0 and 2, takes the inner first branch and loads
        // user_agreement.html, while type 2 loads vip.html.
        if (type != 0) {
            QMUITopBarLayout topBar;
            if (type != 2) {
                topBar = (QMUITopBarLayout) this.findViewCached(ViewIds.topBar);
                topBar.setTitle("用户协议");
                webView.loadUrl("file:///android_asset/user_agreement.html");
            } else {
                topBar = (QMUITopBarLayout) this.findViewCached(ViewIds.topBar);
                topBar.setTitle("购买须知");
                webView.loadUrl("file:///android_asset/vip.html");
            }
        } else {
            ((QMUITopBarLayout) this.findViewCached(ViewIds.topBar)).setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }

    }

    /**
     * Creates the map on first use and stores each id's view after its first lookup. A null result
     * from findViewById is stored too, but get returns null for it, so that id is looked up again
     * on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }


    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context makes start do nothing; otherwise type becomes the "type" extra that
         * initView reads.
         */
        public final void start(Context context, int type) {
            if (context != null)
                AnkoInternals.internalStartActivity(context, PrivacyActivity.class, new Pair[]{TuplesKt.to("type", type)});
        }

    }
}
