/*
 * Runs a dedicated looper thread for a StreamPlayer: it prepares a looper, stores a PlayerHandler
 * bound to it in player.handler unless one already exists, then blocks in Looper.loop handling
 * playback messages.
 */
package com.valrenia.sdk.audio;

import android.os.Looper;

import com.valrenia.sdk.util.Log;

final class PlayerThread extends Thread {
	final StreamPlayer player;

	PlayerThread(StreamPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		Log.i(StreamPlayer.class, "[StreamPlayer thread BEGIN!!]");
		Looper.prepare();
		Log.i(StreamPlayer.class, "[StreamPlayer looper BEGIN]");
		if (player.handler == null) {
			player.handler = new PlayerHandler(this, Looper.myLooper());
		} else {
			Log.i(StreamPlayer.class, "[StreamPlayer ERROR]");
		}
		Log.i(StreamPlayer.class, "[StreamPlayer looper END]");
		Looper.loop();
	}
}
