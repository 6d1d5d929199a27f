/*
 * Reads an image file's pixel size from its header without decoding the pixels. It then uses the
 * EXIF orientation tag to report the width and height as the image would appear once rotated.
 */
package com.velnonex.huo.bao.picker;

import android.graphics.BitmapFactory;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;

public class ImageSizeUtil {

    public static int[] readImageSize(String imagePath) {
        // The 200x200 defaults are always overwritten by the bounds read below.
        int[] res = new int[]{200, 200};// default value
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight. No bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        res[0] = options.outWidth;
        res[1] = options.outHeight;
        // If the EXIF data cannot be read, orientation stays at 1, and the decoded width and
        // height are returned unswapped.
        int orientation = 1;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            orientation = exif.getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 6 and 8 are the EXIF orientations rotated by 90 / 270 degrees: swap width and height
        if (orientation == 6 || orientation == 8){
            // Example: a 4000x3000 file tagged orientation 6 returns {3000, 4000}.
            res[0] = options.outHeight;
            res[1] = options.outWidth;
        }
        return res;
    }
}
