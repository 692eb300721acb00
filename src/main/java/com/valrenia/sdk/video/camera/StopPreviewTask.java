/*
 * Stops the stream's preview, which also stops any recorder and releases the camera.
 */
package com.valrenia.sdk.video.camera;

final class StopPreviewTask implements Runnable {
    private VideoSession session;

    StopPreviewTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            session.stream.stopPreview();
        }
    }
}
