/*
 * Toggles the stream's torch and posts the flash event; if the camera has no flash mode or rejects
 * the change, the exception is dropped and nothing is posted.
 */
package com.valrenia.sdk.video.camera;

final class ToggleFlashTask implements Runnable {
    private VideoSession session;

    ToggleFlashTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            try {
                session.stream.toggleFlash();
                session.postFlashToggled();
            } catch (RuntimeException e) {
            }
        }
    }
}
