/*
 * Tests start-up: the privacy consent in StartActivity, then LauncherActivity, which loads remote
 * config and ads before opening MainActivity. setUp runs a loopback HttpServer on a free port and
 * points rxhttp.baseUrl at it. Each request body is recorded in forms, and the reply is body, or
 * an empty HTTP 500 when body is null. launch serves one JSON, starts the launcher and waits for
 * MainActivity, after which tests assert the static AdConfig and BaseAdActivity values the config
 * left. Those statics carry from one launch to the next within a test; setUp resets only a few of
 * them.
 */
package com.velnonex.huo.bao.activity;

import static com.velnonex.huo.bao.TestViews.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.ad.BaseAdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import configserver.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private static final String MAIN = MainActivity.class.getName();
    /**
     * The server handler adds to this list on its own thread while the test reads it, hence a
     * copy-on-write list.
     */
    private final List<String> forms = new CopyOnWriteArrayList<>();
    /**
     * volatile because launch writes it on the test thread and the handler reads it on the server
     * thread.
     */
    private volatile String body;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AdConfig.isVip = false;
        AdConfig.adShowCount = 7;
        AdConfig.maxCycle = 8;
        AdConfig.setSplashCodeId("s");
        // Port 0 picks a free port, and binding to loopback keeps the server local.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            forms.add(new String(ex.getRequestBody().readAllBytes()));
            byte[] b = body == null ? new byte[0] : body.getBytes();
            // With HttpExchange, a length of -1 means no response body, so the 500 reply is sent
            // empty.
            ex.sendResponseHeaders(body == null ? 500 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        point(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clears the base URL so later tests do not aim at the stopped server.
        System.clearProperty("rxhttp.baseUrl");
    }

    private static void point(int port) {
        System.setProperty("rxhttp.baseUrl", "http://127.0.0.1:" + port + "/");
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Loops for up to 5 seconds: each pass moves the main looper's clock on by 100 ms and
        // sleeps 10 ms so background threads can run. On timeout it returns quietly and the
        // caller's assert reports the failure.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static String next(Activity a) {
        // peek leaves the intent queued, so next can be called again and give the same answer.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Serves json (null: HTTP 500) under appId, starts LauncherActivity and runs it until it opens MainActivity. */
    private LauncherActivity launch(String appId, String json) throws InterruptedException {
        AdConfig.setAppId(appId);
        // Setting 1 before each launch lets the test tell apart config that sets an interval (any
        // other value) from config that leaves it unchanged (still 1).
        BaseAdActivity.adIntervalMillis = 1;
        // The test JSON uses single quotes, which are turned into double quotes here. The empty
        // loop below drains earlier starts, so next sees only this launch's.
        body = json == null ? null : json.replace('\'', '"');
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        await(() -> next(a) != null);
        assertEquals(MAIN, next(a));
        return a;
    }

    /** The consent shows until accepted: decline finishes, accept opens LauncherActivity, a later start skips the dialog. */
    @Test
    public void privacyConsent() {
        Activity a = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Declining finishes the activity and starts nothing.
        click("不同意");
        assertTrue(a.isFinishing());
        assertEquals(null, next(a));
        a = Robolectric.buildActivity(StartActivity.class).setup().get();
        click("同意");
        assertTrue(a.isFinishing());
        assertEquals(LauncherActivity.class.getName(), next(a));
        // On the third start the latest dialog is the same object as before, so no consent dialog
        // was shown, and the activity goes straight to LauncherActivity.
        Dialog shown = ShadowDialog.getLatestDialog();
        a = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertSame(shown, ShadowDialog.getLatestDialog());
        assertTrue(a.isFinishing());
        assertEquals(LauncherActivity.class.getName(), next(a));
    }

    /** With ConfigServer's ids and flags the splash ad fills splash_container, and MainActivity opens after its countdown. */
    @Test
    public void startUpShowsSplashAd() throws Exception {
        // Replaces the recording server with ConfigServer on a free port, so forms is not filled
        // in this test.
        server.stop(0);
        server = ConfigServer.start(0);
        point(server.getAddress().getPort());
        AdConfig.setAppId("1");
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout box = a.findViewById(R.id.splash_container);
        await(() -> box.getChildCount() > 0);
        // While the splash ad is showing, MainActivity has not been started yet.
        assertEquals(null, next(a));
        assertEquals("5001003", AdConfig.getInterstitialCodeId());
        assertEquals(60000, BaseAdActivity.adIntervalMillis);
        assertEquals(3, AdConfig.adShowCount);
        // Moving the clock on by 3 seconds lets the countdown finish and MainActivity open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MAIN, next(a));
        assertTrue(a.isFinishing());
    }

    /** loadAppConfig: ids by key, closeAd and the "1.3" channel entry, vacation and status intervals, meizu/baidu parsing. */
    @Test
    public void appConfigRules() throws Exception {
        // closeAd 1 gives VIP and no splash view. obj maps appName, huawei, vivo, xiaomi and oppo
        // to the app, splash, reward, interstitial and banner ids. The interval becomes 30000,
        // while meizu '' and baidu 'x' leave the counts at 7 and 8.
        LauncherActivity a = launch("1", "{'code':200,'closeAd':1,'vacation':2,'obj':{'appName':'a','huawei':'sp','vivo':'r','xiaomi':'i','oppo':'b','status':'1','meizu':'','baidu':'x'}}");
        assertEquals(0, ((FrameLayout) a.findViewById(R.id.splash_container)).getChildCount());
        assertTrue(AdConfig.isVip);
        assertEquals("a sp r i b", String.join(" ", AdConfig.getAppId(), AdConfig.getSplashCodeId(), AdConfig.getRewardCodeId(), AdConfig.getInterstitialCodeId(), AdConfig.getBannerCodeId()));
        assertEquals(30000, BaseAdActivity.adIntervalMillis);
        assertEquals(7, AdConfig.adShowCount);
        assertEquals(8, AdConfig.maxCycle);
        // huawei "1.3" with status "0" gives VIP and ad mode 0 and, this time, an interval of
        // 120000. meizu "4" and baidu "5" set the show count and the max cycle.
        launch("1", "{'code':200,'closeAd':-1,'vacation':2,'obj':{'huawei':'1.3','status':'0','meizu':'4','baidu':'5'}}");
        assertTrue(AdConfig.isVip);
        assertEquals(0, AdConfig.adMode);
        assertEquals(120000, BaseAdActivity.adIntervalMillis);
        assertEquals(4, AdConfig.adShowCount);
        assertEquals(5, AdConfig.maxCycle);
        // vacation 5 leaves the interval at 1, and closeAd -1 without the "1.3" entry clears VIP.
        launch("1", "{'code':200,'closeAd':-1,'vacation':5,'obj':{'appName':'a','huawei':'x1'}}");
        assertFalse(AdConfig.isVip);
        assertEquals(1, BaseAdActivity.adIntervalMillis);
        // A non-200 code with closeAd 1 still gives VIP.
        launch("1", "{'code':404,'closeAd':1}");
        assertTrue(AdConfig.isVip);
    }

    /** loadAdConfig asks by app id: status "0" with the "1.3" entry turns ads off, else closeAd rules; intervals and counts. */
    @Test
    public void adConfigRules() throws Exception {
        launch("k", "{'code':200,'closeAd':0,'vacation':2,'obj':{'huawei':'1.3','status':'0','meizu':'x','baidu':''}}");
        // The app id is sent as the form field key.
        assertTrue(forms.contains("key=k"));
        assertTrue(AdConfig.isVip);
        assertEquals(0, AdConfig.adMode);
        assertEquals(120000, BaseAdActivity.adIntervalMillis);
        assertEquals(7, AdConfig.adShowCount);
        assertEquals(8, AdConfig.maxCycle);
        // status "1" with vacation 1 keeps ads on and sets 60000, with meizu and baidu giving 6
        // and 2.
        launch("k", "{'code':200,'closeAd':0,'vacation':1,'obj':{'huawei':'1.3','status':'1','meizu':'6','baidu':'2'}}");
        assertFalse(AdConfig.isVip);
        assertEquals(60000, BaseAdActivity.adIntervalMillis);
        assertEquals(6, AdConfig.adShowCount);
        assertEquals(2, AdConfig.maxCycle);
        launch("k", "{'code':200,'closeAd':-1,'vacation':7,'obj':{'huawei':'1.3','status':'1'}}");
        assertTrue(AdConfig.isVip);
        assertEquals(1, BaseAdActivity.adIntervalMillis);
        launch("k", "{'code':200,'closeAd':1}");
        assertTrue(AdConfig.isVip);
    }

    /** A failing server is asked three times, an absent one too, and start-up still reaches MainActivity. */
    @Test
    public void threeTries() throws Exception {
        // A null body makes every reply an HTTP 500, and the launcher tries three times. A stopped
        // server is tried too, and start-up still reaches MainActivity.
        launch("k", null);
        assertEquals(3, forms.stream().filter("key=k"::equals).count());
        server.stop(0);
        launch("k", null);
    }

    /** Brought to the front, LauncherActivity finishes without starting up again. */
    @Test
    public void broughtToFrontFinishes() {
        // The counter staying at 5 shows that the brought-to-front path finishes before start-up
        // can change it.
        AdConfig.cycleCounter = 5;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), LauncherActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        LauncherActivity a = Robolectric.buildActivity(LauncherActivity.class, i).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(5, AdConfig.cycleCounter);
    }
}
