/*
 * Tests the list of saved code images: it lists the PNGs in the app's record directory, decodes
 * one through the 识别 menu entry, deletes through 删除 and a confirm dialog, and when storage is
 * denied links to the settings page and reloads on resume. png writes the images straight into
 * getRecordDir before the activity starts, so the first load finds them. Each action goes through
 * an item click, a menu dialog and sometimes a second dialog, all reached through choose and tap.
 */
package com.velnonex.huo.bao.activity;

import static com.velnonex.huo.bao.TestViews.idle;
import static com.velnonex.huo.bao.TestViews.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.ad.AdConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class GenerateRecordActivityTest {
    /**
     * The one permission the list needs; granting it before start lets the first load run.
     */
    static final String[] PERMS = {"android.permission.MANAGE_EXTERNAL_STORAGE"};

    @Before
    public void setUp() {
        AdConfig.adMode = 0;
    }

    /**
     * Draws a 200×200 white PNG and, when text is given, paints black every set module of a
     * same-size QR BitMatrix; with null it stays blank and cannot be decoded. It returns the full
     * path, which is also the item the adapter holds.
     */
    static String png(String name, String text) throws Exception {
        Bitmap bm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bm.eraseColor(0xFFFFFFFF);
        if (text != null) {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) if (m.get(x, y)) bm.setPixel(x, y, 0xFF000000);
        }
        String path = App.getContext().getRecordDir() + "/" + name;
        try (FileOutputStream out = new FileOutputStream(path)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v instanceof QMUIDialogMenuItemView)) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void choose(GenerateRecordActivity a, String path, String option) {
        RecyclerView rv = a.findViewById(R.id.recycler_generate_record);
        // Measuring and laying out at 1000×1000 binds the rows without a window. Each row is found
        // by the path's index in the adapter data, so lookups stay right after deletions shift the
        // positions.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 1000);
        rv.findViewHolderForAdapterPosition(GenerateRecordActivity.getAdapter(a).getData().indexOf(path)).itemView.performClick();
        idle();
        tap(dialog(), option);
    }

    /** Lists the saved codes, decodes one to the result screen, reports a failure for the other, deletes both. */
    @Test
    public void recordsDecodeAndDelete() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Registers the media authority with a null provider, so the delete the activity sends
        // through its content resolver is recorded and can be checked later.
        ShadowContentResolver.registerProviderInternal("media", null);
        String qr = png("qr.png", "hello records");
        String blank = png("blank.png", null);
        GenerateRecordActivity a = Robolectric.buildActivity(GenerateRecordActivity.class).setup().get();
        idle();
        View empty = a.findViewById(R.id.empty_view);
        assertEquals(2, GenerateRecordActivity.getAdapter(a).getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        choose(a, qr, "识别");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("hello records", next.getStringExtra("ScanResult"));
        Activity result = Robolectric.buildActivity(ScanResultActivity.class, next).setup().get();
        assertEquals("hello records", ((TextView) result.findViewById(R.id.tv_scan_result)).getText().toString());
        // The blank image cannot be decoded, so a dialog with 知道了 appears and nothing starts.
        choose(a, blank, "识别");
        assertNotNull(find(dialog(), "知道了"));
        assertNull(shadowOf(a).getNextStartedActivity());
        choose(a, blank, "删除");
        // Cancelling the confirm dialog keeps the file.
        tap(dialog(), "取消");
        assertTrue(new File(blank).exists());
        choose(a, blank, "删除");
        tap(dialog(), "确定");
        assertFalse(new File(blank).exists());
        // The content resolver delete uses the deleted path as its selection argument.
        assertEquals(blank, shadowOf(a.getContentResolver()).getDeleteStatements().get(0).getSelectionArgs()[0]);
        assertEquals(1, GenerateRecordActivity.getAdapter(a).getItemCount());
        // The empty view stays hidden while one record is left and shows only after the last one
        // is deleted.
        assertEquals(View.GONE, empty.getVisibility());
        choose(a, qr, "删除");
        tap(dialog(), "确定");
        assertFalse(new File(qr).exists());
        assertEquals(0, GenerateRecordActivity.getAdapter(a).getItemCount());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** Denied storage: the empty view links to the app's settings page, and the list loads on return. */
    @Test
    public void deniedOpensSettingsAndReloads() throws Exception {
        png("a.png", null);
        ActivityController<GenerateRecordActivity> c = Robolectric.buildActivity(GenerateRecordActivity.class).setup();
        GenerateRecordActivity a = c.get();
        idle();
        // -1 is PERMISSION_DENIED.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, new String[]{PERMS[0]}, new int[]{-1});
        idle();
        View empty = a.findViewById(R.id.empty_view);
        tap(empty, "去开启权限");
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertEquals(0, GenerateRecordActivity.getAdapter(a).getItemCount());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        // Pausing and resuming runs the load again, now with permission, and it finds the one PNG
        // written at the start.
        c.pause().resume();
        idle();
        assertEquals(1, GenerateRecordActivity.getAdapter(a).getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
    }
}
