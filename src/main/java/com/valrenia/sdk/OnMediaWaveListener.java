/*
 * Single callback, called with each new volume level as an int.
 */
package com.valrenia.sdk;

/**
 * Volume level of the audio being played or recorded.
 */
public interface OnMediaWaveListener {

    public void onMediaAudioWaveChanged(int wave);
}
