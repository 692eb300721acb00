/*
 * Callbacks following one session's life, from establishing through established or ringing to
 * release, plus member and presence changes in between.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

import java.util.List;

/**
 * Session state: establishing, established, ringing, members, presence and release.
 */
public interface OnSessionListener {

    public void onSessionEstablishing(AirSession session);

    public void onSessionEstablished(AirSession session, int result);

    public void onSessionOutgoingRinging(AirSession session);

    /**
     * isAdded separates members added from members removed.
     */
    public void onSessionMemberUpdate(AirSession session, List<AirContact> members, boolean isAdded);

    /**
     * streamOn and streamOff are two separate contact lists, either of which may be reported.
     */
    public void onSessionPresence(AirSession session, List<AirContact> streamOn, List<AirContact> streamOff);

    public void onSessionReleased(AirSession session, int reason);
}
