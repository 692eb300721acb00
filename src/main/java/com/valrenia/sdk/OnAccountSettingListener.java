/*
 * Single callback handing the app the account's function settings as one AirFunctionSetting.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirFunctionSetting;

/**
 * The account's function settings, as sent by the server after login.
 */
public interface OnAccountSettingListener {

    public void onAccountFunctionSetting(AirFunctionSetting function);
}
