/*
 * Callbacks for contact requests and pushes: search results, the full list, pushed contacts with
 * their message, and add or delete outcomes.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * Contact search, list, pushes and add/delete results.
 */
public interface OnContactListener {

    public void onContactSearch(boolean result, List<AirContact> contacts, int searchType, boolean searchMore);

    public void onContactListGet(List<AirContact> list);

    /**
     * A push carries no result flag, unlike the request replies around it.
     */
    public void onContactPush(AirContact contact, AirMessage message);

    public void onContactOperationAdd(boolean result, AirContact contact);

    public void onContactOperationDel(boolean result, AirContact contact);
}
