/*
 * Drives playback on the player thread's looper. Message 1 starts the audio track and, while the
 * player's running flag stays set, pulls chunks from the play data source, writes them to the
 * track and feeds the wave-volume meter, padding with 320-byte silent frames when data runs short.
 * Message 2 quits the looper and releases the sink and the track. All state is shared with
 * StreamPlayer through playerThread.player.
 */
package com.valrenia.sdk.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.Arrays;

final class PlayerHandler extends Handler {
	private PlayerThread playerThread;

	PlayerHandler(PlayerThread player, Looper looper) {
		super(looper);
		playerThread = player;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (playerThread.player.playing) {
				Log.i(StreamPlayer.class, "[StreamPlayer] re-enter! BREAK!!");
				break;
			}
			long waitTime;
			long tmpTime;
			long nowTime;
			playerThread.player.playing = true;
			if (playerThread.player.listener != null) {
				playerThread.player.listener.onAudioPlayBegin();
			}
			Log.i(StreamPlayer.class, "[StreamPlayer] Start player!");
			StreamData streamData = new StreamData();
			try {
				streamData.audioData = new byte[3200];
				Log.i(StreamPlayer.class, "[StreamPlayer] Start player play!");
				playerThread.player.audioTrack.play();
				AudioController.onAudioVisualizerPlayerStart();
				StreamData.computeWaveVolumeReset(playerThread.player.waveVolumeHolder);
				// preTime marks the wall-clock time up to which audio has been queued; silence is
				// written only once the clock reaches it.
				long preTime = Utils.getCurrentTimeInMillis();
				// This loop holds the looper thread, so a queued exit message waits until running
				// clears.
				while (playerThread.player.running) {
					playerThread.player.playDataSource.onPlayDataGet(streamData);
					if (streamData.audioDataLen > 0) {
						// 音频数据写入缓冲区
						playerThread.player.audioTrack.write(streamData.audioData, 0, streamData.audioDataLen);
						StreamData.computeWaveVolume(streamData.audioData);
						nowTime = Utils.getCurrentTimeInMillis();
						// If real time has already passed preTime, pacing restarts from now. Each
						// 320 bytes counts as 20 ms, so a 3200-byte chunk advances preTime by 200
						// ms.
						preTime = nowTime > preTime ? nowTime : preTime;
						preTime += 20 * (streamData.audioDataLen / 320);
					} else if (streamData.audioDataLen < 0) {
						Log.i(StreamPlayer.class, "[StreamPlayer] WILL stop!!!");
						// A negative length gives the milliseconds to drain in 5 ms steps, writing
						// silence whenever the clock catches up, before playback ends.
						tmpTime = -streamData.audioDataLen;
						while (tmpTime > 0) {
							Thread.sleep(5);
							tmpTime -= 5;
							nowTime = Utils.getCurrentTimeInMillis();
							waitTime = nowTime - preTime;
							if (waitTime >= 0) {
								preTime = nowTime;
								Arrays.fill(streamData.audioData, (byte) 0);
								streamData.audioDataLen = 320;
								playerThread.player.audioTrack.write(streamData.audioData, 0, streamData.audioDataLen);
								StreamData.computeWaveVolume(streamData.audioData);
								preTime += 20;
								Log.i(StreamPlayer.class, "[StreamPlayer thread: NO DATA!! Fill empty frame!]");
							}
						}
						break;
					} else {
						// With no data, sleep 5 ms and write one silent 20 ms frame once the clock
						// reaches preTime.
						Thread.sleep(5);
						nowTime = Utils.getCurrentTimeInMillis();
						waitTime = nowTime - preTime;
						if (waitTime >= 0) {
							preTime = nowTime;
							Arrays.fill(streamData.audioData, (byte) 0);
							streamData.audioDataLen = 320;
							playerThread.player.audioTrack.write(streamData.audioData, 0, streamData.audioDataLen);
							StreamData.computeWaveVolume(streamData.audioData);
							preTime += 20;
							Log.i(StreamPlayer.class, "[StreamPlayer thread: NO DATA!! Fill empty frame!]");
						}
					}
				}
			} catch (Exception e) {
				Log.e(StreamPlayer.class, "[StreamPlayer thread EXCEPTION!!]" + e.toString());
			} finally {
				// Runs even after an exception, so the meter, visualizer and track are stopped
				// before the end is reported.
				StreamData.computeWaveVolumeReset(null);
				AudioController.onAudioVisualizerPlayerStop();
				playerThread.player.audioTrack.stop();
			}
			Log.i(StreamPlayer.class, "[StreamPlayer] Stop player!");
			if (playerThread.player.listener != null) {
				playerThread.player.listener.onAudioPlayEnd();
			}
			playerThread.player.playing = false;
			break;
		case 2:
			Looper.myLooper().quit();
			try {
				if (playerThread.player.sink != null) {
					playerThread.player.sink.release();
					playerThread.player.sink = null;
				}
			} catch (Exception e) {
				Log.e(StreamPlayer.class, "[StreamPlayer thread ACTION_EXIT EXCEPTION!!]" + e.toString());
			}
			playerThread.player.audioTrack.release();
			playerThread.player.audioTrack = null;
			Log.i(StreamPlayer.class, "[StreamPlayer thread END!!]");
			break;
		}
	}
}
