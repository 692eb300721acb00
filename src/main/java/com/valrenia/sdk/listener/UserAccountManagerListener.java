package com.valrenia.sdk.listener;

/**
 * Account manager events: check, bind, password change and id lookup.
 */
public interface UserAccountManagerListener {

    public void onAccountMgrCheck(boolean found, String userID, String userName, String userPassword, boolean next);

    public void onAccountMgrBind(int result, String bind, String bindTo);

    public void onAccountMgrPasswordChanged(boolean result, String UserPassword);

    public void onAccountMgrGetId(boolean result, String UserName);
}
