/*
 * Builds StartActivity, drains the main looper, then draws the window's decor view into a bitmap
 * of the same size. If a dialog is showing, such as the first-start consent, the shot is dimmed
 * and the dialog is drawn centred over it, so the image matches what a user would see.
 */
package com.velnonex.huo.bao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.velnonex.huo.bao.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start command (see README): boots the app from its manifest, launches the launcher activity,
 * lets the main looper run and writes target/&lt;Activity&gt;.png of the window that is up.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Runs the work queued on the main looper so that anything posted during create, including
        // dialogs, is up before drawing.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        // createBitmap throws when the decor has zero width or height, so setup must already have
        // laid out the window.
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        // Only the most recent dialog is considered; earlier ones are not drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // An alpha of 0x80 is 128 of 255, so black at about half opacity dims the activity
            // beneath the dialog.
            canvas.drawARGB(0x80, 0, 0, 0);
            // Centring offset: a 1080-pixel-wide shot with a 900-pixel-wide dialog gives (1080 −
            // 900) / 2 = 90 pixels across. The height is handled the same way.
            canvas.translate((shot.getWidth() - top.getWidth()) / 2f, (shot.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        // The name is the activity's simple name, giving target/StartActivity.png. The target
        // folder must exist, or FileOutputStream throws FileNotFoundException and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/" + activity.getClass().getSimpleName() + ".png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
