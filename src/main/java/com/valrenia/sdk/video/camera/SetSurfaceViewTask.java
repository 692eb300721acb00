/*
 * Attaches a preview surface view to the session's stream, logging before and after the call; with
 * no stream the view is dropped.
 */
package com.valrenia.sdk.video.camera;

import android.view.SurfaceView;

import com.valrenia.sdk.util.Log;

final class SetSurfaceViewTask implements Runnable {
    private VideoSession session;
    private SurfaceView surfaceView;

    SetSurfaceViewTask(VideoSession session, SurfaceView surfaceView) {
        this.session = session;
        this.surfaceView = surfaceView;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            Log.d(VideoSession.class, "[VideoCamera] setSurfaceView start");
            // The stream registers its own holder callback on the view and marks the surface ready
            // at once.
            session.stream.setSurfaceView(surfaceView);
            Log.d(VideoSession.class, "[VideoCamera] setSurfaceView stop");
        }
    }
}
