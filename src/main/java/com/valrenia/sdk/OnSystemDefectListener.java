/*
 * Single callback; result tells whether the defect report succeeded.
 */
package com.valrenia.sdk;

/**
 * Result of ValreniaAccount.SystemDefectReport.
 */
public interface OnSystemDefectListener {

    public void onSystemDefectReport(boolean result);
}
