/*
 * Callbacks for the blacklist: the whole list on request, and for each add or delete a success
 * flag with the contact it concerned.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;

import java.util.List;

/**
 * Blacklist: the list, and add/delete results.
 */
public interface OnContactBlacklistListener {

    public void onContactBlacklistGet(List<AirContact> list);

    public void onContactBlacklistAdd(boolean result, AirContact contact);

    public void onContactBlacklistDel(boolean result, AirContact contact);
}
