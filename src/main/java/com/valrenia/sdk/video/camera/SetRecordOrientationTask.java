/*
 * Stores a recording orientation on the session's stream for the next recorder it starts; -1
 * leaves that recorder's hint unset.
 */
package com.valrenia.sdk.video.camera;

final class SetRecordOrientationTask implements Runnable {
    private int orientation;
    private VideoSession session;

    SetRecordOrientationTask(VideoSession session, int orientation) {
        this.session = session;
        this.orientation = orientation;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            session.stream.setRecordOrientation(orientation);
        }
    }
}
