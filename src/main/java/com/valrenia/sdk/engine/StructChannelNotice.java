/*
 * Plain holder; all fields start empty or zero, never null.
 */
package com.valrenia.sdk.engine;

/**
 * One channel notice: an element of StructChannelNoticeList.threads.
 */
public class StructChannelNotice {
	public String ownerIpocId = "";
	public String ownerDisplayName = "";
	public String datetime = "";
	public String content = "";
	public int type = 0;
}
