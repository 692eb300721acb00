/*
 * Methods a listener set through VideoSession.setCallback implements to hear of session, preview,
 * camera-switch, flash and error events.
 */
package com.valrenia.sdk.video.camera;

public interface VideoSessionCallback {
	public void onSessionStarted();

	public void onSessionStopped();

	public void onPreviewStarted(boolean isStart);
	
	public void onCameraSwitched(int cameraId);

	public void onSessionError(int message, int streamType, Exception e);

	public void onFlashToggle();

}
