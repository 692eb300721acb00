/*
 * Keeps the stream's surface-ready flag in step with the holder's lifecycle. Creation sets the
 * flag. Destruction clears it and stops the preview, which also ends any recording and releases
 * the camera.
 */
package com.valrenia.sdk.video.camera;

import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;

import com.valrenia.sdk.util.Log;

final class StreamSurfaceCallback implements Callback {
    private VideoStream stream;

    StreamSurfaceCallback(VideoStream stream) {
        this.stream = stream;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping so that createCamera refuses this surface while it is being torn
        // down.
        stream.mSurfaceReady = false;
        stream.stopPreview();
        Log.d(VideoStream.TAG, "[VideoCamera] Surface destroyed !");
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.d(VideoStream.TAG, "[VideoCamera] Surface Created !");
        stream.mSurfaceReady = true;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(VideoStream.TAG, "[VideoCamera] Surface Changed !");
    }
}
