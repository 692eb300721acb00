/*
 * Search results arrive keyed by channel id and in insertion order; subscribing reports the
 * channel id with an int result.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;

import java.util.LinkedHashMap;

/**
 * Channel search results, keyed by channel id, and subscription results.
 */
public interface ChannelSearchListener {

    public void onChannelSearchEvent(LinkedHashMap<String, AirChannel> channels);

    public void onChatSubscriptEvent(String cid, int result);
}
