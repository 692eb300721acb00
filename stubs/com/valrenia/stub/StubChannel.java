/*
 * Stand-in for the closed native engine library and its server: the channel part (channel lists,
 * members, online counts, personal channels, alerts, search, notices, membership, settings, gift
 * ranks and auto attach) and the channel pushes the server sends on its own. Channels are seeded
 * from the "channels" key of stubs/stub-server.json, their members drawn from the accounts.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructChannel;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructChannelNotice;
import com.valrenia.sdk.engine.StructChannelNoticeList;
import com.valrenia.sdk.engine.StructChannelSetting;
import com.valrenia.sdk.engine.StructGiftUser;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.engine.StructUserList;
import com.valrenia.sdk.engine.StructUserTree;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StubChannel {

    // Results the SDK defines: ChannelController.UI_OP_CHANNEL_* and AirContactTiny.CODE_*.
    static final int OK = 0;
    static final int FAIL = 1;
    static final int MEMBER_FULL = 444;
    static final int NOT_EXIST = 445;
    static final int INVITATION_CODE_ERROR = 450;
    static final int ALREADY_MEMBER = 460;
    static final int CODE_OK = 200;
    static final int CODE_NOTEXIST = 404;
    static final int CODE_OVER = 451;
    static final int CODE_ALREADY_OUT = 453;
    static final int CODE_ALREADY_EXIST = 454;
    /** Channel types a list may ask for (ValreniaChannel.CHANNEL_TYPE_*). */
    static final Set<Integer> TYPES = new HashSet<>(Arrays.asList(0, 1, 3, 5));

    /** Channels by id: the StructChannel fields, plus "members" [{id, curseType, gifts}], "notices". */
    static final Map<String, JSONObject> channels = new LinkedHashMap<>();
    /** Accounts other than the logged-in one that are online. */
    static final Set<String> online = new HashSet<>();
    static int nextId;
    static int nextAlert;
    /** The channel of the incoming alert in progress, or null. */
    static String alerting;

    private StubChannel() {
    }

    static void reset() {
        channels.clear();
        online.clear();
        nextId = 3001;
        nextAlert = 1;
        alerting = null;
        JSONArray seed = StubServer.data.optJSONArray("channels");
        for (int i = 0; seed != null && i < seed.length(); i++) {
            JSONObject c = seed.optJSONObject(i);
            channels.put(c.optString("id"), c);
        }
    }

    // ---- state helpers ----

    static JSONArray members(JSONObject c) {
        if (!c.has("members")) {
            put(c, "members", new JSONArray());
        }
        return c.optJSONArray("members");
    }

    static JSONObject member(JSONObject c, String uid) {
        JSONArray m = members(c);
        for (int i = 0; i < m.length(); i++) {
            if (m.optJSONObject(i).optString("id").equals(uid)) {
                return m.optJSONObject(i);
            }
        }
        return null;
    }

    static void removeMember(JSONObject c, String uid) {
        JSONArray m = members(c);
        for (int i = m.length() - 1; i >= 0; i--) {
            if (m.optJSONObject(i).optString("id").equals(uid)) {
                m.remove(i);
            }
        }
    }

    static JSONObject addMember(JSONObject c, String uid, int curseType) {
        JSONObject m = new JSONObject();
        put(m, "id", uid);
        put(m, "curseType", curseType);
        members(c).put(m);
        return m;
    }

    static boolean full(JSONObject c) {
        return c.optInt("maxUser") > 0 && members(c).length() >= c.optInt("maxUser");
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String name(String uid) {
        JSONObject a = StubServer.account(uid);
        return a == null ? "" : a.optString("name");
    }

    /** A channel the logged-in user belongs to, or null. */
    static JSONObject mine(String id) {
        JSONObject c = id == null ? null : channels.get(id);
        return c != null && StubAccount.user != null && member(c, StubAccount.user) != null ? c : null;
    }

    static StructChannel struct(JSONObject c) {
        StructChannel s = StubServer.fill(new StructChannel(), c);
        s.memUser = members(c).length();
        s.noticeCount = c.optJSONArray("notices") == null ? 0 : c.optJSONArray("notices").length();
        return s;
    }

    static StructChannelMember struct(JSONObject c, JSONObject m) {
        JSONObject a = StubServer.account(m.optString("id"));
        StructChannelMember s = new StructChannelMember();
        s.ipocid = m.optString("id");
        s.userName = a.optString("name");
        s.userPhone = a.optString("phone");
        s.curseType = m.optInt("curseType");
        s.level = m.optInt("level", c.optInt("level"));
        return s;
    }

    // ---- lists, members, online counts ----

    static int listGet(int type) {
        if (StubAccount.user == null || !TYPES.contains(type)) {
            StubServer.post(86, FAIL, null);
            return 0;
        }
        List<StructChannel> list = new ArrayList<>();
        for (JSONObject c : channels.values()) {
            if (member(c, StubAccount.user) != null && (type == 0 || c.optInt("type") == type)) {
                list.add(struct(c));
            }
        }
        StructParamInfo info = new StructParamInfo();
        info.channels = list.toArray(new StructChannel[0]);
        StubServer.post(86, OK, info);
        return 0;
    }

    static void membersGet(String id, int offset) {
        StructChannelMemberInfo info = new StructChannelMemberInfo();
        info.roomid = id;
        JSONObject c = id == null ? null : channels.get(id);
        if (c == null) {
            StubServer.post(90, NOT_EXIST, info);
            return;
        }
        info.roomName = c.optString("name");
        JSONArray m = members(c);
        List<StructChannelMember> list = new ArrayList<>();
        for (int i = Math.max(offset, 0); i < m.length(); i++) {
            list.add(struct(c, m.optJSONObject(i)));
        }
        info.roomMembers = list.toArray(new StructChannelMember[0]);
        StubServer.post(90, OK, info);
    }

    static int onlineGet() {
        if (StubAccount.user == null) {
            StubServer.post(89, FAIL, null);
            return 0;
        }
        List<StructChannel> list = new ArrayList<>();
        for (JSONObject c : channels.values()) {
            if (member(c, StubAccount.user) == null) {
                continue;
            }
            StructChannel s = new StructChannel();
            s.id = c.optString("id");
            JSONArray m = members(c);
            for (int i = 0; i < m.length(); i++) {
                String uid = m.optJSONObject(i).optString("id");
                if (uid.equals(StubAccount.user) || online.contains(uid)) {
                    s.onlineCount++;
                }
            }
            list.add(s);
        }
        StructParamInfo info = new StructParamInfo();
        info.channels = list.toArray(new StructChannel[0]);
        StubServer.post(89, OK, info);
        return 0;
    }

    // ---- personal channels ----

    static int privateCreate(StructChannelMemberInfo info, String voiceUrl) {
        if (StubAccount.user == null || info == null) {
            StubServer.post(102, FAIL, info);
            return 0;
        }
        JSONObject c = new JSONObject();
        String id = String.valueOf(nextId++);
        put(c, "id", id);
        put(c, "name", info.roomName);
        put(c, "type", "3");
        put(c, "level", 1);
        put(c, "creator", StubAccount.user);
        put(c, "description", info.roomDesc);
        put(c, "maxUser", info.maxMember);
        put(c, "maxQueue", info.maxQueue);
        put(c, "talkDuration", info.talkDuration);
        addMember(c, StubAccount.user, 1);
        List<StructChannelMember> echo = new ArrayList<>();
        if (info.roomMembers != null) {
            for (StructChannelMember m : info.roomMembers) {
                boolean creator = StubAccount.user.equals(m.ipocid);
                m.result = creator ? CODE_OK : join(c, m, 3);
                m.curseType = creator ? 1 : m.curseType;
                echo.add(m);
            }
        }
        if (!containsId(echo, StubAccount.user)) {
            echo.add(struct(c, member(c, StubAccount.user)));
            echo.get(echo.size() - 1).result = CODE_OK;
        }
        channels.put(id, c);
        info.roomid = id;
        info.roomMembers = echo.toArray(new StructChannelMember[0]);
        StubServer.post(102, OK, info);
        return 0;
    }

    static boolean containsId(List<StructChannelMember> list, String uid) {
        for (StructChannelMember m : list) {
            if (uid.equals(m.ipocid)) {
                return true;
            }
        }
        return false;
    }

    /** Adds one requested member to a channel and returns the per-member result. */
    static int join(JSONObject c, StructChannelMember m, int curseType) {
        int r = StubServer.account(m.ipocid) == null ? CODE_NOTEXIST
                : member(c, m.ipocid) != null ? CODE_ALREADY_EXIST : full(c) ? CODE_OVER : CODE_OK;
        if (r == CODE_OK) {
            addMember(c, m.ipocid, curseType);
            m.curseType = curseType;
            m.userName = name(m.ipocid);
        }
        return r;
    }

    static int privateUpdate(StructChannelMemberInfo info) {
        JSONObject c = info == null ? null : mine(info.roomid);
        if (c == null) {
            StubServer.post(103, NOT_EXIST, info);
            return 0;
        }
        put(c, "name", info.roomName);
        put(c, "description", info.roomDesc);
        put(c, "maxUser", info.maxMember);
        put(c, "maxQueue", info.maxQueue);
        put(c, "talkDuration", info.talkDuration);
        StubServer.post(103, OK, info);
        return 0;
    }

    static int privateDelete(String id) {
        JSONObject c = mine(id);
        if (c == null || !StubAccount.user.equals(c.optString("creator"))) {
            StubServer.post(104, NOT_EXIST, id);
            return 0;
        }
        channels.remove(id);
        StubServer.post(104, OK, id);
        return 0;
    }

    static int privateMemberAdd(StructChannelMemberInfo info) {
        JSONObject c = info == null ? null : mine(info.roomid);
        if (c == null) {
            StubServer.post(105, NOT_EXIST, info);
            return 0;
        }
        for (int i = 0; info.roomMembers != null && i < info.roomMembers.length; i++) {
            StructChannelMember m = info.roomMembers[i];
            m.result = join(c, m, m.curseType);
        }
        StubServer.post(105, OK, info);
        return 0;
    }

    static int privateMemberDel(StructChannelMemberInfo info) {
        JSONObject c = info == null ? null : mine(info.roomid);
        if (c == null) {
            StubServer.post(106, NOT_EXIST, info);
            return 0;
        }
        for (int i = 0; info.roomMembers != null && i < info.roomMembers.length; i++) {
            StructChannelMember m = info.roomMembers[i];
            m.result = member(c, m.ipocid) == null ? CODE_ALREADY_OUT : CODE_OK;
            removeMember(c, m.ipocid);
        }
        StubServer.post(106, OK, info);
        return 0;
    }

    static int privateSettingGet(String id) {
        JSONObject c = mine(id);
        if (c == null) {
            StubServer.post(107, NOT_EXIST, null);
            return 0;
        }
        StructChannelMemberInfo info = new StructChannelMemberInfo();
        info.roomid = id;
        info.roomName = c.optString("name");
        info.roomDesc = c.optString("description");
        info.maxMember = c.optInt("maxUser");
        info.maxQueue = c.optInt("maxQueue");
        info.talkDuration = c.optInt("talkDuration");
        StubServer.post(107, OK, info);
        return 0;
    }

    // ---- alerts ----

    static void alert(String id, int flag) {
        StubServer.post(110, mine(id) == null ? NOT_EXIST : OK, null);
    }

    static void alertIncomingClose(int record) {
        if (alerting != null) {
            alerting = null;
            StubServer.post(112, record, null);
        }
    }

    // ---- search, subscription, membership, notices, settings, ranks, attach ----

    static int search(String word, int offset, int size, int type) {
        if (word == null || word.trim().isEmpty()) {
            StubServer.post(92, FAIL, null);
            return 0;
        }
        List<StructChannel> found = new ArrayList<>();
        for (JSONObject c : channels.values()) {
            if (c.optString("name").toLowerCase(Locale.ROOT).contains(word.trim().toLowerCase(Locale.ROOT))
                    && (type == 0 || c.optInt("type") == type)) {
                found.add(struct(c));
            }
        }
        StructParamInfo info = new StructParamInfo();
        int from = Math.min(Math.max(offset, 0), found.size());
        info.channels = found.subList(from, size > 0 ? Math.min(found.size(), from + size) : found.size()).toArray(new StructChannel[0]);
        StubServer.post(92, OK, info);
        return 0;
    }

    static int subscript(String id, int enable) {
        JSONObject c = id == null ? null : channels.get(id);
        if (c != null && StubAccount.user != null) {
            JSONObject subs = c.optJSONObject("subscribers") != null ? c.optJSONObject("subscribers") : new JSONObject();
            put(subs, StubAccount.user, enable);
            put(c, "subscribers", subs);
        }
        StubServer.post(93, c == null ? NOT_EXIST : OK, id);
        return 0;
    }

    static int memberApply(String id, String memo) {
        JSONObject c = id == null ? null : channels.get(id);
        int r = c == null ? NOT_EXIST : member(c, StubAccount.user) != null ? ALREADY_MEMBER : full(c) ? MEMBER_FULL : OK;
        if (r == OK) {
            JSONObject applicants = c.optJSONObject("applicants") != null ? c.optJSONObject("applicants") : new JSONObject();
            put(applicants, StubAccount.user, memo);
            put(c, "applicants", applicants);
        }
        StubServer.post(94, r, id);
        return 0;
    }

    /** Joins with the channel's invitation code. */
    static int memberConfirm(int action, String id, String code, String comment) {
        JSONObject c = id == null ? null : channels.get(id);
        int r = c == null ? NOT_EXIST : member(c, StubAccount.user) != null ? ALREADY_MEMBER
                : !c.optString("code").equals(code) || code.isEmpty() ? INVITATION_CODE_ERROR : full(c) ? MEMBER_FULL : OK;
        if (r == OK) {
            addMember(c, StubAccount.user, 3);
        }
        StubServer.post(95, r, id);
        return 0;
    }

    static int memberExit(String id) {
        JSONObject c = id == null ? null : channels.get(id);
        int r = c == null ? NOT_EXIST : member(c, StubAccount.user) == null ? CODE_ALREADY_OUT : OK;
        if (r == OK) {
            removeMember(c, StubAccount.user);
        }
        StubServer.post(96, r, id);
        return 0;
    }

    static int memberModify(String id, String uid, int option, int level) {
        JSONObject c = mine(id);
        JSONObject m = c == null ? null : member(c, uid);
        if (m != null) {
            put(m, "option", option);
            put(m, "level", level);
        }
        StubServer.post(97, m == null ? NOT_EXIST : OK, id);
        return 0;
    }

    static int noticeGet(String id) {
        JSONObject c = id == null ? null : channels.get(id);
        StructChannelNoticeList list = new StructChannelNoticeList();
        list.roomId = id;
        JSONArray n = c == null ? null : c.optJSONArray("notices");
        list.threads = new StructChannelNotice[n == null ? 0 : n.length()];
        for (int i = 0; i < list.threads.length; i++) {
            JSONObject o = n.optJSONObject(i);
            list.threads[i] = new StructChannelNotice();
            list.threads[i].ownerIpocId = o.optString("owner");
            list.threads[i].ownerDisplayName = name(o.optString("owner"));
            list.threads[i].datetime = o.optString("datetime");
            list.threads[i].content = o.optString("content");
        }
        StubServer.post(100, c == null ? NOT_EXIST : OK, list);
        return 0;
    }

    static int noticePut(String id, String content) {
        JSONObject c = mine(id);
        if (c != null) {
            JSONObject o = new JSONObject();
            put(o, "owner", StubAccount.user);
            put(o, "content", content);
            put(o, "datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            JSONArray n = c.optJSONArray("notices") != null ? c.optJSONArray("notices") : new JSONArray();
            n.put(o);
            put(c, "notices", n);
        }
        StubServer.post(101, c == null ? NOT_EXIST : OK, id);
        return 0;
    }

    static void settingSet(String id, int allowSpeak, int allowMessage, int allowGame) {
        JSONObject c = mine(id);
        StructChannelSetting s = new StructChannelSetting();
        s.roomId = id;
        s.allowSpeak = allowSpeak;
        s.allowMessage = allowMessage;
        s.allowGame = allowGame;
        if (c != null) {
            put(c, "allowSpeak", allowSpeak);
            put(c, "allowMessage", allowMessage);
            put(c, "allowGame", allowGame);
        }
        StubServer.post(108, c == null ? NOT_EXIST : OK, s);
    }

    /** The members of a channel by gifts received, most first. */
    static void giftRankList(String id) {
        JSONObject c = id == null ? null : channels.get(id);
        StructUserTree tree = new StructUserTree();
        tree.userList = new StructUserList[c == null ? 0 : 1];
        if (c != null) {
            List<JSONObject> m = new ArrayList<>();
            for (int i = 0; i < members(c).length(); i++) {
                m.add(members(c).optJSONObject(i));
            }
            m.sort((a, b) -> b.optInt("gifts") - a.optInt("gifts"));
            tree.userList[0] = new StructUserList();
            tree.userList[0].listTitle = c.optString("name");
            tree.userList[0].users = new StructUser[m.size()];
            for (int i = 0; i < m.size(); i++) {
                tree.userList[0].users[i] = StubAccount.structUser(StubServer.account(m.get(i).optString("id")));
            }
        }
        StubServer.post(121, c == null ? NOT_EXIST : OK, tree);
    }

    static int autoAttach(String id) {
        JSONObject c = mine(id);
        if (c != null) {
            put(StubServer.account(StubAccount.user), "attachRoom", id);
        }
        StubServer.post(36, c == null ? NOT_EXIST : OK, null);
        return 0;
    }

    // ---- what other users and the server do on their own (played by tests) ----

    /** Another account comes online or goes offline. */
    public static void setOnline(String uid, boolean on) {
        if (on) {
            online.add(uid);
        } else {
            online.remove(uid);
        }
    }

    /** Another user creates a personal channel with these members (153 to them); returns its id. */
    public static String personalCreatedBy(String owner, String name, String... uids) {
        JSONObject c = new JSONObject();
        String id = String.valueOf(nextId++);
        put(c, "id", id);
        put(c, "name", name);
        put(c, "type", "3");
        put(c, "level", 1);
        put(c, "creator", owner);
        put(c, "maxUser", 30);
        addMember(c, owner, 1);
        for (String uid : uids) {
            addMember(c, uid, 3);
        }
        channels.put(id, c);
        StubServer.post(153, 0, push(c, owner));
        return id;
    }

    /** The creator deletes a personal channel (154 to its members). */
    public static void personalDeletedBy(String id) {
        JSONObject c = channels.remove(id);
        if (c != null) {
            StubServer.post(154, 0, push(c, c.optString("creator")));
        }
    }

    static StructPush push(JSONObject c, String owner) {
        StructPush p = new StructPush();
        p.content_res = c.optString("id");
        p.content_text = c.optString("name");
        p.owner_uid = owner;
        p.owner_name = name(owner);
        return p;
    }

    /**
     * Another user adds (act 1, as role), removes (2) or sets the role of (3) members of a channel;
     * the server pushes it as 155, or as the unified push 150 type 123.
     */
    public static void membersChangedBy(boolean unified, String by, String id, int act, int role, String... uids) {
        JSONObject c = channels.get(id);
        JSONArray users = new JSONArray();
        for (String uid : uids) {
            JSONObject m = member(c, uid);
            if (act == 1 && m == null) {
                m = addMember(c, uid, role);
            } else if (act == 2) {
                removeMember(c, uid);
            } else if (act == 3 && m != null) {
                put(m, "curseType", role);
            }
            JSONObject u = new JSONObject();
            put(u, "uid", uid);
            put(u, "uname", name(uid));
            put(u, "t", m == null ? 0 : m.optInt("curseType"));
            users.put(u);
        }
        JSONObject o = new JSONObject();
        put(o, "act", act);
        put(o, "t", act);
        put(o, "cr", id);
        put(o, "ct", c.optString("name"));
        put(o, "iid", by);
        put(o, "in", name(by));
        put(o, "users", users);
        StubServer.send(o.toString());
        if (unified) {
            StubServer.post(150, 123, o.toString());
        } else {
            StubServer.post(155, 0, o.toString());
        }
    }

    /** A user changes the name (150 type 300 to the others). */
    public static void userRenamed(String uid, String newName) {
        put(StubServer.account(uid), "name", newName);
        JSONObject u = new JSONObject();
        put(u, "uid", uid);
        put(u, "uname", newName);
        JSONObject o = new JSONObject();
        put(o, "users", new JSONArray().put(u));
        StubServer.post(150, 300, o.toString());
    }

    /** A member raises an alert in a channel (111); redirect asks the receiver to pass it on. */
    public static void alertFrom(String uid, String id, boolean redirect) {
        alerting = id;
        StructParamMessage m = new StructParamMessage();
        m.m_id = "alert-" + nextAlert++;
        m.m_code = id;
        m.ipocid = uid;
        m.name = name(uid);
        m.dt_date = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        m.dt_time = new SimpleDateFormat("HH:mm:ss", Locale.ROOT).format(new Date());
        m.accept = redirect ? 1 : 0;
        StubServer.post(111, 0, m);
    }

    /** The incoming alert runs out (112, not interrupted). */
    public static void alertEnds() {
        alertIncomingClose(1);
    }

    /** A member of a channel receives a gift (113). */
    public static void giftTo(String id, String uid, int giftId, int giftLevel, int count) {
        JSONObject m = member(channels.get(id), uid);
        put(m, "gifts", m.optInt("gifts") + count);
        StructGiftUser g = new StructGiftUser();
        g.ipocid = uid;
        g.userName = name(uid);
        g.giftId = giftId;
        g.giftLevel = giftLevel;
        g.giftCount = count;
        StructParamInfo info = new StructParamInfo();
        info.room_id = id;
        info.channelFlag = 1;
        info.userList = new StructGiftUser[] {g};
        StubServer.post(113, 0, info);
    }
}
