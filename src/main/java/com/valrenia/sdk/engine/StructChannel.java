/*
 * Plain data holder: strings start empty, numbers start at zero and photo starts null, so only
 * photo needs a null check.
 */
package com.valrenia.sdk.engine;

/**
 * One channel of a channel list, search or online count. type is numeric text; the allow flags are
 * 0 when allowed.
 */
public class StructChannel {
	public String id = "";
	public String name = "";
	public String type = "";
	public String photoId = "";
	/**
	 * Stays null unless bytes are given; it is the only field here that starts null.
	 */
	public byte[] photo = null;
	public String creator = "";
	public String description = "";
	public int memUser = 0;
	public int maxUser = 0;
	public int noticeCount = 0;
	public int level = 0;
	public int onlineCount = 0;
	public int allowSpeak = 0;
	public int allowMessage = 0;
	public int allowGame = 0;
}
