/*
 * Wraps one byte array of video data, which is null until set.
 */
package com.valrenia.sdk.engine;

public class StructVideoData {

	public byte [] data = null;
	
}
