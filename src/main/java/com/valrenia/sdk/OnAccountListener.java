/*
 * Callback contract for account events: login and account-match result codes, logout, heartbeat
 * state and server-address changes.
 */
package com.valrenia.sdk;

public interface OnAccountListener {

    public void onLogin(int code);

    public void onLogout();

    public void onHeartbeat(int state);

    public void onAccountMatch(int code, String accountId);

    public void onServerChanged(String serverUrl);
}
