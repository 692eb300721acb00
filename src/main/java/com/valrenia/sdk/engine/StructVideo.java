/*
 * Holds a video result code and an fmtp string, defaulting to 0 and empty.
 */
package com.valrenia.sdk.engine;

public class StructVideo {

	public int result = 0;
	public String fmtp = "";
	
}
