/*
 * Tells the session callback that the camera changed and passes the stream's camera id. It does
 * nothing when no callback is set.
 */
package com.valrenia.sdk.video.camera;

final class CameraSwitchedTask implements Runnable {
    private VideoSession session;

    CameraSwitchedTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.callback != null) {
            // Stays 0 when there is no stream; getCamera itself gives -1 while no camera is open.
            int cameraId = 0;
            if (session.stream != null) {
                cameraId = session.stream.getCamera();
            }
            session.callback.onCameraSwitched(cameraId);
        }
    }
}
