/*
 * Small file helpers for generated images: deleting a path, and sending a saved PNG to another app
 * through a share chooser. Sharing wraps the file in a content URI from the app's FileProvider,
 * whose authority is the package name plus ".fileprovider". It grants the receiving app read
 * access to that one URI.
 */
package com.velnonex.huo.bao.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtils {

    public static boolean deleteFile(String path) {
        // A null or empty path returns false without touching the file system. Otherwise the
        // result is whatever File.delete returns, which is also false when the file does not
        // exist.
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /**
     * Offers the saved PNG to other apps through the app's file provider.
     */
    public static void shareFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // FileProvider.getUriForFile throws IllegalArgumentException when the path lies outside
        // the roots configured for this authority.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "分享"));
    }
}
