/*
 * Runs a single shared Android camera that can show a preview, take JPEG pictures and stream H.264
 * video, with optional audio handled by AudioStream. CameraStart opens the camera, picks a
 * supported preview size and applies the camera parameters. VideoStreamStart then creates a
 * MediaCodec encoder and a buffered preview callback that rotates each NV21 frame and queues it
 * into the encoder. MediaThreadPack drains the encoder output and passes each frame to AirEngine
 * with a 90 kHz timestamp. Audio pause and resume go through a 500 ms Timer and a Handler that
 * notifies the listener. Static setters only affect later starts, so they must be called before
 * CameraStart or VideoStreamStart.
 */
package com.valrenia.sdk.video.ctl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.valrenia.sdk.OnMediaVideoAudioStreamListener;
import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.PicFactory;
import com.valrenia.sdk.util.Utils;
import com.valrenia.sdk.video.audio.AudioStream;
import com.valrenia.sdk.video.hw.CodecDebugger;
import com.valrenia.sdk.video.hw.NV21Convertor;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton holding all camera, encoder and stream state, shared between the caller's thread, the
 * camera preview callback, the audio Timer thread and the MediaThreadPack thread.
 */
public class VideoRealRecorder {
    // camera controls
    public final static int CAMERA_SCREEN_ORIENTATION_PORTRAIT = 0;
    /**
     * Each orientation constant maps to a display rotation in CameraStart, CameraReset and
     * CameraOrientation: PORTRAIT 90, LANDSCAPE_RIGHT 0, LANDSCAPE_LEFT 180, LANDSCAPE_UPSIDE 270.
     */
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT = 1;
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT = 2;
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE = 3;
    // camera preview support sizes
    private final static int[] CAMERA_PREVIEW_SUPPORTS_HEIGHT = {
            480, 414, 480,
    };
    /**
     * Paired by index with the heights array to give fallback preview sizes 800x480, 736x414 and
     * 640x480. CameraPreviewSupport uses them when the exact requested size is not supported.
     */
    private final static int[] CAMERA_PREVIEW_SUPPORTS_WIDTH = {
            800, 736, 640,
    };
    /**
     * These values are passed unchanged to Camera.open, so they act as camera indices. FRONT is
     * also the case that makes portrait frames rotate by 270 instead of 90.
     */
    public final static int CAMERA_FACING_BACK = 0;
    public final static int CAMERA_FACING_FRONT = 1;
    public final static int CAMERA_FACING_EXTERNAL = 2;
    /**
     * Read only by CameraStart and the preview callback, so a change made through setCameraId
     * takes effect at the next start or switch.
     */
    int mCameraId = CAMERA_FACING_BACK;
    // property
    private static VideoRealRecorder mInstance = new VideoRealRecorder();
    // default
    private static int mVideoColorFormatFixed = 0;
    /**
     * A value above 0 turns on the watermark in onPictureTaken and makes CameraOrientation force
     * the picture size to equal the preview size.
     */
    static int mVideoWaterMarkResId = 0;
    static String mVideoWaterMarkText = "";
    /**
     * Number of preview byte arrays queued for the camera in VideoStreamStart. setVideoBufferCount
     * keeps it at 1 or more.
     */
    private static int mCallbackBufferCount = 10;
    static int mPictureQuality = 100;
    /**
     * When false, CameraTakePictureSetFit does nothing and the picture size keeps the camera's
     * default.
     */
    private static boolean mVideoPictureSizeNeeded = true;
    /**
     * When true, CameraReset closes and reopens the camera instead of changing the parameters of
     * the open camera.
     */
    private static boolean mVideoTotalReset = false;
    /**
     * Master audio switch. When it is off, setVideoAudioStreamOnOff forces mVideoAudioStreamOnOff
     * to false and the pause and resume controls do nothing.
     */
    private static boolean mVideoAudioStream = false;
    /**
     * Gates the pending notifications the Handler sends to the listener. It can be true only while
     * mVideoAudioStream is on, or if it was set before the master switch was turned off.
     */
    static boolean mVideoAudioStreamOnOff = false;
    static String mCaptureParam = "";
    static String mCaptureTaskId = "";
    /**
     * When false, onPreviewFrame returns before encoding, but its finally block still hands the
     * buffer back to the camera, so the preview keeps running.
     */
    private static boolean mVideoCapture = true;
    // property
    int sessionId = 0;
    Camera mCamera = null;
    /**
     * Set to true at the start of CameraStart and reset to false on every failure path, so it
     * reports whether mCamera holds an open, previewing camera. Most public methods check it.
     */
    boolean mCameraRunning = false;
    /**
     * Cache read by getPreviewSizes. CameraPreviewSupport refreshes it from the open camera at
     * every start or reset.
     */
    private List<Size> mCameraSupportedPreviewSizes = null;
    private List<Size> mCameraSupportedPictureSizes = null;
    Context mContext = null;
    /**
     * The width and height are stored in the camera's own orientation, as chosen by
     * CameraPreviewSupport. Encoder and debugger sizes swap them in portrait.
     */
    int mCameraWidth = 0;
    int mCameraHeight = 0;
    int mCameraOrientation = 0;
    private int mCameraBitrate = 0;
    private int mCameraFrameRate = 0;
    private SurfaceHolder mSurfaceHolder = null;
    MediaCodec mMediaCodec = null;
    private CodecDebugger mMediaCodecDebugger = null;
    /**
     * One callback object serves every picture. CameraTakePicture overwrites its UID, so if two
     * requests overlap, the report carries the UID of the last one.
     */
    private CameraPictureCallback mCameraPicture = new CameraPictureCallback(this);
    // media event listener
    OnMediaVideoAudioStreamListener mAudioStreamListener = null;

    /**
     * Used as the key for the AirPower wakeup and sleep calls that bracket the delayed audio
     * resume.
     */
    private static final String AUDIO_TIMER_NAME = "VIDEO-AUDIO-TIMER";
    /**
     * Delay in milliseconds between ControlAudioResume and the restart of audio recording.
     */
    private static final int AUDIO_TIMER = 500;
    private static final int AUDIO_MSG_PENDING_ON = 0;
    private static final int AUDIO_MSG_PENDING_OFF = 1;

    /**
     * Holds at most one pending resume. audioTimerClean cancels it before a new one is scheduled.
     */
    private Timer mAudioTimer = null;
    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, because the
     * singleton is built in the static initializer. Listener calls arrive on that thread, not on
     * the Timer thread.
     */
    Handler mAudioTimerHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            // Both messages reach the listener only while the audio on/off switch is on and a
            // listener is set. Otherwise they are dropped silently.
            switch (msg.what) {
                case AUDIO_MSG_PENDING_ON:
                    if (mVideoAudioStreamOnOff && mAudioStreamListener != null)
                        mAudioStreamListener.onVideoAudioStreamPending(true);
                    break;
                case AUDIO_MSG_PENDING_OFF:
                    if (mVideoAudioStreamOnOff && mAudioStreamListener != null)
                        mAudioStreamListener.onVideoAudioStreamPending(false);
                    break;
            }
        }
    };

    // media packet thread
    private final int MEDIA_TRREAD_ENCODE_START = 0;
    private final int MEDIA_TRREAD_ENCODE_STOP = 1;

    /**
     * Means "a stream is wanted". Only VideoStreamStart and VideoStreamStop with changed=true
     * alter it, so it survives CameraStop. CameraStart reads it to restart the stream on a newly
     * opened camera.
     */
    boolean mMediaThreadRunning = false;
    /**
     * Loop condition of MediaThreadPack. It is volatile because VideoStreamStop clears it from
     * another thread and then joins that thread.
     */
    volatile boolean mMediaThreadPackRunning = false;
    private MediaThreadPack mMediaThreadPack = null;

    /**
     * The constructor is private, so getInstance's static instance is the only recorder.
     */
    private VideoRealRecorder() {

    }

    public static VideoRealRecorder getInstance() {
        return mInstance;
    }

    /**
     * Works only while the camera runs. It may first rebuild the CodecDebugger for the current,
     * orientation-swapped size, then decodes its Base64 SPS (NO_WRAP). It returns null when the
     * camera is stopped or no SPS is available.
     */
    public byte[] getSPS() {
        if (mCameraRunning) {
            CodecDebuggerConfig();
            if (mMediaCodecDebugger != null && mMediaCodecDebugger.getB64SPS() != null) {
                return android.util.Base64.decode(mMediaCodecDebugger.getB64SPS(), android.util.Base64.NO_WRAP);
            }
        }
        return null;
    }

    /**
     * Same flow as getSPS, but for the PPS string of the CodecDebugger.
     */
    public byte[] getPPS() {
        if (mCameraRunning) {
            CodecDebuggerConfig();
            if (mMediaCodecDebugger != null && mMediaCodecDebugger.getB64PPS() != null) {
                return android.util.Base64.decode(mMediaCodecDebugger.getB64PPS(), android.util.Base64.NO_WRAP);
            }
        }
        return null;
    }

    /**
     * Sets camera id
     *
     * @param cameraId The target of camera to set
     */
    public void setCameraId(int cameraId) {
        this.mCameraId = cameraId;
    }

    /**
     * Gets the target of camera
     *
     * @return The target camera
     */
    public int getCameraId() {
        return mCameraId;
    }

    public int getCameraOrientation() {
        return mCameraOrientation;
    }

    /**
     * Sets whether preview frames are encoded (false lowers CPU use; the stream then pauses)
     */
    public static void setVideoCapture(boolean capture) {
        mVideoCapture = capture;
    }

    /**
     * Gets the realtime bitrate
     *
     * @return The realtime bitrate
     */
    public int getRealtimeBitrate() {
        // Delegates to the engine. Nothing in this class updates the bitrate after the encoder is
        // configured.
        return AirEngine.serviceVideoRecordGetBitrate();
    }

    /**
     * Sets switch of the audio stream
     *
     * @param audio The stream switch
     */
    public void setVideoAudioStream(boolean audio) {
        // Turning the master switch on also turns on/off on. Turning it off leaves
        // mVideoAudioStreamOnOff unchanged.
        mVideoAudioStream = audio;
        if (audio)
            mVideoAudioStreamOnOff = true;
    }

    /**
     * Sets on/off switch of the audio stream
     *
     * @param audio The stream switch
     */
    public void setVideoAudioStreamOnOff(boolean audio) {
        // The requested value is kept only while the master switch is on. Otherwise the switch is
        // forced off.
        if (mVideoAudioStream) {
            mVideoAudioStreamOnOff = audio;
        } else {
            mVideoAudioStreamOnOff = false;
        }
    }

    /**
     * Get audio stream switch status
     *
     * @return boolean value
     */
    public static boolean getVideoAudioStream() {
        return mVideoAudioStream;
    }

    /**
     * Gets audio stream switch status off/on
     *
     * @return boolean value
     */
    public static boolean getVideoAudioStreamOnOff() {
        return mVideoAudioStreamOnOff;
    }

    /**
     * Stream timestamp generator
     *
     * @return timestamp
     */
    public static int generateTimestamp() {
        // Converts nanoseconds to 90 kHz ticks: nanoTime / 100 * 90 / 10000 equals nanoTime *
        // 90000 / 1e9. For example, 1,000,000,000 ns gives 10,000,000, then 900,000,000, then
        // 90,000 ticks. The int cast keeps only the low 32 bits of the long result.
        return (int) (System.nanoTime() / 100 * 90 / 10000);
    }

    /**
     * Sets color format fixed
     *
     * @param data color format
     */
    public static void setColorFormatFixedMode(int data) {
        // 0 or any negative value lets VideoStreamStart use the color format the CodecDebugger
        // reports. A positive value overrides it.
        mVideoColorFormatFixed = data;
    }

    /**
     * Sets watermark bitmap
     *
     * @param data watermark resource
     */
    public static void setWaterMarkResourceId(int data) {
        mVideoWaterMarkResId = data;
    }

    /**
     * Sets watermark text
     *
     * @param data watermark text
     */
    public static void setWaterMarkText(String data) {
        mVideoWaterMarkText = data;
    }

    /**
     * Picture resolution needed flag
     *
     * @param p boolean flag
     */
    public static void setPictureSizeNeeded(boolean p) {
        mVideoPictureSizeNeeded = p;
    }

    public static void setTotalReset(boolean p) {
        mVideoTotalReset = p;
    }

    /**
     * Sets video capture buffer count
     *
     * @param data count
     */
    public static void setVideoBufferCount(int data) {
        // A count of 0 or below becomes 1, so the camera always gets at least one callback buffer.
        mCallbackBufferCount = data > 0 ? data : 1;
    }

    /**
     * Sets picture quality
     *
     * @param data the quality
     */
    public static void setPictureQuality(int data) {
        // Applied only when onPictureTaken re-encodes a bitmap. In landscape-right without a
        // watermark, the camera's JPEG bytes are reported unchanged.
        mPictureQuality = data;
    }

    /**
     * Sets capture task id
     *
     * @param param
     */
    public static void setCaptureTaskId(String param) {
        // Sent as the task id with every later capture report in onPictureTaken.
        mCaptureTaskId = param;
    }

    /**
     * Sets capture params
     *
     * @param param
     */
    public static void setCaptureParam(String param) {
        // Sent as the parameter string with every later capture report.
        mCaptureParam = param;
    }

    /**
     * Sets media audio/video stream event listener for invoke stream audio on/off
     *
     * @param listener the listener object
     */
    public void setOnMediaVideoAudioStreamListener(OnMediaVideoAudioStreamListener listener) {
        mAudioStreamListener = listener;
    }

    /**
     * Pauses the audio stream of VideoStream
     *
     * @param isPtt If true, a running recording is kept and set to ptt sync play; otherwise it is stopped.
     */
    public void ControlAudioPause(boolean isPtt) {
        // The pending resume timer is cancelled first, so a scheduled resume cannot restart
        // recording after this pause. Then the recording goes to PTT sync play or is stopped, and
        // PENDING_ON is posted. Any exception is swallowed.
        Log.i(VideoRealRecorder.class, "[VIDEO] Audio pause!");
        try {
            if (mVideoAudioStream) {
                // 停止音频
                audioTimerClean();
                if (AudioStream.getInstance().isAudioRecording()) {
                    if (isPtt)
                        AudioStream.getInstance().setSyncPttPlay(true);
                    else
                        AudioStream.getInstance().stopRecord(false);
                }
                // Posted even when no recording was active, so the listener sees pending-on after
                // every pause while the master switch is on.
                Message msg = mAudioTimerHandler.obtainMessage();
                msg.what = AUDIO_MSG_PENDING_ON;
                mAudioTimerHandler.sendMessage(msg);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Resumes the audio stream of VideoStream
     */
    public void ControlAudioResume() {
        // Clean followed by run leaves exactly one scheduled resume, so repeated calls only push
        // the restart 500 ms further out.
        Log.i(VideoRealRecorder.class, "[VIDEO] Audio to resume! (sessionId=" + sessionId + ")");
        try {
            if (mVideoAudioStream) {
                // resume audio pause
                // 开启音频
                audioTimerClean();
                audioTimerRun();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls PowerManagerSleep even when no timer exists, so every path releases the wakeup taken
     * by audioTimerRun under the same name.
     */
    private void audioTimerClean() {
        if (mAudioTimer != null) {
            mAudioTimer.cancel();
            mAudioTimer.purge();
            mAudioTimer = null;
        }
        AirPower.PowerManagerSleep(AUDIO_TIMER_NAME);
    }

    private void audioTimerRun() {
        AirPower.PowerManagerWakeup(AUDIO_TIMER_NAME);
        // The Timer is created as a daemon, so its thread does not keep the process alive. The
        // TimerTask runs once, AUDIO_TIMER ms later.
        mAudioTimer = new Timer(true);
        mAudioTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                // Runs on the Timer thread. Recording restarts only if a stream is still wanted,
                // so a resume that fires after VideoStreamStop with changed=true does not start
                // audio.
                Log.i(VideoRealRecorder.class, "[VIDEO] Audio do resume!!");
                // Start Audio Record
                if (mMediaThreadRunning) {
                    AudioStream.getInstance().setSyncPttPlay(false);
                    if (!AudioStream.getInstance().isAudioRecording())
                        AudioStream.getInstance().startRecord(sessionId, false);
                }
                // The wakeup is released before the notification is posted. PENDING_OFF is posted
                // whether or not recording was restarted.
                AirPower.PowerManagerSleep(AUDIO_TIMER_NAME);
                Message msg2 = mAudioTimerHandler.obtainMessage();
                msg2.what = AUDIO_MSG_PENDING_OFF;
                mAudioTimerHandler.sendMessage(msg2);
            }
        }, AUDIO_TIMER);
    }

    /**
     * Starts video camera
     *
     * @param context           The context
     * @param surfaceHolder     The SurfaceHolder in the preview
     * @param orientation       The direction of the camera
     * @param cameraBitrate     The bitrate of camera's vido data
     * @param cameraFrameRate   The frame rate of camera's vido data
     * @return Starting result
     */
    public boolean CameraStart(Context context, SurfaceHolder surfaceHolder, int cameraWidth, int cameraHeight,
                               int orientation, int cameraBitrate, int cameraFrameRate) {

        // Any previous camera and stream are released first. Because CameraStop clears
        // mCameraRunning, the block below always runs.
        CameraStop();

        if (!mCameraRunning) {
            try {
                // Set before the camera opens, so CameraTakePictureSetFit, called later in this
                // block, sees a running camera. Every failure path below resets it, so the return
                // value reports success.
                mCameraRunning = true;
                Log.i(VideoRealRecorder.class, "[VIDEO] CameraStart cameraWidth=" + cameraWidth + " cameraHeight=" + cameraHeight + " cameraOrientation=" + orientation + " cameraBitrate=" + cameraBitrate + " cameraFrameRate=" + cameraFrameRate);
                mContext = context;
                mCamera = Camera.open(mCameraId);
                if (mCamera != null) {
                    // The size must be resolved on the opened camera, because CameraPreviewSupport
                    // reads that camera's supported list. For example, if 1280x720 is requested
                    // but unsupported and 640x480 is listed, 640x480 becomes mCameraWidth and
                    // mCameraHeight.
                    Camera.Size csize = CameraPreviewSupport(cameraWidth, cameraHeight);
                    if (csize != null) {
                        // parameters init
                        mCameraWidth = csize.width;
                        mCameraHeight = csize.height;
                        mCameraOrientation = orientation;
                        mCameraBitrate = cameraBitrate;
                        mCameraFrameRate = cameraFrameRate;
                        // set surface holder and preview size
                        mSurfaceHolder = surfaceHolder;
                        mCamera.setPreviewDisplay(surfaceHolder);
                        // camera init
                        Parameters p = mCamera.getParameters();
                        // Auto flash is set only when the camera reports a flash mode.
                        if (IsSupportFlash() && p.getFlashMode() != null)
                            p.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        // Sets white balance params and scene mode
                        p.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
                        p.setSceneMode(android.hardware.Camera.Parameters.SCENE_MODE_AUTO);
                        p.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        // Sets support params
                        p.setPreviewFormat(ImageFormat.NV21);
                        p.setPreviewSize(csize.width, csize.height);
                        // Runs after the preview size is set, so the picture size is fitted to the
                        // size actually chosen rather than the one requested.
                        CameraTakePictureSetFit(p, mCameraWidth, mCameraHeight);
                        mCamera.setParameters(p);

                        // Any value other than the four orientation constants leaves the display
                        // rotation at its current setting.
                        switch (orientation) {
                            case CAMERA_SCREEN_ORIENTATION_PORTRAIT:
                                mCamera.setDisplayOrientation(90);
                                break;
                            case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT:
                                mCamera.setDisplayOrientation(0);
                                break;
                            case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT:
                                mCamera.setDisplayOrientation(180);
                                break;
                            case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE:
                                mCamera.setDisplayOrientation(270);
                                break;
                        }
                        // The lock here and the unlock in CameraStop both depend on serviceFlag
                        // being 0, so they always come as a pair.
                        if (AirEngine.serviceFlag() == 0)
                            mCamera.lock();
                        mCamera.startPreview();
                        AirEngine.serviceMediaTalkRelease();
                        Log.i(VideoRealRecorder.class, "[VIDEO] CameraStart OK!!");

                        // configuration for stream
                        if (mMediaThreadRunning) {
                            VideoStreamStart(sessionId, false);
                            Log.i(VideoRealRecorder.class, "[VIDEO] CameraStart stream!!");
                        } else {
                            Log.i(VideoRealRecorder.class, "[VIDEO] CameraStart without stream!!");
                        }
                    } else {
                        // No exact or fallback size matched, so the camera is closed again and
                        // false is returned.
                        mCamera.release();
                        mCamera = null;
                        mCameraRunning = false;
                        Log.i(VideoRealRecorder.class, "[VIDEO] CameraStart (cameraWidth=" + cameraWidth + " cameraHeight=" + cameraHeight + ") is not supported size!!");
                    }
                } else {
                    mCameraRunning = false;
                }
            } catch (Exception e) {
                // Camera.open and the parameter calls throw runtime exceptions on failure. Any
                // camera already opened is released here, so the device is not left held.
                Log.e(VideoRealRecorder.class, "[VIDEO] CameraStart Err: " + e.getMessage());
                if (mCamera != null)
                    mCamera.release();
                mCamera = null;
                mCameraRunning = false;
            }
        }

        return mCameraRunning;
    }

    /**
     * Resets parametters of the video camera
     *
     * @param context           The context
     * @param cameraWidth       The width of camera's vido data
     * @param cameraHeight      The height of camera's vido data
     * @param cameraBitrate     The bitrate of camera's vido data
     * @param cameraFrameRate   The frame rate of camera's vido data
     */
    public void CameraReset(Context context, int cameraWidth, int cameraHeight, int orientation, int cameraBitrate, int cameraFrameRate) {
        // Runs only when a camera is running and no stream is wanted, because the encoder size is
        // fixed once VideoStreamStart configures it.
        if (mCamera != null && mCameraRunning && !mMediaThreadRunning) {
            // A full reset reuses the SurfaceHolder stored by the last CameraStart.
            if (mVideoTotalReset) {
                Log.i(VideoRealRecorder.class, "[VIDEO] CameraReset (cameraWidth=" + cameraWidth + " cameraHeight=" + cameraHeight + " cameraBitrate=" + cameraBitrate + " cameraFrameRate=" + cameraFrameRate + ")");
                CameraStop();
                CameraStart(context, mSurfaceHolder, cameraWidth, cameraHeight, orientation, cameraBitrate, cameraFrameRate);
            } else {
                // check preview size if supported
                Camera.Size csize = CameraPreviewSupport(cameraWidth, cameraHeight);
                if (csize == null) {
                    Log.i(VideoRealRecorder.class, "[VIDEO] CameraReset (cameraWidth=" + cameraWidth + " cameraHeight=" + cameraHeight + ") is not supported size!!");
                    return;
                }
                // parameters init
                mCameraWidth = csize.width;
                mCameraHeight = csize.height;
                mCameraBitrate = cameraBitrate;
                mCameraFrameRate = cameraFrameRate;
                mCameraOrientation = orientation;
                Parameters p = mCamera.getParameters();
                p.setPreviewSize(mCameraWidth, mCameraHeight);
                CameraTakePictureSetFit(p, mCameraWidth, mCameraHeight);
                try {
                    mCamera.setParameters(p);
                } catch (Exception e) {
                    mCamera.setParameters(p);
                }

                switch (orientation) {
                    case CAMERA_SCREEN_ORIENTATION_PORTRAIT:
                        mCamera.setDisplayOrientation(90);
                        break;
                    case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT:
                        mCamera.setDisplayOrientation(0);
                        break;
                    case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT:
                        mCamera.setDisplayOrientation(180);
                        break;
                    case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE:
                        mCamera.setDisplayOrientation(270);
                        break;
                }

                Log.i(VideoRealRecorder.class, "[VIDEO] CameraOrientation = " + orientation);
            }
        } else {
            Log.e(VideoRealRecorder.class, "[VIDEO] CameraOrientation failed!! mMediaThreadRunning=" + mMediaThreadRunning + " mCameraRunning=" + mCameraRunning);
        }
    }

    /**
     * Resets orientation of the video camera
     *
     * @param context     The context
     * @param orientation The direction of the camera
     */
    public void CameraOrientation(Context context, int orientation) {
        // Reapplies the stored size along with the new rotation. The picture size is forced to the
        // preview size only when a watermark resource is set, which bypasses the fit logic.
        if (mCamera != null && mCameraRunning && !mMediaThreadRunning) {
            mCameraOrientation = orientation;

            Parameters p = mCamera.getParameters();
            if (mVideoWaterMarkResId > 0)
                p.setPictureSize(mCameraWidth, mCameraHeight);
            p.setPreviewSize(mCameraWidth, mCameraHeight);
            mCamera.setParameters(p);

            switch (orientation) {
                case CAMERA_SCREEN_ORIENTATION_PORTRAIT:
                    mCamera.setDisplayOrientation(90);
                    break;
                case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT:
                    mCamera.setDisplayOrientation(0);
                    break;
                case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT:
                    mCamera.setDisplayOrientation(180);
                    break;
                case CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE:
                    mCamera.setDisplayOrientation(270);
                    break;
            }

            Log.i(VideoRealRecorder.class, "[VIDEO] CameraOrientation = " + orientation);
        } else {
            Log.e(VideoRealRecorder.class, "[VIDEO] CameraOrientation failed!! mMediaThreadRunning=" + mMediaThreadRunning + " mCameraRunning=" + mCameraRunning);
        }
    }

    /**
     * Stops the video camera
     */
    public void CameraStop() {

        // Order matters. The audio timer is cancelled, the stream stops (keeping
        // mMediaThreadRunning), the torch goes off, then preview stops and the camera is unlocked
        // and released. The stream must stop before release because the preview callback uses
        // mCamera.
        if (mCameraRunning) {
            Log.i(VideoRealRecorder.class, "[VIDEO] CameraStopping ...");

            audioTimerClean();

            if (mMediaThreadRunning)
                VideoStreamStop(false);

            if (mCamera != null) {
                // Turns the torch off while the camera can still accept parameters.
                CameraFlashControl(false);
                mCamera.stopPreview();
                if (AirEngine.serviceFlag() == 0)
                    mCamera.unlock();
                mCamera.release();
                mCamera = null;
            }
            Log.i(VideoRealRecorder.class, "[VIDEO] CameraStop");
            mCameraRunning = false;
        }
    }

    /**
     * Gets the preview size
     *
     * @return The preview size
     */
    public List<Size> getPreviewSizes() {
        // When the cache is empty, a camera is opened just to read its sizes and then released.
        // After any CameraStart the cache is already filled, so no second open happens.
        if (mCameraSupportedPreviewSizes == null) {
            Camera camera = Camera.open(mCameraId);
            if (camera != null) {
                mCameraSupportedPreviewSizes = camera.getParameters().getSupportedPreviewSizes();
                camera.release();
            }
        }
        return mCameraSupportedPreviewSizes;
    }

    /**
     * Flash lamp controlling
     *
     * @param flag The lamp turn on or off?
     * @return Controlling result
     */
    public boolean CameraFlashControl(boolean flag) {
        // Returns false without touching anything when no camera is open or it reports no flash
        // mode. Otherwise it switches between torch and off.
        boolean result = false;
        if (IsSupportFlash()) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(flag ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            result = true;
        }
        return result;
    }

    /**
     * Flash lamp ture on if now
     *
     * @return Controlling result
     */
    public boolean CameraFlashIsOn() {
        // True only when the camera's current flash mode is exactly torch. Auto, as set by
        // CameraStart, counts as off.
        boolean result = false;
        if (IsSupportFlash()) {
            Camera.Parameters parameters = mCamera.getParameters();
            if (Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode()))
                result = true;
        }
        return result;
    }

    /**
     * Determines flash lamp's support
     *
     * @return Supported
     */
    public boolean IsSupportFlash() {
        // Flash support is judged only by a non-null current flash mode on the open camera.
        boolean result = false;
        if (mCamera != null) {
            Parameters p = mCamera.getParameters();
            if (p.getFlashMode() != null) result = true;
        }
        return result;
    }

    /**
     * The picture's best size and supported size
     *
     * @param p cwidth cheight
     */
    private void CameraTakePictureSetFit(Parameters p, int cwidth, int cheight) {
        // Scans the supported sizes in the camera's list order. The first size strictly larger in
        // both dimensions wins, 1280x720 replaces it and ends the scan whenever the current size
        // is below it, and an exact match is used only when no larger size was found. For example,
        // at 640x480 with [1920x1080, 1280x720], 1920x1080 is picked first and then replaced by
        // 1280x720.
        if (mCamera != null && mCameraRunning && mVideoPictureSizeNeeded) {
            boolean hasSize = false;
            boolean hasFit = false;
            int pw = 0;
            int ph = 0;
            // Sizes are read from the camera itself, not from p, because p holds edits that have
            // not been applied yet.
            mCameraSupportedPictureSizes = mCamera.getParameters().getSupportedPictureSizes();
            for (Size psize : mCameraSupportedPictureSizes) {
                Log.d(VideoRealRecorder.class, "[VIDEO][PIC] SupportPictureSize: (" + psize.width + ", " + psize.height + ")");
                // first,check if the size is the same with the picture
                if (psize.width == cwidth && psize.height == cheight) {
                    hasSize = true;
                    Log.d(VideoRealRecorder.class, "[VIDEO][PIC] SupportPictureSize: (" + psize.width + ", " + psize.height + ") is Match Current!");
                }
                // get a bigger size to set the picture
                if (!hasFit && psize.width > cwidth && psize.height > cheight) {
                    pw = psize.width;
                    ph = psize.height;
                    hasFit = true;
                    Log.d(VideoRealRecorder.class, "[VIDEO][PIC] SupportPictureSize: (" + psize.width + ", " + psize.height + ") is Better!");
                }
                if (cwidth < 1280 && cheight < 720 && psize.width == 1280 && psize.height == 720) {
                    hasFit = true;
                    pw = psize.width;
                    ph = psize.height;
                    Log.d(VideoRealRecorder.class, "[VIDEO][PIC] SupportPictureSize (1280x720): (" + psize.width + ", " + psize.height + ") is Better!");
                    break;
                }
            }

            // If no size matched, the picture size in p is left unchanged.
            if (hasFit) {
                // get a bigger size to set the picture
                p.setPictureSize(pw, ph);
            } else if (hasSize) {
                // get the same size with the picture
                p.setPictureSize(cwidth, cheight);
            }
        }
    }

    /**
     * Camera takes a picture, which is reported by the picture callback
     *
     * @param UID    The id attached to the picture report
     * @param detail Not used
     * @return Controlling result
     */
    public boolean CameraTakePicture(String UID, boolean detail) {
        // Asynchronous. True means only that the request was issued. The outcome arrives in
        // CameraPictureCallback, which also restarts the preview.
        boolean result = false;
        if (mCamera != null && mCameraRunning) {
            Log.d(VideoRealRecorder.class, "[VIDEO][PIC] Picture taking...");
            mCameraPicture.UID = UID;
            // No shutter or raw callback is passed, so only the JPEG data reaches mCameraPicture.
            mCamera.takePicture(null, null, mCameraPicture);
            result = true;
        }
        return result;
    }

    /**
     * Switch camera
     *
     * @param cameraId Camera's id will switch to
     * @return Switching result
     */
    public boolean CameraSwitch(int cameraId, int cameraWidth, int cameraHeight, int orientation, int cameraBitrate, int cameraFrameRate) {
        // Uses the context and SurfaceHolder from the last CameraStart. Orientation, bitrate and
        // frame rate are replaced even while streaming.
        int cameraCount = 1;
        cameraCount = Camera.getNumberOfCameras();
        // A single camera means there is nothing to switch to. CameraStart checks the size against
        // the camera it opens; while streaming the size stays, as in CameraReset.
        if (cameraCount == 1) return false;
        // parameters init
        if (!mMediaThreadRunning) {
            mCameraWidth = cameraWidth;
            mCameraHeight = cameraHeight;
        }
        mCameraOrientation = orientation;
        mCameraBitrate = cameraBitrate;
        mCameraFrameRate = cameraFrameRate;
        Log.d(VideoRealRecorder.class, "[VIDEO] Switch camera = " + cameraId);
        setCameraId(cameraId);
        // CameraStop keeps mMediaThreadRunning, so the CameraStart below restarts the stream on
        // the new camera.
        CameraStop();
        CameraStart(mContext, mSurfaceHolder, mCameraWidth, mCameraHeight, mCameraOrientation, mCameraBitrate, mCameraFrameRate);

        return true;
    }

    /**
     * Switch camera
     *
     * @param cameraId Camera's id will switch to
     * @return Switching result
     */
    public boolean CameraSwitch(int cameraId) {
        // Reopens the camera with every stored parameter unchanged. Only the camera id changes.
        int cameraCount = 1;
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount == 1) return false;

        Log.d(VideoRealRecorder.class, "[VIDEO] Switch camera = " + cameraId);
        setCameraId(cameraId);
        CameraStop();
        CameraStart(mContext, mSurfaceHolder, mCameraWidth, mCameraHeight, mCameraOrientation, mCameraBitrate, mCameraFrameRate);

        return true;
    }

    /**
     * Sets codec debugger
     */
    private void CodecDebuggerConfig() {
        // In portrait, frames are rotated by 90 or 270 before encoding, so the sizes swap. For
        // example, a 640x480 camera gives a 480x640 debugger. The debugger is rebuilt only when
        // that swapped size changes.
        int w = (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraHeight : mCameraWidth);
        int h = (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraWidth : mCameraHeight);
        if (mMediaCodecDebugger == null || mMediaCodecDebugger.getWidth() != w || mMediaCodecDebugger.getHeight() != h) {
            mMediaCodecDebugger = CodecDebugger.debug(mContext, (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraHeight : mCameraWidth), (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraWidth : mCameraHeight));
            Log.d(VideoRealRecorder.class, "[VIDEO] Re-new the CodecDebugger!!");
        }
    }

    /**
     * Camera preview size if supported
     *
     * @param cameraWidth
     * @param cameraHeight
     * @return The supported size of capture
     */
    private Camera.Size CameraPreviewSupport(int cameraWidth, int cameraHeight) {
        // Returns the exact requested size if listed. Otherwise it returns the first size in the
        // camera's list that also appears in the fallback table, and null if none does. The
        // camera's list order decides, not the table's: if 640x480 comes before 800x480 in that
        // list, 640x480 is chosen.
        Camera.Size size = null;
        boolean supported = false;
        mCameraSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
        for (Camera.Size previewSize : mCameraSupportedPreviewSizes) {
            if (previewSize.width == cameraWidth && previewSize.height == cameraHeight) {
                size = previewSize;
                supported = true;
                break;
            }
        }

        if (!supported) {
            for (Camera.Size previewSize : mCameraSupportedPreviewSizes) {
                for (int i = 0; i < CAMERA_PREVIEW_SUPPORTS_HEIGHT.length; i++) {
                    if (previewSize.width == CAMERA_PREVIEW_SUPPORTS_WIDTH[i] && previewSize.height == CAMERA_PREVIEW_SUPPORTS_HEIGHT[i]) {
                        Log.i(VideoRealRecorder.class, "[VIDEO] MatchSupports: cameraWidth=" + CAMERA_PREVIEW_SUPPORTS_WIDTH[i] + " cameraHeight=" + CAMERA_PREVIEW_SUPPORTS_HEIGHT[i]);
                        size = previewSize;
                        supported = true;
                        break;
                    }
                }
                if (supported) {
                    break;
                }
            }
        }

        return size;
    }

    /**
     * Start video stream
     *
     * @param sessionId The session's id
     * @param changed   State changed
     */
    public void VideoStreamStart(int sessionId, boolean changed) {
        // Needs a running camera. changed=true marks the stream as wanted. The steps run in order:
        // encoder setup, callback buffers, preview callback, drain thread, then audio.
        if (mCameraRunning && mCamera != null) {
            if (changed) mMediaThreadRunning = true;
            this.sessionId = sessionId;
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStreamStart (toChangeState=" + changed + ")");
            // Init MediaBuffer config
            CodecDebuggerConfig();
            try {
                mMediaCodec = MediaCodec.createByCodecName(mMediaCodecDebugger.getEncoderName());
            } catch (IOException e) {
            }
            // Start encoder config
            Log.i(VideoRealRecorder.class, "[VIDEO] VideoStreamStart mCameraHeight = " + mCameraHeight + ", mCameraWidth = " + mCameraWidth + ", mCameraBitrate = " + mCameraBitrate + ", mCameraFrameRate = " + mCameraFrameRate);
            // Portrait swaps the sizes to match the rotated frames. Landscape-left turns frames by
            // 180, so its size stays the same.
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraHeight : mCameraWidth), (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT ? mCameraWidth : mCameraHeight));
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mCameraBitrate);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, mCameraFrameRate);
            if (mVideoColorFormatFixed > 0) {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mVideoColorFormatFixed);
            } else {
                mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, mMediaCodecDebugger.getEncoderColorFormat());
            }
            // Requests one key frame per second of video.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mMediaCodec.start();
            // setup callback buffer
            final NV21Convertor convertor = mMediaCodecDebugger.getNV21Convertor();
            // The input buffer array is fetched once, when this callback object is created, and
            // reused for every frame.
            final PreviewCallback callback = new PreviewCallback() {
                long now = 0;
                ByteBuffer[] buffers = mMediaCodec.getInputBuffers();
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // Presentation time in microseconds from nanoTime. MediaThreadPack later
                    // converts it to 90 kHz ticks.
                    now = System.nanoTime() / 1000L;
                    if (data == null) {
                        Log.e(VideoRealRecorder.class, "[VIDEO] DATA is NULL!!");
                        return;
                    }
                    try {
                        if (!mVideoCapture) return;
                        // Portrait rotates the front camera by 270 and other cameras by 90.
                        // Landscape-left rotates by 180, and the other orientations pass frames
                        // through unrotated.
                        if (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT) {
                            if (mCameraId == CAMERA_FACING_FRONT)
                                data = Utils.rotateYUV420Degree270(data, mCameraWidth, mCameraHeight);
                            else data = Utils.rotateYUV420Degree90(data, mCameraWidth, mCameraHeight);
                        } else if (mCameraOrientation == CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT) {
                            data = Utils.rotateYUV420Degree180(data, mCameraWidth, mCameraHeight);
                        }
                        // Waits up to 500,000 µs (500 ms) for a free input buffer. If none frees
                        // up, the frame is dropped.
                        int bufferIndex = mMediaCodec.dequeueInputBuffer(500000L);
                        if (bufferIndex >= 0) {
                            buffers[bufferIndex].clear();
                            convertor.convert(data, buffers[bufferIndex]);
                            // The queued length is the buffer position after convert, meaning the
                            // number of bytes the convertor wrote.
                            mMediaCodec.queueInputBuffer(bufferIndex, 0, buffers[bufferIndex].position(), now, 0);
                            Log.d(VideoRealRecorder.class, "[VIDEO] Encoder: Inqueue-data-length=" + data.length);
                        }
                    } catch (IllegalStateException e) {
                        Log.e(VideoRealRecorder.class, "[VIDEO] IllegalStateException e=" + e.toString());
                    } catch (Exception e) {
                    } finally {
                        // Hands the array back to the camera on every path, including early
                        // returns and errors, so the pool of mCallbackBufferCount buffers keeps
                        // cycling.
                        mCamera.addCallbackBuffer(data);
                    }
                }
            };
            // Set callback buffer and camera preview callback
            for (int i = 0; i < mCallbackBufferCount; i++) {
                mCamera.addCallbackBuffer(new byte[convertor.getBufferSize()]);
            }
            mCamera.setPreviewCallbackWithBuffer(callback);
            // Start mediaThread
            mMediaThreadPackRunning = true;
            mMediaThreadPack = new MediaThreadPack(this);
            mMediaThreadPack.start();
            // Start audio if enabled
            if (mVideoAudioStream) {
                AudioStream.getInstance().startRecord(sessionId, true);
            }
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStreamStart end");
        }
    }

    /**
     * Stops the video stream
     *
     * @param changed State changed
     */
    public void VideoStreamStop(boolean changed) {
        // The drain loop is stopped and joined before the codec stops, so MediaThreadPack never
        // dequeues from a stopped codec. changed=false keeps the stream marked as wanted so
        // CameraStart can restart it.
        if (mCameraRunning && mCamera != null) {
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStreamStop (toChangeState=" + changed + ")");
            // Stop mediaThread
            mMediaThreadPackRunning = false;
            try {
                // The join can take up to the 500 ms output dequeue timeout, while the thread
                // finishes its current wait.
                mMediaThreadPack.join();
            } catch (Exception e) {
            }
            mMediaThreadPack = null;
            // Stop audio stream
            if (mVideoAudioStream) {
                AudioStream.getInstance().stopRecord(true);
            }
            // The preview callback is detached before the codec stops, so no new frame is queued
            // into it.
            mCamera.setPreviewCallbackWithBuffer(null);
            try {
                mMediaCodec.stop();
                mMediaCodec.release();
            } catch (Exception e) {

            }

            if (changed) mMediaThreadRunning = false;
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStreamStop end");
        }
    }

    // ****************************************************************************************
    // Static class for handle
    // ****************************************************************************************

    /**
     * Camera capture callback to handle jpeg data and report it.
     */
    static class CameraPictureCallback implements PictureCallback {
        /**
         * Set by CameraTakePicture just before each request and reported with the resulting
         * picture.
         */
        public String UID;
        final VideoRealRecorder recorder;

        CameraPictureCallback(VideoRealRecorder c) {
            recorder = c;
            UID = "";
        }

        /**
         * Decodes the JPEG and rotates it for the orientation: portrait and upside by 90,
         * landscape-left by 180, right not at all. An optional watermark is added and the result
         * re-encoded. The watermark is scaled to half the picture width with height
         * 38*width/2/230: width 1280 gives 640x105 under integer division.
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            byte[] jpegPic = null;
            if (data != null) {
                Log.d(VideoRealRecorder.class, "[VIDEO][PIC] Picture taken: data-len="
                        + data.length + " mCaptureTaskId=" + mCaptureTaskId
                        + ", mCaptureParam=" + mCaptureParam);
                Bitmap wm = null;
                if (mVideoWaterMarkResId > 0)
                    wm = BitmapFactory.decodeResource(recorder.mContext.getResources(), mVideoWaterMarkResId);
                // The preview callback does not rotate UPSIDE frames, but here it shares the
                // 90-degree rotation with portrait.
                if (recorder.mCameraOrientation == CAMERA_SCREEN_ORIENTATION_PORTRAIT || recorder.mCameraOrientation == CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE) {
                    try {
                        Bitmap bitmap = PicFactory.getNormalImage(data);
                        Bitmap bitmap2 = PicFactory.rotateBitmap(bitmap, 90f);
                        if (wm != null) {
                            Bitmap wmScale = PicFactory.imageScale(wm, bitmap2.getWidth() / 2, 38 * bitmap2.getWidth() / 2 / 230);
                            Bitmap zoomBmp = PicFactory.createWaterMark(bitmap2, wmScale);
                            jpegPic = PicFactory.Bitmap2Bytes(zoomBmp, CompressFormat.JPEG, mPictureQuality);
                            wmScale.recycle();
                            zoomBmp.recycle();
                        } else {
                            jpegPic = PicFactory.Bitmap2Bytes(bitmap2, CompressFormat.JPEG, mPictureQuality);
                        }
                        bitmap.recycle();
                        bitmap2.recycle();
                    } catch (Exception e) {
                    }
                } else if (recorder.mCameraOrientation == CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT) {
                    try {
                        Bitmap bitmap = PicFactory.getNormalImage(data);
                        Bitmap bitmap2 = PicFactory.rotateBitmap(bitmap, 180f);
                        if (wm != null) {
                            Bitmap wmScale = PicFactory.imageScale(wm, bitmap2.getWidth() / 2, 38 * bitmap2.getWidth() / 2 / 230);
                            Bitmap zoomBmp = PicFactory.createWaterMark(bitmap2, wmScale);
                            jpegPic = PicFactory.Bitmap2Bytes(zoomBmp, CompressFormat.JPEG, mPictureQuality);
                            wmScale.recycle();
                            zoomBmp.recycle();
                        } else {
                            jpegPic = PicFactory.Bitmap2Bytes(bitmap2, CompressFormat.JPEG, mPictureQuality);
                        }
                        bitmap.recycle();
                        bitmap2.recycle();
                    } catch (Exception e) {
                    }
                } else if (recorder.mCameraOrientation == CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT) {
                    Bitmap bitmap = PicFactory.getNormalImage(data);
                    if (wm != null) {
                        Bitmap wmScale = PicFactory.imageScale(wm, bitmap.getWidth() / 2, 38 * bitmap.getWidth() / 2 / 230);
                        Bitmap zoomBmp = PicFactory.createWaterMark(bitmap, wmScale);
                        jpegPic = PicFactory.Bitmap2Bytes(zoomBmp, CompressFormat.JPEG, mPictureQuality);
                        wmScale.recycle();
                        zoomBmp.recycle();
                    } else {
                        // The camera's own JPEG bytes are reported without re-encoding, so
                        // mPictureQuality has no effect in this case.
                        jpegPic = data;
                    }
                    bitmap.recycle();
                }
                if (wm != null) {
                    wm.recycle();
                }
                // An exception in a rotation branch leaves jpegPic null, so nothing is reported
                // and the controller gets a failure.
                if (jpegPic != null) {
                    // invoke the report interface
                    AirEngine.serviceResourceReportCapture(mCaptureTaskId, UID, 1,
                            "jpg", jpegPic, jpegPic.length, mCaptureParam, mVideoWaterMarkText);
                }
            } else {
                Log.e(VideoRealRecorder.class, "[VIDEO][PIC] Picture take failed!!");
            }
            // invoke response
            ResVideoController.onVideoPictureTaken(jpegPic != null, jpegPic);
            // takePicture ends the preview. It restarts here only if the camera has not been
            // stopped in the meantime.
            if (camera != null && recorder.mCameraRunning)
                camera.startPreview();
        }
    }

    /**
     * Video stream pack thread: drains the encoder and hands frames to the engine.
     */
    static class MediaThreadPack extends Thread {
        /**
         * Drains encoded output until mMediaThreadPackRunning is cleared. Its only input is the
         * recorder's codec and session fields.
         */
        final VideoRealRecorder recorder;

        MediaThreadPack(VideoRealRecorder c) {
            recorder = c;
        }

        @Override
        public void run() {
            // The output buffer array is fetched once and refreshed only on
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] outputBuffers = recorder.mMediaCodec.getOutputBuffers();
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Sized as one raw YUV420 frame, width*height*3/2. For example, 640x480 gives 460,800
            // bytes, and each encoded frame is copied into this array.
            byte[] outData = new byte[recorder.mCameraWidth * recorder.mCameraHeight * 3 / 2];
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStream pack start");
            while (recorder.mMediaThreadPackRunning) {
                try {
                    // The 500 ms timeout lets the loop recheck its running flag at least twice a
                    // second.
                    int outputBufferIndex = recorder.mMediaCodec.dequeueOutputBuffer(bufferInfo, 500000L);
                    if (outputBufferIndex >= 0) {
                        ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                        // Copies bufferInfo.size bytes from the start of the buffer, then releases
                        // the buffer back to the codec before the frame goes to the engine.
                        outputBuffer.position(0);
                        outputBuffer.get(outData, 0, bufferInfo.size);
                        recorder.mMediaCodec.releaseOutputBuffer(outputBufferIndex, false);
                        // timestamp in 90kHz units
                        long t = (bufferInfo.presentationTimeUs == 0)
                                ? (System.nanoTime() / 1000) : bufferInfo.presentationTimeUs;
                        // Converts microseconds to 90 kHz ticks: 2,000,000 µs gives 180,000. When
                        // the encoder reports 0, the current nanoTime in microseconds is used
                        // instead.
                        long t1 = Math.round(t * 90000L / 1000000d);
                        Log.d(VideoRealRecorder.class, "[VIDEO] Encoder: bufferInfo.presentationTimeUs=" + t1);
                        // The key-frame flag comes from BUFFER_FLAG_KEY_FRAME. The int cast keeps
                        // the low 32 bits of the tick count.
                        AirEngine.serviceVideoRecordVideoFrame(recorder.sessionId, outData, bufferInfo.size, (int) t1, (bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0, false);
                    } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        outputBuffers = recorder.mMediaCodec.getOutputBuffers();
                        Log.d(VideoRealRecorder.class, "[VIDEO] Encoder: outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    } else {
                        // Other negative results, such as a dequeue timeout or a format change,
                        // are only logged.
                        Log.d(VideoRealRecorder.class, "[VIDEO] Encoder: outputBufferIndex = " + outputBufferIndex);
                    }
                } catch (Exception e) {
                    // Exceptions are logged, and the loop sleeps 10 ms before retrying so it does
                    // not spin. It still exits only when the running flag is cleared.
                    Log.e(VideoRealRecorder.class, "[VIDEO] VideoStream pack Exception {" + e.toString() + "}!");
                    try {
                        sleep(10);
                    } catch (InterruptedException e1) {
                    }
                }
            }
            Log.d(VideoRealRecorder.class, "[VIDEO] VideoStream pack stop");
        }
    }
}
