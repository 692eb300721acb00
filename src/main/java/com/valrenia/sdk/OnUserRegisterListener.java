/*
 * Two steps in order: temp code first, then registration, which returns the new account id.
 */
package com.valrenia.sdk;

/**
 * Registration by phone number: temp code sent, account registered.
 */
public interface OnUserRegisterListener {

    public void onUserGenerateTempCode(boolean success);

    public void onUserRegister(int code, String accountId);
}
