/*
 * Robolectric tests for the media picker. They seed Robolectric's in-memory MediaStore through
 * add, run PickerMediaActivity via PickerMediaContract, drive PickerMediaAdapter's selection
 * directly, and check MediaLoader's filters, duration text and delete call, along with the size
 * helpers. Loaded lists arrive later, so the tests wait with await, which keeps idling the main
 * looper.
 */
package com.velnonex.huo.bao.picker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.velnonex.huo.bao.R;
import com.velnonex.huo.bao.entity.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {

    /**
     * Inserts a row with fixed 30×20 dimensions and reads back the _data path the provider
     * assigned. It creates an empty file at that path only when exists is true, then returns the
     * path.
     */
    static String add(Uri table, String mime, String name, boolean exists, long size, long duration) throws Exception {
        ContentValues v = new ContentValues();
        v.put("_display_name", name);
        v.put("mime_type", mime);
        v.put("_size", size);
        v.put("width", 30);
        v.put("height", 20);
        v.put("duration", duration);
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        try (Cursor c = cr.query(cr.insert(table, v), new String[]{"_data"}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            if (exists) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            return f.getPath();
        }
    }

    /**
     * Polls up to 500 times at 10 ms (about 5 s), idling the main looper on each pass so posted
     * results arrive; fails if the condition never holds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The contract opens the picker listing the store's images (other types, missing and small files skipped); done returns the pick. */
    @Test
    public void pickImage() throws Exception {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only a.png and b.jpg should be listed. gone.png has no file and c.gif is skipped by
        // type. small.png at 1024 bytes fails, while b.jpg at 1025 bytes passes.
        String a = add(images, "image/png", "a.png", true, 2048, 0);
        add(images, "image/png", "gone.png", false, 2048, 0);
        add(images, "image/png", "small.png", true, 1024, 0);
        add(images, "image/gif", "c.gif", true, 2048, 0);
        String b = add(images, "image/jpeg", "b.jpg", true, 1025, 0);
        PickerMediaContract contract = new PickerMediaContract();
        PickerMediaActivity activity = Robolectric.buildActivity(PickerMediaActivity.class,
                contract.createIntent(activity(), new PickerOptions())).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_media);
        PickerMediaAdapter adapter = (PickerMediaAdapter) rv.getAdapter();
        // Waits for the layout as well as the data, because the clicks below need the row views.
        await(() -> adapter.getItemCount() == 2 && rv.getChildCount() == 2);
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(Arrays.asList(adapter.getItem(0).getPath(), adapter.getItem(1).getPath())));
        // Taps the second row; the result checked later must hold exactly adapter item 1.
        rv.getChildAt(1).performClick();
        ArrayList<View> done = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        // The contract turns the activity's recorded code and intent into a finished result that
        // holds just the tapped item.
        PickerResult result = contract.parseResult(shadow.getResultCode(), shadow.getResultIntent());
        assertTrue(result.isFinished());
        assertEquals(Collections.singletonList(adapter.getItem(1)), result.getMediaList());
        // The same intent with RESULT_OK is not finished. Code 1000 is not finished either,
        // whether with a null intent or with an empty PickerMediaOptions list.
        assertFalse(contract.parseResult(Activity.RESULT_OK, shadow.getResultIntent()).isFinished());
        assertFalse(contract.parseResult(1000, null).isFinished());
        assertFalse(contract.parseResult(1000, new Intent().putParcelableArrayListExtra("PickerMediaOptions", new ArrayList<>())).isFinished());
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Taps toggle; with one allowed a tap replaces the pick; at the limit the listener fires and nothing is added. */
    @Test
    public void adapterSelection() {
        List<MediaModel> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            items.add(new MediaModel());
            items.get(i).setPath("m" + i);
        }
        // Limit 1 with nothing preselected: tapping 0 then 1 leaves only m1, and tapping m1 again
        // clears it. A null view is accepted.
        PickerMediaAdapter one = new PickerMediaAdapter(new ArrayList<>(items), 1, new ArrayList<>());
        one.onItemClick(one, null, 0);
        one.onItemClick(one, null, 1);
        assertEquals(items.subList(1, 2), one.getSelectedItems());
        one.onItemClick(one, null, 1);
        assertTrue(one.getSelectedItems().isEmpty());
        // Limit 2 with m0 preselected: tapping 1 fills the second slot without firing the
        // listener. Tapping 2 then fires the listener once and adds nothing.
        PickerMediaAdapter two = new PickerMediaAdapter(new ArrayList<>(items), 2, new ArrayList<>(items.subList(0, 1)));
        int[] limits = {0};
        two.setSelectionLimitListener(() -> limits[0]++);
        two.onItemClick(two, null, 1);
        assertEquals(0, limits[0]);
        two.onItemClick(two, null, 2);
        assertEquals(1, limits[0]);
        assertEquals(items.subList(0, 2), two.getSelectedItems());
    }

    /** Videos and audio skip missing, small, negative and sub-second rows; delete asks for the path's image row, an empty path for nothing. */
    @Test
    public void loadVideosAndAudioAndDelete() throws Exception {
        Activity activity = activity();
        List<String> ok = new ArrayList<>();
        for (Uri table : new Uri[]{MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI}) {
            // Each table gets one valid row and four rows that each fail one rule: no file, 1024
            // bytes, a negative duration, or 999 ms.
            String mime = table == MediaStore.Video.Media.EXTERNAL_CONTENT_URI ? "video/mp4" : "audio/mpeg";
            ok.add(add(table, mime, "ok", true, 2048, 125000));
            add(table, mime, "gone", false, 2048, 5000);
            add(table, mime, "small", true, 1024, 5000);
            add(table, mime, "negative", true, 2048, -5000);
            add(table, mime, "short", true, 2048, 999);
        }
        List<List<MediaModel>> got = new ArrayList<>();
        // Videos are awaited before audio loads, so index 0 holds the videos and index 1 the
        // audio.
        MediaLoader.loadVideos(activity, got::add);
        await(() -> got.size() == 1);
        MediaLoader.loadAudio(activity, got::add);
        await(() -> got.size() == 2);
        for (int i = 0; i < 2; i++) {
            List<String> paths = new ArrayList<>();
            for (MediaModel m : got.get(i)) {
                paths.add(m.getPath());
                assertEquals("02:05", m.getDuration());
                // Videos carry flag 2 and audio flag 1, which is what 2 - i gives for i = 0 and i
                // = 1.
                assertEquals(2 - i, m.getFlag());
            }
            assertTrue(paths.contains(ok.get(i)));
            assertTrue(ok.containsAll(paths));
        }
        // 3725000 ms is 62 min 5 s; minutes are not carried over into hours.
        assertEquals("62:05", MediaLoader.formatDuration(3725000));
        // Unregisters the MediaStore provider, so deletes reach no provider and are read back from
        // the shadow's recorded statements.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null);
        MediaLoader.deleteMediaFile(activity, "");
        MediaLoader.deleteMediaFile(activity, ok.get(0));
        List<ShadowContentResolver.DeleteStatement> deletes = shadowOf(activity.getContentResolver()).getDeleteStatements();
        assertEquals(1, deletes.size());
        // The delete targets the images table by _data, even though this path came from the video
        // table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, deletes.get(0).getUri());
        assertEquals("_data=?", deletes.get(0).getWhere());
        assertArrayEquals(new String[]{ok.get(0)}, deletes.get(0).getSelectionArgs());
    }

    /** File sizes switch units at 1024 steps; EXIF orientations 6 and 8 swap an image's width and height. */
    @Test
    public void sizes() throws Exception {
        // Zero prints bare and other sizes print with two decimals, moving up one unit per 1024
        // step. The 2L keeps 2 << 30 from overflowing int to a negative value.
        assertEquals(Arrays.asList("0B", "1023.00B", "1.00KB", "1.50KB", "1.00MB", "2.00GB"), Arrays.asList(
                FileSizeUtil.formatFileSize(0), FileSizeUtil.formatFileSize(1023), FileSizeUtil.formatFileSize(1024),
                FileSizeUtil.formatFileSize(1536), FileSizeUtil.formatFileSize(1 << 20), FileSizeUtil.formatFileSize(2L << 30)));
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Each pass rewrites the orientation tag in the same 40×20 JPEG. EXIF values 6 and 8 are
        // the 90° and 270° rotations, which swap width and height.
        for (int o : new int[]{1, 6, 3, 8}) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(o));
            exif.saveAttributes();
            assertArrayEquals(o > 5 ? new int[]{20, 40} : new int[]{40, 20}, ImageSizeUtil.readImageSize(path));
        }
    }
}
