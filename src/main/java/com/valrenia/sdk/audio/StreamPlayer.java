package com.valrenia.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.audiofx.Equalizer;
import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.listener.AudioPlayerListener;
import com.valrenia.sdk.util.Log;

/**
 * Owns one AudioTrack driven from its own looper thread. Message 1 runs playback, message 2
 * releases the track.
 */
public class StreamPlayer {
    private int sampleRate = 8000;
    private int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    AudioTrack audioTrack = null;
    Equalizer equalizer = null;
    private StreamPlayerThread playerThread = new StreamPlayerThread(this);
    Handler handler = null;
    volatile boolean playing = false;
    StreamPlayerListenr listener = null;
    StreamDataWaveListener waveListener = null;
    AudioPlayerListener playerListener = null;
    private int streamType = AudioManager.STREAM_VOICE_CALL;
    volatile boolean silent = false;
    volatile boolean amplifier = false;

    public StreamPlayer(StreamPlayerListenr l) {
        listener = l;
    }

    /**
     * set listener to listen player work status
     *
     * @param l the listener to track player start & end
     */
    public void setStreamPlayerListener(AudioPlayerListener l) {
        playerListener = l;
    }

    /**
     * set listener to track volume of playing audio data
     *
     * @param l the listener to track volume change callback
     */
    public void setDataWaveListener(StreamDataWaveListener l) {
        waveListener = l;
    }

    /**
     * run Stream Player
     *
     * @param sampleRate audio sample rate
     * @param channels audio channels
     * @param audioFormat audio coding format
     * @return session id to acquire audio visualizer
     */
    public int playerRun(int sampleRate, int channels, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channels;
        this.audioFormat = audioFormat;
        // The returned size is in bytes. The track buffer is five times that.
        int minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, this.channelConfig, this.audioFormat);
        audioTrack = new AudioTrack(streamType, this.sampleRate,
                this.channelConfig, this.audioFormat, minBufferSize * 5, AudioTrack.MODE_STREAM);
        int sessionId = audioTrack.getAudioSessionId();
        try {
            // The equalizer needs API 9. If it fails, playback continues without it.
            if (android.os.Build.VERSION.SDK_INT >= 9) {
                // Attach an Equalizer to the track's session and set every band to the lowest level.
                equalizer = new Equalizer(EQ_PRIORITY, audioTrack.getAudioSessionId());
                short nBands = equalizer.getNumberOfBands();
                short minEQLevel = equalizer.getBandLevelRange()[0];
                for (short i = 0; i < nBands; i++) {
                    equalizer.setBandLevel(i, minEQLevel);
                }
            }
        } catch (Exception e) {
        }
        // A Thread can start only once, so a second playerRun throws IllegalThreadStateException.
        // The handler is created later, on that thread, which then sends the start of an
        // immediate playerStart that found it null.
        playerThread.start();
        return sessionId;
    }

    private static final int EQ_PRIORITY = 10;

    /**
     * handle player stop and send stop signal to handler to stop
     */
    public void playerRunFinish() {
        // Clearing playing first ends the playback loop. Message 2 is queued on the same looper,
        // so it runs only after message 1 returns.
        playing = false;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            Log.i(StreamPlayer.class, "[ERROR] mAudioTrackHandler is null!! [uninit]");
        }
    }

    /**
     * amplifier switch: the data received is played at twice its amplitude (clipped)
     *
     * @param amplifierEnable if amplify
     */
    public void setAmplifierEnabled(boolean amplifierEnable) {
        amplifier = amplifierEnable;
    }

    /** doubles the 16-bit little-endian samples of data[0..len), clipped to their range */
    static void amplify(byte[] data, int len) {
        for (int i = 0; i + 1 < len; i += 2) {
            int v = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, 2 * (short) ((data[i] & 0xff) | (data[i + 1] << 8))));
            data[i] = (byte) v;
            data[i + 1] = (byte) (v >> 8);
        }
    }

    /**
     * stream type of the AudioTrack (AudioManager.STREAM_*). A track that already exists is rebuilt
     * with it on the same audio session (message 3), after any playback in progress.
     */
    public void setStreamType(int type) {
        streamType = type;
        if (handler != null && audioTrack != null)
            handler.sendEmptyMessage(3);
    }

    /** runs on the player thread (message 3) */
    void rebuildTrack() {
        int sessionId = audioTrack.getAudioSessionId();
        audioTrack.release();
        audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat,
                AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat) * 5, AudioTrack.MODE_STREAM, sessionId);
    }

    /**
     * silent player: the data received is played as zeros (the track keeps running)
     */
    public void setAudioSilent(boolean silent) {
        this.silent = silent;
    }

    /**
     * player start and send signal to handler to execute
     */
    public synchronized void playerStart() {
        Log.i(StreamPlayer.class, "[playerStart]");
        // Paired with PowerManagerSleep under the same tag in playerStop.
        AirPower.PowerManagerWakeup("AUDIO-PLAYER");
        playing = true;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            Log.i(StreamPlayer.class, "[ERROR] mAudioTrackHandler is null!! [start]");
        }
    }

    /**
     * player stop
     */
    public void playerStop() {
        // Only clears the flag. The handler loop sees it on its next pass and stops the track.
        Log.i(StreamPlayer.class, "[playerStop ]");
        AirPower.PowerManagerSleep("AUDIO-PLAYER");
        playing = false;
    }
}
