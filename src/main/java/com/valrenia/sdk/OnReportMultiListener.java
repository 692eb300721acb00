/*
 * Files of one multi-report are told apart by id under the report's code; each reports progress,
 * then its upload result.
 */
package com.valrenia.sdk;

/**
 * Multi-file report: the report's result, each file uploaded, and each file's progress.
 */
public interface OnReportMultiListener {

    public void onReportMultiResult(boolean result, String code);

    public void onReportMultiFileUpload(boolean result, String code, int id);

    public void onReportMultiFileProgress(boolean result, String code, int id, int size);
}
