/*
 * Plain holder; countScore is text while countComment is an int, and all fields start empty or
 * zero.
 */
package com.valrenia.sdk.engine;

/**
 * One photo of a list: an element of StructImages.images.
 */
public class StructImageItem {
	public String resId = "";
	public String owner_ipocid = "";
	public String owner_displayname = "";
	public int countComment = 0;
	public String countScore = "";
	public int place = 0;
}
