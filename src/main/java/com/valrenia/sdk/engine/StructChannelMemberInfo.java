/*
 * Data holder in which every field has a non-null default except photo and roomMembers, which
 * callers must null-check.
 */
package com.valrenia.sdk.engine;

/**
 * A channel (or session) with its members. Passed whole to natives: keep the field names.
 */
public class StructChannelMemberInfo {
	public String roomid = "";
	public String roomName = "";
	public String roomDesc = "";
	public String photoId = "";
	public byte[] photo = null;
	public int roomTyp = 0;
	public int maxMember = 0;
	public int maxQueue = 0;
	public int talkDuration = 0;
	/**
	 * Null, not an empty array, when no members have been set.
	 */
	public StructChannelMember[] roomMembers = null;
}
