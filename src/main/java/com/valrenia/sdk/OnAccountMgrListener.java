/*
 * Callbacks for account-manager requests, one per request kind. Each opens with its outcome, a
 * number for bind and a flag for the others, followed by the data the request returned.
 */
package com.valrenia.sdk;

/**
 * Account manager results: bind, check, id lookup and password change.
 */
public interface OnAccountMgrListener {

    public void onAccountMgrBind(int result, String bind, String bindTo);

    public void onAccountMgrCheck(boolean found, String userID, String userName, String userPassword, boolean next);

    public void onAccountMgrGetId(boolean result, String userName);

    public void onAccountMgrPasswordChanged(boolean result, String userPassword);
}
