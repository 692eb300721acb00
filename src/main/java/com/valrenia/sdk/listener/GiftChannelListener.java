/*
 * One callback naming the sender by ipocid and name, with the gift's id, level and count.
 */
package com.valrenia.sdk.listener;

/**
 * A gift sent in a channel.
 */
public interface GiftChannelListener {

    public void eventChannelGift(String ipocid, String userName, int giftId, int giftLevel, int giftCount);
}
