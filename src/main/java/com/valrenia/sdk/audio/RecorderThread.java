/*
 * Prepares a looper on this thread, stores a RecorderHandler bound to it in
 * recorder.recorderHandler, then blocks in Looper.loop serving recorder messages.
 */
package com.valrenia.sdk.audio;

import android.os.Looper;

import com.valrenia.sdk.util.Log;

final class RecorderThread extends Thread {
	final StreamRecorder recorder;

	RecorderThread(StreamRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		Looper.prepare();
		recorder.recorderHandler = new RecorderHandler(this, Looper.myLooper());
		Log.i(StreamRecorder.class, "[StreamRecorder looper END]");
		Looper.loop();
	}
}
