package com.valrenia.sdk.video.camera;

final class StartRecorderTask implements Runnable {
    private VideoSession session;

    StartRecorderTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // 只有在停止状态下才能启动录像
        if (session.state != VideoSession.STATE_STOPPED) return;
        if (session.stream != null) {
            // State 1 while starting, 0 afterwards. A failed recorder setup goes back to 3 and
            // posts stopped instead of started.
            session.state = VideoSession.STATE_STARTING;
            try {
                session.stream.startRecorder();
            } catch (RuntimeException e) {
                session.state = VideoSession.STATE_STOPPED;
                session.postSessionStopped();
                return;
            }
            session.state = VideoSession.STATE_STARTED;
            session.postSessionStarted();
        }
    }
}
