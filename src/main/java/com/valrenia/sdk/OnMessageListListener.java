/*
 * Single callback delivering a batch of extra messages together with the session code they belong
 * to.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * More messages of a session, loaded on request.
 */
public interface OnMessageListListener {

    public void onMessageListLoad(String sessionCode, List<AirMessage> messages);
}
