/*
 * Callbacks for personal channel requests, each reporting a result together with the channel it
 * concerns.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContactTiny;

import java.util.List;

/**
 * Results of personal channel requests: create, delete, member add and remove, rename.
 */
public interface OnChannelPersonalListener {

    public void onChannelPersonalCreate(int result, AirChannel channel, List<AirContactTiny> members);

    /**
     * Delete reports a boolean, where the other methods report an int result.
     */
    public void onChannelPersonalDelete(boolean result, AirChannel channel);

    /**
     * members holds the AirContactTiny entries that go with this add.
     */
    public void onChannelPersonalMemberAdd(int result, AirChannel channel, List<AirContactTiny> members);

    public void onChannelPersonalMemberDel(int result, AirChannel channel, List<AirContactTiny> members);

    public void onChannelPersonalRename(int result, AirChannel channel);
}
