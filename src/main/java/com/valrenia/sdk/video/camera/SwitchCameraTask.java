/*
 * Flips the stream between front and back cameras and posts the switched event; on a one-camera
 * device the stream throws, so nothing is posted.
 */
package com.valrenia.sdk.video.camera;

final class SwitchCameraTask implements Runnable {
    private VideoSession session;

    SwitchCameraTask(VideoSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            try {
                session.stream.switchCamera();
                session.postCameraSwitched();
            } catch (RuntimeException e) {
            }
        }
    }
}
