package com.valrenia.sdk.audio;

import android.os.Looper;

import com.valrenia.sdk.util.Log;

final class StreamRecorderThread extends Thread {
    StreamRecorder recorder;

    StreamRecorderThread(StreamRecorder recorder) {
        this.recorder = recorder;
    }

    /**
     * run thread to create looper prepare
     */
    @Override
    public final void run() {
        Looper.prepare();
        // recorder.handler stays null until this line runs, so recorderStart called earlier only
        // logs.
        recorder.handler = new StreamRecorderHandler(this, Looper.myLooper());
        Log.i(StreamRecorder.class, "[StreamRecorder looper END]");
        Looper.loop();
    }
}
