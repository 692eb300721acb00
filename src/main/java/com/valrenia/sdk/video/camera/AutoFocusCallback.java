package com.valrenia.sdk.video.camera;

import android.hardware.Camera;

import com.valrenia.sdk.util.Log;

/**
 * End of the single focus run that updateCamera starts. In continuous-video focus mode, autoFocus
 * holds the focus where it is; cancelling it hands focusing back to the camera.
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {
	private VideoStream stream;

	AutoFocusCallback(VideoStream stream) {
		this.stream = stream;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		Log.d(VideoStream.TAG, "[VideoCamera] AutoFocus " + (success ? "succeeded" : "failed"));
		if (camera == null || camera != stream.mCamera) return;
		try {
			if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO.equals(camera.getParameters().getFocusMode())) {
				camera.cancelAutoFocus();
			}
		} catch (RuntimeException e) {
			// The camera was released meanwhile.
			Log.e(VideoStream.TAG, "[VideoCamera] AutoFocus: " + e.getMessage());
		}
	}
}
