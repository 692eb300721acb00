package com.valrenia.sdk.listener;

/**
 * Callbacks of the video/record session (that package is left out of the build).
 */
public interface CallbackRecordVideoSession {

    public void onSessionStarted();

    public void onCameraSwitched(int cameraId);

    public void onFlashToggle();
}
