/*
 * All three arrays start null, so check whichever one a reply uses.
 */
package com.valrenia.sdk.engine;

/**
 * A list reply: channels (list, search, online count), users (nearby) or the gifts of users in a
 * channel.
 */
public class StructParamInfo {
	public StructChannel[] channels = null;
	public StructUser[] users = null;
	public String room_id = "";
	public int channelFlag = 0;
	public StructGiftUser[] userList = null;
}
