/*
 * Callbacks tracking talk and listen in a session. Talk goes from preparing to talk to end, and
 * listen goes from listen to voice to end. The queue methods report the waiting list and this user
 * joining or leaving it.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.ArrayList;

/**
 * Talk, listen and queue states of a session.
 */
public interface OnMediaListener {

    public void onMediaStateTalkPreparing(AirSession session);

    public void onMediaStateTalk(AirSession session);

    /**
     * reason tells why talking ended; listen end carries no reason.
     */
    public void onMediaStateTalkEnd(AirSession session, int reason);

    public void onMediaStateListen(AirSession session, AirContact speaker);

    public void onMediaStateListenVoice(AirSession session);

    public void onMediaStateListenEnd(AirSession session);

    public void onMediaQueue(AirSession session, ArrayList<AirContact> queue);

    public void onMediaQueueIn(AirSession session);

    public void onMediaQueueOut(AirSession session);
}
