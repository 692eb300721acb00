/*
 * Single callback; only the first size entries of array are meaningful.
 */
package com.valrenia.sdk;

/**
 * Visualizer frames: size values of the spectrum or waveform.
 */
public interface OnMediaAudioVisualizerListener {

    public void onMediaAudioVisualizerChanged(byte[] array, int size);
}
