/*
 * Media callbacks trace talking from preparing to talk to end with a reason, listening from a
 * speaking member to voice to end, and queueing with the queue list plus entering and leaving it.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.ArrayList;

/**
 * Talk, listen and queue states of a session, from SessionMediaController.
 */
public interface SessionMediaListener {

    public void onMediaStateTalkPreparing(AirSession session);

    public void onMediaStateTalk(AirSession session);

    public void onMediaStateTalkEnd(AirSession session, int reason);

    /**
     * member is the contact now heard in the session.
     */
    public void onMediaStateListen(AirSession session, AirContact member);

    public void onMediaStateListenVoice(AirSession session);

    public void onMediaStateListenEnd(AirSession session);

    /**
     * userList is the current queue.
     */
    public void onMediaQueue(AirSession session, ArrayList<AirContact> userList);

    public void onMediaQueueIn(AirSession session);

    public void onMediaQueueOut(AirSession session);
}
