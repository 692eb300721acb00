/*
 * Turns Android Visualizer captures into the byte frames that the AudioVisualizer listener
 * receives. Each callback forwards a frame only while player visualization is enabled, the owning
 * AudioVisualizer is playing and a listener is set. Both callbacks build the frame in the same
 * way.
 */
package com.valrenia.sdk.audio;

import android.media.audiofx.Visualizer;

final class VisualizerCaptureListener implements Visualizer.OnDataCaptureListener {
    private AudioVisualizer visualizer;

    VisualizerCaptureListener(AudioVisualizer visualizer) {
        this.visualizer = visualizer;
    }

    public final void onWaveFormDataCapture(Visualizer v, byte[] f, int s) {
        if (AudioVisualizer.playerEnabled && this.visualizer.playing && this.visualizer.listener != null) {
            try {
                // Entry 0 is |f[0]|. Entry i ≥ 1 is the magnitude of the pair (f[2i], f[2i+1]),
                // held at 127. Only spectrumCount entries are filled. Indexes past f.length throw,
                // the exception is swallowed and the frame is dropped.
                byte[] waveData = new byte[(f.length / 2) + 1];
                waveData[0] = (byte) Math.abs(f[0]);
                int u = 2;
                for (int i = 1; i < AudioVisualizer.spectrumCount; i++) {
                    waveData[i] = (byte) Math.min(127, Math.hypot(f[u], f[u + 1]));
                    u += 2;
                }
                visualizer.listener.onAudioVisualizerChanged(waveData, AudioVisualizer.spectrumCount);
            } catch (Exception e) {
            }
        }
    }

    public final void onFftDataCapture(Visualizer v, byte[] f, int s) {
        if (AudioVisualizer.playerEnabled && this.visualizer.playing && this.visualizer.listener != null) {
            try {
                // With the 256-byte capture set in AudioVisualizer, f holds 256 bytes and waveData
                // holds 129. Each pair (f[2i], f[2i+1]) is the real and imaginary part of bin i,
                // so spectrumCount values up to 128 fit; a count of 129 reaches f[256], and that
                // frame is dropped.
                byte[] waveData = new byte[(f.length / 2) + 1];
                waveData[0] = (byte) Math.abs(f[0]);
                int u = 2;
                for (int i = 1; i < AudioVisualizer.spectrumCount; i++) {
                    waveData[i] = (byte) Math.min(127, Math.hypot(f[u], f[u + 1]));
                    u += 2;
                }
                visualizer.listener.onAudioVisualizerChanged(waveData, AudioVisualizer.spectrumCount);
            } catch (Exception e) {
            }
        }
    }
}
