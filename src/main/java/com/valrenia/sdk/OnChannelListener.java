/*
 * Callbacks for channel data: replies to list, member and online-count requests, plus notify
 * methods for personal channel and member changes that arrive unrequested.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Channel list, members and online counts, and notices of personal channel changes.
 */
public interface OnChannelListener {

    public void onChannelListGet(boolean result, List<AirChannel> channels);

    public void onChannelMemberListGet(String channelId, List<AirContact> members);

    /**
     * The counts come as a LinkedHashMap, so iteration follows the order in which entries were put
     * in.
     */
    public void onChannelOnlineCount(LinkedHashMap<String, Integer> onlineCount);

    public void onChannelPersonalCreateNotify(AirChannel channel);

    public void onChannelPersonalDeleteNotify(AirChannel channel);

    public void onChannelMemberAppendNotify(AirChannel channel, List<AirContact> members);

    public void onChannelMemberDeleteNotify(AirChannel channel, List<AirContact> members);

    public void onChannelMemberUpdateNotify(AirChannel channel, List<AirContact> members);

    /**
     * Single-member overload of the list form above; implementers must provide both.
     */
    public void onChannelMemberUpdateNotify(AirChannel channel, AirContact member);
}
