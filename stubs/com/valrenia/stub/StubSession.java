/*
 * Stand-in for the closed native engine library and its server: the session part. Dialogs
 * (calls to contacts and special numbers, incoming calls, members), channel and broadcast
 * sessions, the floor of push-to-talk and its queue, and what the other members do on their own
 * (calling in, hanging up, adding members, speaking). Channels come from StubChannel; the special
 * numbers from the "sessions" key of stubs/stub-server.json.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructPushUser;
import com.valrenia.sdk.engine.StructSessionDoing;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.engine.StructUserMark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubSession {

    // Release reasons and connect results (AirSession.SESSION_RELEASE_REASON_*, SESSION_CONNECT_RESULT_*)
    // and talk end reasons (ValreniaSessionManager.TALK_FINISH_REASON_*).
    static final String RELEASE_GENERAL = "0";
    static final String RELEASE_ERROR = "1";
    static final String RELEASE_NOTREACH = "2";
    static final String CONNECT_OK = "1";
    static final String CONNECT_FAIL = "0";
    static final String TALK_RELEASED = "0";
    static final String TALK_SPEAKING_FULL = "6";

    /** A call or channel session the engine runs, by its session index. */
    static final class Call {
        final int index;
        final String code;
        final boolean channel;
        /** Who takes part besides the user (a channel's members). */
        final Set<String> members = new LinkedHashSet<>();
        boolean incoming;
        boolean established;
        /** Who holds the floor: the user's id, a member's id, or null. */
        String floor;
        boolean queued;
        /** The PCM of the user's last talk. */
        byte[] lastTalk = new byte[0];
        /** When the floor was last taken, for the length of the record the engine keeps of it. */
        long floorSince;

        Call(int index, String code, boolean channel) {
            this.index = index;
            this.code = code;
            this.channel = channel;
        }
    }

    /** Never reset: session indexes and dialog codes are never reused, also across tests. */
    static int lastIndex;
    static int lastCode = 7000;
    static int lastPush;
    static final Map<Integer, Call> calls = new LinkedHashMap<>();
    /** The server's dialogs: code → all their members, the creator included. */
    static final Map<String, Set<String>> dialogs = new LinkedHashMap<>();

    private StubSession() {
    }

    static synchronized void reset() {
        calls.clear();
        dialogs.clear();
        StubAudio.reset();
    }

    // ---- helpers ----

    static String me() {
        return StubAccount.user();
    }

    static String name(String id) {
        JSONObject a = StubServer.account(id);
        return a == null ? id : a.optString("name");
    }

    static String photo(String id) {
        JSONObject a = StubServer.account(id);
        return a == null ? "" : a.optString("photoId");
    }

    static Call find(String code, boolean channel) {
        for (Call c : calls.values()) {
            if (c.code.equals(code) && c.channel == channel) {
                return c;
            }
        }
        return null;
    }

    /** The dialog with exactly these members, or a new one. */
    static String dialogFor(Set<String> all) {
        for (Map.Entry<String, Set<String>> d : dialogs.entrySet()) {
            if (d.getValue().equals(all)) {
                return d.getKey();
            }
        }
        String code = String.valueOf(++lastCode);
        dialogs.put(code, all);
        return code;
    }

    /** The ids of users, null when one is not an account of the server. */
    static Set<String> known(StructUser[] users) {
        Set<String> ids = new LinkedHashSet<>();
        for (int i = 0; users != null && i < users.length; i++) {
            if (StubServer.account(users[i].ipocid) == null) {
                return null;
            }
            ids.add(users[i].ipocid);
        }
        return ids;
    }

    static StructChannelMemberInfo roomOf(String code, Set<String> ids) {
        StructChannelMemberInfo info = new StructChannelMemberInfo();
        info.roomid = code;
        List<StructChannelMember> list = new ArrayList<>();
        for (String id : ids) {
            if (!id.equals(me())) {
                StructChannelMember m = new StructChannelMember();
                m.ipocid = id;
                m.userName = name(id);
                m.photoid = photo(id);
                list.add(m);
            }
        }
        info.roomMembers = list.toArray(new StructChannelMember[0]);
        return info;
    }

    static StructPushUser[] users(Iterable<String> ids) {
        List<StructPushUser> list = new ArrayList<>();
        for (String id : ids) {
            StructPushUser u = new StructPushUser();
            u.ipocid = id;
            u.userName = name(id);
            u.photoId = photo(id);
            list.add(u);
        }
        return list.toArray(new StructPushUser[0]);
    }

    /** Who is in the call: the user and the members. */
    static List<String> present(Call c) {
        List<String> ids = new ArrayList<>();
        ids.add(me());
        ids.addAll(c.members);
        return ids;
    }

    static void establish(Call c) {
        c.established = true;
        StubServer.post(9, c.index, c.code);
        StructPush p = new StructPush();
        p.sid = Integer.parseInt(c.code);
        p.tos = users(present(c));
        StubServer.post(148, 0, p);
    }

    static void postQueue(Call c) {
        StructPush p = new StructPush();
        p.sname = c.code;
        p.tos = users(c.queued ? Arrays.asList(me()) : new ArrayList<String>());
        StubServer.post(68, 0, p);
    }

    /** Ends the talk or speech on c: the user's with talk end 0 when talkEnd, a member's without 66. */
    static void endAudio(Call c, boolean talkEnd) {
        if (c.floor != null) {
            recorded(c, c.floor);
        }
        if (c.floor != null && c.floor.equals(me())) {
            StubAudio.capture(StubAudio.RTP, false);
            StubServer.post(73, StubAudio.RTP, null);
            if (talkEnd) {
                StubServer.post(62, c.index, TALK_RELEASED);
            }
        } else if (c.floor != null) {
            StubAudio.stopPlay(StubAudio.RTP);
            StubServer.post(71, StubAudio.RTP, null);
        }
        c.floor = null;
        c.queued = false;
    }

    /** With realtime recording on, the engine keeps the talk or speech that ended as a record (83). */
    static void recorded(Call c, String speaker) {
        StubMessage.talkRecorded(speaker, c.index, (int) Math.max(1, (System.currentTimeMillis() - c.floorSince + 999) / 1000));
    }

    static void grant(Call c) {
        c.floorSince = System.currentTimeMillis();
        c.floor = me();
        c.queued = false;
        StubAudio.capture(StubAudio.RTP, true);
        StubServer.post(61, c.index, null);
        StubServer.post(72, StubAudio.RTP, null);
    }

    // ---- dialogs ----

    /** serviceDialogCall: the session index in out[0]; caller 1 calls the special number in users[0]. */
    static synchronized int call(int[] out, String target, StructUser[] users, int caller) {
        int index = ++lastIndex;
        out[0] = index;
        Set<String> all = new LinkedHashSet<>();
        all.add(me());
        String reason = null;
        if (me() == null) {
            reason = RELEASE_ERROR;
        } else if (target != null && !target.isEmpty()) {
            if (dialogs.containsKey(target)) {
                all = dialogs.get(target);
            } else {
                reason = RELEASE_NOTREACH;
            }
        } else if (users == null || users.length == 0) {
            reason = RELEASE_ERROR;
        } else if (caller == 1) {
            JSONObject special = StubServer.data.optJSONObject("sessions").optJSONObject("special");
            JSONArray ids = special == null ? null : special.optJSONArray(users[0].ipocid);
            for (int i = 0; ids != null && i < ids.length(); i++) {
                all.add(ids.optString(i));
            }
            reason = ids == null ? RELEASE_NOTREACH : null;
        } else {
            Set<String> ids = known(users);
            if (ids == null) {
                reason = RELEASE_NOTREACH;
            } else {
                all.addAll(ids);
            }
        }
        if (reason != null) {
            StubServer.post(10, index, reason);
            return -1;
        }
        String code = target != null && !target.isEmpty() ? target : dialogFor(all);
        Call c = new Call(index, code, false);
        c.members.addAll(all);
        c.members.remove(me());
        calls.put(index, c);
        StructSessionDoing doing = new StructSessionDoing();
        doing.sid = code;
        doing.is_ring = 1;
        StubServer.post(7, index, doing);
        establish(c);
        return 0;
    }

    /** serviceDialogCallInvite: the invited accounts join the call (148 with who is in it now). */
    static synchronized int invite(int index, StructUser[] users) {
        Call c = calls.get(index);
        if (c == null || !c.established || c.channel) {
            return -1;
        }
        int before = c.members.size();
        for (int i = 0; users != null && i < users.length; i++) {
            if (StubServer.account(users[i].ipocid) != null && !users[i].ipocid.equals(me())) {
                c.members.add(users[i].ipocid);
            }
        }
        if (c.members.size() > before) {
            dialogs.get(c.code).addAll(c.members);
            StructPush p = new StructPush();
            p.sid = Integer.parseInt(c.code);
            p.tos = users(present(c));
            StubServer.post(148, 0, p);
        }
        return 0;
    }

    /**
     * serviceDialogMemberUpdate: the dialog's members become the user and users (145). A dialog of
     * two stays a one-to-one dialog: more members make another dialog, with its own code.
     */
    static synchronized int memberUpdate(String id, StructUser[] users) {
        Set<String> ids = me() == null ? null : known(users);
        if (ids == null) {
            StructChannelMemberInfo info = new StructChannelMemberInfo();
            info.roomid = id;
            StubServer.post(145, -1, info);
            return -1;
        }
        Set<String> all = new LinkedHashSet<>();
        all.add(me());
        all.addAll(ids);
        Set<String> old = id == null ? null : dialogs.get(id);
        String code;
        if (old != null && (old.size() > 2 || all.size() <= 2)) {
            old.clear();
            old.addAll(all);
            code = id;
        } else {
            code = dialogFor(all);
        }
        StubServer.post(145, 0, roomOf(code, all));
        return 0;
    }

    /** serviceDialogMemberGet (146). */
    static synchronized void memberGet(String id) {
        Set<String> all = id == null ? null : dialogs.get(id);
        if (all == null) {
            StubServer.post(146, -1, roomOf(id, new LinkedHashSet<String>()));
        } else {
            StubServer.post(146, 0, roomOf(id, all));
        }
    }

    static synchronized int accept(int index) {
        Call c = calls.get(index);
        if (c == null || !c.incoming || c.established) {
            return -1;
        }
        establish(c);
        return 0;
    }

    /** serviceDialogRejectCall / serviceDialogBusyCall: the caller is told; nothing comes back. */
    static synchronized int refuse(int index) {
        Call c = calls.get(index);
        if (c == null || !c.incoming || c.established) {
            return -1;
        }
        calls.remove(index);
        return 0;
    }

    static synchronized int bye(int index) {
        Call c = calls.remove(index);
        if (c == null || c.channel) {
            return -1;
        }
        endAudio(c, true);
        StubServer.post(10, index, RELEASE_GENERAL);
        return 0;
    }

    // ---- channel sessions ----

    /** The members of channel code the user may enter (a channel of the user's, or G + the user's group), or null. */
    static Set<String> channelMembers(String code) {
        Set<String> ids = new LinkedHashSet<>();
        JSONObject a = StubServer.account(me());
        if (a != null && code != null && code.equals("G" + a.optInt("groupId"))) {
            for (JSONObject o : StubServer.accounts.values()) {
                if (o.optInt("groupId") == a.optInt("groupId")) {
                    ids.add(o.optString("id"));
                }
            }
            return ids;
        }
        JSONObject c = StubChannel.mine(code);
        if (c == null) {
            return null;
        }
        JSONArray m = StubChannel.members(c);
        for (int i = 0; i < m.length(); i++) {
            ids.add(m.optJSONObject(i).optString("id"));
        }
        return ids;
    }

    /** serviceSessionChannelEnter: the session index in out[0]; 58, 59 and the presence (91). */
    static synchronized void enter(int[] out, String code) {
        int index = ++lastIndex;
        out[0] = index;
        Call old = find(code, true);
        if (old != null) {
            calls.remove(old.index);
            endAudio(old, false);
        }
        StubServer.post(58, index, null);
        Set<String> ids = channelMembers(code);
        if (ids == null) {
            StubServer.post(59, index, CONNECT_FAIL);
            return;
        }
        Call c = new Call(index, code, true);
        for (String id : ids) {
            if (!id.equals(me()) && (code.startsWith("G") || StubChannel.online.contains(id))) {
                c.members.add(id);
            }
        }
        c.established = true;
        calls.put(index, c);
        StubServer.post(59, index, CONNECT_OK);
        StructPush p = new StructPush();
        p.sname = code;
        p.tos = users(present(c));
        StubServer.post(91, index, p);
    }

    /** serviceSessionChannelExit: the SDK ends a talk itself, so the floor goes without 62. */
    static synchronized void exit(String code) {
        Call c = find(code, true);
        if (c != null) {
            calls.remove(c.index);
            endAudio(c, false);
            StubServer.post(60, c.index, RELEASE_GENERAL);
        }
    }

    static int maxQueue(Call c) {
        JSONObject o = c.channel ? StubChannel.channels.get(c.code) : null;
        return o == null ? 0 : o.optInt("maxQueue");
    }

    // ---- the floor ----

    /**
     * serviceMediaTalkRequest: a free floor is granted; one a member holds is taken by priority 1,
     * else the request queues in a channel that has a queue, or is refused (62, speaking full).
     */
    static synchronized void talkRequest(int index, int priority) {
        Call c = calls.get(index);
        if (c == null || !c.established || me() == null) {
            return;
        }
        if (c.floor == null || c.floor.equals(me())) {
            grant(c);
        } else if (priority == 1) {
            StubAudio.stopPlay(StubAudio.RTP);
            StubServer.post(66, index, null);
            StubServer.post(71, StubAudio.RTP, null);
            grant(c);
        } else if (maxQueue(c) > 0) {
            c.queued = true;
            StubServer.post(63, index, null);
            postQueue(c);
        } else {
            StubServer.post(62, index, TALK_SPEAKING_FULL);
        }
    }

    /** serviceMediaTalkRelease: ends the user's talk or leaves the queue; nothing when neither. */
    static synchronized void talkRelease() {
        for (Call c : calls.values()) {
            if (me() != null && me().equals(c.floor)) {
                StubAudio.capture(StubAudio.RTP, false);
                c.lastTalk = StubAudio.uplink(StubAudio.RTP);
                endAudio(c, true);
            } else if (c.queued) {
                c.queued = false;
                StubServer.post(64, c.index, null);
                postQueue(c);
            }
        }
    }

    static synchronized void lock(int index, int lock) {
        StubServer.record("serviceSessionLock", index, lock);
    }

    /** A member's speech has been played out: the floor is free for who queued. */
    static synchronized void speechEnd(Call c, String member) {
        if (calls.get(c.index) != c || !member.equals(c.floor)) {
            return;
        }
        recorded(c, member);
        c.floor = null;
        StubServer.post(66, c.index, null);
        StubServer.post(71, StubAudio.RTP, null);
        if (c.queued) {
            StubServer.post(64, c.index, null);
            c.queued = false;
            postQueue(c);
            grant(c);
        }
    }

    // ---- what the other members do on their own (played by tests) ----

    /**
     * Member speaks pcm in the established session of that code, or, with pcm null, echoes the
     * user's last talk there. False when the member is not in it or the floor is taken.
     */
    public static synchronized boolean speak(String code, String member, byte[] pcm) {
        Call c = null;
        for (Call k : calls.values()) {
            c = k.code.equals(code) && k.established ? k : c;
        }
        if (c == null || c.floor != null || !c.members.contains(member)) {
            return false;
        }
        final Call call = c;
        c.floorSince = System.currentTimeMillis();
        c.floor = member;
        StructUserMark mark = new StructUserMark();
        mark.ipocid = member;
        mark.userName = name(member);
        mark.photoId = photo(member);
        StubServer.post(65, c.index, mark);
        StubServer.post(67, c.index, null);
        StubAudio.play(StubAudio.RTP, pcm != null ? pcm : c.lastTalk, () -> speechEnd(call, member));
        StubServer.post(70, StubAudio.RTP, null);
        return true;
    }

    /** Caller calls the user, with others in the dialog too (8); returns the session index. */
    public static synchronized int incoming(String caller, String... others) {
        Set<String> all = new LinkedHashSet<>();
        all.add(me());
        all.add(caller);
        all.addAll(Arrays.asList(others));
        int index = ++lastIndex;
        Call c = new Call(index, dialogFor(all), false);
        c.members.addAll(all);
        c.members.remove(me());
        c.incoming = true;
        calls.put(index, c);
        StructUser u = new StructUser();
        u.ipocid = caller;
        u.name = name(caller);
        u.photoId = photo(caller);
        u.tag = c.code;
        u.referrer = "";
        u.relation = c.members.size();
        StubServer.post(8, index, u);
        List<Object> mode = StubServer.config.get("serviceDialogSetAnswerMode");
        if (mode != null && Integer.valueOf(0).equals(mode.get(0))) {
            establish(c);
        }
        return index;
    }

    /** The other side ends the call of that index, or gives up calling (10). */
    public static synchronized void hangUp(int index) {
        Call c = calls.remove(index);
        if (c != null && !c.channel) {
            endAudio(c, true);
            StubServer.post(10, index, RELEASE_GENERAL);
        }
    }

    /** Member by adds ids to the dialog of that code (147). */
    public static synchronized void membersAddedBy(String by, String code, String... ids) {
        Set<String> all = dialogs.get(code);
        all.addAll(Arrays.asList(ids));
        StructPush p = new StructPush();
        p.sid = Integer.parseInt(code);
        p.push_id = ++lastPush;
        p.owner_uid = by;
        p.owner_name = name(by);
        p.owner_photoid = photo(by);
        StringBuilder text = new StringBuilder(name(by)).append(" added");
        for (String id : ids) {
            text.append(' ').append(name(id));
        }
        p.content_text = text.toString();
        p.tos = users(Arrays.asList(ids));
        StubServer.post(147, 0, p);
    }
}
