/*
 * Sets the stream's recording orientation, which becomes the orientation hint of the next recorder
 * it starts; -1 leaves the hint unset.
 */
package com.valrenia.sdk.video.camera;

final class RecordOrientationTask implements Runnable {
    private int orientation;
    private VideoSession session;

    RecordOrientationTask(VideoSession session, int orientation) {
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
