/*
 * Paired callbacks bracketing controlled recording, each passed the recording's mode.
 */
package com.valrenia.sdk;

/**
 * Controlled recording start and stop.
 */
public interface OnMediaAudioControlRecordListener {

    public void onMediaAudioControlRecordStart(int mode);

    public void onMediaAudioControlRecordStop(int mode);
}
