/*
 * Shared helpers for the photo and listener tests. image makes real compressed image bytes, and
 * said turns ListenerCalls into "method arg ..." strings for comparison. mount and clean give the
 * SDK's photo folders on external storage and take down afterwards only the folders this instance
 * created.
 */
package com.valrenia.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.valrenia.sdk.util.IOoperate;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** For the report and photo tests: image bytes, the SDK's photo folders, and the listener calls as text. */
final class PhotoTestSupport {

    /**
     * Folders this instance created, deepest first, so clean can delete them in that order.
     */
    private final List<File> made = new ArrayList<>();

    /** Real image bytes, as an app's camera or gallery gives them. */
    static byte[] image(Bitmap.CompressFormat format) {
        // A 32x24 image of one colour compressed at quality 90, small but decodable.
        Bitmap b = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(format, 90, out);
        return out.toByteArray();
    }

    /** Each call as "method arg arg ...". */
    static List<String> said(ListenerCalls calls) {
        List<String> out = new ArrayList<>();
        for (Object[] c : calls.calls) {
            StringBuilder sb = new StringBuilder(String.valueOf(c[0]));
            for (int i = 1; i < c.length; i++) {
                // Arguments print through String.valueOf, so null shows as "null" and an empty
                // string leaves a double or trailing space.
                sb.append(' ').append(c[i]);
            }
            out.add(sb.toString());
        }
        return out;
    }

    /** Runs the main looper until the condition holds (a background thread's post has arrived). */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 passes of 10 ms, about 5 s; it returns without failing when time runs out,
        // leaving the caller's assertions to show it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            AppTestBase.idle();
        }
    }

    /** Mounts the external storage and makes the photo folders it lacks. */
    void mount() {
        // The SDK's photo paths need the storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String d : Arrays.asList(IOoperate.PHOTO_HEAD_PATH, IOoperate.PHOTO_ORIGINAL_PATH)) {
            make(new File(IOoperate.FOLDER_PATH + d));
        }
    }

    private void make(File dir) {
        if (!dir.exists()) {
            // Creates the parents first, then this folder.
            make(dir.getParentFile());
            if (dir.mkdir()) {
                // Prepending puts children before their parents, since File.delete will not remove
                // a folder that still holds something.
                made.add(0, dir);
            }
        }
    }

    /** Removes the files of these photos, then the folders mount() made. */
    void clean(String... photoIds) {
        for (String id : photoIds) {
            // The file names are the photo id with the size, as the SDK stores a head photo and an
            // original.
            new File(IOoperate.FOLDER_PATH + IOoperate.PHOTO_HEAD_PATH, id + "-180").delete();
            new File(IOoperate.FOLDER_PATH + IOoperate.PHOTO_ORIGINAL_PATH, id + "-240.jpg").delete();
        }
        for (File d : made) {
            d.delete();
        }
        // Reports the storage removed again so the next test starts unmounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    }
}
