package com.valrenia.sdk.video.camera;

final class StartRecorderTask implements Runnable {
    private VideoSession session;

    StartRecorderTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // 只有在停止状态下才能启动录像
        if (session.state != 3) return;
        if (session.stream != null) {
            // State 1 while starting, 0 afterwards. Started is posted even if recorder setup
            // failed, since startRecorder only logs errors.
            session.state = 1;
            session.stream.startRecorder();
            session.state = 0;
            session.postSessionStarted();
        }
    }
}
