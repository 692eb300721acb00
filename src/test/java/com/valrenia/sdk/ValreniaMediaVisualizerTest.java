/*
 * Checks that the visualizer hands the app 8-band spectra and then an all-zero spectrum when the
 * audio ends. During playback the bands come from Android's Visualizer FFT, and during recording
 * they are computed from the microphone PCM. Setup registers the listener before the service is
 * configured, and the listener stores a copy of the first n bytes of every call. A playback shadow
 * sleeps for the time the data would take to play, so a clip lasts as long as it would on a
 * device.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.audiofx.Visualizer;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.stub.StubMedia;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ValreniaMediaVisualizerTest extends AppTestBase {

    final ValreniaMediaVisualizer visualizer = ValreniaMediaVisualizer.getInstance();
    /** The spectra the app was given, in order. */
    final List<byte[]> spectra = Collections.synchronizedList(new ArrayList<>());

    /** As an app may: the visualizer is set up before the service is configured. */
    @Override
    @Before
    public void configureService() {
        visualizer.setMediaAudioVisualizerValid(true, true);
        // Eight bands are asked for, which is why every expected spectrum below holds 8 bytes.
        visualizer.setMediaAudioVisualizerSpectrumNumber(8);
        visualizer.setOnMediaAudioVisualizerListener((bytes, n) -> spectra.add(Arrays.copyOf(bytes, n)));
        super.configureService();
        // the device plays in real time (2 bytes a sample, 8000 samples a second)
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> sleep(data.length / 16));
    }


    /**
     * Gives null until a spectrum has arrived; Arrays.equals with null is false, so an await on it
     * keeps waiting.
     */
    byte[] last() {
        return spectra.isEmpty() ? null : spectra.get(spectra.size() - 1);
    }

    @Test
    public void playerSpectrumComesFromAndroidsVisualizerAndClearsAtTheEnd() {
        // Reaches the Visualizer held in the SDK's audio visualizer through its private field, so
        // that the shadow can be fed a chosen FFT.
        Visualizer v = ReflectionHelpers.getField(AudioController.getAudioVisualizer(), "visualizer");
        ShadowVisualizer shadow = shadowOf(v);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                Arrays.fill(fft, (byte) 0);
                fft[0] = -7;
                fft[2] = 3;
                fft[3] = 4;
                fft[4] = 6;
                fft[5] = 8;
                fft[6] = -128;
                fft[7] = -128;
                return Visualizer.SUCCESS;
            }
        });
        // 9600 bytes at 16 bytes a millisecond play for about 600 ms, after which the spectrum
        // must clear.
        StubMedia.recPlay(new byte[9600]);
        idle();
        // The shadow only delivers data when a capture is triggered, so each poll triggers one
        // until the listener has a spectrum.
        await(() -> {
            shadow.triggerDataCapture();
            return !spectra.isEmpty();
        });
        // Band 0 is |-7| = 7; the pairs (3,4) and (6,8) give magnitudes 5 and 10; (-128,-128)
        // gives about 181, which is held at 127; the unfilled bins give 0.
        assertArrayEquals(new byte[]{7, 5, 10, 127, 0, 0, 0, 0}, spectra.get(0));
        await(() -> Arrays.equals(new byte[8], last()));
    }

    @Test
    public void recorderSpectrumComesFromThePcmAndClearsAtTheEnd() {
        // the microphone hears a sine of amplitude 50 at 40 cycles per 256 samples (of a byte each)
        byte[] sine = new byte[256];
        // Amplitude 50 keeps every sample inside a signed byte.
        for (int i = 0; i < sine.length; i++) {
            sine[i] = (byte) Math.round(50 * Math.sin(2 * Math.PI * 40 * i / 256));
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                // Every read restarts the sine at its first sample, whatever the offset and size.
                for (int i = 0; i < size; i++) {
                    b[offset + i] = sine[i % 256];
                }
                return size;
            }
        });
        StubMedia.recRecord();
        idle();
        await(() -> !spectra.isEmpty());
        // bins 40 and 216 have the magnitude 128 * 50; a band is the mean of its 32 bins, each / 6
        assertArrayEquals(new byte[]{0, 33, 0, 0, 0, 0, 33, 0}, spectra.get(0));
        StubMedia.recRecordEnd();
        await(() -> Arrays.equals(new byte[8], last()));
    }
}
