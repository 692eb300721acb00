package com.valrenia.sdk.audio;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.util.Utils;

/**
 * The statics below are shared by player and recorder. The last reset wins.
 */
public class StreamData {
    public byte[] audioData = null;
    public int audioDataLen = 0;

    private static StreamDataWaveListener waveListener = null;
    private static int lastWaveVolume = -1;
    private static long lastWaveTime = 0;

    /**
     * reset the wave listener of player and recorder
     *
     * @param l the listener to track volume change callback
     */
    public static void computeWaveVolumeReset(StreamDataWaveListener l) {
        waveListener = l;
    }

    /**
     * compute volume value and send it to the engine when it changes
     *
     * @param data audio data to compute
     * @return the volume value
     */
    public static int computeWaveVolume(byte[] data) {
        int v = 0;
        // Returns 0 without any computation when no listener is registered.
        if (waveListener == null || data == null) {
            return v;
        }
        long waveTime = Utils.getCurrentTimeInMillis();

        int value = 0;
        for (int i = 1; i < data.length; i += 2) {
            value += Math.abs(data[i]);
        }
        // The mean magnitude of the high bytes of the 16-bit little-endian samples (0 to 128). An
        // empty array divides by zero and throws ArithmeticException. Means above 10 are clamped
        // to 35, giving v = 350; a mean of 5 gives v = 50.
        int dBTemp = value * 2 / data.length;
        if (dBTemp > 10) {
            dBTemp = 35;
        }
        v = dBTemp * 100 / 10;

        // Reports only when the value moved by 5 or more and at least 300 ms have passed since the
        // last report.
        if (!(lastWaveVolume - v < 5 && v - lastWaveVolume < 5) && waveTime - lastWaveTime >= 300) {
            lastWaveVolume = v;
            lastWaveTime = waveTime;
            AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_WAVE, v, null);
        }
        return v;
    }

    /**
     * handle volume change of current position and call back the listener
     *
     * @param v the volume value
     */
    public static void computeWaveVolumeListener(int v) {
        if (waveListener != null) {
            waveListener.onAudioDataWaveChange(v);
        }
    }
}
