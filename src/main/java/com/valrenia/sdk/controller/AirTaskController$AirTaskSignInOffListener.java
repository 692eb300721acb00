package com.valrenia.sdk.controller;

public interface AirTaskController$AirTaskSignInOffListener {
    void onTaskSignInOff(boolean success, String taskCode, int action);
}
