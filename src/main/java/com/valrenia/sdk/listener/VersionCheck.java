package com.valrenia.sdk.listener;

/**
 * Result of a version check; state is one of AccountInfoController.VERSION_FLAG_*.
 */
public interface VersionCheck {

    public void UserVersionUpdate(int state, String msg, String extra);
}
