/*
 * Pairs a session code with its message list, which starts out null.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

class SessionMessageHolder
{
	public String sessionCode = "";
	public List<AirMessage> messages = null;
}
