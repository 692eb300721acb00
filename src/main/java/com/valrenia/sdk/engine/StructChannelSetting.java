/*
 * Plain holder keyed by roomId; its fields start empty or zero.
 */
package com.valrenia.sdk.engine;

/**
 * Result of a channel setting; the allow flags are 0 when allowed.
 */
public class StructChannelSetting {
	public String roomId = "";
	public int allowSpeak = 0;
	public int allowMessage = 0;
	public int allowGame = 0;
}
