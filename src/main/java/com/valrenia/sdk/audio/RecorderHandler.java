/*
 * Runs capture on the recorder thread's looper. Message 1, handled only while the recorder's
 * recording flag is set, opens an AudioRecord with the recorder's source, rate, channel and format
 * settings and the minimum buffer size. It then reads 320-byte chunks until recording clears,
 * passing each to the data callback, the visualizer, the wave-volume meter and AudioStream.
 * Message 2 quits the looper and releases the record. All state lives on recorderThread.recorder,
 * which is shared with StreamRecorder.
 */
package com.valrenia.sdk.audio;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.video.audio.AudioStream;

final class RecorderHandler extends Handler {
	private RecorderThread recorderThread;
	
	RecorderHandler(RecorderThread recorder, Looper looper) {
		super(looper);
		recorderThread = recorder;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			// Posting message 1 while recording is already false does nothing; the same flag later
			// ends the read loop.
			if (recorderThread.recorder.recording) {
				Log.i(StreamRecorder.class, "[StreamRecorder] Start recorder!");
				try {
					final int minBufferSize = AudioRecord.getMinBufferSize(
							recorderThread.recorder.sampleRate,
							recorderThread.recorder.channelConfig,
							recorderThread.recorder.audioFormat);
					recorderThread.recorder.audioRecord = new AudioRecord(
							recorderThread.recorder.audioSource,
							recorderThread.recorder.sampleRate,
							recorderThread.recorder.channelConfig,
							recorderThread.recorder.audioFormat, minBufferSize);
					Log.i(StreamRecorder.class, "[mAudioRecord minBufferSize: "
							+ minBufferSize + "]，AudioSource="
							+ recorderThread.recorder.audioSource);

					int recorder_errcnt = 0;
					int readLen;
					long nsUsTime, nsPreTime;

					StreamData data = new StreamData();
					// One StreamData and one 320-byte array are reused for every read, so each
					// chunk handed on is overwritten by the next.
					data.audioData = new byte[320];

					if (recorderThread.recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
						Log.i(StreamRecorder.class,
								"[mAudioRecord startRecording to startRecording]");
						recorderThread.recorder.audioRecord.startRecording();
						Log.i(StreamRecorder.class,
								"[mAudioRecord startRecording to startRecording -end]");
					} else {
						recorderThread.recorder.onStop(false);
					}
					StreamData.computeWaveVolumeReset(recorderThread.recorder.waveVolumeHolder);
					// Times are in microseconds; the logged UsTime is the gap between consecutive
					// successful reads.
					nsPreTime = System.nanoTime() / 1000L;
					while (recorderThread.recorder.recording) {
						readLen = recorderThread.recorder.audioRecord.read(
								data.audioData, 0, 320);
						if (readLen > 0) {
							recorder_errcnt = 0;
							nsUsTime = System.nanoTime() / 1000L;
							data.audioDataLen = readLen;
							recorderThread.recorder.dataCallback.onRecordDataPut(data);
							AudioController.getAudioVisualizer().RecorderData(data.audioData);
							StreamData.computeWaveVolume(data.audioData);
							Log.i(StreamRecorder.class,
									"[StreamRecorder looper read buf len = "
											+ readLen + " UsTime="
											+ (nsUsTime - nsPreTime) + "]");
							nsPreTime = nsUsTime;
							AudioStream.getInstance().fillDummy();
						} else {
							// Failed or empty reads count up and back off 10 ms each; a successful
							// read resets the count.
							recorder_errcnt += 1;
							Log.i(StreamRecorder.class,
									"[StreamRecorder looper read buf fail retry = "
											+ recorder_errcnt + "]");
							try {
								Thread.sleep(10L);
							} catch (Exception e) {
							}
						}
						// After 31 consecutive failures, about 310 ms of sleeps, the record is
						// released and rebuilt with the same settings and buffer size.
						if (recorder_errcnt > 30) {
							Log.i(StreamRecorder.class,
									"[ERROR][StreamRecorder recorder reset!!!!]");
							recorderThread.recorder.audioRecord.release();
							recorderThread.recorder.audioRecord = new AudioRecord(
									recorderThread.recorder.audioSource,
									recorderThread.recorder.sampleRate,
									recorderThread.recorder.channelConfig,
									recorderThread.recorder.audioFormat, minBufferSize);
							recorderThread.recorder.audioRecord.startRecording();
							recorder_errcnt = 0;
						}
					}
					StreamData.computeWaveVolumeReset(null);
					// Stop and release only happen for an initialized record, which is then
					// cleared to null.
					if (recorderThread.recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
						Log.i(StreamRecorder.class,
								"[mAudioRecord stop & release!!]");
						AudioController.getAudioVisualizer().RecorderClean();
						recorderThread.recorder.audioRecord.stop();
						recorderThread.recorder.audioRecord.release();
						recorderThread.recorder.audioRecord = null;
					}
				} catch (Exception e) {
					Log.i(StreamRecorder.class,
							"[ERROR][StreamRecorder recorder EXCEPTION!!!!]"
									+ e.toString());
				}
				Log.i(StreamRecorder.class, "[StreamRecorder] Stop recorder!");
			}
			break;
		case 2:
			// Quitting stops later messages. If recording already ended and cleared audioRecord,
			// release throws and the empty catch ignores it.
			Looper.myLooper().quit();
			try {
				recorderThread.recorder.audioRecord.release();
				recorderThread.recorder.audioRecord = null;
			} catch (Exception e) {
			}
			Log.i(StreamRecorder.class, "[StreamRecorder thread END!!]");
			break;
		}
	}

}
