package com.valrenia.sdk.listener;

/**
 * A user setting changed: type is one of AccountInfoController.USER_SETTING_*.
 */
public interface UserSettingListener {

    public void SettingDistrub(int type, int value);
}
