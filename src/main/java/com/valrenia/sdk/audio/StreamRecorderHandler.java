/*
 * Drives recording on the recorder thread's looper. Message 1, posted after the start delay,
 * builds a fresh AudioRecord from the StreamRecorder settings and loops while recording is true.
 * The loop reads 320-byte chunks and hands each one to the recorder listener, the recorder
 * visualizer and StreamData's volume meter. Repeated read failures rebuild the record, and on exit
 * an initialized record is stopped, released and cleared. Message 2 quits the looper; if it is
 * sent while the read loop holds the looper, it waits until the loop ends.
 */
package com.valrenia.sdk.audio;

import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.util.Log;

final class StreamRecorderHandler extends Handler {
    private StreamRecorderThread recorderThread;

    StreamRecorderHandler(StreamRecorderThread recorderThread, Looper looper) {
        super(looper);
        this.recorderThread = recorderThread;
    }

    /**
     * handle message to track recorder behavior
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { // Run audio record processor
                // Checked again here because the start message is delayed, so a recorderStop
                // during the delay leaves the flag false and nothing is opened.
                if (recorderThread.recorder.recording) {
                    Log.i(StreamRecorder.class, "[StreamRecorder] Start recorder!");
                    try {
                        int readFail = 0;
                        int bufferSize = 0;

                        // Minimum buffer size for the current rate, channel and format; it is
                        // reused if the record is rebuilt after failures.
                        bufferSize = AudioRecord.getMinBufferSize(recorderThread.recorder.sampleRate, recorderThread.recorder.channelConfig, recorderThread.recorder.audioFormat);

                        // A record left by an earlier session (uninitialized or ended by an
                        // exception) is released before it is replaced.
                        if (recorderThread.recorder.audioRecord != null) recorderThread.recorder.audioRecord.release();
                        recorderThread.recorder.audioRecord = new AudioRecord(recorderThread.recorder.audioSource, recorderThread.recorder.sampleRate, recorderThread.recorder.channelConfig, recorderThread.recorder.audioFormat, bufferSize);

                        StreamData data = new StreamData();
                        // One buffer and one StreamData serve every read, so the listener sees the
                        // same object each time and the next read overwrites its bytes.
                        data.audioData = new byte[320];
                        if (recorderThread.recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            Log.i(StreamRecorder.class, "[mAudioRecord startRecording to startRecording]");
                            recorderThread.recorder.audioRecord.startRecording();
                            Log.i(StreamRecorder.class, "[mAudioRecord startRecording to startRecording -end]");
                        } else {
                            // A record that failed to initialize clears recording, so the loop is
                            // skipped and the record is left for the next session to release.
                            recorderThread.recorder.recording = false;
                        }
                        StreamData.computeWaveVolumeReset(recorderThread.recorder.waveListener);
                        while (recorderThread.recorder.recording) {
                            // Reads at most 320 bytes, which is 20 ms at the default 8000 Hz mono
                            // 16-bit; a zero or negative result counts as a failure.
                            int len = recorderThread.recorder.audioRecord.read(data.audioData, 0, 320);
                            if (len > 0) {
                                readFail = 0;
                                data.audioDataLen = len;
                                recorderThread.recorder.recorderListener.onRecordDataPut(data);
                                // Passes the whole 320-byte buffer; RecorderData reads only its
                                // first 256 bytes and posts at most one spectrum per 200 ms.
                                AudioController.getAudioVisualizer().RecorderData(data.audioData);
                                StreamData.computeWaveVolume(data.audioData);
                            } else {
                                readFail += 1;
                                Log.i(StreamRecorder.class, "[StreamRecorder looper read buf fail retry = " + readFail + "]");
                            }
                            // After 31 consecutive failed reads (at least 310 ms of 10 ms sleeps),
                            // the record is replaced with one on the MIC source rather than the
                            // configured audioSource, and counting restarts.
                            if (readFail > 30) {
                                Log.i(StreamRecorder.class, "[ERROR][StreamRecorder recorder reset!!!!]");
                                recorderThread.recorder.audioRecord.release();
                                recorderThread.recorder.audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, recorderThread.recorder.sampleRate, recorderThread.recorder.channelConfig, recorderThread.recorder.audioFormat, bufferSize);
                                recorderThread.recorder.audioRecord.startRecording();
                                readFail = 0;
                            }
                            try {
                                // A 10 ms pause follows every read, including failed ones.
                                Thread.sleep(10);
                            } catch (Exception e) {
                            }
                        }
                        StreamData.computeWaveVolumeReset(null);
                        if (recorderThread.recorder.audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                            Log.i(StreamRecorder.class, "[mAudioRecord stop & release!!]");
                            // Posts the zero frame before stopping, so the recorder display is
                            // cleared when recording ends.
                            AudioController.getAudioVisualizer().RecorderClean();
                            recorderThread.recorder.audioRecord.stop();
                            recorderThread.recorder.audioRecord.release();
                            recorderThread.recorder.audioRecord = null;
                        }
                    } catch (Exception e) {
                        Log.i(StreamRecorder.class, "[ERROR][StreamRecorder recorder EXCEPTION!!!!]" + e.toString());
                    }
                    Log.i(StreamRecorder.class, "[StreamRecorder] Stop recorder!");
                }
			}
            break;
            case 2: {
                // Release the resources
                Looper.myLooper().quit();
                try {
                    // After a normal session audioRecord is already null, so release throws and
                    // the catch ignores it; otherwise this frees a record left by an uninitialized
                    // or failed session.
                    recorderThread.recorder.audioRecord.release();
                    recorderThread.recorder.audioRecord = null;
                } catch (Exception e) {
                }

                Log.i(StreamRecorder.class, "[StreamRecorder thread END!!]");
            }
            break;
            default:
                break;
        }
    }
}
