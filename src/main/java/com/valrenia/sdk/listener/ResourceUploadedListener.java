/*
 * Progress comes as a percent during an upload; the final event gives a result code and the url.
 */
package com.valrenia.sdk.listener;

/**
 * Upload progress and result of a photo or report.
 */
public interface ResourceUploadedListener {

    public void ResourceUploadProgress(int percent);

    public void ResourceUploadedEvent(int resultCode, String url);
}
