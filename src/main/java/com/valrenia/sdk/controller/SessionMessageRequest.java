/*
 * Carries a session code and its message list as public fields.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

final class SessionMessageRequest
{
    public String sessionCode = "";
    public List<AirMessage> messages = null;
}
