/*
 * Contact callbacks mostly pair a result flag with the contact or list concerned. List events
 * deliver whole lists, and onContactPush also carries the message that came with a pushed contact.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * Contact events from ContactController: lists, search, add and delete, blacklist and pushes.
 */
public interface ContactListener {

    public void onContactSearchEvent(boolean result, List<AirContact> contacts, int searchType, boolean searchMore);

    public void onContactGetEvent(List<AirContact> list);

    public void onContactSyncEvent(List<AirContact> list);

    public void onContactPush(AirContact contact, AirMessage message);

    public void onContactAddEvent(boolean result, AirContact contact);

    public void onContactDelEvent(boolean result, AirContact contact);

    public void onContactInfoEvent(AirContact contact);

    /**
     * The blacklist arrives whole here, while the add and delete events below report one contact
     * each.
     */
    public void onContactBlackListEvent(List<AirContact> list);

    public void onContactBlackListAddEvent(boolean result, AirContact contact);

    public void onContactBlackListDelEvent(boolean result, AirContact contact);

    /**
     * Following a room reports the roomId and orderNumber as strings, alongside the result.
     */
    public void onContactFollowRoom(boolean result, String roomId, String orderNumber);

    public void onContactIntegral(AirContact contact);

    public void onContactRemark(boolean result, AirContact contact);

    public void onContactNearByEvent(boolean result, List<AirContact> list);

    /**
     * Carries no data; it only signals that a relation notice arrived.
     */
    public void onContactRelationInformEvent();
}
