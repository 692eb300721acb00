/*
 * Account callbacks: login gives an int result and the contact, logout a force flag; the rest
 * report function settings, account match, server changes, register and unregister, and the
 * heartbeat state.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFunctionSetting;

/**
 * Account events from AccountController: login, logout, heartbeat, server and registration.
 */
public interface UserAccountListener {

    public void UserFunctionSetting(AirFunctionSetting function);

    public void UserAccountMatch(boolean match, AirContact airContact);

    public void UserServerChanged(String serverName);

    public void UserRegisterEvent(boolean result, AirContact airContact);

    public void UserUnregisterEvent();

    /**
     * state is the raw heartbeat state code.
     */
    public void UserHeartbeatEvent(int state);

    public void UserLoginEvent(int result, AirContact airContact);

    public void UserLogoutEvent(boolean force);
}
