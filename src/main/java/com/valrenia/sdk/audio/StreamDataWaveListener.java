/*
 * Single callback, called with each new level as an int.
 */
package com.valrenia.sdk.audio;

/**
 * Volume level of the audio data being played or recorded.
 */
public interface StreamDataWaveListener {

    public void onAudioDataWaveChange(int wave);
}
