/*
 * Callbacks for channel data. Several carry no data or only a result flag, while others deliver
 * member lists with a tag, ranks, online counts keyed by String, or the four channel setting
 * flags.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Channel list, members, online counts and settings, from ChannelController.
 */
public interface ChannelListener {

    public void eventChannelListGet(boolean result);

    public void eventChannelTreeGet();

    public void eventChannelUserChange();

    public void eventChannelUserBlack();

    public void eventChannelExitVip(boolean result);

    public void eventChannelOnLineCountGet();

    public void eventChannelMemberGet(List<AirContact> memberlist, String tag);

    /**
     * Overloads the no-argument form above; this one carries the counts in insertion order, since
     * a LinkedHashMap keeps that order.
     */
    public void eventChannelOnLineCountGet(LinkedHashMap<String, Integer> onlineCount);

    public void eventChannelSettingSet(boolean isMute, boolean isMuteImBlack, boolean isAutoListenOn, boolean isSms);

    public void eventChannelRank(List<AirContactList> memberlist);

    public void eventChannelMemberConfrim(int result);

    public void eventChannelMemberApply(int result);

    public void eventChannelMemberModify(int result);
}
