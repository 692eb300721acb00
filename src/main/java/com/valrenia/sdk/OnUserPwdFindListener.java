/*
 * Two-step recovery; each step reports an int result code.
 */
package com.valrenia.sdk;

/**
 * Password recovery results: verify code requested, new password set.
 */
public interface OnUserPwdFindListener {

    public void onUserPwdFindGetVerifyCode(int resultCode);

    public void onUserPwdFindUpdateNew(int resultCode);
}
