/*
 * Fires the session callback's stopped event, and does nothing when no callback is registered.
 */
package com.valrenia.sdk.video.camera;

final class SessionStoppedTask implements Runnable {
    private VideoSession session;

    SessionStoppedTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            session.callback.onSessionStopped();
        }
    }
}
