/*
 * threads starts null, so check it before iterating.
 */
package com.valrenia.sdk.engine;

/**
 * The notices of a channel.
 */
public class StructChannelNoticeList {
	public String roomId = "";
	public StructChannelNotice[] threads = null;
}
