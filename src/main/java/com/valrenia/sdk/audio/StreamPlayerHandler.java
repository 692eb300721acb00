/*
 * Drives playback on the player thread's looper. Message 1 starts the AudioTrack and then loops on
 * that thread while playing is true, pulling PCM from the StreamPlayer listener, muting or
 * amplifying it, writing it to the track and reporting volume through StreamData. The loop blocks
 * the looper, so message 2 (release) and message 3 (track rebuild), if sent during playback, wait
 * until the loop ends. A deadline, datetime, estimates when the written audio runs out. Once it
 * passes with no new data, silent 320-byte frames are written.
 */
package com.valrenia.sdk.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

final class StreamPlayerHandler extends Handler {
    private StreamPlayerThread playerThread;

    StreamPlayerHandler(StreamPlayerThread playerThread, Looper looper) {
        super(looper);
        this.playerThread = playerThread;
    }

    /**
     * handle message to track player behavior
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: { // Run audio play processor
                if (playerThread.player.playerListener != null) {
                    // The begin callback fires before play(); the end callback after the try block
                    // runs on both the normal path and the exception path.
                    playerThread.player.playerListener.onAudioPlayBegin();
                }
                Log.i(StreamPlayer.class, "[StreamPlayer] Start player!");

                StreamData data = new StreamData();
                try {
                    // The listener fills this buffer and sets audioDataLen: a positive value is
                    // the number of bytes to play, zero means no data yet, and a negative value is
                    // a final drain time in ms.
                    data.audioData = new byte[3200];
                    playerThread.player.audioTrack.play();
                    AudioController.onAudioVisualizerPlayerStart();
                    StreamData.computeWaveVolumeReset(playerThread.player.waveListener);
                    long nowTime = 0;
                    long datetime = Utils.getCurrentTimeInMillis();
                    // playing is volatile, so playerStop or playerRunFinish on another thread ends
                    // the loop after the current pass.
                    while (playerThread.player.playing) {
                        playerThread.player.listener.onPlayDataGet(data);
                        if (data.audioDataLen > 0) {
                            if (playerThread.player.silent) java.util.Arrays.fill(data.audioData, 0, data.audioDataLen, (byte) 0);
                            else if (playerThread.player.amplifier) StreamPlayer.amplify(data.audioData, data.audioDataLen);
                            playerThread.player.audioTrack.write(data.audioData, 0, data.audioDataLen);
                            // The copy is trimmed to audioDataLen because computeWaveVolume
                            // averages over the whole array length.
                            StreamData.computeWaveVolume(java.util.Arrays.copyOf(data.audioData, data.audioDataLen));

                            nowTime = Utils.getCurrentTimeInMillis();
                            // If earlier audio has not finished playing, the new chunk's duration
                            // is counted from the old deadline rather than from now.
                            if (datetime > nowTime) {
                                nowTime = datetime;
                            }
                            // At the default 8000 Hz mono 16-bit, 320 bytes last 20 ms. A
                            // 3200-byte chunk moves the deadline 200 ms ahead, and a chunk under
                            // 320 bytes adds nothing because of integer division.
                            datetime = nowTime + (20 * (data.audioDataLen / 320));
                        } else if (data.audioDataLen < 0) {
                            Log.i(StreamPlayer.class, "[StreamPlayer] WILL stop!!!");
                            // A negative length asks for a play-out of -len ms. For example, -100
                            // gives twenty 5 ms sleeps with silence written whenever the deadline
                            // passes, and the break then ends playback even if playing is still
                            // true.
                            int timer = -data.audioDataLen;
                            while (timer > 0) {
                                Thread.sleep(5);
                                timer -= 5;
                                nowTime = Utils.getCurrentTimeInMillis();
                                if (nowTime - datetime >= 0) {
                                    // Only the first 320 bytes are zeroed and written; the frame
                                    // counts as 20 ms, so the next silent frame waits for the new
                                    // deadline.
                                    for (int i = 0; i < 320; i++) {
                                        data.audioData[i] = 0;
                                    }
                                    data.audioDataLen = 320;
                                    playerThread.player.audioTrack.write(data.audioData, 0, data.audioDataLen);
                                    StreamData.computeWaveVolume(java.util.Arrays.copyOf(data.audioData, data.audioDataLen));

                                    Log.i(StreamPlayer.class, "[StreamPlayer thread: NO DATA!! Fill empty frame!]");
                                    datetime = nowTime + 20;
                                }
                            }
                            break;
                        } else {
                            // With no data yet, the loop polls every 5 ms and keeps feeding the
                            // track silent frames each time the deadline passes.
                            try {
                                Thread.sleep(5);
                                nowTime = Utils.getCurrentTimeInMillis();
                                if (nowTime - datetime >= 0) {
                                    for (int i = 0; i < 320; i++) {
                                        data.audioData[i] = 0;
                                    }
                                    data.audioDataLen = 320;
                                    playerThread.player.audioTrack.write(data.audioData, 0, data.audioDataLen);
                                    StreamData.computeWaveVolume(java.util.Arrays.copyOf(data.audioData, data.audioDataLen));

                                    Log.i(StreamPlayer.class, "[StreamPlayer thread: NO DATA!! Fill empty frame!]");
                                    datetime = nowTime + 20;
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // Detaching the volume listener stops StreamData from reporting once playback
                    // has ended.
                    StreamData.computeWaveVolumeReset(null);
                    AudioController.onAudioVisualizerPlayerStop();
                    playerThread.player.audioTrack.stop();
                } catch (Exception e) {
                    // On any exception from the loop, the visualizer and the track are stopped
                    // here, and the end callback below still runs.
                    AudioController.onAudioVisualizerPlayerStop();
                    playerThread.player.audioTrack.stop();
                    Log.e(StreamPlayer.class, "[StreamPlayer thread EXCEPTION!!]" + e.toString());
                }
                Log.i(StreamPlayer.class, "[StreamPlayer] Stop player!");
                if (playerThread.player.playerListener != null) {
                    playerThread.player.playerListener.onAudioPlayEnd();
                }
            }
            break;
            case 3: // stream type changed
                // Rebuilds the track only when no playback loop holds the looper; rebuildTrack
                // reuses the session id, so the equalizer and visualizer stay on the same session.
                if (playerThread.player.audioTrack != null) playerThread.player.rebuildTrack();
                break;
            case 2: { // stop
                // Release the resources
                Looper.myLooper().quit();
                try {
                    if (playerThread.player.equalizer != null) {
                        playerThread.player.equalizer.release();
                        playerThread.player.equalizer = null;
                    }
                } catch (Exception e) {
                }
                // The track is released after the equalizer that is attached to its session.
                playerThread.player.audioTrack.release();
                playerThread.player.audioTrack = null;
                Log.i(StreamPlayer.class, "[StreamPlayer thread END!!]");
			}
            break;
            default:
                break;
        }
    }
}
