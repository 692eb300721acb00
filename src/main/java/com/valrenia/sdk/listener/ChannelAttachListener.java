/*
 * One callback whose flag reports whether the automatic attach is now enabled.
 */
package com.valrenia.sdk.listener;

/**
 * Result of setting the channel that is attached automatically.
 */
public interface ChannelAttachListener {

    public void onChannelAttachSet(boolean enable);
}
