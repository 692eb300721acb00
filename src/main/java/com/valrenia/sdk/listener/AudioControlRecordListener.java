/*
 * Paired start and stop callbacks for controlled recording, each carrying the mode the recording
 * ran under.
 */
package com.valrenia.sdk.listener;

/**
 * Controlled recording start and stop; mode is AudioController.AUDIO_MODE_*.
 */
public interface AudioControlRecordListener {

    public void onAudioControlRecordStart(int mode);

    public void onAudioControlRecordStop(int mode);
}
