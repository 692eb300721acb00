/*
 * Same shape as report upload: percent progress, then a result code and a URL.
 */
package com.valrenia.sdk;

/**
 * Resource upload progress and result.
 */
public interface OnResourceListener {

    public void onResourceProgress(int percent);

    public void onResourceUploaded(int resultCode, String url);
}
