package com.valrenia.sdk.controller;

public interface AirTaskController$AirTaskRestZoneEntryAlertListener {
    void onTaskRestZoneEntryAlert(boolean success, String taskCode, String zoneCode, int action);
}
