/*
 * Tests picking a code image from the album in ScanActivity, and the result page it opens. picked
 * writes a QR PNG into the cache directory and wraps its path in a MediaModel list, the way the
 * media picker returns it. pick clicks the album button, checks that PickerMediaActivity was
 * started, and delivers the given result code and data. The result page shows the text, copies it
 * to the clipboard, and closes when it has no text.
 */
package com.velnonex.huo.bao.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ad.AdConfig;
import com.velnonex.huo.bao.entity.MediaModel;
import com.velnonex.huo.bao.picker.PickerMediaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        AdConfig.adMode = 0;
    }

    /**
     * Makes a 240×240 image; the UTF-8 character-set hint keeps the Chinese text intact when
     * encoded, and null text leaves the image blank and undecodable.
     */
    static Intent picked(String text) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        if (text != null) {
            BitMatrix m = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                    Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
            for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) if (m.get(x, y)) bmp.setPixel(x, y, Color.BLACK);
        }
        File f = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaModel m = new MediaModel();
        m.setPath(f.getPath());
        // The picker result is a one-item list under "PickerMediaOptions".
        return new Intent().putParcelableArrayListExtra("PickerMediaOptions", new ArrayList<>(Collections.singletonList(m)));
    }

    static void pick(ScanActivity scan, int code, Intent data) {
        scan.findViewById(R.id.top_bar_right_image).performClick();
        Intent picker = shadowOf(scan).getNextStartedActivity();
        assertEquals(PickerMediaActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(scan).receiveResult(picker, code, data);
        // Idling runs the decode and whatever it starts before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An album image with a QR code opens the result page, which shows the text and copies it. */
    @Test
    public void albumCodeOpensResult() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        pick(scan, 1000, picked("扫码 hello 123"));
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), next.getComponent().getClassName());
        // After opening the result page, the scanner finishes.
        assertTrue(scan.isFinishing());
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals("扫码 hello 123", ((TextView) result.findViewById(R.id.tv_scan_result)).getText().toString());
        result.findViewById(R.id.ib_copy).performClick();
        ClipboardManager cm = result.getSystemService(ClipboardManager.class);
        assertEquals("扫码 hello 123", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** A cancelled pick does nothing; an image without a code shows the failure dialog and keeps the scanner. */
    @Test
    public void albumWithoutCodeShowsDialog() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // A cancelled pick with null data shows no dialog.
        pick(scan, Activity.RESULT_CANCELED, null);
        assertNull(ShadowDialog.getLatestDialog());
        pick(scan, 1000, picked(null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "扫描失败", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // When decoding fails the scanner starts nothing and stays open.
        assertFalse(scan.isFinishing());
    }

    /** Without a result text the result page toasts and finishes. */
    @Test
    public void emptyResultFinishes() {
        // With no result extra the page shows a toast and finishes during setup.
        ScanResultActivity result = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        assertEquals("识别失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(result.isFinishing());
    }
}
