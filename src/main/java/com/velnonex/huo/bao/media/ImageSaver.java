/*
 * Turns a laid-out view into a bitmap and stores a bitmap as a PNG. captureView gives an ARGB_8888
 * bitmap the size of the view. saveToAppDir writes the bitmap into the app's record folder under
 * the name code_ plus the current milliseconds plus .png. It then asks MediaLoader to scan the new
 * file so that it appears in the media store.
 */
package com.velnonex.huo.bao.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.velnonex.huo.bao.App;
import com.velnonex.huo.bao.picker.MediaLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

    /**
     * Draws the view as it is laid out now.
     */
    public static Bitmap captureView(View view) {
        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, so
        // the view must already be measured and laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Writes a PNG into the record folder and adds it to the media store. Returns its path, or
     * null when it could not be written.
     */
    public static String saveToAppDir(Context context, Bitmap bitmap) {
        File file = new File(App.getContext().getRecordDir(), "code_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The stream is closed by try-with-resources before this scan, so the media store sees the
        // complete file. On an IOException the method returns null and never scans.
        MediaLoader.scanMediaFile(context, file.getPath());
        return file.getPath();
    }
}
