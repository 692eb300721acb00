/*
 * Single callback; success tells whether the location report went through.
 */
package com.valrenia.sdk;

/**
 * Result of a location report.
 */
public interface OnReportLocationListener {

    public void onReportLocation(boolean success);
}
