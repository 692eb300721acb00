/*
 * Start and stop bracket one incoming alert, while onChannelAlertSent reports on an alert this
 * side sent.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;

/**
 * Channel alerts: incoming start and stop, and the result of sending one.
 */
public interface OnChannelAlertListener {

    public void onChannelAlertIncomingStart(AirChannel channel, AirContact contact, boolean isRedirect);

    public void onChannelAlertIncomingStop();

    public void onChannelAlertSent(boolean result);
}
