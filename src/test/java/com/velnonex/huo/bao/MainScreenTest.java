/*
 * Robolectric tests of the main screen, its two tabs, registration, VIP purchase and logout. Each
 * test starts MainActivity through main() and then follows clicks with started or opens. These
 * read the next intent recorded by the application shadow, and opens also builds and sets up the
 * target activity from it. The AdConfig flags, AdManager's preloaded ad and the session are
 * singletons that outlive a test. They are therefore reset before each test, and the billing stub
 * is set back to unpaid after it.
 */
package com.velnonex.huo.bao;

import static com.velnonex.huo.bao.TestViews.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.activity.*;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.ad.AdManager;
import com.velnonex.huo.bao.entity.MessageEvent;
import com.velnonex.huo.bao.loginAndVip.model.User;
import com.velnonex.huo.bao.loginAndVip.ui.*;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import billing.BillingClient;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A reflective handle to AdManager's private fullScreenAd field. Tests read it to tell whether
     * a full-screen ad was preloaded.
     */
    private Field preload;

    @Before
    public void reset() throws Exception {
        AdConfig.isVip = false;
        AdConfig.adEnabled = true;
        AdConfig.adMode = 1;
        AdConfig.cycleCounter = 0;
        AdConfig.setBannerCodeId("b");
        AdConfig.setRewardCodeId("r");
        AdConfig.setInterstitialCodeId("i");
        // The field is private, so it is opened by reflection and cleared. Otherwise a preload
        // left by an earlier test would satisfy a later assertNotNull.
        preload = AdManager.class.getDeclaredField("fullScreenAd");
        preload.setAccessible(true);
        preload.set(AdManager.getInstance(), null);
        // Logging out starts each test with no user, which the mine header shows as 登录/注册.
        UserSession.getInstance().logout();
    }

    @After
    public void unpaid() {
        // Puts the stub back to unpaid, so the paid answer switched on in vipPurchase cannot reach
        // later tests.
        BillingClient.setPaidForTest(false);
    }

    private static MainActivity main() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup runs create, start and resume; idle then drains the work posted to the main looper
        // during startup.
        idle();
        return a;
    }

    private static Intent started(View v, Class<? extends Activity> cls) {
        v.performClick();
        idle();
        // getNextStartedActivity consumes the recorded intent, so each click must be matched by
        // exactly one read. A click that starts nothing yields null, and the next line fails with
        // a NullPointerException.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static Activity opens(View v, Class<? extends Activity> cls) {
        // The next screen is built from the same intent the click sent. Its extras, such as toVip
        // or type, therefore reach it just as they would in the app.
        Activity next = Robolectric.buildActivity(cls, started(v, cls)).setup().get();
        idle();
        return next;
    }

    private static View row(Activity a, String title) {
        RecyclerView menu = a.findViewById(R.id.recycler_mine);
        // Only rows currently attached as children are searched. A missing title ends in an
        // AssertionError that carries the title.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View r = menu.getChildAt(i);
            if (title.equals(((TextView) r.findViewById(R.id.tv_menu_title)).getText().toString())) return r;
        }
        throw new AssertionError(title);
    }

    private static void login(String type, String name, String nick) {
        User u = new User();
        u.setLoginType(type);
        u.setUsername(name);
        u.setNickName(nick);
        // Writes the user straight into the session and posts the same refresh event the app
        // posts. Listening screens then update without a pass through registration.
        UserSession.getInstance().saveUser(u);
        EventBus.getDefault().post(MessageEvent.refreshUserEvent());
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Two tabs over the pager; with ads on the banner fills, a full-screen ad is preloaded and the splash ad is asked for. */
    @Test
    public void mainScreen() throws Exception {
        MainActivity a = main();
        QMUITabSegment tabs = a.findViewById(R.id.tab_segment);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("我的", tabs.getTab(1).getText().toString());
        tabs.selectTab(1);
        idle();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
        assertNotNull(preload.get(AdManager.getInstance()));
        // reset set cycleCounter to 0, so 1 here means exactly one splash request during startup.
        assertEquals(1, AdConfig.cycleCounter);
    }

    /** A VIP flag skips every ad; adMode 0 keeps the banner and preload but skips the splash ad. */
    @Test
    public void mainScreenAdRules() throws Exception {
        AdConfig.isVip = true;
        MainActivity a = main();
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
        assertNull(preload.get(AdManager.getInstance()));
        assertEquals(0, AdConfig.cycleCounter);
        // The preload field is still null from the VIP start, so the assertNotNull below shows
        // that this second start did the preloading.
        AdConfig.isVip = false;
        AdConfig.adMode = 0;
        a = main();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container)).getChildCount());
        assertNotNull(preload.get(AdManager.getInstance()));
        assertEquals(0, AdConfig.cycleCounter);
    }

    /** Home tab: both buttons, every hot image and the top-bar "记录" open their screens. */
    @Test
    public void homeTab() {
        MainActivity a = main();
        opens(a.findViewById(R.id.btn_generate_qrcode), GenerateQrcodeActivity.class);
        opens(a.findViewById(R.id.btn_generate_barcode), GenerateBarcodeActivity.class);
        RecyclerView hot = a.findViewById(R.id.recycler_main1_hot);
        assertEquals(10, hot.getAdapter().getItemCount());
        for (int i = 0; i < 10; i++) {
            // Each item is scrolled into place first, because findViewHolderForAdapterPosition
            // returns null for positions that are not laid out.
            hot.scrollToPosition(i);
            idle();
            started(hot.findViewHolderForAdapterPosition(i).itemView, GenerateQrcodeActivity.class);
        }
        TextView records = a.findViewById(R.id.top_bar_right_image);
        assertEquals("记录", records.getText().toString());
        opens(records, GenerateRecordActivity.class);
    }

    /** Mine tab logged out: header reads 登录/注册 and leads to registration (VIP icon with toVip); each row opens its screen. */
    @Test
    public void mineTab() {
        MainActivity a = main();
        assertEquals("登录/注册", text(a, R.id.tv_personal));
        // Each getBooleanExtra default is the opposite of the expected value, so a missing extra
        // fails the check. The header must send toVip false and the VIP icon true.
        assertFalse(opens(a.findViewById(R.id.tv_personal), RegisterActivity.class).getIntent().getBooleanExtra("toVip", true));
        assertTrue(opens(a.findViewById(R.id.iv_vip), RegisterActivity.class).getIntent().getBooleanExtra("toVip", false));
        opens(row(a, "个人中心"), RegisterActivity.class);
        opens(row(a, "意见反馈"), FeedbackActivity.class);
        opens(row(a, "关于我们"), AboutUsActivity.class);
        // The default of -1 likewise makes a missing extra fail. Type 0 is the privacy policy and
        // 1 the user agreement.
        assertEquals(0, opens(row(a, "隐私政策"), PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        assertEquals(1, opens(row(a, "用户协议"), PrivacyActivity.class).getIntent().getIntExtra("type", -1));
    }

    /** Mine tab logged in: the header follows refresh events (account name for type 1, else nickname) and leads to the user and VIP pages. */
    @Test
    public void mineTabLoggedIn() {
        MainActivity a = main();
        // With type 1 the header shows the username alice rather than the nickname Al. With type 2
        // it shows the nickname Bobby rather than bob.
        login("1", "alice", "Al");
        assertEquals("alice", text(a, R.id.tv_personal));
        login("2", "bob", "Bobby");
        assertEquals("Bobby", text(a, R.id.tv_personal));
        opens(a.findViewById(R.id.tv_personal), UserActivity.class);
        opens(a.findViewById(R.id.iv_vip), VipActivity.class);
        opens(row(a, "个人中心"), UserActivity.class);
    }

    /** Registration: empty fields toast; a login is kept, shown in the header, and with toVip the VIP screen opens next. */
    @Test
    public void register() {
        MainActivity a = main();
        Activity r = opens(a.findViewById(R.id.iv_vip), RegisterActivity.class);
        View go = r.findViewById(R.id.btn_register);
        go.performClick();
        // With both fields empty, the name is checked first.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.et_register_name)).setText(" carol ");
        // The name was typed with spaces around it. The header later reads carol, so registration
        // trims the name before saving.
        go.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        ((EditText) r.findViewById(R.id.et_register_password)).setText("pw");
        // This registration came from the VIP icon, so toVip is true. Success starts VipActivity
        // and finishes the registration screen.
        opens(go, VipActivity.class);
        assertTrue(r.isFinishing());
        assertEquals("carol", text(a, R.id.tv_personal));
        // loadUser rereads the kept user, so the checks below show that the login was persisted
        // and not only held in memory.
        UserSession.getInstance().loadUser();
        assertEquals("carol", UserSession.getInstance().getUser().getUsername());
        assertFalse(UserSession.getInstance().isVip());
        UserSession.getInstance().logout();
        // Opened from the header, toVip is false. After this registration nothing further starts,
        // which the null next intent checks.
        r = opens(a.findViewById(R.id.tv_personal), RegisterActivity.class);
        ((EditText) r.findViewById(R.id.et_register_name)).setText("x");
        ((EditText) r.findViewById(R.id.et_register_password)).setText("y");
        r.findViewById(R.id.btn_register).performClick();
        assertTrue(r.isFinishing());
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    /** VIP: unpaid billing leaves the user non-VIP; only a paid answer makes and keeps the user VIP; notes open type 2. */
    @Test
    public void vipPurchase() {
        MainActivity a = main();
        login("1", "dave", "dave");
        Activity v = opens(a.findViewById(R.id.iv_vip), VipActivity.class);
        assertEquals("您还未开通会员", text(v, R.id.tv_vip_state));
        // Billing still answers unpaid at this point, so the state text and the session stay
        // non-VIP.
        v.findViewById(R.id.btn_vip_buy).performClick();
        assertEquals("支付未完成，未开通会员", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isVip());
        BillingClient.setPaidForTest(true);
        v.findViewById(R.id.btn_vip_buy).performClick();
        // The paid path redraws the state from the session. loadUser then confirms that the VIP
        // flag was stored.
        assertEquals("您已开通会员", text(v, R.id.tv_vip_state));
        UserSession.getInstance().loadUser();
        assertTrue(UserSession.getInstance().isVip());
        assertEquals(2, opens(v.findViewById(R.id.tv_vip_notes), PrivacyActivity.class).getIntent().getIntExtra("type", -1));
    }

    /** User page: shows the nickname; logout clears the kept account and the mine header. */
    @Test
    public void userLogout() {
        MainActivity a = main();
        login("1", "erin", "Erin");
        Activity u = opens(a.findViewById(R.id.tv_personal), UserActivity.class);
        assertEquals("Erin", text(u, R.id.tv_user_name));
        u.findViewById(R.id.btn_logout).performClick();
        // idle runs pending main-looper work before the finish state, the header and the session
        // are read.
        idle();
        assertTrue(u.isFinishing());
        assertEquals("登录/注册", text(a, R.id.tv_personal));
        // Reloading still finds no user, so logout removed the kept account and not only the
        // in-memory one.
        UserSession.getInstance().loadUser();
        assertFalse(UserSession.getInstance().isLoggedIn());
    }
}
