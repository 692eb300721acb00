/*
 * Process-wide singleton that drives a VideoStream for camera preview and recording. Public
 * commands are queued as tasks on a private HandlerThread, so stream work runs off the caller's
 * thread in the order it was called, while callback notifications are posted back to the main
 * looper. Tasks read and write the package-visible state, stream and callback fields directly.
 * release() stops the stream, ends the worker thread and clears the singleton, so the next
 * newInstance builds a fresh one.
 */
package com.valrenia.sdk.video.record;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.listener.CallbackRecordVideoSession;

public class VideoSession {

    // Session states
    static public final int STATE_STARTED = 0x00;
    static public final int STATE_STARTING = 0x01;
    static public final int STATE_STOPPING = 0x02;
    static public final int STATE_STOPPED = 0x03;
    /**
     * Written by tasks on the worker thread and read by getState from the caller's thread, without
     * any locking.
     */
    int state = STATE_STOPPED;

    private static VideoSession sSession = null;

    private Handler mHandler = null;
    private HandlerThread handlerThread = null;
    VideoStream stream = null;
    Handler mainHandler = null;

    CallbackRecordVideoSession callback = null;

    public void postSessionStarted() {
        mainHandler.post(new SessionStartedTask(this));
    }

    public void postSessionStopped() {
        mainHandler.post(new SessionStoppedTask(this));
    }

    // Callback notifications are delivered on the main thread
    void postPreviewStarted() {
        mainHandler.post(new PreviewStartedTask(this));
    }

    void postCameraSwitched() {
        mainHandler.post(new CameraSwitchedTask(this));
    }

    void postFlashToggled() {
        mainHandler.post(new FlashToggleTask(this));
    }

    private VideoSession(int vid) {
        stream = new VideoStream(VideoSession.this, vid);
        handlerThread = new HandlerThread("net.majorkernelpanic.example3.VideoSession");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    static public VideoSession newInstance(int vid) {
        // Only the first call uses vid; later calls return the existing session unchanged until
        // release() clears it.
        if (sSession == null) {
            sSession = new VideoSession(vid);
        }
        return sSession;
    }

    static public VideoSession getInstance() {
        return sSession;
    }

    public void setCallback(CallbackRecordVideoSession callback) {
        this.callback = callback;
    }

    public void release() {
        if (stream != null) {
            stream.stop();
            // Nulling the stream makes the stream-guarded getters and any task still running fall
            // back to their no-stream paths.
            stream = null;
        }
        if (mHandler != null) {
            mHandler.getLooper().quit();
            mHandler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        handlerThread = null;
        sSession = null;
    }

    public void setSurfaceView(SurfaceView surface) {
        if (mHandler != null) {
            mHandler.post(new SetSurfaceTask(this, surface));
        }
    }

    public int getState() {
        return state;
    }

    public boolean getFlashState() {
        boolean result = false;
        if (stream != null)
            result = stream.getFlashState();
        return result;
    }

    public String getVideoFilePath() {
        // Returns an empty string rather than null once the stream has been released.
        String result = "";
        if (stream != null)
            result = stream.getFilePath();
        return result;
    }

    public void startPreview() {
        mHandler.post(new StartPreviewTask(this));
    }

    public void stopPreview() {
        mHandler.post(new StopPreviewTask(this));
    }

    public void startRecord() {
        // Called on the caller's thread before the record task is queued, so it always runs before
        // recording starts.
        AirEngine.serviceMediaTalkRelease();
        mHandler.post(new StartRecordTask(this));
    }

    public void stopRecord() {
        mHandler.post(new StopRecordTask(this));
    }

    public void switchCamera() {
        mHandler.post(new SwitchCameraTask(this));
    }

    public void toggleFlash() {
        mHandler.post(new ToggleFlashTask(this));
    }

}
