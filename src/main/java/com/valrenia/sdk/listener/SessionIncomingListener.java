/*
 * Start carries the session, the caller and three flags for grab and vibration; stop carries only
 * the session, so alerts pair by session.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

/**
 * Incoming call alert start and stop.
 */
public interface SessionIncomingListener {

    public void onIncomingCallAlertStart(AirSession session, AirContact remote, boolean isGrab, boolean isVibrate, boolean isVibrateOnly);

    public void onIncomingCallAlertStop(AirSession session);
}
