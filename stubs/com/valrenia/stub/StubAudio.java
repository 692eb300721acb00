/*
 * Stand-in for the closed native engine library: its audio data path. The engine takes the
 * recorder's PCM (serviceAudioRecorderData in RTP mode, the talks; serviceRecRecordData in REC mode,
 * the voice records) and hands the player PCM (serviceAudioPlayerData / serviceRecPlayData). These
 * run on the SDK's audio threads, so every method here is synchronized.
 */
package com.valrenia.stub;

import java.io.ByteArrayOutputStream;

public final class StubAudio {

    /** Audio modes (AudioController.AUDIO_MODE_*). */
    public static final int RTP = 0;
    public static final int REC = 1;
    /** Milliseconds the player drains once what was queued has been handed out. */
    static final int DRAIN_MS = 40;

    private static final ByteArrayOutputStream[] uplink = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    private static final boolean[] capturing = new boolean[2];
    private static final byte[][] out = new byte[2][];
    private static final int[] outPos = new int[2];
    /** When the player first asked for the queued PCM (System.nanoTime), or -1. */
    private static final long[] outStart = new long[2];
    private static final Runnable[] outDone = new Runnable[2];

    private StubAudio() {
    }

    static synchronized void reset() {
        for (int m = RTP; m <= REC; m++) {
            uplink[m].reset();
            capturing[m] = false;
            out[m] = null;
            outDone[m] = null;
        }
    }

    /** Starts taking the recorder's PCM in that mode (dropping what was taken before), or stops. */
    public static synchronized void capture(int mode, boolean on) {
        if (on) {
            uplink[mode].reset();
        }
        capturing[mode] = on;
    }

    /** The PCM taken in that mode since its capture began. */
    public static synchronized byte[] uplink(int mode) {
        return uplink[mode].toByteArray();
    }

    /**
     * Queues PCM for the player in that mode, in place of what waited; done runs (on the player's
     * thread) once it has all been handed out and the player was told to drain and end.
     */
    public static synchronized void play(int mode, byte[] pcm, Runnable done) {
        out[mode] = pcm;
        outPos[mode] = 0;
        outStart[mode] = -1;
        outDone[mode] = done;
    }

    /** Drops what waits for the player in that mode, without running its done. */
    public static synchronized void stopPlay(int mode) {
        out[mode] = null;
        outDone[mode] = null;
    }

    /** serviceAudioRecorderData / serviceRecRecordData: keeps a copy while capturing. */
    static synchronized void put(int mode, byte[] b, int len) {
        if (capturing[mode] && b != null && len > 0) {
            uplink[mode].write(b, 0, Math.min(len, b.length));
        }
    }

    /**
     * serviceAudioPlayerData / serviceRecPlayData: the queued PCM into b as it arrives, in real time
     * (16 bytes a millisecond at 8 kHz, one 320-byte frame ahead), whole frames but the last; its
     * length in len[0]; 0 while nothing (more) has arrived; -DRAIN_MS once the queued PCM is out.
     */
    static void get(int mode, byte[] b, int[] len) {
        Runnable done;
        synchronized (StubAudio.class) {
            len[0] = 0;
            if (out[mode] == null || b == null) {
                return;
            }
            if (outStart[mode] < 0) {
                outStart[mode] = System.nanoTime();
            }
            long arrived = 320 + (System.nanoTime() - outStart[mode]) / 1000000 * 16;
            int left = out[mode].length - outPos[mode];
            int n = (int) Math.min(Math.min(arrived - outPos[mode], left), b.length / 320 * 320);
            n = n < left ? n / 320 * 320 : n;
            if (n > 0 || left > 0) {
                System.arraycopy(out[mode], outPos[mode], b, 0, n);
                outPos[mode] += n;
                len[0] = n;
                return;
            }
            len[0] = -DRAIN_MS;
            done = outDone[mode];
            out[mode] = null;
            outDone[mode] = null;
        }
        if (done != null) {
            done.run();
        }
    }
}
