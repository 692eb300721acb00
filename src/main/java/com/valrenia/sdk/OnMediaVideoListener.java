/*
 * Declares integer result codes and the callbacks that an implementer receives for a video address
 * result, for recorder start, stop and data, and for realtime share start and stop.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.engine.StructVideoParam;
import com.valrenia.sdk.entity.AirVideoShare;

public interface OnMediaVideoListener {
	
	/**
	 * Result codes: 0 means success, and each other value names the stage that failed.
	 */
	final public int VIDEO_RESULT_CODE_OK				= 0;
	final public int VIDEO_RESULT_CODE_ERR_DESCRIBE		= 1;
	final public int VIDEO_RESULT_CODE_ERR_ANNOUCE		= 2;
	final public int VIDEO_RESULT_CODE_ERR_SETUP		= 3;
	final public int VIDEO_RESULT_CODE_ERR_PLAY			= 4;
	final public int VIDEO_RESULT_CODE_ERR_RECORD		= 5;
	final public int VIDEO_RESULT_CODE_ERR_STREAM		= 6;
	
	public void onVideoAddr(boolean result, String controlAddr, int recorderId);
	
	/**
	 * The int resultCode lines up with the VIDEO_RESULT_CODE constants declared above.
	 */
	public void onVideoRecorderStart(int recorderId, int resultCode);

	public void onVideoRecorderStop(int recorderId);

	/**
	 * The Ex callbacks pass engine structs and take no recorderId.
	 */
	public void onVideoRecorderStartEx(StructVideoParam param);

	public void onVideoRecorderStopEx();

	public void onVideoRecorderDataEx(StructVideoData data);

	public void onVideoRealtimeShareStart(AirVideoShare share);

	public void onVideoRealtimeShareStop(AirVideoShare share);

}
