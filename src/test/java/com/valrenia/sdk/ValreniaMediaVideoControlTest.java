/*
 * Exercises the video facade: camera control, live H.264 and AAC upload from the camera or from
 * app-pushed data, proxy playback of shares, the share list, pull requests and picture capture
 * tasks. device() builds a Robolectric device with two cameras, an AVC encoder that emits SPS, PPS
 * and one short slice per frame, an AAC encoder and a paced microphone. DeviceCamera shadows
 * Camera so one id can fail to open and a chosen JPEG is returned. Tests act on the singleton
 * ValreniaMediaVideoControl and observe listener calls in app, the StubMedia streams and captures,
 * and the camera read by reflection. cameraOff stops leftover streams and the camera so nothing
 * carries over.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaCodecInfo.CodecCapabilities;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.AirVideoShare;
import com.valrenia.sdk.video.ctl.VideoRealRecorder;
import com.valrenia.stub.StubMedia;
import com.valrenia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Installs DeviceCamera as Camera's shadow for every test in the class.
 */
@Config(shadows = ValreniaMediaVideoControlTest.DeviceCamera.class)
public class ValreniaMediaVideoControlTest extends AppTestBase {

    /**
     * Serves both as the codec name registered below and as the key passed to
     * VideoActionRecorderStart; the upload test expects it as the stream's key.
     */
    static final String ENCODER = "OMX.dev.avc.encoder";
    /**
     * The encoder writes SPS and PPS before every frame, and uploads are expected to carry exactly
     * these bytes.
     */
    static final byte[] SPS = {0x67, 0x42, (byte) 0xc0, 0x1e, (byte) 0xda, 0x05, 0x07, (byte) 0xe8};
    static final byte[] PPS = {0x68, (byte) 0xce, 0x3c, (byte) 0x80};
    /**
     * Starting from this SDP alone gives a stream whose SPS equals SPS, while the same SDP without
     * its fmtp line is rejected with ERR_DESCRIBE.
     */
    static final String SDP = "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
            + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=Z0LAHtoFB+g=,aM48gA==\r\n";
    /**
     * One 320x240 frame in 4:2:0 layout: 76800 luma bytes plus half as many chroma bytes, 115200
     * in all.
     */
    static final int FRAME = 320 * 240 * 3 / 2;

    final ValreniaMediaVideoControl video = ValreniaMediaVideoControl.getInstance();
    final ListenerCalls app = new ListenerCalls();
    /** The format the last H.264 encoder was configured with. */
    MediaFormat encoded;

    /**
     * The device's camera: takes the JPEG set here (Robolectric's gives an empty picture); the one
     * of id busy is in use by another app.
     */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * Static because shadows are created per Camera; device() clears both fields before each
         * test.
         */
        static byte[] jpeg;
        /**
         * Starts at -1 in device() so no real id (0 and up) is busy unless a test sets one.
         */
        static int busy;
        @RealObject
        Camera real;

        @Implementation
        protected static Camera open(int id) {
            // Opening the busy id throws, so the code under test sees a failed open.
            if (id == busy) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open(id);
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            // With no JPEG set, Robolectric's own takePicture runs.
            if (jpeg == null) {
                super.takePicture(shutter, raw, jpg);
            } else {
                jpg.onPictureTaken(jpeg, real);
            }
        }
    }

    /**
     * A back and a front camera, an H.264 encoder that writes its SPS and PPS before each frame
     * (no key frame flags), an AAC encoder and a microphone that gives 20 ms of sound at a time.
     */
    @Before
    public void device() {
        ShadowCamera.clearCameraInfo(); // the sizes tests add stay with the camera id
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // facing equals the id, so camera 0 faces back and camera 1 front under Android's
            // facing constants.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        MediaFormat avc = new MediaFormat();
        avc.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
        // Resetting the list leaves this AVC encoder as the only codec found.
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(ENCODER).setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(avc).setIsEncoder(true)
                        .setColorFormats(new int[]{CodecCapabilities.COLOR_FormatYUV420SemiPlanar}).build()).build());
        // Input buffers hold one whole frame and output buffers 256 bytes, enough for the 26 bytes
        // each frame produces.
        ShadowMediaCodec.addEncoder(ENCODER, new ShadowMediaCodec.CodecConfig(FRAME, 256, new ShadowMediaCodec.CodecConfig.Codec() {
            @Override
            public void process(ByteBuffer in, ByteBuffer out) {
                // Per frame: start code and SPS (12 bytes), start code and PPS (8), start code and
                // a two-byte slice whose second byte is the input length cast to byte (6), 26
                // bytes in total.
                for (byte[] nal : new byte[][]{SPS, PPS, {0x65, (byte) in.remaining()}}) {
                    out.put(new byte[]{0, 0, 0, 1}).put(nal);
                }
                // Marks the whole frame as consumed so each input buffer yields exactly one
                // output.
                in.position(in.limit());
            }

            @Override
            public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                encoded = format;
            }
        }));
        // Registered by MIME type; every input buffer turns into the same 4-byte output.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(8000, 256, (in, out) -> {
            out.put(new byte[]{0x21, 0x10, 0x05, 0x60});
            in.position(in.limit());
        }));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                // Each read blocks 20 ms and returns at most 320 bytes, pacing the microphone like
                // real hardware.
                sleep(20);
                return Math.min(size, 320);
            }
        });
        DeviceCamera.jpeg = null;
        DeviceCamera.busy = -1;
        video.setOnVideoListener(app.listener(OnMediaVideoListener.class));
        video.setOnMediaVideoProxyPlayerListener(app.listener(OnMediaVideoProxyPlayerListener.class));
        video.setOnMediaVideoPullListener(app.listener(OnMediaVideoPullListener.class));
        video.setOnMediaVideoPictureListener(app.listener(OnMediaVideoPictureListener.class));
        video.setOnVideoAudioStreamListener(app.listener(OnMediaVideoAudioStreamListener.class));
        // Resets the singleton's state between tests: audio stream off, capture on, no audio SDP,
        // share list cleared and portrait orientation.
        video.setVideoAudioStream(false);
        video.setVideoAudioStreamOnOff(false);
        video.VideoCameraCapture(true);
        video.VideoActionRecorderAudioSdp("");
        video.VideoRealtimeClean();
        video.VideoActionCameraOrientation(context, ValreniaMediaVideoControl.CAMERA_SCREEN_ORIENTATION_PORTRAIT);
    }

    @After
    public void cameraOff() {
        // The keys are copied because stopping a stream removes it from the map, as the upload
        // test asserts.
        for (int id : new ArrayList<>(StubMedia.streams.keySet())) {
            video.VideoActionRecorderStop(id);
        }
        video.VideoActionCameraStop();
    }

    SurfaceHolder holder() {
        return new SurfaceView(context).getHolder();
    }

    static Camera camera() {
        // Reads the recorder's private camera by reflection; null when none is open.
        return ReflectionHelpers.getField(VideoRealRecorder.getInstance(), "mCamera");
    }


    /** The frames the engine got on that stream, as "length/key frame". */
    static List<String> frames(StubMedia.Stream s) {
        List<String> out = new ArrayList<>();
        // Frames are added on another thread under this lock; the upload test holds the same lock
        // to stall the engine.
        synchronized (StubMedia.class) {
            for (int[] f : s.frames) {
                // f[0] is the frame length and f[1] the key-frame flag, giving entries such as
                // "26/0".
                out.add(f[0] + "/" + f[1]);
            }
        }
        return out;
    }

    @Test
    public void cameraRunsWithTheFacadeParameters() {
        // With landscape right set, the front camera's display orientation is 0; switching to
        // portrait below makes it 90.
        video.VideoActionCameraOrientation(context, ValreniaMediaVideoControl.CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT);
        assertTrue(video.VideoActionCameraStart(context, holder(), 1, 0, 320, 240, 15));
        Camera front = camera();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(1, video.getCameraId());
        assertEquals(0, shadowOf(front).getDisplayOrientation());
        assertTrue(shadowOf(front).isPreviewing());
        assertTrue(video.VideoCameraIsSupportFlash());
        assertTrue(video.VideoCameraFlash(true));
        assertTrue(video.VideoCameraFlashIsOn());
        video.VideoActionCameraOrientation(context, ValreniaMediaVideoControl.CAMERA_SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(90, shadowOf(front).getDisplayOrientation());
        // The same front Camera object now reports a 640-wide preview, so a reset changes the
        // parameters without opening another camera.
        video.VideoActionCameraReset(context, 1, 2, 640, 480, 20);
        assertEquals(640, front.getParameters().getPreviewSize().width);

        // Switching by id alone releases the front camera and keeps the 640x480 size from the
        // reset; the six-argument switch opens the front camera at the size it passes.
        assertTrue(video.VideoCameraSwitch(0));
        assertTrue(shadowOf(front).isReleased());
        assertEquals(0, video.getCameraId());
        assertEquals(640, camera().getParameters().getPreviewSize().width);
        assertTrue(video.VideoCameraSwitch(1, 5, 320, 240, 15, 2));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(320, camera().getParameters().getPreviewSize().width);
        video.setCameraId(0);
        assertEquals(0, video.getCameraId());

        Camera last = camera();
        // Once stopped, flash queries report false and turning the flash on fails.
        video.VideoActionCameraStop();
        assertTrue(shadowOf(last).isReleased());
        assertFalse(video.VideoCameraIsSupportFlash());
        assertFalse(video.VideoCameraFlashIsOn());
        assertFalse(video.VideoCameraFlash(true));
    }

    @Test
    public void switchTakesTheSizeOfTheCameraItOpens() {
        // The 800x480 size is added to the back camera before starting; since added sizes stay
        // with the id, the switch to that camera can honour it.
        Camera back = Camera.open(0);
        shadowOf(back.getParameters()).addSupportedPreviewSize(800, 480);
        back.release();
        assertTrue(video.VideoActionCameraStart(context, holder(), 1, 0, 320, 240, 15));
        assertTrue(video.VideoCameraSwitch(0, 5, 800, 480, 15, 2));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals(800, camera().getParameters().getPreviewSize().width);
        video.VideoActionCameraStop();
        video.VideoCameraSwitch(1, 5, 640, 480, 15, 2);
    }

    @Test
    public void switchDuringAnUploadKeepsTheSize() {
        startUpload();
        // While uploading, the requested 640x480 is ignored: preview width stays 320 and the
        // encoder height stays 320, matching the preview width as in the restart test.
        assertTrue(video.VideoCameraSwitch(1, 5, 640, 480, 15, 2));
        assertEquals(320, camera().getParameters().getPreviewSize().width);
        assertEquals(320, encoded.getInteger(MediaFormat.KEY_HEIGHT));
    }

    @Test
    public void cameraThatFailsDoesNotStartNorStream() {
        // Camera 1 is busy, so the start fails and no flash is reported.
        DeviceCamera.busy = 1;
        assertFalse(video.VideoActionCameraStart(context, holder(), 1, 1, 320, 240, 15));
        assertFalse(video.VideoCameraIsSupportFlash());

        // Camera 2 supports only 176x144 after its size list is reset, so asking for 352x288
        // fails, no camera is kept and a recorder start returns -1 with no callback.
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(2, info);
        Camera external = Camera.open(2);
        shadowOf(external.getParameters()).initSupportedPreviewSizes();
        shadowOf(external.getParameters()).addSupportedPreviewSize(176, 144);
        external.release();
        assertFalse(video.VideoActionCameraStart(context, holder(), 2, 1, 352, 288, 15));
        assertEquals(null, camera());
        assertFalse(video.VideoCameraIsSupportFlash());
        assertEquals(-1, video.VideoActionRecorderStart(ENCODER, "dev"));
        idle();
        assertNull(app.last("onVideoRecorderStart"));
    }

    /** Starts the camera (QCIF's bitrate) and its upload; returns the stream id. */
    int startUpload() {
        // Back camera at 320x240 and 15 fps; the upload takes this size and rate.
        assertTrue(video.VideoActionCameraStart(context, holder(), 0, 0, 320, 240, 15));
        int id = video.VideoActionRecorderStart(ENCODER, "dev");
        idle();
        // The start callback carries the same id the call returned and the OK code.
        assertArrayEquals(new Object[]{"onVideoRecorderStart", id, OnMediaVideoListener.VIDEO_RESULT_CODE_OK}, app.last("onVideoRecorderStart"));
        return id;
    }

    @Test
    public void liveVideoUploadsTheCameraFramesAndAudio() {
        video.setVideoAudioStream(true);
        int id = startUpload();
        StubMedia.Stream s = StubMedia.streams.get(id);
        assertArrayEquals(SPS, s.sps);
        assertArrayEquals(PPS, s.pps);
        assertEquals(ENCODER, s.key);
        assertEquals("dev", s.roomId);
        // 128000 bps at 15 fps is what the encoder is configured with for this size.
        assertEquals(128000, encoded.getInteger(MediaFormat.KEY_BIT_RATE));
        assertEquals(15, encoded.getInteger(MediaFormat.KEY_FRAME_RATE));

        ShadowCamera camera = shadowOf(camera());
        // With the lock held, the engine cannot take frames, so eight pile up; the ninth comes
        // after release and all nine must arrive, none dropped.
        synchronized (StubMedia.class) { // the engine is busy while the camera delivers 8 frames
            for (int i = 0; i < 8; i++) {
                camera.invokePreviewCallback(new byte[FRAME]);
            }
        }
        camera.invokePreviewCallback(new byte[FRAME]);
        // Waits for all nine frames and some audio, then sleeps so any extra frame would show in
        // the list.
        await(() -> frames(s).size() == 9 && s.audioBytes > 0);
        sleep(100);
        // 26 bytes with key flag 0 for every frame, since the encoder sets no key-frame flag.
        String frame = (4 + SPS.length + 4 + PPS.length + 6) + "/0";
        assertEquals(Arrays.asList(frame, frame, frame, frame, frame, frame, frame, frame, frame), frames(s));
        assertTrue(video.VideoGetRealtimeBitrate() > 0);

        // With capture off, a further preview frame must not be encoded; the count stays 9.
        video.VideoCameraCapture(false);
        camera.invokePreviewCallback(new byte[FRAME]);
        sleep(100);
        assertEquals(9, frames(s).size());

        // Stopping reports the stop with the stream id and removes the stream.
        video.VideoActionRecorderStop(id);
        idle();
        assertArrayEquals(new Object[]{"onVideoRecorderStop", id}, app.last("onVideoRecorderStop"));
        assertFalse(StubMedia.streams.containsKey(id));
    }

    @Test
    public void microphoneThatGivesNothingAtFirstStillStreamsAudio() {
        // The first 12 reads give no bytes; waiting for more than 20 reads shows the audio loop
        // keeps reading past empty reads.
        int[] reads = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                sleep(2);
                return ++reads[0] <= 12 ? 0 : Math.min(size, 320);
            }
        });
        video.setVideoAudioStream(true);
        startUpload();
        await(() -> reads[0] > 20);
    }

    @Test
    public void cameraRestartedWithANewSizeStreamsThatSize() {
        startUpload();
        // Restarting the camera during an upload reconfigures the encoder (height 640) and sizes
        // the callback buffers for the new frame: 640*480*3/2 = 460800 bytes.
        assertTrue(video.VideoActionCameraStart(context, holder(), 0, 0, 640, 480, 15));
        assertEquals(640, encoded.getInteger(MediaFormat.KEY_HEIGHT));
        assertEquals(640 * 480 * 3 / 2, shadowOf(camera()).getAddedCallbackBuffers().get(0).length);
    }

    @Test
    public void videoAudioStreamIsPendingWhileTheEngineAudioRuns() {
        // With both flags on, engine playback marks the video audio stream pending (true), and it
        // becomes false again once that playback is over.
        video.setVideoAudioStream(true);
        video.setVideoAudioStreamOnOff(true);
        StubMedia.recPlay(new byte[640]);
        idle();
        assertArrayEquals(new Object[]{"onVideoAudioStreamPending", true}, app.last("onVideoAudioStreamPending"));
        await(() -> Boolean.FALSE.equals(app.last("onVideoAudioStreamPending")[1]));
    }

    @Test
    public void appPushedH264ReachesTheEngine() {
        // device() set an empty audio SDP, so one is built: an mpeg4-generic 8000 Hz mono line
        // with a config=1588 parameter.
        int id = video.VideoActionRecorderStart(SDP, SPS, PPS);
        idle();
        assertArrayEquals(new Object[]{"onVideoRecorderStart", id, OnMediaVideoListener.VIDEO_RESULT_CODE_OK}, app.last("onVideoRecorderStart"));
        StubMedia.Stream s = StubMedia.streams.get(id);
        assertEquals(SDP, s.key);
        assertTrue(s.audioSdp, s.audioSdp.contains(" mpeg4-generic/8000/1\r\n") && s.audioSdp.contains("config=1588;"));
        // The flag overload gives "7/1"; the one without it records the frame as not a key frame,
        // "6/0".
        video.VideoActionRecorderH264(id, new byte[]{0, 0, 0, 1, 0x65, 1, 2, 9}, 7, true);
        video.VideoActionRecorderH264(id, new byte[]{0, 0, 0, 1, 0x41, 1}, 6);
        assertEquals(Arrays.asList("7/1", "6/0"), frames(s));
        video.VideoActionRecorderStop(id);
        idle();
        assertArrayEquals(new Object[]{"onVideoRecorderStop", id}, app.last("onVideoRecorderStop"));

        String audio = "m=audio 0 RTP/AVP 97\r\na=rtpmap:97 mpeg4-generic/16000/1\r\na=fmtp:97 config=1408;\r\n";
        // A set audio SDP is passed to later streams unchanged, and the SDP-only start takes its
        // SPS from the SDP's parameter sets.
        video.VideoActionRecorderAudioSdp(audio);
        int fromSdp = video.VideoActionRecorderStart(SDP);
        // The fifth argument becomes the stream's roomId.
        int withVendor = video.VideoActionRecorderStart(SDP, SPS, PPS, "hw", "vendor");
        idle();
        assertArrayEquals(SPS, StubMedia.streams.get(fromSdp).sps);
        assertEquals(audio, StubMedia.streams.get(fromSdp).audioSdp);
        assertEquals("vendor", StubMedia.streams.get(withVendor).roomId);

        // With no parameter sets in the SDP and none passed, the start is reported with
        // ERR_DESCRIBE.
        int noSets = video.VideoActionRecorderStart("m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n");
        idle();
        assertArrayEquals(new Object[]{"onVideoRecorderStart", noSets, OnMediaVideoListener.VIDEO_RESULT_CODE_ERR_DESCRIBE}, app.last("onVideoRecorderStart"));
    }

    @Test
    public void proxyPlaysAShare() {
        StubMedia.shareStart("1002", 11);
        idle();
        AirVideoShare share = (AirVideoShare) app.last("onVideoRealtimeShareStart")[1];
        // A known share starts with 0; enabling play sound writes 1 to the server's
        // serviceVideoPlayAudioStream setting.
        assertEquals(0, video.VideoActionProxyPlayStart(share));
        video.VideoActionPlaySoundEnable(true);
        idle();
        assertArrayEquals(new Object[]{"onVideoProxyPlayerStart", 2001, "rtsp://127.0.0.1:8554/proxy/2001"}, app.last("onVideoProxyPlayerStart"));
        assertEquals(Arrays.asList(1), StubServer.config.get("serviceVideoPlayAudioStream"));
        video.VideoActionProxyPlayStop(share);
        idle();
        assertArrayEquals(new Object[]{"onVideoProxyPlayerStop", 2001}, app.last("onVideoProxyPlayerStop"));

        // An unknown share returns -1, and stopping an already stopped share fires no second stop
        // callback.
        assertEquals(-1, video.VideoActionProxyPlayStart(new AirVideoShare("1002", "99")));
        video.VideoActionProxyPlayStop(share);
        idle();
        assertEquals(1, app.calls.stream().filter(c -> c[0].equals("onVideoProxyPlayerStop")).count());
    }

    @Test
    public void realtimeSharesMakeTheShareList() {
        StubMedia.shareStart("1002", 11);
        StubMedia.shareStart("1003", 12);
        idle();
        assertEquals(2, video.VideoRealtimeGetShareList().size());
        // Items are found by user id and channel string and carry the user name and description
        // from the share.
        AirVideoShare bob = video.VideoRealtimeGetShareItem("1002", "11");
        assertEquals("Bob", bob.getUserName());
        assertEquals("Gate camera", bob.getDescription());
        assertEquals(Arrays.asList(bob), video.VideoRealtimeGetShareList("2001"));
        // Index 1 selects the second share (1003); clearing the active share also removes it from
        // the list, leaving only Bob's.
        video.VideoRealtimeSetActvie(1);
        assertEquals("1003", video.VideoRealtimeGetActvie().getUserId());
        video.VideoRealtimeCleanActvie();
        assertNull(video.VideoRealtimeGetActvie());
        assertEquals(Arrays.asList(bob), video.VideoRealtimeGetShareList());

        // When the active share ends, the stop callback gets the same object, the active share is
        // cleared and the list empties.
        video.VideoRealtimeSetActvie("1002", "11");
        StubMedia.shareEnd("1002", 11);
        idle();
        assertSame(bob, app.last("onVideoRealtimeShareStop")[1]);
        assertNull(video.VideoRealtimeGetActvie());
        assertTrue(video.VideoRealtimeGetShareList().isEmpty());

        // A forwarded share starts like a direct one, and closing the network empties the share
        // list.
        StubMedia.shareForward("1003", 12);
        idle();
        assertEquals("1003", ((AirVideoShare) app.last("onVideoRealtimeShareStart")[1]).getUserId());
        account.NetworkClose();
        assertTrue(video.VideoRealtimeGetShareList().isEmpty());
    }

    @Test
    public void peerAsksToPullTheVideo() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        // A pull request from 1002 for session 7001 reaches the app with the session and the
        // contact, whose display name is filled in.
        StubMedia.pull("1002", "7001");
        idle();
        Object[] pull = app.last("onVideoPull");
        assertEquals("7001", ((AirSession) pull[1]).getSessionCode());
        assertEquals("1002", ((AirContact) pull[2]).getIpocId());
        assertEquals("Bob", ((AirContact) pull[2]).getDisplayName());
    }

    @Test
    public void captureTaskTakesAndReportsAPicture() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        // A real 64x48 JPEG is encoded so the camera returns actual picture bytes.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        DeviceCamera.jpeg = jpeg.toByteArray();
        video.VideoActionCameraOrientation(context, ValreniaMediaVideoControl.CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT);
        assertTrue(video.VideoActionCameraStart(context, holder(), 0, 2, 320, 240, 15));

        StubMedia.captureTask("T7", true, "p=1");
        idle();
        assertArrayEquals(new Object[]{"onVideoPictureTaking", "T7", true}, app.last("onVideoPictureTaking"));
        // Report fields used here: [0] task id, [1] the logged-in user, [4] the JPEG bytes and [5]
        // the task's parameter string.
        Object[] report = StubMedia.captures.get(0);
        assertEquals(Arrays.asList("T7", "1001", "p=1"), Arrays.asList(report[0], report[1], report[5]));
        assertArrayEquals(DeviceCamera.jpeg, (byte[]) report[4]);
        assertArrayEquals(new Object[]{"onVideoPictureTaken", true, DeviceCamera.jpeg}, app.last("onVideoPictureTaken"));
    }

    @Test
    public void captureTaskWithoutAPictureFails() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        // Without a camera the task reports failure with no picture; with the camera running and
        // the second argument false it fails too, nothing is reported and the preview keeps
        // running.
        StubMedia.captureTask("T8", false, "");
        idle();
        assertArrayEquals(new Object[]{"onVideoPictureTaken", false, null}, app.last("onVideoPictureTaken"));
        assertTrue(video.VideoActionCameraStart(context, holder(), 0, 2, 320, 240, 15));
        StubMedia.captureTask("T9", false, "");
        idle();
        assertEquals(2, app.calls.stream().filter(c -> Arrays.equals(c, new Object[]{"onVideoPictureTaken", false, null})).count());
        assertTrue(StubMedia.captures.isEmpty());
        assertTrue(shadowOf(camera()).isPreviewing());
    }
}
