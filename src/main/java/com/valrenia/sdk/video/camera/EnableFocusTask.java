/*
 * Passes the focus setting to the session's stream, which applies it the next time it creates or
 * updates the camera.
 */
package com.valrenia.sdk.video.camera;

final class EnableFocusTask implements Runnable {
    private boolean enableFocus;
    private VideoSession session;

    EnableFocusTask(VideoSession session, boolean enableFocus) {
        this.session = session;
        this.enableFocus = enableFocus;
    }

    @Override
    public final void run() {
        if (session.stream != null) {
            session.stream.setEnableFocus(enableFocus);
        }
    }
}
