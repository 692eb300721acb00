package com.valrenia.sdk.audio;

import android.os.Looper;

import com.valrenia.sdk.util.Log;

final class StreamPlayerThread extends Thread {
    StreamPlayer player;

    StreamPlayerThread(StreamPlayer player) {
        this.player = player;
    }

    /**
     * run thread to create looper prepare
     */
    @Override
    public final void run() {
        Log.i(StreamPlayer.class, "[StreamPlayer thread BEGIN!!]");
        Looper.prepare();
        Log.i(StreamPlayer.class, "[StreamPlayer looper BEGIN]");
        // player.handler stays null until this line runs. Messages sent through it run on this
        // thread, not on the caller's. A start requested before it existed is sent here.
        synchronized (player) {
            player.handler = new StreamPlayerHandler(this, Looper.myLooper());
            if (player.playing) player.handler.sendEmptyMessage(1);
        }
        Log.i(StreamPlayer.class, "[StreamPlayer looper END]");
        Looper.loop();
    }
}
