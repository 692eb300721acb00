package com.valrenia.sdk.video.record;

final class StartPreviewTask implements Runnable {

    private VideoSession session;

    StartPreviewTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        // Preview-started is posted only if a stream existed to start.
        if (session.stream != null) {
            session.stream.startPreview();
            session.postPreviewStarted();
        }
    }
}
