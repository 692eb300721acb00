/*
 * Plain holder; every field starts at zero or empty, so none of them needs a null check.
 */
package com.valrenia.sdk.engine;

/**
 * One gift entry: an element of StructUser.gifts and of StructGifts.gifts.
 */
public class StructGift {
	public int giftId = 0;
	public int giftCount = 0;
	public int flag = 0;
	public int category = 0;
	public int mcoin = 0;
	public String display = "";
	public String content = "";
	public String photoId = "";
	public String ipocidFrom = "";
	public String ipocidTo = "";
	public String date = "";
}
