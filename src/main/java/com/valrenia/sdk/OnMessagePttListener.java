/*
 * Single callback giving the session, the stored message, its message code and an image URI.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;

/**
 * A talk (PTT) record was stored as a message.
 */
public interface OnMessagePttListener {

    public void onMessagePttRecord(AirSession session, AirMessage message, String msgCode, String imageUri);
}
