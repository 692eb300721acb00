/*
 * Hands a preview rotation to the session's stream, which marks itself stale so the next camera
 * update applies it.
 */
package com.valrenia.sdk.video.camera;

final class PreviewOrientationTask implements Runnable {
    private int orientation;
    private VideoSession session;

    PreviewOrientationTask(VideoSession session, int orientation) {
        this.session = session;
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            session.stream.setPreviewOrientation(orientation);
        }
    }
}
