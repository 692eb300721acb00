/*
 * Single callback giving a result code, the bind value and the matched user id.
 */
package com.valrenia.sdk.listener;

/**
 * Result of looking up the account bound to this device's IMEI.
 */
public interface AccountByImeiListener {

    public void onUserIdGetByImei(int result, String bind, String userId);
}
