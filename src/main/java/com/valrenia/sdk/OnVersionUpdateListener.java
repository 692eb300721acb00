/*
 * Single callback; msg and extra travel with the state.
 */
package com.valrenia.sdk;

/**
 * Result of a version check; state is one of AccountInfoController.VERSION_FLAG_*.
 */
public interface OnVersionUpdateListener {

    public void UserVersionUpdate(int state, String msg, String extra);
}
