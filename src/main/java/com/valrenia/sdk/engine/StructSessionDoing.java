/*
 * sid is text here, unlike the int sid of StructPush.
 */
package com.valrenia.sdk.engine;

/**
 * Session state "doing": the server's session code and whether the peer is ringing (is_ring == 1).
 */
public class StructSessionDoing {
	public String sid = "";
	public int is_ring = 0;
}
