package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;

/**
 * Result of setting the referrer; contact is null unless the code is 0.
 */
public interface UserInfoRefererListener {

    public void onUserInfoSetReferer(int code, AirContact contact);
}
