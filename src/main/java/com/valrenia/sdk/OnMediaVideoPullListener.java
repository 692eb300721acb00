/*
 * Single callback naming the session and the contact that wants this device's video.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;

/**
 * A peer asks to pull this device's video.
 */
public interface OnMediaVideoPullListener {

    public void onVideoPull(AirSession session, AirContact contact);
}
