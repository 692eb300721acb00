package com.valrenia.sdk.controller;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructServerAddr;
import com.valrenia.sdk.engine.StructVideo;
import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.listener.ResVideoListener;
import com.valrenia.sdk.listener.ResVideoStreamPlayerListener;
import com.valrenia.sdk.listener.ResVideoStreamRecorderListener;
import com.valrenia.sdk.util.Log;

/**
 * Static relay between AirEngine video calls and the app listeners. There is one listener of each
 * kind: each setter replaces the previous one, and null stops that kind of callback.
 */
public class ResVideoController {


    private static ResVideoListener videoListener = null;

    public static void setVideoStreamPlayerListener(ResVideoStreamPlayerListener listener) {
        videoStreamPlayerListener = listener;
    }

    public static void setVideoStreamRecorderListener(ResVideoStreamRecorderListener listener) {
        videoStreamRecorderListener = listener;
    }

    private static ResVideoStreamPlayerListener videoStreamPlayerListener;
    private static ResVideoStreamRecorderListener videoStreamRecorderListener;
	
	public static void setVideoListener(ResVideoListener listener) {
		videoListener = listener;
	}

	/**
	 * Request server address.
	 */
	public static void VideoAddr() {
		AirEngine.serviceVideoAddr();
	}

	/**
	 * Event server address request result.
	 * @param result
	 * @param server
	 */
	public static void VideoAddrEvent(boolean result, StructServerAddr server) {
		if (videoListener != null)
			videoListener.eventVideoAddr(result, server != null ? server.serverIp : "", server != null ? server.serverPort : 0);
	}

	/**
	 * 实时分享视频监听
	 * Event Realtime Video Share.
	 */
	public static void VideoRealtimeShare(StructPush push) {
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoRealtimeShare(push);
	}

	/**
	 * Choose pushes are accepted and ignored.
	 */
	public static void VideoRealtimeChoose(StructPush push) {
	}

	/**
	 * play with sdp
	 * @param sdp
	 */
	public static int VideoActionPlayStart(String sdp) {
		// The engine's return value is passed back unchanged.
		return AirEngine.serviceVideoPlayStart(sdp);
	}

	/**
	 * stop play with sessionidd
	 * @param sessionId
	 */
	public static void VideoActionPlayStop(int sessionId) {
		AirEngine.serviceVideoPlayStop(sessionId);
	}

	/**
	 * Start record
	 * @return
	 */
	public static int VideoActionRecordStart(String width, String height, byte[] sps, byte[] pps) {
		// Width and height go to the engine as strings. The H.264 SPS and PPS are given once here,
		// and frames then follow through VideoActionRecorderH264.
		return AirEngine.serviceVideoRecordStart(width, height, sps, pps);
	}

	/**
	 * Stop Record
	 * @param sessionId
	 */
	public static void VideoActionRecorderStop(int sessionId) {
		AirEngine.serviceVideoRecordStop(sessionId);
	}

	public static void VideoActionRecorderH264(int sessionId, byte[] buf, int length) {
		// The length is passed separately from the buffer, unchanged.
		AirEngine.serviceVideoRecordFrame(sessionId, buf, length);
	}

	public static void onVideoPlayerStart(int sessionId, StructVideo videoInfo) {
		Log.i(ResVideoController.class, "onVideoPlayerStart sessionId=" + sessionId + " result=" + videoInfo.result + " fmtp=" + videoInfo.fmtp);
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoPlayerStart(sessionId, videoInfo);
	}
	public static void onVideoPlayerStop(int sessionId) {
		Log.i(ResVideoController.class, "onVideoPlayerStop sessionId=" + sessionId);
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoPlayerStop(sessionId);
	}
	public static void onVideoPlayerData(int sessionId, StructVideoData videoData) {
		// A null videoData or a null data field is logged as length 0. The listener still receives
		// it as is.
		Log.i(ResVideoController.class, "onVideoPlayerData sessionId=" + sessionId + " dataLen=" + ((videoData != null && videoData.data != null) ? videoData.data.length : 0));
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoPlayerData(sessionId, videoData);
	}

	public static void onVideoRecorderStart(int sessionId, int status) {
		Log.i(ResVideoController.class, "onVideoRecorderStart sessionId=" + sessionId + " result=" + status);
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStart(sessionId, status);
	}
	public static void onVideoRecorderStop(int sessionId) {
		Log.i(ResVideoController.class, "onVideoRecorderStop sessionId=" + sessionId);
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStop(sessionId);
	}
}
