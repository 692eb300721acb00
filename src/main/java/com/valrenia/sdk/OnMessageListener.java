/*
 * Callbacks for messages and voice records: incoming and outgoing messages, updates, loading and
 * playing a record, and recording one.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * Messages received, sent and updated, and voice record recording and playing.
 */
public interface OnMessageListener {

    public void onMessageIncomingRecv(boolean isSingle, AirMessage message);

    /**
     * Batch overload of the single-message receive above; implementers need both.
     */
    public void onMessageIncomingRecv(List<AirMessage> messages);

    public void onMessageOutgoingSent(boolean isSingle, AirMessage message, boolean isSuccess);

    public void onMessageUpdated(AirMessage message);

    public void onMessageRecordPlayLoading(String recordCode, String recordUrl);

    /**
     * recordData holds the loaded bytes, and success tells whether loading worked.
     */
    public void onMessageRecordPlayLoaded(boolean success, String recordCode, String recordUrl, byte[] recordData);

    public void onMessageRecordPlayStart(String playId, String recordUrl);

    public void onMessageRecordPlayStop(String playId, String recordUrl);

    public void onMessageRecordStart();

    /**
     * level and path are given only once recording stops.
     */
    public void onMessageRecordStop(int level, String path);

    public void onMessageRecordTransfered(String imageUrl, String downloadUrl);
}
