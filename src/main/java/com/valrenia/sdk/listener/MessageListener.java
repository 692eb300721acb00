/*
 * Message callbacks for single and batched incoming messages, send results, PTT records, pages of
 * older messages and updates.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;

import java.util.List;

/**
 * Message events from MessageController: incoming, sent, updated, PTT records and more loaded.
 */
public interface MessageListener {

    public void onMessageIncomingEvent(AirMessage message);

    public void onMessageIncomingListEvent(List<AirMessage> messages);

    /**
     * isSentBySocket tells which path carried the message and resultCode gives the outcome.
     */
    public void onMessageOutgoingSentEvent(boolean isSentBySocket, AirMessage message, int resultCode);

    public void onMessagePttRecordEvent(AirSession session, AirMessage message);

    /**
     * Delivers a page of older messages of the session named by sessionCode.
     */
    public void onMessageListMoreLoad(String sessionCode, List<AirMessage> messages);

    public void onMessageUpdatedEvent(AirMessage message);
}
