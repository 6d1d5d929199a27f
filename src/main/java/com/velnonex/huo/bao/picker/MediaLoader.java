/*
 * Queries the device MediaStore for audio, images and video on a new background thread, and turns
 * each usable row into a MediaModel. The resulting list is handed back on the UI thread through
 * MediaLoadCallback. Every loader keeps only rows whose file exists on disk and whose size is over
 * 1024 bytes. Audio and video rows also need a duration that formats to something other than
 * "00:00". Images whose stored dimensions are zero are measured with ImageSizeUtil instead. Rows
 * come newest-modified first. deleteMediaFile and scanMediaFile update the media index for files
 * removed or written elsewhere.
 */
package com.velnonex.huo.bao.picker;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velnonex.huo.bao.entity.MediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 媒体库内容加载工具类
 */
public class MediaLoader {

    /**
     * These MIME types supply the selection arguments for loadImages. buildMimeSelection builds
     * one placeholder per entry, so the two stay in step automatically.
     */
    private static final String[] IMAGE_MIME_TYPES = {
            "image/jpeg",
            "image/png",
            "image/jpg",
            "image/bmp",
            "image/webp",
    };

    /**
     * 删除媒体文件
     *
     * @param context 上下文
     * @param path    媒体文件路径
     */
    public static void deleteMediaFile(Context context, String path) {
        // Returns without touching the ContentResolver when the path is null or empty.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        ContentResolver contentResolver = context.getContentResolver();
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Removes every Images row whose _data column equals the given path. Only the image table
        // is searched, so audio or video rows with that path are left in place.
        contentResolver.delete(external, "_data=?", new String[]{path});

    }
    /**
     * 构建图片MIME类型
     * 构建MIME类型查询语句
     * @param mimeTypes MIME类型数组
     * @return MIME类型查询语句
     */
    private static String buildMimeSelection(String[] mimeTypes) {
        // Joins one "mime_type=?" clause per entry with "or". For the five image types this gives
        // five placeholders matching the five selection arguments.
        StringBuilder mimeSelection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE);
        // The loop stops one short of the length because the last "=?" is appended after it
        // without a trailing "or".
        for (int i = 0; i < mimeTypes.length - 1; i++) {
            mimeSelection.append("=? or ")
                    .append(MediaStore.Files.FileColumns.MIME_TYPE);
        }
        mimeSelection.append("=?");
        return mimeSelection.toString();
    }

    /**
     * Results arrive asynchronously. The callback runs on the activity's UI thread, after the
     * calling method has already returned.
     */
    public static void loadAudio(Activity activity, MediaLoadCallback callback) {
        // A null activity or callback makes this a silent no-op, and the callback is never
        // invoked.
        if (activity == null || callback == null) {
            return;
        }
        new Thread(()->{
            ArrayList<MediaModel> list = new ArrayList<>();
            Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Audio.Media.DATA, //路径
                    MediaStore.Audio.Media.SIZE, //大小
                    MediaStore.Audio.Media.DURATION, //时长
                    MediaStore.Audio.Media.MIME_TYPE, //MIME类型
            };
            // An empty selection with no arguments applies no filter, so every audio row is read
            // and filtered in the loop below.
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            // If the query returns null, no list is delivered and the callback is not called at
            // all.
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
                        // The DATA column holds a filesystem path. Rows whose file no longer
                        // exists are skipped so stale index entries never reach the list.
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        long sizeValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        // Files of 1024 bytes or less are dropped as too small to be real media.
                        if (sizeValue <= 1024) {
                            continue;
                        }
                        long durationValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        if (durationValue <= 0) {
                            continue;
                        }
                        String duration = formatDuration(durationValue);
                        // Durations under one second pass the previous check but format to
                        // "00:00". For example, 800 ms becomes 0 s, so the row is skipped here.
                        if(duration.equals("00:00")){
                            continue;
                        }

                        MediaModel model = new MediaModel();
                        model.setPath(path);
                        model.setName(file.getName());
                        model.setSizeV(sizeValue);
                        model.setSize(FileSizeUtil.formatFileSize(sizeValue));
                        // The raw milliseconds and the formatted "mm:ss" label are stored
                        // together.
                        model.setDuration(durationValue, duration);
                        model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                        // Flag 1 marks audio. PickerMediaAdapter reads it to show the audio icon
                        // instead of loading a thumbnail.
                        model.setFlag(1);

                        list.add(model);
                    }
                } finally {
                    cursor.close();
                    // Called even when every row was filtered out (an empty list) or a row threw (the
                    // rows before it).
                    activity.runOnUiThread(()->callback.onMediaLoaded(list));
                }
            }
        }).start();
    }

    /**
     * 加载图片
     */
    public static void loadImages(Activity activity, MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(()->{
            ArrayList<MediaModel> list = new ArrayList<>();
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Images.Media.DATA, //路径
                    MediaStore.Images.Media.MIME_TYPE, //MIME类型
                    MediaStore.Images.Media.SIZE, //对应大小
                    MediaStore.Images.ImageColumns.WIDTH,
                    MediaStore.Images.ImageColumns.HEIGHT,
            };
            // The MIME filter limits rows to the five listed image types. The array doubles as the
            // selection arguments in the same order as the placeholders.
            Cursor cursor = activity.getContentResolver().query(
                    uri,
                    projection,
                    buildMimeSelection(IMAGE_MIME_TYPES),
                    IMAGE_MIME_TYPES,
                    MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        long sizeValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                        // The same 1024-byte floor as the other loaders applies to images.
                        if (sizeValue <= 1024) {
                            continue;
                        }

                        MediaModel model = new MediaModel();
                        model.setPath(path);
                        model.setName(file.getName());
                        model.setSizeV(sizeValue);
                        model.setSize(FileSizeUtil.formatFileSize(sizeValue));
                        model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));

                        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT));
                        // When MediaStore has no stored width or height, the file header is read
                        // instead, which also corrects for EXIF rotation.
                        if(width==0||height==0) {
                            int[] size = ImageSizeUtil.readImageSize(file.getPath());
                            width = size[0];
                            height = size[1];
                        }

                        model.setWidth(width);
                        model.setHeight(height);
                        // Flag 0 marks an image. The adapter hides the duration text for it.
                        model.setFlag(0);

                        list.add(model);
                    }
                } finally {
                    cursor.close();
                    // The list is posted in finally, so a row that throws still delivers the rows
                    // collected before it.
                    activity.runOnUiThread(()->callback.onMediaLoaded(list));
                }
            }
        }).start();
    }

    public static void loadVideos(Activity activity, MediaLoadCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.WIDTH,
                    MediaStore.Video.Media.HEIGHT,
            };
            // No selection is applied here either. Filtering on existence, size and duration
            // happens per row.
            Cursor cursor = activity.getContentResolver().query(uri, projection, "", new String[]{}, MediaStore.Files.FileColumns.DATE_MODIFIED + " desc");
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        File file = new File(path);
                        if (!file.exists()) {
                            continue;
                        }
                        long sizeValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE));
                        if (sizeValue <= 1024) {
                            continue;
                        }
                        long durationValue = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                        // Rows with zero or negative duration are dropped before formatting.
                        if (durationValue <= 0) {
                            continue;
                        }
                        String duration = formatDuration(durationValue);
                        if(duration.equals("00:00")){
                            continue;
                        }
                        MediaModel model = new MediaModel();
                        model.setPath(path);
                        model.setName(file.getName());
                        model.setSizeV(sizeValue);
                        model.setSize(FileSizeUtil.formatFileSize(sizeValue));
                        model.setDuration(durationValue, duration);
                        model.setMimeType(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE)));
                        // Width and height are taken straight from MediaStore, with no fallback to
                        // reading the file as images have.
                        model.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                        model.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                        // Flag 2 marks video. The adapter loads a thumbnail and shows the duration
                        // for it.
                        model.setFlag(2);

                        list.add(model);
                    }
                } finally {
                    cursor.close();
                    // As with the other loaders, delivery happens on the UI thread even when the
                    // list is empty.
                    activity.runOnUiThread(() -> callback.onMediaLoaded(list));
                }
            }
        }).start();
    }

    public static void scanMediaFile(Context context, String path) {
        // Empty or null paths are ignored before any scan is started.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // After the scanner indexes the file, the returned content Uri is rebroadcast as a
        // media-scan intent so other listeners also see the change.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, (path1, uri) -> {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(uri);
            context.sendBroadcast(scanIntent);
        });
    }

    /**
     * 格式化时间
     *
     * @param time 时间long类型
     * @return 时间字符串
     */
    public static String formatDuration(long time) {
        // Milliseconds are truncated to whole seconds, so 125900 ms becomes 125 s and prints
        // "02:05".
        time /= 1000;
        long minute = time / 60;
        long second = time % 60;
        // Minutes are not capped at two digits. For example, 6000 s prints "100:00".
        return String.format(Locale.CHINA, "%02d:%02d", minute, second);
    }

    /**
     * Receives the filtered list on the UI thread. The list may be empty.
     */
    public interface MediaLoadCallback {
        void onMediaLoaded(ArrayList<MediaModel> list);
    }

}
