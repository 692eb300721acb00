package com.valrenia.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Time-out timers. All of them run on the main looper through one TimeOutHandler, whatever thread
 * registers them.
 */
public final class TimeOut {

    /**
     * Never null: bound to the main looper when this class is loaded.
     */
    public static Handler time_out_handler = new TimeOutHandler(Looper.getMainLooper());

    private TimeOut() {
    }

    /**
     * Posts message what after delayMs. delayMs is also put into arg1, where a repeating timer
     * reads its interval back.
     */
    public static void RegisteTimeOutMessage(int what, int delayMs, Object obj) {
        Message msg = time_out_handler.obtainMessage(what, delayMs, 0, obj);
        time_out_handler.sendMessageDelayed(msg, delayMs);
    }

    /**
     * Drops every pending message what.
     */
    public static void UnregisteTimeOutMessage(int what) {
        time_out_handler.removeMessages(what);
    }
}
