/*
 * Plain holder; all fields start empty or zero, so a partly filled record never yields null.
 */
package com.valrenia.sdk.engine;

/**
 * Short user record: login result (event 3), user id by phone number, and the speaker at listen
 * begin.
 */
public class StructUserMark {
	public String ipocid = "";
	public String userName = "";
	public String ipwd = "";
	public String photoId = "";
	public int groupId = 0;
	public int secret = 0;
	public int funcChatBroadcast = 0;
}
