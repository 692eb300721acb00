/*
 * Progress comes as a percent; the final call gives a result code and a URL.
 */
package com.valrenia.sdk;

/**
 * Report upload progress and result.
 */
public interface OnReportListener {

    public void onReportResourceProgress(int percent);

    public void onReportResourceUploaded(int resultCode, String url);
}
