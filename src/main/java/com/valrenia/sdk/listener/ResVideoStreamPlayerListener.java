/*
 * Player events are keyed by the proxy-play sessionId, and the start event adds the proxy url;
 * share events pass the AirVideoShare itself.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirVideoShare;

/**
 * Video player (proxy play) and realtime share events from ResVideoController.
 */
public interface ResVideoStreamPlayerListener {

    public void onVideoPlayerStart(int sessionId, String proxyUrl);

    public void onVideoPlayerStop(int sessionId);

    public void onVideoRealtimeShareStart(AirVideoShare share);

    public void onVideoRealtimeShareStop(AirVideoShare share);
}
