package com.valrenia.sdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.util.Log;

/**
 * Owns one AudioRecord created and read on its own looper thread.
 */
public class StreamRecorder {
    int sampleRate = 8000;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    AudioRecord audioRecord = null;
    private StreamRecorderThread recorderThread = new StreamRecorderThread(this);
    Handler handler = null;
    volatile boolean recording = false;
    StreamRecorderListener recorderListener = null;
    StreamDataWaveListener waveListener = null;
    int audioSource = MediaRecorder.AudioSource.DEFAULT;
    int delayTime = 400;

    public StreamRecorder(StreamRecorderListener l) {
        recorderListener = l;
    }

    /**
     * set the listener to listen data volume of recorder
     *
     * @param l the listener to track volume change callback
     */
    public void setDataWaveListener(StreamDataWaveListener l) {
        waveListener = l;
    }

    /**
     * run audio recorder to create record
     *
     * @param sampleRate audio record sample rate
     * @param channels audio record channels
     * @param audioFormat audio coding format
     */
    public void recorderRun(int sampleRate, int channels, int audioFormat) {
        this.sampleRate = sampleRate;
        this.channelConfig = channels;
        this.audioFormat = audioFormat;
        // The thread can start only once. The handler exists only after the thread has run; it
        // then sends the start of a recorderStart that came before it.
        recorderThread.start();
    }

    /**
     * handle recorder stop and send signal to handler to stop
     */
    public void recorderRunFinish() {
        recording = false;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            Log.i(StreamRecorder.class, "[ERROR] mAudioRecordHandler is null!! [uninit]");
        }
    }

    /**
     * recorder start and send signal to handler to execute
     */
    public synchronized void recorderStart() {
        Log.i(StreamRecorder.class, "[recorderStart] mAudioThread State=[" + recorderThread.getState() + "]");
        // The flag is set before posting. The start message is delayed (400 ms by default), and a recorderStop
        // within that window makes the handler skip recording.
        recording = true;
        AirPower.PowerManagerWakeup("AUDIO-RECORDER");
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            handler.sendMessageDelayed(msg, delayTime);
        } else {
            Log.i(StreamRecorder.class, "[ERROR] mAudioRecordHandler is null!! [start]");
        }
    }

    /**
     * AudioRecord source (MediaRecorder.AudioSource.*), used from the next recording
     */
    public void setAudioSource(int source) {
        audioSource = source;
    }

    /**
     * delay in ms between recorderStart and the start of recording (400 by default)
     */
    public void setRecorderDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * recorder stop
     */
    public void recorderStop() {
        Log.i(StreamRecorder.class, "[recorderStop]");
        AirPower.PowerManagerSleep("AUDIO-RECORDER");
        // Only clears the flag. The read loop exits on its next pass and releases the record.
        recording = false;
    }
}
