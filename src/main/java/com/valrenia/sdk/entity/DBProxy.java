/*
 * Defines the persistence callbacks the SDK makes on a store the app supplies. The store is scoped
 * per user: DbSetUID must come first, then the load methods fill the SDK's in-memory lists, and
 * the append, update, delete and clean methods mirror later changes so the store stays in step.
 * Most loads add into a list or object the SDK passes in, while SessionDbLoad, MessageDbLoad and
 * MessageBbPttRecordQuery return lists of their own instead.
 */
package com.valrenia.sdk.entity;

import java.util.List;

/**
 * Storage the app provides for the SDK's data, handed in with ValreniaAccount.dbProxySet. The
 * SDK keeps its lists in memory and calls these to load them at login and to keep the store in
 * step. All data belongs to the user set with DbSetUID.
 */
public interface DBProxy {

    /* ---- account ---- */

    /** Selects the store of user uid; called at login before anything is loaded. */
    public void DbSetUID(String uid);

    /** Fills user with the stored details of the logged-in user. */
    public void UserDbLoad(AirContact user);

    /** Stores the logged-in user's details. */
    public void UserDbSet(AirContact user);

    /**
     * Clears the stored details of the user selected by DbSetUID.
     */
    public void UserDbClean();

    /** Adds the stored contacts to contacts. */
    public void ContactDbGetList(List<AirContact> contacts);

    /**
     * Removes every stored contact, so a later ContactDbGetList adds nothing.
     */
    public void ContactDbCleanList();

    /** Adds the stored system notices to notices. */
    public void SystemNoticeLoad(List<AirNotice> notices);

    /**
     * Stores one more notice, which later SystemNoticeLoad calls include.
     */
    public void SystemNoticeAppend(AirNotice notice);

    public void SystemNoticeClean();

    /* ---- channels ---- */

    /** Adds the stored channels to channels. */
    public void ChannelDbLoad(List<AirChannel> channels);

    /** Replaces the stored channels with channels. */
    public void ChannelDbSave(List<AirChannel> channels);

    public void ChannelDbClean();

    /* ---- sessions ---- */

    /** The stored sessions in their stored order; never null (empty when there are none). */
    public List<AirSession> SessionDbLoad();

    /** Adds the stored members to session. */
    public void SessionMemberDbLoad(AirSession session);

    /**
     * Stores a session new to the store; a session it already holds changes through
     * SessionDbUpdate instead.
     */
    public void SessionDbAppend(AirSession session);

    /** Stores session, which was kept under oldCode until now. */
    public void SessionDbUpdate(String oldCode, AirSession session);

    /** Moves session sessionCode to the top of the order. */
    public void SessionDbOrder(String sessionCode);

    public void SessionDbDelete(String sessionCode);

    public void SessionDbClean();

    /* ---- messages ---- */

    /**
     * The page of up to count messages of session sessionCode that comes before the newest offset
     * ones, oldest first (the SDK puts the page in front of those it holds). May be null or empty
     * when there are none.
     */
    public List<AirMessage> MessageDbLoad(String sessionCode, int offset, int count);

    /**
     * Stores message as the newest of its session, so it becomes one of the offset newest that
     * later MessageDbLoad pages skip. Example: with 30 stored messages, MessageDbLoad(code, 20,
     * 10) returns the oldest 10, oldest first.
     */
    public void MessageDbAppend(String sessionCode, AirMessage message);

    /** Stores the changed state of message, found by its message code. */
    public void MessageDbUpdate(AirMessage message);

    /**
     * Removes one message, found by session code and message code together, unlike
     * MessageDbUpdate, which finds its message by code alone.
     */
    public void MessageDbDelete(String sessionCode, String messageCode);

    /** Deletes every message of session sessionCode. */
    public void MessageDbClean(String sessionCode);

    /** Deletes every message of every session. */
    public void MessageDbCleanAll();

    /**
     * The talk (PTT) record messages of session sessionCode beyond the newest keepCount; the SDK
     * deletes them. Never null (empty when there are none).
     */
    public List<AirMessage> MessageBbPttRecordQuery(String sessionCode, int keepCount);
}
