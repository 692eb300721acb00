/*
 * Keeps the SDK's per-user data in lists and maps, in place of an app's database. The SDK calls
 * DbSetUID at login and then the load methods; as the user works it calls the append, update and
 * order methods, and the clean methods at cleanup. Tests fill or inspect the public fields
 * directly. Sessions keep insertion order, with the front entry first, and messages are kept
 * oldest first per session code.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An app's store for the SDK's data, kept in memory, as tests hand it in with dbProxySet. */
public class MemoryDb implements DBProxy {

    /**
     * Last user id the SDK set; a subclass can read it to vary what it loads.
     */
    public String uid;
    public AirContact user;
    public final List<AirContact> contacts = new ArrayList<>();
    public final List<AirNotice> notices = new ArrayList<>();
    public final List<AirChannel> channels = new ArrayList<>();
    /**
     * Insertion order is the session order: SessionDbOrder moves an entry to the front.
     */
    public final LinkedHashMap<String, AirSession> sessions = new LinkedHashMap<>();
    /**
     * Member snapshots per session code, taken on append.
     */
    public final Map<String, List<AirContact>> sessionMembers = new HashMap<>();
    public final Map<String, List<AirMessage>> messages = new HashMap<>();

    @Override
    public void DbSetUID(String uid) {
        this.uid = uid;
    }

    @Override
    public void UserDbLoad(AirContact user) {
        // Copies only the id and display name into the object the SDK passes, and only when a user
        // has been saved.
        if (this.user != null) {
            user.setIpocId(this.user.getIpocId());
            user.setDisplayName(this.user.getDisplayName());
        }
    }

    @Override
    public void UserDbSet(AirContact user) {
        this.user = user;
    }

    @Override
    public void UserDbClean() {
        user = null;
    }

    @Override
    public void ContactDbGetList(List<AirContact> list) {
        list.addAll(contacts);
    }

    @Override
    public void ContactDbCleanList() {
        contacts.clear();
    }

    @Override
    public void SystemNoticeLoad(List<AirNotice> list) {
        list.addAll(notices);
    }

    @Override
    public void SystemNoticeAppend(AirNotice notice) {
        notices.add(notice);
    }

    @Override
    public void SystemNoticeClean() {
        notices.clear();
    }

    @Override
    public void ChannelDbLoad(List<AirChannel> list) {
        list.addAll(channels);
    }

    @Override
    public void ChannelDbSave(List<AirChannel> list) {
        channels.clear();
        channels.addAll(list);
    }

    @Override
    public void ChannelDbClean() {
        channels.clear();
    }

    @Override
    public List<AirSession> SessionDbLoad() {
        return new ArrayList<>(sessions.values());
    }

    @Override
    public void SessionMemberDbLoad(AirSession session) {
        List<AirContact> members = sessionMembers.get(session.getSessionCode());
        if (members != null) {
            session.setMember(new ArrayList<>(members));
        }
    }

    @Override
    public void SessionDbAppend(AirSession session) {
        sessions.put(session.getSessionCode(), session);
        // Copies the member list so later changes to the session do not alter the stored members.
        sessionMembers.put(session.getSessionCode(), new ArrayList<>(session.getMemberAll()));
    }

    @Override
    public void SessionDbUpdate(String oldCode, AirSession session) {
        // The old code is removed first, so a renamed session is stored under its new code, at the
        // end of the order.
        sessions.remove(oldCode);
        sessionMembers.remove(oldCode);
        SessionDbAppend(session);
    }

    @Override
    public void SessionDbOrder(String sessionCode) {
        AirSession s = sessions.remove(sessionCode);
        if (s != null) {
            // Rebuilds the map with this entry first; for order a,b,c, ordering c gives c,a,b. An
            // unknown code changes nothing.
            LinkedHashMap<String, AirSession> rest = new LinkedHashMap<>(sessions);
            sessions.clear();
            sessions.put(sessionCode, s);
            sessions.putAll(rest);
        }
    }

    @Override
    public void SessionDbDelete(String sessionCode) {
        sessions.remove(sessionCode);
        sessionMembers.remove(sessionCode);
    }

    @Override
    public void SessionDbClean() {
        sessions.clear();
        sessionMembers.clear();
    }

    private List<AirMessage> of(String sessionCode) {
        // Creates an empty list on first use, so even reads of an unknown session add an entry.
        return messages.computeIfAbsent(sessionCode, k -> new ArrayList<>());
    }

    @Override
    public List<AirMessage> MessageDbLoad(String sessionCode, int offset, int count) {
        List<AirMessage> all = of(sessionCode);
        // The offset counts back from the newest message; with 10 messages, offset 2 and count 3,
        // end is 8 and messages 5..7 come back. An offset past the size gives an empty list.
        int end = Math.max(0, all.size() - offset);
        return new ArrayList<>(all.subList(Math.max(0, end - count), end));
    }

    @Override
    public void MessageDbAppend(String sessionCode, AirMessage message) {
        of(sessionCode).add(message);
    }

    @Override
    public void MessageDbUpdate(AirMessage message) {
        // Message codes are looked up across every session, and every match is replaced.
        for (List<AirMessage> list : messages.values()) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMessageCode().equals(message.getMessageCode())) {
                    list.set(i, message);
                }
            }
        }
    }

    @Override
    public void MessageDbDelete(String sessionCode, String messageCode) {
        of(sessionCode).removeIf(m -> messageCode.equals(m.getMessageCode()));
    }

    @Override
    public void MessageDbClean(String sessionCode) {
        of(sessionCode).clear();
    }

    @Override
    public void MessageDbCleanAll() {
        messages.clear();
    }

    @Override
    public List<AirMessage> MessageBbPttRecordQuery(String sessionCode, int keepCount) {
        List<AirMessage> ptt = new ArrayList<>();
        for (AirMessage m : of(sessionCode)) {
            if (m.getType() == AirMessage.TYPE_RECORD && m.getRecordType() == AirMessage.RECORD_TYPE_PTT) {
                ptt.add(m);
            }
        }
        // Returns every PTT record except the newest keepCount; with 5 PTT records and keepCount 2
        // the oldest 3 come back, and a larger keepCount gives none.
        return new ArrayList<>(ptt.subList(0, Math.max(0, ptt.size() - keepCount)));
    }
}
