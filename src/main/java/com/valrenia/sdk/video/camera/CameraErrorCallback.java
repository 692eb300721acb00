package com.valrenia.sdk.video.camera;

import android.hardware.Camera;

import com.valrenia.sdk.util.Log;

/**
 * Camera errors of a VideoStream. When the camera service died or took the camera away, the
 * camera can't be used any more: the recorder is stopped, the camera released and the stream
 * left without one, so the next startPreview opens a new camera. Other errors are only logged.
 */
final class CameraErrorCallback implements Camera.ErrorCallback {
	private VideoStream stream;

	CameraErrorCallback(VideoStream stream) {
		this.stream = stream;
	}

	@Override
	public final void onError(int error, Camera camera) {
		Log.e(VideoStream.TAG, "[VideoCamera] Camera error " + error);
		if (error != Camera.CAMERA_ERROR_SERVER_DIED && error != Camera.CAMERA_ERROR_EVICTED
				&& error != Camera.CAMERA_ERROR_DISABLED) {
			return;
		}
		synchronized (stream) {
			// An error of a camera the stream no longer holds needs nothing.
			if (stream.mCamera != camera) return;
			stream.stopRecorder();
			try {
				camera.release();
			} catch (Exception e) {
				Log.e(VideoStream.TAG, "[VideoCamera] release after error: " + e);
			}
			stream.mCamera = null;
			stream.mPreviewStarted = false;
			stream.mUnlocked = false;
			stream.mUpdated = false;
			if (android.os.Build.VERSION.SDK_INT < 23 && stream.mCameraLooper != null) {
				stream.mCameraLooper.quit();
			}
		}
	}
}
