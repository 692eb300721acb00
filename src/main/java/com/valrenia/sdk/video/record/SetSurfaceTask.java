/*
 * Runs on the session's worker thread to hand the preview SurfaceView to the stream, and is
 * silently dropped once the stream is released.
 */
package com.valrenia.sdk.video.record;

import android.view.SurfaceView;

final class SetSurfaceTask implements Runnable {
    private VideoSession session;

    private final SurfaceView surfaceView;

    SetSurfaceTask(VideoSession video, SurfaceView surface) {
        this.session = video;
        this.surfaceView = surface;
    }

    @Override
    public final void run() {
        if (session.stream != null) session.stream.setSurfaceView(surfaceView);
    }
}
