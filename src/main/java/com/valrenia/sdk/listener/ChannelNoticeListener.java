/*
 * Two success callbacks, one for fetching channel notices and one for posting them.
 */
package com.valrenia.sdk.listener;

/**
 * Channel notices: results of getting and posting them.
 */
public interface ChannelNoticeListener {

    public void eventChannelThreadGet(boolean success);

    public void eventChannelThreadPut(boolean success);
}
