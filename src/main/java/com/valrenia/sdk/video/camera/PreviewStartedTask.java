/*
 * Reports to the session callback whether the preview started, using the flag given at
 * construction; nothing runs without a callback.
 */
package com.valrenia.sdk.video.camera;

final class PreviewStartedTask implements Runnable {
    private boolean started;
    private VideoSession session;

    PreviewStartedTask(VideoSession session, boolean started) {
        this.session = session;
        this.started = started;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            session.callback.onPreviewStarted(started);
        }
    }
}
