/*
 * Callbacks for gamebox requests and server pushes, covering gameboxes, their channels and channel
 * membership. Request replies begin with a result, an int or a boolean depending on the method.
 * The Push methods carry no result and instead bring the AirMessage that came with the push.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirGamebox;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * Gamebox results and pushes.
 */
public interface OnGameboxListener {

    public void onGameboxAppSync(int result, List<AirGamebox> gameboxs);

    public void onGameboxUserOwn(int result, String gameboxId, List<AirGamebox> gameboxs);

    public void onGameboxUserOwnChannels(int result, List<AirChannel> channels);

    public void onGameboxUserFrequencyReport(int result);

    public void onGameboxChannelInfo(boolean result, AirChannel channel);

    public void onGameboxChannelList(int result, List<AirChannel> channels, String gameboxId);

    public void onGameboxChannelSearch(boolean result, List<AirChannel> channels, boolean hasMore);

    public void onGameboxChannelOperationCreate(int result, AirChannel channel);

    public void onGameboxChannelOperationDelete(int result, String channelId);

    public void onGameboxChannelOperationEdit(int result, AirChannel channel);

    public void onGameboxChannelOperationDeletePush(AirChannel channel);

    public void onGameboxChannelMemberList(int result, AirChannel channel, List<AirContact> members);

    /**
     * operation tells which membership operation this result belongs to.
     */
    public void onGameboxChannelMemberOperation(int result, AirChannel channel, int operation);

    public void onGameboxChannelMemberPushApply(AirChannel channel, AirContact applyname, AirMessage message);

    public void onGameboxChannelMemberPushAdd(AirChannel channel, List<AirContact> members, boolean isAutoAdd, AirMessage message);

    /**
     * isAutoRemove and isKick tell how the members left; the add push has only isAutoAdd.
     */
    public void onGameboxChannelMemberPushDel(AirChannel channel, List<AirContact> members, boolean isAutoRemove, boolean isKick, AirMessage message);
}
