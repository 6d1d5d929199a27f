/*
 * Robolectric tests for the web-based text pages, feedback and about screens. A custom WebView
 * shadow records every evaluateJavascript script. With it, privacyPages compares the scripts
 * PrivacyActivity runs after page load against expected lists and checks that each called function
 * is defined in the bundled HTML asset. feedback checks the mail intent and the toast shown when
 * no app can take it. aboutUs compares the version text with the installed package's version name.
 */
package com.velnonex.huo.bao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.*;
import android.widget.*;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.velnonex.huo.bao.account.KefuConfig;
import com.velnonex.huo.bao.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PagesTest.ScriptLog.class)
public class PagesTest {

    /**
     * Extends ShadowWebView so that URL loading and the client stay tracked, while
     * evaluateJavascript only records. No script runs and the callback is never invoked.
     */
    @Implements(WebView.class)
    public static class ScriptLog extends ShadowWebView {
        /**
         * Each WebView gets its own shadow and list, so every activity built in the loop starts
         * with an empty record.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Each type loads its own asset; once loaded, the page scripts called exist in that asset and get the app's values. */
    @Test
    public void privacyPages() throws Exception {
        // Set before the activity starts, so that the vip page's setqq call carries 10001.
        KefuConfig.kefuQq = "10001";
        String[] pages = {"privacy_policy", "user_agreement", "vip"};
        String[] titles = {"隐私政策", "用户协议", "购买须知"};
        // A List's toString has the form "[a, b]", so the expected strings use brackets and
        // comma-space separators. The three common calls come first on every page, and the vip
        // page adds two more.
        String common = "[setCompany('Velnonex'), textModify('二维码生成器'), setQQ('support@mail.example')";
        String[] calls = {common + "]", common + "]", common + ", setVipContent('二维码生成、条形码生成、个性模版、无广告打扰'), setqq('10001')]"};
        for (int t = 0; t < 3; t++) {
            PrivacyActivity p = Robolectric.buildActivity(PrivacyActivity.class,
                    new Intent(app, PrivacyActivity.class).putExtra("type", t)).setup().get();
            assertEquals(titles[t], ((QMUITopBarLayout) p.findViewById(R.id.topBar)).getTitleView().getText().toString());
            WebView web = p.findViewById(R.id.webView);
            ScriptLog log = Shadow.extract(web);
            assertTrue(web.getSettings().getJavaScriptEnabled());
            assertEquals("file:///android_asset/" + pages[t] + ".html", log.getLastLoadedUrl());
            // The shadow never calls the WebViewClient itself, so onPageFinished is called here to
            // trigger the page scripts.
            log.getWebViewClient().onPageFinished(web, log.getLastLoadedUrl());
            assertEquals(calls[t], log.scripts.toString());
            String html;
            try (InputStream in = app.getAssets().open(pages[t] + ".html")) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            for (String js : log.scripts) {
                // The substring up to and including the first parenthesis turns setQQ('…') into
                // setQQ(, so the asset must contain "function setQQ(". setQQ and setqq are
                // different names, and both must exist in vip.html.
                assertTrue(js, html.contains("function " + js.substring(0, js.indexOf('(') + 1)));
            }
        }
    }

    /** Feedback: empty text toasts; text goes to an e-mail app; without one, a toast says so. */
    @Test
    public void feedback() {
        FeedbackActivity f = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        f.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // Empty input starts no mail intent.
        assertNull(shadowOf(app).getNextStartedActivity());
        ((EditText) f.findViewById(R.id.et_feedback)).setText(" nice app ");
        // The text was typed with spaces, and EXTRA_TEXT is expected to be "nice app", so the
        // screen trims it.
        f.findViewById(R.id.btn_feedback_send).performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        assertEquals("nice app", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("二维码生成器意见反馈", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // With checkActivities(true), starting an intent that no installed activity resolves
        // throws ActivityNotFoundException. No mail app exists here, so the screen falls back to
        // its toast.
        shadowOf(app).checkActivities(true);
        f.findViewById(R.id.btn_feedback_send).performClick();
        assertEquals("未找到邮件应用", ShadowToast.getTextOfLatestToast());
    }

    /** About us shows the app name and the package's version. */
    @Test
    public void aboutUs() throws Exception {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // versionName comes from the manifest that Robolectric loaded. A null value would turn the
        // expected text into 版本 null.
        assertNotNull(version);
        assertEquals("二维码生成器", ((TextView) a.findViewById(R.id.tv_about_name)).getText().toString());
        assertEquals("版本 " + version, ((TextView) a.findViewById(R.id.tv_about_version)).getText().toString());
    }
}
