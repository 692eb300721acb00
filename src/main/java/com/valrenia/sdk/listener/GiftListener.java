/*
 * Gift callbacks: a send reports a code, a gift count and a tip; a trial send reports an ok flag
 * with the recipient; and the list events report an ok flag with records and a separate count.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirGiftRecord;

import java.util.List;

/**
 * Gift events from AirGiftController: sending, top users and the user's records.
 */
public interface GiftListener {

    public void GiftSendEvent(int code, int giftId, int giftNumCount, String tip);

    public void GiftSendTryEvent(boolean isOk, int giftId, String toid, String toname, String tip);

    public void GiftListTopUserEvent(boolean isOk, int giftId, List<AirGiftRecord> records, int count);

    public void GiftListMyCountEvent(boolean isOk);

    public void GiftListMyRecordRecvEvent(boolean isOk, int giftId, List<AirGiftRecord> records, int count);

    public void GiftListMyRecordSentEvent(boolean isOk, int giftId, List<AirGiftRecord> records, int count);
}
