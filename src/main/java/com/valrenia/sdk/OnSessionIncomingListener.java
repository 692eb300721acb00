/*
 * Start and stop bracket one incoming alert; the start flags carry isGrab and whether to vibrate,
 * or to vibrate only.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

/**
 * Incoming call alert start and stop.
 */
public interface OnSessionIncomingListener {

    public void onSessionIncomingAlertStart(AirSession session, AirContact caller, boolean isGrab, boolean isVibrate, boolean isVibrateOnly);

    public void onSessionIncomingAlertStop(AirSession session);
}
