/*
 * Main-thread task that signals the session callback that recording has started, skipped when no
 * callback is registered.
 */
package com.valrenia.sdk.video.record;

final class SessionStartedTask implements Runnable {

    private VideoSession session;

    SessionStartedTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        if (session.callback != null) session.callback.onSessionStarted();
    }
}
