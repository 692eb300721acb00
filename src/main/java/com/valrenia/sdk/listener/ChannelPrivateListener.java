/*
 * Callbacks split into two kinds. Request results carry an int or boolean result with the channel
 * and, for member changes, the AirContactTiny list involved. Pushes, named with Push, carry no
 * result, only the channel and full AirContact data.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactTiny;

import java.util.List;

/**
 * Personal (private) channel results and pushes, from ChannelController.
 */
public interface ChannelPrivateListener {

    /**
     * Creation reports an int result code, while deletion reports only a boolean.
     */
    public void eventChannelPrivateCreate(int result, AirChannel channel, List<AirContactTiny> members);

    public void eventChannelPrivateCreatePush(AirChannel channel);

    public void eventChannelPrivateDelete(boolean result, AirChannel channel);

    public void eventChannelPrivateDeletePush(AirChannel channel);

    public void eventChannelPrivateMemberAdd(int result, AirChannel channel, List<AirContactTiny> members);

    public void eventChannelPrivateMemberDel(int result, AirChannel channel, List<AirContactTiny> members);

    public void eventChannelPrivateMemberAddPush(AirChannel channel, List<AirContact> addlist);

    public void eventChannelPrivateMemberDelPush(AirChannel channel, List<AirContact> dellist);

    /**
     * Two overloads share this name: one passes the whole member list, the other a single changed
     * contact of the same channel.
     */
    public void eventChannelPrivateMemberUpdatePush(AirChannel channel, List<AirContact> memberlist);

    public void eventChannelPrivateMemberUpdatePush(AirChannel channel, AirContact contact);

    public void eventChannelPrivateSettingGet(AirChannel channel);

    public void eventChannelPrivateUpdate(int result, AirChannel channel);

    public void eventChannelPrivateUpdatePush(AirChannel channel);
}
