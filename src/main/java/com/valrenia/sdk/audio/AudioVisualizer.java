/*
 * Produces short byte spectra for a level display from two sources. For playback, an Android
 * Visualizer bound to an audio session delivers FFT frames to VisualizerCaptureListener, which
 * forwards them while playing is true. For recording, RecorderData runs a 256-point radix-2 FFT
 * over captured bytes at most once per 200 ms. It then averages the magnitudes into spectrumCount
 * bins and posts them to AirEngine. The static flags and spectrumCount are shared by every
 * instance, and playerEnabled must be true before construction for a Visualizer to be created.
 */
package com.valrenia.sdk.audio;

import android.media.audiofx.Visualizer;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.util.Log;

/**
 * Player spectra come from an Android Visualizer on a playback session. Recorder spectra are
 * computed here from captured bytes and handed to AirEngine as message 175; RecorderRefresh then
 * passes them to the listener.
 */
public class AudioVisualizer {
    /**
     * Read by the constructor and again by VisualizerCaptureListener on each frame, so turning it
     * off later stops forwarding but leaves the Visualizer enabled.
     */
    static boolean playerEnabled = false;
    private static boolean recorderEnabled = false;
    /**
     * Number of bins in each frame handed to the listener; setAudioVisualizerSpectrumNumber keeps
     * it above zero because RecorderData divides 256 by it.
     */
    static int spectrumCount = 10;
    /**
     * Time of the last recorder frame posted; RecorderData skips calls within 200 ms of it.
     */
    private long lastRecordTime = 0;

    private Visualizer visualizer;
    boolean playing = false;
    AudioVisualizerListener listener = null;

    public AudioVisualizer(int audioSessionId) {
        if (playerEnabled) {
            try {
                // Visualizer needs API level 9, so on older devices visualizer stays null and no
                // player frames arrive.
                if (android.os.Build.VERSION.SDK_INT < 9) {
                    return;
                }
                int maxRate = Visualizer.getMaxCaptureRate();
                visualizer = new Visualizer(audioSessionId);
                // A 256-sample capture gives 256-byte FFT frames, which limits how many entries
                // VisualizerCaptureListener can fill.
                visualizer.setCaptureSize(256);
                // Callbacks come at half the maximum capture rate, with waveform capture off and
                // FFT capture on.
                visualizer.setDataCaptureListener(new VisualizerCaptureListener(this), maxRate / 2, false, true);
                visualizer.setEnabled(true);
            } catch (Exception e) {
            }
        }
    }

    /**
     * set audio visualizer listener
     *
     * @param l the AudioVisualizerListener
     */
    public void setOnAudioVisualizerListener(AudioVisualizerListener l) {
        this.listener = l;
    }

    public static void setAudioVisualizerValid(boolean enabled) {
        playerEnabled = enabled;
        recorderEnabled = enabled;
    }

    public static void setAudioVisualizerValid(boolean playEnabled, boolean recEnabled) {
        playerEnabled = playEnabled;
        recorderEnabled = recEnabled;
    }

    public static void setAudioVisualizerSpectrumNumber(int count) {
        // Zero or negative counts are ignored, which keeps the division 256 / spectrumCount in
        // RecorderData from failing.
        if (count > 0) {
            spectrumCount = count;
        }
    }

    /**
     * start audio visualizer of player
     */
    public void PlayerStart() {
        playing = true;
    }

    /**
     * stop audio visualizer of player
     */
    public void PlayerStop() {
        playing = false;
        AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_PLAYER, 0, null);
    }

    /**
     * clean visualizer data of player
     */
    public void playerVisualizerClean() {
        if (listener != null) {
            // Hands an all-zero frame straight to the listener, without the AirEngine round trip
            // that RecorderClean uses.
            byte[] datas = new byte[spectrumCount];
            for (int i = 0; i < spectrumCount; i++) {
                datas[i] = 0;
            }
            listener.onAudioVisualizerChanged(datas, spectrumCount);
        }
    }

    /**
     * update visualizer data of recorder
     *
     * @param captureBytes the captured byte data
     */
    public void RecorderData(byte[] captureBytes) {
        long datetime = System.currentTimeMillis();
        // Runs only with recorder visualization on, a listener set and at least 200 ms since the
        // last frame; a caller feeding data every 20 ms gets a spectrum on roughly every tenth
        // call.
        if (recorderEnabled && listener != null && datetime - lastRecordTime >= 200) {
            // Each of the first 256 bytes is taken as one signed sample, so captureBytes must hold
            // at least 256 bytes; the recorder passes its 320-byte buffer.
            short[] values = new short[256];
            Complex[] x = new Complex[256];
            for (int i = 0; i < 256; ++i) {
                values[i] = captureBytes[i];
                x[i] = new Complex(values[i]);
            }

            int N = values.length;
            // x1 is the same array as x, so the transform below works in place and the binning
            // later reads the FFT output through x.
            Complex[] x1 = x;
            Complex wp = new Complex();
            Complex p = new Complex();
            int n = 0;
            // n becomes log2(256) = 8, the number of butterfly stages.
            while (N > 1) {
                n++;
                N /= 2;
            }
            // Bit-reversal reordering: j holds the bit-reversed value of i, and swapping only when
            // i < j exchanges each pair once; for example, i = 1 pairs with j = 128.
            int nv2 = (values.length / 2), i = 1, j = nv2, k, tempi;
            Complex temp;
            while (i <= values.length - 2) {
                if (i < j) {
                    temp = x1[j];
                    x1[j] = x1[i];
                    x1[i] = temp;
                }
                // Advances j to the next bit-reversed index by clearing set bits from the top
                // until it reaches a clear bit, then setting that bit.
                k = nv2;
                while (j >= k) {
                    j = j - k;
                    k = k / 2;
                }
                j = j + k;
                i += 1;
            }
            // Stage k merges transforms of size tempi/2 into size tempi = 2^k, and j selects the
            // twiddle factor e^(-2πij/tempi), which is applied to every block of the stage.
            for (k = 1; k <= n; k++) {
                tempi = (int) Math.pow(2, k);
                int limit = tempi / 2;
                for (j = 0; j < limit; j++) {
                    double angle = (6.283185f / tempi) * j;
                    wp.real = Math.cos(angle);
                    wp.image = -Math.sin(angle);
                    for (i = j; i < values.length; i += tempi) {
                        // In the butterfly, cut and sum return new objects, so x1[i] still holds
                        // its old value when the sum is taken.
                        p = x1[i + limit].cc(wp);
                        x1[i + limit] = x1[i].cut(p);
                        x1[i] = x1[i].sum(p);
                    }
                }
            }

            // With 10 bins, step is 25 and ii runs from 0 to 249 (256 - 6). Each bin is the
            // average of 25 magnitudes, each divided by 6, and the last 6 FFT outputs are not
            // used.
            int step = 256 / spectrumCount;
            int count = 0, idx = 0;
            byte[] spectrum = new byte[spectrumCount];
            for (int ii = 0; ii < 256 - (256 % spectrumCount); ii++) {
                if (step > 0) {
                    // Integer division by 6 drops each magnitude's remainder before the values are
                    // summed.
                    count += x[ii].getIntValue()/6;
                    if (ii % step == step - 1) {
                        // Averages above 127 are held at 127, the largest byte.
                        spectrum[idx] = (byte) Math.min(127, count / step);
                        count = 0;
                        idx++;
                    }
                } else if (ii < spectrumCount) {
                    spectrum[ii] = (byte) Math.min(127, x[ii].getIntValue()/6);
                }
            }
            Log.e(AudioVisualizer.class, "RecorderData");
            AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_RECORDER, 0, spectrum);
            // Updated only after posting, so the 200 ms window counts from this frame.
            lastRecordTime = datetime;
        }
    }

    /**
     * clean visualizer data of recorder
     */
    public void RecorderClean() {
        // Posts the zero frame through AirEngine, so it reaches the listener by the same route as
        // recorder spectra.
        if (recorderEnabled && listener != null) {
            byte[] datas = new byte[spectrumCount];
            for (int i = 0; i < spectrumCount; i++) {
                datas[i] = 0;
            }
            AirEngine.SendMessage(AirEngine.EVENT_MMI_AUDIO_VISUALIZER_RECORDER, 0, datas);
        }
    }

    /**
     * refresh visualizer data of recorder
     *
     * @param datas the data to refresh
     */
    public void RecorderRefresh(byte[] datas) {
        if (recorderEnabled && listener != null) {
            Log.e(AudioVisualizer.class, "RecorderRefresh");
            // The frame is passed on unchanged, with the current spectrumCount as its length.
            listener.onAudioVisualizerChanged(datas, spectrumCount);
        }
    }

    /************************************************************
     * class Complex
     ************************************************************/
    public class Complex {
        public double real;
        public double image;

        public Complex() {
            real = 0;
            image = 0;
        }

        public Complex(double real, double image) {
            this.real = real;
            this.image = image;
        }

        public Complex(int real, int image) {
            this.real = Integer.valueOf(real).floatValue();
            this.image = Integer.valueOf(image).floatValue();
        }

        public Complex(double real) {
            this.real = real;
            this.image = 0;
        }

        /**
         * Complex product: (a+bi)(c+di) = (ac−bd) + (ad+bc)i.
         */
        public Complex cc(Complex obj) {
            Complex c = new Complex();
            c.real = this.real * obj.real - this.image * obj.image;
            c.image = this.real * obj.image + this.image * obj.real;
            return c;
        }

        public Complex sum(Complex obj) {
            Complex c = new Complex();
            c.real = this.real + obj.real;
            c.image = this.image + obj.image;
            return c;
        }

        public Complex cut(Complex obj) {
            Complex c = new Complex();
            c.real = this.real - obj.real;
            c.image = this.image - obj.image;
            return c;
        }

        /**
         * Magnitude rounded to the nearest int; for example, 3+4i gives 5.
         */
        public int getIntValue() {
            return (int)Math.round(Math.sqrt(this.real * this.real + this.image * this.image));
        }
    }
}
