/*
 * Same shape as OnMediaAudioVisualizerListener at the audio layer; read only the first size
 * entries.
 */
package com.valrenia.sdk.audio;

/**
 * Visualizer frames: size values of the spectrum or waveform.
 */
public interface AudioVisualizerListener {

    public void onAudioVisualizerChanged(byte[] array, int size);
}
