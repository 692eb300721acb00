/*
 * Single boolean callback for the outcome of reporting a location.
 */
package com.valrenia.sdk.listener;

/**
 * Result of a location report.
 */
public interface ResLocationListener {

    public void eventLocationReport(boolean success);
}
