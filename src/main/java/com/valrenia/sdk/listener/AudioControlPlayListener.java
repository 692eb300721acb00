/*
 * Paired start and stop callbacks for controlled playback, each carrying the mode the playback ran
 * under.
 */
package com.valrenia.sdk.listener;

/**
 * Controlled playback start and stop; mode is AudioController.AUDIO_MODE_*.
 */
public interface AudioControlPlayListener {

    public void onAudioControlPlayStart(int mode);

    public void onAudioControlPlayStop(int mode);
}
