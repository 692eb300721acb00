/*
 * Notifies the session callback that the flash was toggled, and is skipped when no callback is
 * set.
 */
package com.valrenia.sdk.video.camera;

final class FlashToggleTask implements Runnable {
    private VideoSession session;

    FlashToggleTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            session.callback.onFlashToggle();
        }
    }
}
