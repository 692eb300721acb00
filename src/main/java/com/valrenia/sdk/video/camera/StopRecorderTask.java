/*
 * Stops the recording through the stream, which also releases the camera, moving the session state
 * to stopping and then stopped before posting the stopped event.
 */
package com.valrenia.sdk.video.camera;

final class StopRecorderTask implements Runnable {
    private VideoSession session;

    StopRecorderTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // 正在停止时不重复处理
        if (session.state == VideoSession.STATE_STOPPING) return;
        // Without a stream the state is left as it was and nothing is posted.
        if (session.stream != null) {
            session.state = VideoSession.STATE_STOPPING;
            // When no camera is open this does nothing, yet the state still ends at stopped and
            // the event is posted.
            session.stream.stop();
            session.state = VideoSession.STATE_STOPPED;
            session.postSessionStopped();
        }
    }
}
