/*
 * Start and stop are matched by the int session; only start carries proxyUrl.
 */
package com.valrenia.sdk;

/**
 * Proxy video playback start (with its URL) and stop.
 */
public interface OnMediaVideoProxyPlayerListener {

    public void onVideoProxyPlayerStart(int session, String proxyUrl);

    public void onVideoProxyPlayerStop(int session);
}
