package com.valrenia.sdk.video.record;

final class StartPreviewTask implements Runnable {

    private VideoSession session;

    StartPreviewTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        // Preview-started is posted only if a stream existed to start.
        // Read once, so a release on another thread can't clear it between the check and the use.
        VideoStream stream = session.stream;
        if (stream != null) {
            stream.startPreview();
            session.postPreviewStarted();
        }
    }
}
