package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirMessage;

import java.util.List;

/**
 * 会话状态数据类
 * <p>
 * 存储单个会话的消息列表。
 */
final class ChatSessionState
{
    // 会话标识
    public String sessionCode = "";
    // 该会话的消息列表
    public List<AirMessage> messages = null;
}
