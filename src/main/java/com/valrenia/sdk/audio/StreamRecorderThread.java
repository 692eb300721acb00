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
        // recorder.handler stays null until this line runs; a recorderStart called earlier is
        // sent here.
        synchronized (recorder) {
            recorder.handler = new StreamRecorderHandler(this, Looper.myLooper());
            if (recorder.recording) recorder.handler.sendEmptyMessageDelayed(1, recorder.delayTime);
        }
        Log.i(StreamRecorder.class, "[StreamRecorder looper END]");
        Looper.loop();
    }
}
