/*
 * Two parallel sets of callbacks: start and stop by sessionId, with a status at start, and Ex
 * variants that pass a StructVideoParam at start, StructVideoData for data and nothing at stop.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.engine.StructVideoParam;

/**
 * Video recorder (upload) events from ResVideoController.
 */
public interface ResVideoStreamRecorderListener {

    public void onVideoRecorderStart(int sessionId, int status);

    public void onVideoRecorderStop(int sessionId);

    public void onVideoRecorderStartEx(StructVideoParam param);

    public void onVideoRecorderStopEx();

    public void onVideoRecorderDataEx(StructVideoData data);
}
