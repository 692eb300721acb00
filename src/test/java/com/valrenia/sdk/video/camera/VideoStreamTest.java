/*
 * Exercises VideoSession and VideoStream on Robolectric's camera and recorder shadows: previews
 * that fail or succeed, quality changes, and recording with a camcorder profile. The camera
 * shadow's lock() is mapped to reconnect(), so tests can see the camera go back to the stream
 * after recording. One test swaps in a recorder whose stop() throws. Streams and sessions are kept
 * in fields so @After releases them even when an assertion fails.
 */
package com.valrenia.sdk.video.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import com.valrenia.sdk.AppTestBase;
import com.valrenia.sdk.ListenerCalls;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The camera session and stream on Robolectric's camera, which lists no antibanding or focus modes. */
@Config(shadows = VideoStreamTest.LockingCamera.class)
public class VideoStreamTest extends AppTestBase {

    /** Robolectric's camera, whose lock() takes the camera back as reconnect() does. */
    @Implements(Camera.class)
    public static class LockingCamera extends ShadowCamera {
        @Implementation
        protected void lock() {
            // Robolectric's reconnect() marks the camera locked again, so isLocked() reflects a
            // relock after recording.
            reconnect();
        }
    }

    /** A recorder that got no data: stop() fails as it does on a device. */
    @Implements(MediaRecorder.class)
    public static class EmptyRecorder extends ShadowMediaRecorder {
        @Implementation
        protected void stop() {
            // Throwing here makes the test go down the path where stop() fails after recording has
            // started.
            throw new RuntimeException("stop failed.");
        }
    }

    final ListenerCalls app = new ListenerCalls();
    VideoSession session;
    VideoStream stream;

    @After
    public void releaseCamera() {
        // Both fields are null-checked because each test sets only the one it uses.
        if (session != null) session.release();
        if (stream != null) stream.stop();
    }

    VideoStream previewing(VideoStream s) {
        // A preview needs a surface; without one it fails, as the session test shows.
        s.setSurfaceView(new SurfaceView(context));
        assertTrue(s.startPreview());
        return stream = s;
    }

    @Test
    public void sessionReportsFailedPreviewAndRecordingThenPreviews() {
        session = VideoSession.newInstance(2);
        session.setCallback(app.listener(VideoSessionCallback.class));
        session.startPreview();
        session.startRecord();
        // With no surface, both the preview and the recording fail and the session ends. await
        // polls until two calls have arrived, because the callbacks come after these calls return.
        await(() -> app.calls.size() == 2);
        assertArrayEquals(new Object[]{"onPreviewStarted", false}, app.calls.get(0));
        assertArrayEquals(new Object[]{"onSessionStopped"}, app.calls.get(1));
        // A session that never recorded has no video file path.
        assertNull(session.getVideoFilePath());
        session.setSurfaceView(new SurfaceView(context));
        session.startPreview();
        await(() -> app.calls.size() == 3);
        assertArrayEquals(new Object[]{"onPreviewStarted", true}, app.calls.get(2));
    }

    @Test
    public void restartedPreviewTakesTheNewQuality() {
        previewing(new VideoStream(null, 2));
        assertEquals(640, stream.mCamera.getParameters().getPreviewSize().width);
        // The new quality takes effect on the restarted preview, here giving a width of 320.
        stream.setVideoQuality(VideoQuality.VIDEO_QUALITY_QVGA);
        stream.stopPreview();
        assertTrue(stream.startPreview());
        assertEquals(320, stream.mCamera.getParameters().getPreviewSize().width);
    }

    @Test
    public void recordsWithTheGivenProfileAgainAfterStop() {
        previewing(new VideoStream(null, ShadowCamcorderProfile.createProfile(0, CamcorderProfile.QUALITY_QVGA,
                MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 384000, 15, 320, 240,
                MediaRecorder.AudioEncoder.AAC, 64000, 44100, 1)));
        // The recorder takes its video size from the profile, 320 by 240 here.
        stream.startRecorder();
        assertEquals(320, shadowOf(stream.mMediaRecorder).getVideoWidth());
        // Stopping the recorder gives the camera back to the stream, and starting again unlocks it
        // for the recorder.
        stream.stopRecorder();
        assertTrue(shadowOf(stream.mCamera).isLocked());
        stream.startRecorder();
        assertFalse(shadowOf(stream.mCamera).isLocked());
    }

    @Test
    @Config(shadows = EmptyRecorder.class)
    public void recorderWhoseStopFailsIsReleased() {
        previewing(new VideoStream(null, 2)).startRecorder();
        MediaRecorder recorder = stream.mMediaRecorder;
        // Even when stop() throws, stopRecorder releases that recorder and relocks the camera, and
        // the exception doesn't reach the test.
        stream.stopRecorder();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(shadowOf(stream.mCamera).isLocked());
    }
}
