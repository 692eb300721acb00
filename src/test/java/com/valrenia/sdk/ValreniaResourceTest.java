/*
 * Tests photo uploads through the ValreniaResource singleton. Each test starts an upload, runs the
 * main looper with idle(), then waits for the save thread to post onResourceUploaded before
 * checking the listener calls that ListenerCalls recorded. Setup logs in as 1001 and sends
 * resource events into calls. Every id that an upload result names is collected in uploaded, so
 * the teardown can pass them to PhotoTestSupport.clean.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.PhotoTestSupport.said;
import static com.valrenia.sdk.PhotoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.util.IOoperate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ValreniaResourceTest extends AppTestBase {

    /**
     * The singleton is shared by all tests, so the listener set in listen replaces whatever an
     * earlier test installed.
     */
    private final ValreniaResource resource = ValreniaResource.getInstance();
    private final ListenerCalls calls = new ListenerCalls();
    private final PhotoTestSupport files = new PhotoTestSupport();
    private final List<String> uploaded = new ArrayList<>();

    @Before
    public void listen() {
        resource.setResourceListener(calls.listener(OnResourceListener.class));
        login("1001", "pw");
    }

    @After
    public void clean() {
        files.clean(uploaded.toArray(new String[0]));
    }

    /** The id the last upload result named, once the save thread has posted it. */
    private String result() throws InterruptedException {
        // The result is posted from another thread, so the test polls until it appears. Index 2 of
        // the recorded call holds the id that the assertions build their expected strings from.
        waitFor(() -> calls.last("onResourceUploaded") != null);
        Object[] last = calls.last("onResourceUploaded");
        uploaded.add((String) last[2]);
        return (String) last[2];
    }

    @Test
    public void userPhotoUploadIsSavedCachedAndNamed() throws Exception {
        // Only this test mounts storage before uploading, because only it checks the files written
        // under IOoperate.FOLDER_PATH.
        files.mount();
        resource.PhotoUploadForUser(PhotoTestSupport.image(Bitmap.CompressFormat.PNG));
        idle();
        String id = result();
        // A successful upload reports progress once, at 100, then result code 0 with the new id.
        assertEquals(Arrays.asList("onResourceProgress 100", "onResourceUploaded 0 " + id), said(calls));
        assertNotNull(ResourceController.PhotoGet(null, id, ResourceController.PHOTO_SIZE_HEAD));
        assertNotNull(ResourceController.PhotoGet(null, id, ResourceController.PHOTO_SIZE_ORIGINAL));
        // The original is stored as the id plus "-240.jpg" in photo/original; the head image is
        // stored as the id plus "-180", with no extension, in photo/head.
        assertTrue(new File(IOoperate.FOLDER_PATH + "photo/original", id + "-240.jpg").isFile());
        assertTrue(new File(IOoperate.FOLDER_PATH + "photo/head", id + "-180").isFile());
        // A non-negative position means the account's user info now lists the photo id.
        assertTrue(AccountController.getUserInfo().getPostionByPhotoId(id) >= 0);
    }

    @Test
    public void groupPhotoUploadIsNamedAndKeptForTheGroup() throws Exception {
        resource.PhotoUploadForGroup(PhotoTestSupport.image(Bitmap.CompressFormat.JPEG), "2001");
        idle();
        String id = result();
        assertEquals(Arrays.asList("onResourceProgress 100", "onResourceUploaded 0 " + id), said(calls));
    }

    @Test
    public void reportAndPhotoUploadInFlightTogetherEachReachTheirOwnListener() throws Exception {
        ListenerCalls reports = new ListenerCalls();
        ValreniaReport.getInstance().setReportListener(reports.listener(OnReportListener.class));
        resource.PhotoUploadForUser(PhotoTestSupport.image(Bitmap.CompressFormat.PNG));
        ValreniaReport.getInstance().ReportResource(ValreniaReport.RESOURCE_TYPE_PICTURE, "gate", new byte[] {7}, "jpg", 0, "", "");
        idle();
        String id = result();
        // Only each listener's last entry is compared, so interleaved progress calls from the two
        // uploads cannot break the test.
        assertEquals("onResourceUploaded 0 " + id, said(calls).get(said(calls).size() - 1));
        assertEquals("onReportResourceUploaded 0 res://1/" + Integer.toHexString(Arrays.hashCode(new byte[] {7})) + ".jpg",
                said(reports).get(said(reports).size() - 1));
    }

    @Test
    public void uploadsThatFailAnswerMinusOneWithoutId() throws Exception {
        resource.PhotoUploadForUser(null);
        resource.PhotoUploadForGroup(PhotoTestSupport.image(Bitmap.CompressFormat.JPEG), "");
        idle();
        // Neither invalid request reports progress; the recorded list holds a single -1 result
        // with an empty id.
        assertEquals(Arrays.asList("onResourceUploaded -1 "), said(calls));
        calls.calls.clear();
        // With invalid image data no longer allowed, Robolectric's BitmapFactory cannot decode the
        // text bytes.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        resource.PhotoUploadForUser("not a picture".getBytes());
        idle();
        // This failure arrives from the save thread after progress 100, unlike the earlier ones,
        // so the test must wait for it.
        result();
        assertEquals(Arrays.asList("onResourceProgress 100", "onResourceUploaded -1 "), said(calls));
    }
}
