/*
 * Forwards the reopen flag to the session's stream; while it is set, each startRecorder releases
 * and reopens the camera first.
 */
package com.valrenia.sdk.video.camera;

final class NeedReopenCameraTask implements Runnable {
    private boolean needReopen;
    private VideoSession session;

    NeedReopenCameraTask(VideoSession session, boolean needReopen) {
        this.session = session;
        this.needReopen = needReopen;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            session.stream.setNeedReopenCamera(needReopen);
        }
    }
}
