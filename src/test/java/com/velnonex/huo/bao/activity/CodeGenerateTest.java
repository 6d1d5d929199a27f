/*
 * Drives the code-making screens under Robolectric: the QR generator list, the barcode generator,
 * the code editor, and the editor's colour and template screens. Each test starts an activity with
 * start, works its views through helpers that run the main looper after each step, and then checks
 * the started intent, toasts, saved files or the values held by the shared QrCodeGenerator
 * singleton. GEN, AdConfig, BaseAdActivity and UserSession are static state that lives across
 * tests, so reset restores them before each test. The editor screens read their code from GEN,
 * which is filled either by a generate click or directly by setContent.
 */
package com.velnonex.huo.bao.activity;

import static com.velnonex.huo.bao.TestViews.find;
import static com.velnonex.huo.bao.TestViews.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.account.UserSession;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.ad.BaseAdActivity;
import com.velnonex.huo.bao.entity.LocationModel;
import com.velnonex.huo.bao.loginAndVip.model.User;
import com.velnonex.huo.bao.media.QrCodeGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CodeGenerateTest {

    /**
     * The one generator instance that all screens share: the generator screens write content into
     * it and the editor, colour and template screens read it, so the tests assert on it rather
     * than on intent extras.
     */
    private static final QrCodeGenerator GEN = QrCodeGenerator.INSTANCE;

    @Before
    public void reset() {
        AdConfig.isVip = false;
        AdConfig.adMode = 0;
        BaseAdActivity.pendingAdActivity = null;
        GEN.reset();
        UserSession.getInstance().logout();
    }

    /**
     * setup runs create, start, resume and visible, and idle then runs posted work before the test
     * touches any view; intent may be null, as it is for the generator screens.
     */
    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        T a = Robolectric.buildActivity(c, intent).setup().get();
        idle();
        return a;
    }

    private static void clickItem(Activity a, int recycler, int position) {
        RecyclerView rv = a.findViewById(recycler);
        // Scrolling first makes sure the holder at position is bound, because
        // findViewHolderForAdapterPosition returns null for an unbound row and the click would
        // then throw NullPointerException.
        rv.scrollToPosition(position);
        idle();
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * As the tests use it, position 0 is scan, 1 text, 2 phone, 3 Wi-Fi, 4 web, 5 email, 6 card
     * and 7 location.
     */
    private static void pick(Activity a, int position) {
        clickItem(a, R.id.recycler_generate_qrcode, position);
    }

    private static void pickSecurity(Activity a, String label) {
        // Opens the security dialog, then clicks the parent of the view that shows label, which is
        // the row holding that text.
        a.findViewById(R.id.tv_qrcode_wifi_security).performClick();
        idle();
        ((View) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label).getParent()).performClick();
        idle();
    }

    /**
     * The empty-field tests compare the toast with this hint, so the expected texts do not have to
     * be copied from resources.
     */
    private static String hint(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getHint().toString();
    }

    /**
     * idsAndTexts holds pairs of an Integer view id and the String to type, e.g.
     * (R.id.et_qrcode_wifi, "Home", R.id.et_qrcode_wifi_pwd, "abc"); an odd count throws
     * ArrayIndexOutOfBoundsException at i + 1. With no pairs it only clicks generate. It returns
     * the next started intent, or null when validation stopped the click.
     */
    private static Intent generate(Activity a, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
        a.findViewById(R.id.ib_generate).performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent next(Activity a, Class<?> c) {
        // Pops the next started intent, so a second call sees the start after it, and fails unless
        // the intent targets c.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void assertOpens(Intent intent, int type, String content) {
        assertEquals(CodeEditActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra falls back to 0, and the types the tests expect are 1 to 8, so a missing
        // extra fails here.
        assertEquals(type, intent.getIntExtra("Type", 0));
        assertEquals(content, GEN.getContent());
    }

    /** The seven kinds build their content (Wi-Fi security picked, 无 as nopass, place returned by the picker) and open the editor. */
    @Test
    public void sevenKindsBuildTheirContent() {
        GenerateQrcodeActivity a = start(GenerateQrcodeActivity.class, null);
        pick(a, 1);
        assertOpens(generate(a, R.id.et_qrcode_text, "hello"), 1, "hello");
        pick(a, 2);
        assertOpens(generate(a, R.id.et_qrcode_phone, "10086"), 2, "10086");
        pick(a, 3);
        pickSecurity(a, "WEP");
        assertEquals("WEP", ((TextView) a.findViewById(R.id.tv_qrcode_wifi_security)).getText().toString());
        // Wi-Fi content has the form WIFI:T:<security>;S:<ssid>;P:<password>;; which here is WEP,
        // Home and abc.
        assertOpens(generate(a, R.id.et_qrcode_wifi, "Home", R.id.et_qrcode_wifi_pwd, "abc"), 3, "WIFI:T:WEP;S:Home;P:abc;;");
        // 无 maps to nopass. Only the password is retyped, as empty, so the SSID field still holds
        // Home from the call before and P: is left empty.
        pickSecurity(a, "无");
        assertOpens(generate(a, R.id.et_qrcode_wifi_pwd, ""), 3, "WIFI:T:nopass;S:Home;P:;;");
        pick(a, 4);
        assertOpens(generate(a, R.id.et_qrcode_web, "https://a.cn"), 4, "https://a.cn");
        pick(a, 5);
        assertOpens(generate(a, R.id.et_qrcode_email, "a@b.cn"), 5, "a@b.cn");
        pick(a, 6);
        assertOpens(generate(a, R.id.et_qrcode_name, "Li", R.id.et_qrcode_card_phone, "123",
                R.id.et_qrcode_company, "ACME", R.id.et_qrcode_card_email, "li@b.cn"),
                6, "姓名：Li\n电话：123\n公司：ACME\nEmail：li@b.cn");
        pick(a, 7);
        a.findViewById(R.id.ib_pick_location).performClick();
        Intent picker = next(a, PickerLocationActivity.class);
        // Writes the address, then longitude, then latitude, which is the order CREATOR must read
        // for the expected content below; setDataPosition(0) rewinds the parcel so
        // createFromParcel reads from its start.
        Parcel p = Parcel.obtain();
        p.writeString("Road 1");
        p.writeDouble(120.5);
        p.writeDouble(30.25);
        p.setDataPosition(0);
        // Hands the result to the generator as if PickerLocationActivity had returned RESULT_OK
        // with the model under "location".
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("location", LocationModel.CREATOR.createFromParcel(p)));
        idle();
        // The location kind needs no typed text, so generate only clicks.
        assertOpens(generate(a), 7, "Address:Road 1\nLongitude:120.5\nLatitude:30.25");
    }

    /** The scan entry toasts when the camera is denied and opens ScanActivity once it is granted. */
    @Test
    public void scanEntryAsksForTheCamera() {
        GenerateQrcodeActivity a = start(GenerateQrcodeActivity.class, null);
        pick(a, 0);
        // Picking scan asks for the camera, and the denial is answered with the request code
        // Robolectric recorded for that request.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("访问相机失败，无法进行扫描！", ShadowToast.getTextOfLatestToast());
        // The first started intent is the system permission request Robolectric records. The null
        // that follows shows that the denial started nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());
        // Once the camera is granted for the whole app, a second pick skips the request and goes
        // straight to ScanActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pick(a, 0);
        next(a, ScanActivity.class);
    }

    /** Each empty required field shows its hint as a toast and opens nothing. */
    @Test
    public void emptyRequiredFieldsToastTheirHints() {
        GenerateQrcodeActivity a = start(GenerateQrcodeActivity.class, null);
        // fields[i] is the first required field of kind i + 1. Each kind is generated with nothing
        // typed, so no activity starts and the toast must match that field's hint.
        int[] fields = {R.id.et_qrcode_text, R.id.et_qrcode_phone, R.id.et_qrcode_wifi, R.id.et_qrcode_web,
                R.id.et_qrcode_email, R.id.et_qrcode_name, R.id.et_qrcode_location};
        for (int i = 0; i < fields.length; i++) {
            pick(a, i + 1);
            assertNull(generate(a));
            assertEquals(hint(a, fields[i]), ShadowToast.getTextOfLatestToast());
        }
        // A card with only a name still fails: the phone is required too, and its hint is the one
        // toasted.
        pick(a, 6);
        assertNull(generate(a, R.id.et_qrcode_name, "Li"));
        assertEquals(hint(a, R.id.et_qrcode_card_phone), ShadowToast.getTextOfLatestToast());
    }

    /** The barcode generator toasts its hint when empty and otherwise opens the editor with Type 8. */
    @Test
    public void barcodeGeneratorOpensTypeEight() {
        GenerateBarcodeActivity a = start(GenerateBarcodeActivity.class, null);
        a.findViewById(R.id.btn_barcode_generate).performClick();
        assertEquals(hint(a, R.id.et_barcode_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        ((EditText) a.findViewById(R.id.et_barcode_text)).setText("ABC123");
        a.findViewById(R.id.btn_barcode_generate).performClick();
        // Barcodes open the editor with Type 8.
        assertOpens(shadowOf(a).getNextStartedActivity(), 8, "ABC123");
    }

    /** A Wi-Fi code saved by a VIP is a PNG in the record folder that decodes back, and is shared. */
    @Test
    public void savedWifiCodeDecodesBack() throws Exception {
        // Makes ShadowEnvironment return the external storage root as the public directory, so
        // saving has somewhere to write under Robolectric.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        GenerateQrcodeActivity g = start(GenerateQrcodeActivity.class, null);
        pick(g, 3);
        CodeEditActivity edit = start(CodeEditActivity.class,
                generate(g, R.id.et_qrcode_wifi, "Home", R.id.et_qrcode_wifi_pwd, "pw123"));
        // Type 3 gives the Wi-Fi title, and the code frame must already be laid out with a width
        // above zero.
        assertEquals("WIFI二维码", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(edit.findViewById(R.id.frameLayoutView).getWidth() > 0);
        // The save runs with both the storage permission and VIP set, on AdConfig and on the
        // session user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        AdConfig.isVip = true;
        User user = new User();
        user.setVip(true);
        UserSession.getInstance().saveUser(user);
        edit.findViewById(R.id.tvGeneration).performClick();
        // Saving finishes off the main thread, so this polls up to 500 times at 10 ms each (about
        // 5 seconds), idling the looper each pass until a chooser start shows up. If none comes,
        // chooser stays null and the next line throws NullPointerException.
        Intent chooser = null;
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            idle();
            chooser = shadowOf(edit).getNextStartedActivity();
        }
        // The share goes through a chooser whose EXTRA_INTENT is an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        File[] saved = new File(App.getContext().getRecordDir()).listFiles();
        assertEquals(1, saved.length);
        // No security was picked, so the decoded file carries WPA, the default, along with the
        // typed SSID and password.
        assertEquals("WIFI:T:WPA;S:Home;P:pw123;;", CodeUtils.parseCode(saved[0].getPath()));
    }

    /** The colour screen writes the pick to the selected side, saves with RESULT_OK, and the editor shows it. */
    @Test
    public void colourScreenWritesColoursBack() {
        // Sets the content directly, which skips the generator screen.
        GEN.setContent("colour");
        CodeEditActivity edit = start(CodeEditActivity.class, new Intent().putExtra("Type", 2));
        edit.findViewById(R.id.tvColor).performClick();
        Intent intent = next(edit, CodeColorActivity.class);
        assertEquals(2, intent.getIntExtra("Type", 0));
        CodeColorActivity c = start(CodeColorActivity.class, intent);
        // Position 4 goes to the background, the side selected at first. tv_fg_color then switches
        // sides, and position 5 goes to the foreground, giving #f44336 and #e91e63.
        clickItem(c, R.id.recycler_color, 4);
        c.findViewById(R.id.tv_fg_color).performClick();
        clickItem(c, R.id.recycler_color, 5);
        int bg = Color.parseColor("#f44336");
        assertEquals(bg, GEN.getBackgroundColor());
        assertEquals(Color.parseColor("#e91e63"), GEN.getForegroundColor());
        // The corner pixel of the regenerated bitmap has the background colour.
        assertEquals(bg, GEN.getBitmap().getPixel(0, 0));
        c.findViewById(R.id.btnSave).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
        assertTrue(c.isFinishing());
        // Robolectric does not pass c's result to edit, so the test delivers it to the editor by
        // hand.
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        ImageView iv = edit.findViewById(R.id.iv_code);
        // assertSame shows that the editor displays the very bitmap GEN holds.
        assertSame(GEN.getBitmap(), ((BitmapDrawable) iv.getDrawable()).getBitmap());
        assertEquals(bg, ((ColorDrawable) iv.getBackground()).getColor());
    }

    /** The template screen writes the pick, confirms with RESULT_OK, and the editor lays the code on it. */
    @Test
    public void templateScreenWritesTemplateBack() {
        GEN.setContent("model");
        CodeEditActivity edit = start(CodeEditActivity.class, new Intent().putExtra("Type", 1));
        edit.findViewById(R.id.tvModel).performClick();
        Intent intent = next(edit, CodeModelActivity.class);
        CodeModelActivity m = start(CodeModelActivity.class, intent);
        // Row 5 sets both the template background and the code frame ids.
        clickItem(m, R.id.recycler_model, 5);
        assertEquals(R.mipmap.ic_code_model05, GEN.getTemplateModel());
        assertEquals(R.mipmap.ic_code_m05, GEN.getTemplateId());
        m.findViewById(R.id.ib_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());
        shadowOf(edit).receiveResult(intent, Activity.RESULT_OK, null);
        idle();
        ImageView iv = edit.findViewById(R.id.iv_code);
        // For this template the editor tilts the code by -8 degrees, puts it 45 dp from the top,
        // and sets a bitmap as the frame background.
        assertEquals(-8f, iv.getRotation(), 0f);
        assertEquals(QMUIDisplayHelper.dp2px(edit, 45), ((FrameLayout.LayoutParams) iv.getLayoutParams()).topMargin);
        assertTrue(edit.findViewById(R.id.frameLayoutView).getBackground() instanceof BitmapDrawable);
    }

    /** A barcode of non-ASCII text gives no bitmap, so the colour screen closes with a toast. */
    @Test
    public void nonAsciiBarcodeClosesColourScreen() {
        // Type 8 with non-ASCII content gives a null bitmap, so the colour screen finishes during
        // setup and shows the toast.
        GEN.setContent("条码");
        CodeColorActivity c = start(CodeColorActivity.class, new Intent().putExtra("Type", 8));
        assertNull(GEN.getBitmap());
        assertTrue(c.isFinishing());
        assertEquals("未知错误！", ShadowToast.getTextOfLatestToast());
    }
}
