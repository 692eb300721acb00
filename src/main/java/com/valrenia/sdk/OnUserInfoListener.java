/*
 * Callbacks for user information: getting and updating an AirContact, the organization tree and
 * its search, and lookup by phone number.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;

import java.util.List;

/**
 * User information and organization results.
 */
public interface OnUserInfoListener {

    public void onUserInfoGet(AirContact info);

    public void onUserInfoUpdate(boolean success, AirContact info);

    public void onUserOrganizationTree(boolean success, AirContactGroup organization);

    public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList);

    /**
     * Uses an int code, unlike the success flags of the others.
     */
    public void onUserIdGetByPhoneNum(int code, AirContact contact);
}
