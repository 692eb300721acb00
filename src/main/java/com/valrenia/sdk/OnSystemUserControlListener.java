/*
 * Single callback; state gives the command as an int.
 */
package com.valrenia.sdk;

/**
 * A user control command from the platform.
 */
public interface OnSystemUserControlListener {

    public void onSystemUserControl(int state);
}
