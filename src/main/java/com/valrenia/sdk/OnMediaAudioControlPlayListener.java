/*
 * Paired callbacks bracketing controlled playback; both are given the same kind of mode value.
 */
package com.valrenia.sdk;

/**
 * Controlled playback start and stop.
 */
public interface OnMediaAudioControlPlayListener {

    public void onMediaAudioControlPlayStart(int mode);

    public void onMediaAudioControlPlayStop(int mode);
}
