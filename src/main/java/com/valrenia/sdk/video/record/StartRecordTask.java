/*
 * Worker-thread task that moves the session from stopped through starting to started while the
 * stream's recorder starts, then notifies the main thread.
 */
package com.valrenia.sdk.video.record;

import java.io.IOException;

final class StartRecordTask implements Runnable {

    private VideoSession session;

    StartRecordTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        // Recording may only start from the stopped state
        if (session.state != VideoSession.STATE_STOPPED) return;
        if (session.stream != null) {
            try {
                session.state = VideoSession.STATE_STARTING;
                session.stream.startRecorder();
                session.state = VideoSession.STATE_STARTED;
                session.postSessionStarted();
            } catch (IOException e) {
                // On IOException the state returns to stopped so a later startRecord can try
                // again, and no started callback is posted.
                session.state = VideoSession.STATE_STOPPED;
            }
        }
    }
}
