/*
 * Session callbacks cover the dialog lifecycle, from outgoing call and ringing through establish
 * to release with a reason. They also cover member and presence updates, and channel connecting,
 * connect and disconnect, each with a state.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.List;

/**
 * Session events from SessionController: dialogs, channel connections, members and presence.
 */
public interface SessionListener {

    public void onSessionDialogEstablish(AirSession session);

    /**
     * isAdded tells whether memberList holds members who joined or members who left.
     */
    public void onSessionDialogMemberUpdate(AirSession session, List<AirContact> memberList, boolean isAdded);

    public void onSessionDialogOutgoingCall(AirSession session);

    public void onSessionDialogOutgoingRinging(AirSession session);

    /**
     * Presence splits members into those whose stream turned on and those whose stream turned off.
     */
    public void onSessionPresenceEvent(AirSession session, List<AirContact> streamOn, List<AirContact> streamOff);

    public void onSessionDialogRelease(AirSession session, int reason);

    public void onSessionChannelConnect(AirSession session, int state);

    public void onSessionChannelConnecting(AirSession session);

    public void onSessionChannelDisconnect(AirSession session, int state);
}
