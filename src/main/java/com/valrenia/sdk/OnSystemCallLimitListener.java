/*
 * Single callback with the limit's state and its data text.
 */
package com.valrenia.sdk;

/**
 * A call limit set by the platform.
 */
public interface OnSystemCallLimitListener {

    public void onSystemCallLimit(int state, String data);
}
