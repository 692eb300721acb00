/*
 * Plain holder pairing a user's id and name with one gift's id, level and count.
 */
package com.valrenia.sdk.engine;

/**
 * A user with the gift held in a channel: an element of StructParamInfo.userList.
 */
public class StructGiftUser {
	public String ipocid = "";
	public String userName = "";
	public int giftId = 0;
	public int giftLevel = 0;
	public int giftCount = 0;
}
