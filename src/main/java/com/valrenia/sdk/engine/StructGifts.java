/*
 * Holder whose gifts array starts null, unlike its other fields, so check it before use.
 */
package com.valrenia.sdk.engine;

/**
 * Result of a gift request (send, try, lists, gift box).
 */
public class StructGifts {
	public int giftId = 0;
	public int giftNumCount = 0;
	public int mbill = 0;
	public int mcoin = 0;
	public String tip = "";
	public String toid = "";
	public String toname = "";
	public StructGift[] gifts = null;
}
