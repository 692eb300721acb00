/*
 * Plain holder; its fields start empty or zero, never null.
 */
package com.valrenia.sdk.engine;

/**
 * One addressee of a push: an element of StructPush.tos.
 */
public class StructPushUser {
	public String ipocid = "";
	public String userName = "";
	public String photoId = "";
	public int userType = 0;
}
