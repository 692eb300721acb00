/*
 * users starts null; check it before iterating.
 */
package com.valrenia.sdk.engine;

/**
 * One titled list of users: an element of StructUserTree.userList.
 */
public class StructUserList {
	public String listTitle = "";
	public StructUser[] users = null;
}
