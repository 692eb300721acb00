package com.valrenia.sdk.listener;

/**
 * Result of a defect report.
 */
public interface UserDefectListener {

    public void onUserDefectReport(boolean result);
}
