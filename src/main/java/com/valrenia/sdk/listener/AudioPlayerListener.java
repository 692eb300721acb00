/*
 * Two callbacks with no arguments that bracket a playback; neither names what is playing.
 */
package com.valrenia.sdk.listener;

/**
 * Audio playback begins and ends.
 */
public interface AudioPlayerListener {

    public void onAudioPlayBegin();

    public void onAudioPlayEnd();
}
