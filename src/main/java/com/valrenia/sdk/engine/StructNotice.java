/*
 * messages starts null, and count is kept apart from it, so the two need not match.
 */
package com.valrenia.sdk.engine;

/**
 * Offline messages or system notices, and the count of pending system messages.
 */
public class StructNotice {
	public StructParamMessage[] messages = null;
	public int count = 0;
}
