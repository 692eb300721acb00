/*
 * Runs on the main thread to report the current camera id to the session callback, sending 0 when
 * the stream is gone.
 */
package com.valrenia.sdk.video.record;

final class CameraSwitchedTask implements Runnable {
    private VideoSession session;

    CameraSwitchedTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            int id = 0;
            if (session.stream != null)
                id = session.stream.getCamera();
            session.callback.onCameraSwitched(id);
        }
    }
}
