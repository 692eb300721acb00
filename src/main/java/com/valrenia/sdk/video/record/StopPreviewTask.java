/*
 * Worker-thread task that stops the stream's camera preview, and does nothing if the session has
 * already released its stream.
 */
package com.valrenia.sdk.video.record;

final class StopPreviewTask implements Runnable {

    private VideoSession session;

    StopPreviewTask(VideoSession video) {
        this.session = video;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            if (session.stream != null)
                session.stream.stopPreview();
        }
    }
}
