package com.valrenia.sdk.entity;

/**
 * Location source the app provides (AccountController.SetGpsProxy). The SDK starts it after login
 * and stops it at logout, each only while isStateEnabled() is true.
 */
public interface GPSProxy {

    /** True when the app allows location reporting. */
    public boolean isStateEnabled();

    /** Starts taking locations. */
    public void StartRun();

    /** Stops taking locations. */
    public void StopRun();
}
