/*
 * Owns one StreamPlayer and StreamRecorder pair through a private singleton and routes their
 * 16-bit PCM buffers either to AirEngine or to AirNative, chosen by the static audioMode. AudioRun
 * or AudioRunEx must run first: it opens both streams, creates the visualizer on the player's
 * session and sets audioRunning, and before that the start and stop calls never touch the streams
 * directly. Start and stop calls record the mode, pause or resume VideoRealRecorder audio, and
 * either hand control to a registered control listener or drive the streams themselves. The player
 * and recorder call back onPlayDataGet and onRecordDataPut to exchange buffers.
 */
package com.valrenia.sdk.controller;

import android.media.AudioFormat;

import com.valrenia.sdk.audio.AudioVisualizer;
import com.valrenia.sdk.audio.AudioVisualizerListener;
import com.valrenia.sdk.audio.StreamData;
import com.valrenia.sdk.audio.StreamDataWaveListener;
import com.valrenia.sdk.audio.StreamPlayer;
import com.valrenia.sdk.audio.StreamPlayerListenr;
import com.valrenia.sdk.audio.StreamRecorder;
import com.valrenia.sdk.audio.StreamRecorderListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.listener.AudioControlPlayListener;
import com.valrenia.sdk.listener.AudioControlRecordListener;
import com.valrenia.sdk.listener.AudioPlayerListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.video.audio.AudioStream;
import com.valrenia.sdk.video.ctl.VideoRealRecorder;

public class AudioController implements StreamPlayerListenr, StreamRecorderListener {
    /**
     * Static methods act on this one instance, which is also the callback listener for its own
     * player and recorder.
     */
    private final static AudioController instance = new AudioController();

    /**
     * AUDIO_MODE_RTP sends buffers through AirEngine; any other value, such as AUDIO_MODE_REC,
     * goes through AirNative.
     */
    public static final int AUDIO_MODE_RTP = 0;
    public static final int AUDIO_MODE_REC = 1;

    /**
     * Guards against opening the streams twice; set only after both streams and the visualizer
     * were created without an exception.
     */
    private static boolean audioRunning = false;
    /**
     * Flag read by isSilent and written only by setSilent; setAudioSilent does not change it.
     */
    private static boolean silent = false;
    private StreamPlayer player = new StreamPlayer(this);
    private StreamRecorder recorder = new StreamRecorder(this);
    private static int audioMode = AUDIO_MODE_RTP;
    private static AudioVisualizer visualizer = null;
    private static AudioVisualizerListener visualizerListener = null;
    private static AudioControlRecordListener recordControlListener = null;
    private static AudioControlPlayListener playControlListener = null;

    /**
     * Same as AudioRun but at the caller's sample rate; both streams stay mono 16-bit PCM.
     */
    public static void AudioRunEx(int sampleRateInHz) {
        try {
            if (!audioRunning) {
                // The player's audio session id ties the visualizer to the playback output.
                int sessionId = instance.player.playerRun(sampleRateInHz,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                instance.recorder.recorderRun(sampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                visualizer = new AudioVisualizer(sessionId);
                visualizer.setOnAudioVisualizerListener(visualizerListener);

                // Called only for its side effect; the returned instance is not kept.
                VideoRealRecorder.getInstance();
                audioRunning = true;
            }
        } catch (Exception e) {
            // A failure is logged and leaves audioRunning false, so a later call repeats the whole
            // setup.
            Log.e(AudioController.class, "AudioRun Exception e=" + e.toString());
        }
    }

    public static void AudioRun() {
        try {
            if (!audioRunning) {
                // Fixed at 8000 Hz, mono, 16-bit PCM.
                int sessionId = instance.player.playerRun(8000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                instance.recorder.recorderRun(8000, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                visualizer = new AudioVisualizer(sessionId);
                visualizer.setOnAudioVisualizerListener(visualizerListener);

                VideoRealRecorder.getInstance();
                audioRunning = true;
            }
        } catch (Exception e) {
            Log.e(AudioController.class, "AudioRun Exception e=" + e.toString());
        }
    }

    public static void setAudioStreamListener(AudioPlayerListener listener) {
        instance.player.setStreamPlayerListener(listener);
    }

    public static void setAudioWaveListener(StreamDataWaveListener listener) {
        if (instance.player != null)
            instance.player.setDataWaveListener(listener);
        if (instance.recorder != null)
            instance.recorder.setDataWaveListener(listener);
    }

    /**
     * Kept for the visualizer AudioRun creates, if it has not run yet.
     */
    public static void setAudioVisualizerListener(AudioVisualizerListener listener) {
        visualizerListener = listener;
        if (visualizer != null)
            visualizer.setOnAudioVisualizerListener(listener);
    }

    public static void setAudioVisualizerValid(boolean enabled) {
        AudioVisualizer.setAudioVisualizerValid(enabled);
    }

    public static void setAudioVisualizerValid(boolean playEnabled, boolean recEnabled) {
        AudioVisualizer.setAudioVisualizerValid(playEnabled, recEnabled);
    }

    public static void setAudioVisualizerSpectrumNumber(int number) {
        AudioVisualizer.setAudioVisualizerSpectrumNumber(number);
    }

    public static AudioVisualizer getAudioVisualizer() {
        return visualizer;
    }

    public static void setPlayerAmplifier(boolean enabled) {
        if (instance.player != null)
            instance.player.setAmplifierEnabled(enabled);
    }

    public static void setControlRecorderListener(AudioControlRecordListener listener) {
        recordControlListener = listener;
    }

    public static void setControlPlayListener(AudioControlPlayListener listener) {
        playControlListener = listener;
    }

    public static void setStreamType(int type) {
        if (instance.player != null)
            instance.player.setStreamType(type);
    }

    public static void setAudioSilent(boolean silent) {
        if (instance.player != null)
            instance.player.setAudioSilent(silent);
    }

    /**
     * Applies the source to the recorder and to the AudioStream singleton so both use the same
     * input.
     */
    public static void setAudioRecordSource(int source) {
        if (instance.recorder != null) {
            instance.recorder.setAudioSource(source);
            AudioStream.getInstance().setAudioSource(source);
        }
    }

    public static void setRecorderDelayTime(int delayTime) {
        if (instance.recorder != null) {
            instance.recorder.setRecorderDelayTime(delayTime);
        }
    }

    public static void PlayerStart(int mode) {
        Log.i(AudioController.class, "[AUDIO-CONTROL][PlayerStart] mode=" + mode);
        audioMode = mode;
        // Pauses VideoRealRecorder audio with true here and false in RecorderStart; each stop call
        // resumes it.
        VideoRealRecorder.getInstance().ControlAudioPause(true);
        // A registered control listener takes over the start entirely; the player is started
        // directly only with no listener and after AudioRun.
        if (playControlListener != null)
            playControlListener.onAudioControlPlayStart(mode);
        else if (audioRunning)
            instance.player.playerStart();
    }

    public static void PlayerStop(int mode) {
        Log.i(AudioController.class, "[AUDIO-CONTROL][PlayerStop] mode=" + mode);
        audioMode = mode;
        if (playControlListener != null)
            playControlListener.onAudioControlPlayStop(mode);
        else if (audioRunning)
            instance.player.playerStop();
        // Resume runs after the stop whichever path handled it.
        VideoRealRecorder.getInstance().ControlAudioResume();
    }

    public static void RecorderStart(int mode) {
        Log.i(AudioController.class, "[AUDIO-CONTROL][RecorderStart] mode=" + mode);
        audioMode = mode;
        VideoRealRecorder.getInstance().ControlAudioPause(false);
        if (recordControlListener != null)
            recordControlListener.onAudioControlRecordStart(mode);
        else if (audioRunning)
            instance.recorder.recorderStart();
    }

    /**
     * Starts the recorder without changing audioMode and without calling the control listener or
     * VideoRealRecorder.
     */
    public static void RecorderStart() {
        if (audioRunning) {
            instance.recorder.recorderStart();
        }
    }

    public static void RecorderStop(int mode) {
        Log.i(AudioController.class, "[AUDIO-CONTROL][RecorderStop] mode=" + mode);
        audioMode = mode;
        if (recordControlListener != null)
            recordControlListener.onAudioControlRecordStop(mode);
        else if (audioRunning)
            instance.recorder.recorderStop();
        VideoRealRecorder.getInstance().ControlAudioResume();
    }

    public static boolean isSilent() {
        return silent;
    }

    public static void setSilent(boolean silent) {
        AudioController.silent = silent;
    }

    @Override
    public void onPlayDataGet(StreamData data) {
        // The one-element array lets the callee report how many bytes it wrote into audioData, and
        // that count becomes audioDataLen.
        int dlen[] = new int[1];
        // audioMode is read per buffer, so a mode set by a start or stop call applies from the
        // next buffer on.
        if (audioMode == AUDIO_MODE_RTP) {
            AirEngine.serviceAudioPlayerData(data.audioData, dlen);
        } else {
            AirNative.serviceRecPlayData(data.audioData, dlen);
        }
        data.audioDataLen = dlen[0];
    }

    @Override
    public void onRecordDataPut(StreamData data) {
        // Only audioDataLen bytes are handed on, not the whole buffer.
        if (audioMode == AUDIO_MODE_RTP)
            AirEngine.serviceAudioRecorderData(data.audioData, data.audioDataLen);
        else
            AirNative.serviceRecRecordData(data.audioData, data.audioDataLen);
    }

    /**
     * Each visualizer hook does nothing until AudioRun has created the visualizer.
     */
    public static void onAudioVisualizerPlayerStart() {
        if (visualizer != null)
            visualizer.PlayerStart();
    }

    public static void onAudioVisualizerPlayerStop() {
        if (visualizer != null)
            visualizer.PlayerStop();
    }
    
    public static void onAudioVisualizerPlayerClean() {
        if (visualizer != null)
            visualizer.playerVisualizerClean();
    }

    public static void onAudioVisualizerRecorderData(byte[] values) {
        if (visualizer != null)
            visualizer.RecorderRefresh(values);
    }

}
