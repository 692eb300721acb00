/*
 * Fires the session callback's started event, and does nothing when no callback is registered.
 */
package com.valrenia.sdk.video.camera;

final class SessionStartedTask implements Runnable {
    private VideoSession session;

    SessionStartedTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            session.callback.onSessionStarted();
        }
    }
}
