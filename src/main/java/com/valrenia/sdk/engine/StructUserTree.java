/*
 * Carries a userList array of StructUserList entries; the field starts null, not as an empty
 * array.
 */
package com.valrenia.sdk.engine;

/**
 * Titled lists of users (channel gift rank).
 */
public class StructUserTree {
	public StructUserList[] userList = null;
}
