/*
 * Handler bound to the Looper it is given, which dispatches time-out messages on their what code.
 * Codes 0, 1, 2 and 5 do nothing. Code 3 removes pending messages of its own code from
 * TimeOut.time_out_handler. Code 4 does the same and then reports a channel online count. Any
 * exception raised while handling is logged, not rethrown.
 */
package com.valrenia.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.valrenia.sdk.controller.ChannelController;

/**
 * Handles the time-out messages.
 *
 */
final class TimeOutHandler extends Handler
{
    TimeOutHandler(Looper looper) {
        super(looper);
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 3: {
            	TimeOut.time_out_handler.removeMessages(msg.what);
                break;
            }
            case 4: {
                TimeOut.time_out_handler.removeMessages(4);
                // The message's arg1 is forwarded unchanged as the second argument, alongside
                // true.
                ChannelController.ChannelOnlineCount(true, msg.arg1);
                break;
            }
            case 2:
            case 5: {
                break;
            }
            }
        } catch (Exception e) {
            Log.e(TimeOut.class, "TimeOut >>>>------>>>>>error   " + e.toString());
        }
    }
}
