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
            // startPreview throws when the surface is not ready. That exception is not caught
            // here, and the result is then never posted.
            session.postPreviewStarted(session.stream.startPreview());
            Log.d(VideoSession.class, "[VideoCamera] startPreview stop");
        }
    }
}
