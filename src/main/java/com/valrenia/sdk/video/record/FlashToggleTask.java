/*
 * Main-thread task that tells the session callback the flash was toggled, doing nothing when no
 * callback is set.
 */
package com.valrenia.sdk.video.record;

final class FlashToggleTask implements Runnable {
    private VideoSession session;

    FlashToggleTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            session.callback.onFlashToggle();
        }
    }
}
