/*
 * Starts the camera preview on the session's stream and reports the result back to the session.
 * Nothing happens when the session has no stream; a RuntimeException from startPreview is logged
 * and not rethrown.
 */
package com.valrenia.sdk.video.camera;

import com.valrenia.sdk.util.Log;

final class StartPreviewTask implements Runnable {
    private VideoSession session;

    StartPreviewTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            Log.d(VideoSession.class, "[VideoCamera] startPreview start");
            // startPreview throws when the surface is not ready; that is posted as a failed preview.
            boolean started = false;
            try {
                started = session.stream.startPreview();
            } catch (RuntimeException e) {
                Log.e(VideoSession.class, "[VideoCamera] startPreview: " + e.getMessage());
            }
            // Posted for a true or false return and for a caught exception alike.
            session.postPreviewStarted(started);
            Log.d(VideoSession.class, "[VideoCamera] startPreview stop");
        }
    }
}
