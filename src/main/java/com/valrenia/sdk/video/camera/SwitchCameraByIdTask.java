/*
 * Switches the stream to a given camera id and then posts the switched event; an exception from
 * the switch is dropped and nothing is posted.
 */
package com.valrenia.sdk.video.camera;

final class SwitchCameraByIdTask implements Runnable {
    private int cameraId;
    private VideoSession session;

    SwitchCameraByIdTask(VideoSession session, int cameraId) {
        this.session = session;
        this.cameraId = cameraId;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            try {
                session.stream.switchCamera(cameraId);
                // Also posted on a device with one camera, where switchCamera(int) returns without
                // changing anything.
                session.postCameraSwitched();
            } catch (RuntimeException e) {
            }
        }
    }
}
