/*
 * Stand-in for the closed native engine library and its server: the gamebox part. The server keeps
 * the gamebox catalogue, each user's games, the gamebox channels with their owners, members,
 * invitations and applications, and the usage counts users report. Requests come through the
 * unified interface (codes 8030-8046, StubUnified); pushes (event 150, types 141-144) are played by
 * tests through the public methods at the bottom.
 */
package com.valrenia.stub;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubGamebox {

    /** Roles as the SDK reads them ("type"): owner, member, anyone else (invited or not). */
    static final int OWNER = 0;
    static final int MEMBER = 1;
    static final int OTHER = 10;

    /** The catalogue by gid: gid, name, icon, link, state. */
    static final Map<String, JSONObject> catalogue = new LinkedHashMap<>();
    /** Each user's games (gids). */
    static final Map<String, Set<String>> own = new HashMap<>();
    /** Channels by cid: cid, gid, cname, cinfo, cphoto, oid, and the sets below. */
    static final Map<String, Channel> channels = new LinkedHashMap<>();
    /** Reported uses per user and gid. */
    static final Map<String, Map<String, Integer>> uses = new HashMap<>();
    static int nextChannel;

    static final class Channel {
        final JSONObject info;
        final Set<String> members = new LinkedHashSet<>();
        final Set<String> invited = new LinkedHashSet<>();
        final Set<String> applicants = new LinkedHashSet<>();

        Channel(JSONObject info) {
            this.info = info;
        }

        String id(String key) {
            return info.optString(key);
        }

        int role(String uid) {
            return uid.equals(id("oid")) ? OWNER : members.contains(uid) ? MEMBER : OTHER;
        }
    }

    private StubGamebox() {
    }

    static void reset() {
        catalogue.clear();
        own.clear();
        channels.clear();
        uses.clear();
        nextChannel = 9100;
        try {
            seed(StubServer.data.optJSONObject("gameboxes"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        StubUnified.functions.put("8030", StubGamebox::appSync);
        StubUnified.functions.put("8031", r -> new JSONObject().put("g", games(owned(target(r)))));
        StubUnified.functions.put("8033", StubGamebox::userChannels);
        StubUnified.functions.put("8032", StubGamebox::frequency);
        StubUnified.functions.put("8041", r -> new JSONObject().put("g", items(gamebox(r), null, 0, Integer.MAX_VALUE, me(r))));
        StubUnified.functions.put("8044", r -> new JSONObject().put("g",
                items(gamebox(r), r.optString("key"), r.optInt("ppos"), r.optInt("pcnt"), me(r))));
        StubUnified.functions.put("8046", StubGamebox::info);
        StubUnified.functions.put("8042", StubGamebox::operation);
        StubUnified.functions.put("8045", StubGamebox::memberList);
        StubUnified.functions.put("8043", StubGamebox::memberOperation);
    }

    static void seed(JSONObject seed) throws JSONException {
        JSONArray games = seed.optJSONArray("catalogue");
        for (int i = 0; i < games.length(); i++) {
            catalogue.put(games.optJSONObject(i).optString("gid"), games.optJSONObject(i));
        }
        JSONObject owners = seed.optJSONObject("own");
        for (String uid : iterable(owners.keys())) {
            own.put(uid, new LinkedHashSet<>(strings(owners.optJSONArray(uid))));
        }
        JSONArray list = seed.optJSONArray("channels");
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.optJSONObject(i);
            Channel ch = new Channel(c);
            ch.members.add(c.optString("oid"));
            ch.members.addAll(strings(c.optJSONArray("members")));
            ch.invited.addAll(strings(c.optJSONArray("invited")));
            channels.put(ch.id("cid"), ch);
        }
    }

    // ---- the server functions ----

    /** Type 0: the listed games, a listed user's games, or (empty list) the whole catalogue; 1/2 add/remove own games. */
    static Object appSync(JSONObject r) throws Exception {
        String me = me(r);
        List<String> list = strings(r.optJSONArray("list"));
        int type = r.optInt("type", -1);
        if (type == 0) {
            Set<String> gids = new LinkedHashSet<>(list.isEmpty() ? catalogue.keySet() : new ArrayList<>());
            for (String code : list) {
                gids.addAll(catalogue.containsKey(code) ? List.of(code) : owned(code));
            }
            return new JSONObject().put("g", games(gids));
        }
        if ((type != 1 && type != 2) || list.isEmpty()) {
            throw refusal();
        }
        Set<String> mine = own.computeIfAbsent(me, k -> new LinkedHashSet<>());
        for (String gid : list) {
            if (!catalogue.containsKey(gid) || (type == 2 && !mine.contains(gid))) {
                throw refusal();
            }
        }
        if (type == 1) {
            mine.addAll(list);
        } else {
            mine.removeAll(list);
        }
        return new JSONObject().put("g", games(mine));
    }

    /** The channels the target owns, belongs to or is invited to, each with its game. */
    static Object userChannels(JSONObject r) throws Exception {
        String tid = target(r);
        JSONArray g = new JSONArray();
        for (Channel c : channels.values()) {
            if (c.members.contains(tid) || c.invited.contains(tid)) {
                JSONObject game = catalogue.get(c.id("gid"));
                g.put(item(c, tid).put("name", game.optString("name")).put("icon", game.optString("icon"))
                        .put("link", game.optString("link")));
            }
        }
        return new JSONObject().put("g", g);
    }

    static Object frequency(JSONObject r) throws Exception {
        Map<String, Integer> mine = uses.computeIfAbsent(me(r), k -> new HashMap<>());
        JSONArray list = r.optJSONArray("list");
        if (list == null || list.length() == 0) {
            throw refusal();
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject u = list.optJSONObject(i);
            if (u == null || !catalogue.containsKey(u.optString("gid")) || u.optInt("f") <= 0) {
                throw refusal();
            }
        }
        for (int i = 0; i < list.length(); i++) {
            mine.merge(list.optJSONObject(i).optString("gid"), list.optJSONObject(i).optInt("f"), Integer::sum);
        }
        return new JSONObject();
    }

    static Object info(JSONObject r) throws Exception {
        String me = me(r);
        Channel c = channels.get(r.optString("cid"));
        if (c == null) {
            throw refusal();
        }
        return item(c, me).put("gid", c.id("gid"));
    }

    /** 0 create (in a catalogue game, with a name), 1 delete and 2 edit (by the owner). */
    static Object operation(JSONObject r) throws Exception {
        String me = me(r);
        String gid = gamebox(r);
        int type = r.optInt("type", -1);
        if (type == 0) {
            if (r.optString("cname").isEmpty()) {
                throw refusal();
            }
            String cid = "C" + nextChannel++;
            Channel c = new Channel(new JSONObject().put("cid", cid).put("gid", gid).put("cname", r.optString("cname"))
                    .put("cinfo", r.optString("cinfo")).put("cphoto", r.optString("cphoto")).put("oid", me));
            c.members.add(me);
            channels.put(cid, c);
            return new JSONObject().put("cid", cid);
        }
        Channel c = channel(r);
        if ((type != 1 && type != 2) || c.role(me) != OWNER) {
            throw refusal();
        }
        if (type == 1) {
            channels.remove(c.id("cid"));
        }
        for (String key : new String[]{"cname", "cinfo", "cphoto"}) {
            if (type == 2 && r.has(key)) {
                c.info.put(key, r.optString(key));
            }
        }
        return new JSONObject();
    }

    static Object memberList(JSONObject r) throws Exception {
        me(r);
        JSONArray m = new JSONArray();
        Channel c = channel(r);
        for (String uid : c.members) {
            JSONObject a = StubServer.account(uid);
            m.put(new JSONObject().put("uid", uid).put("uname", a.optString("name")).put("uphoto", a.optString("photoId"))
                    .put("sex", a.optInt("sex")).put("birth", a.optString("birth")).put("role", c.role(uid)));
        }
        return new JSONObject().put("m", m);
    }

    /** The member operations of GameboxController.MEMBER_OPR_*, each allowed to one role. */
    static Object memberOperation(JSONObject r) throws Exception {
        String me = me(r);
        Channel c = channel(r);
        int type = r.optInt("type", -1);
        List<String> m = strings(r.optJSONArray("m"));
        boolean owner = c.role(me) == OWNER;
        boolean ok;
        switch (type) {
            case 0: // the owner adds accounts that are not members
            case 6: // the owner invites them
                ok = owner && !m.isEmpty() && m.stream().allMatch(u -> StubServer.account(u) != null && !c.members.contains(u));
                (type == 0 ? c.members : c.invited).addAll(ok ? m : List.of());
                break;
            case 1: // the owner removes members other than himself
                ok = owner && !m.isEmpty() && m.stream().allMatch(u -> c.role(u) == MEMBER);
                c.members.removeAll(ok ? m : List.of());
                break;
            case 4: // the owner accepts or rejects applications
            case 5:
                ok = owner && !m.isEmpty() && c.applicants.containsAll(m);
                c.applicants.removeAll(ok ? m : List.of());
                c.members.addAll(ok && type == 4 ? m : List.of());
                break;
            case 2: // a user asks to join
                ok = c.role(me) == OTHER && c.applicants.add(me);
                break;
            case 3: // a member leaves
                ok = c.role(me) == MEMBER && c.members.remove(me);
                break;
            case 7: // an invited user accepts or rejects
            case 8:
                ok = c.invited.remove(me);
                c.members.addAll(ok && type == 7 ? List.of(me) : List.of());
                break;
            default:
                ok = false;
        }
        if (!ok) {
            throw refusal();
        }
        return new JSONObject();
    }

    // ---- helpers ----

    /** The requesting account: uid and pwd must be the logged-in account's. */
    static String me(JSONObject r) throws StubUnified.Refusal {
        JSONObject a = StubServer.account(r.optString("uid"));
        if (a == null || !r.optString("uid").equals(StubAccount.user()) || !a.optString("password").equals(r.optString("pwd"))) {
            throw refusal();
        }
        return r.optString("uid");
    }

    static String target(JSONObject r) throws StubUnified.Refusal {
        me(r);
        if (StubServer.account(r.optString("tid")) == null) {
            throw refusal();
        }
        return r.optString("tid");
    }

    static String gamebox(JSONObject r) throws StubUnified.Refusal {
        me(r);
        if (!catalogue.containsKey(r.optString("gid"))) {
            throw refusal();
        }
        return r.optString("gid");
    }

    /** The request's channel, which must belong to the request's gamebox. */
    static Channel channel(JSONObject r) throws StubUnified.Refusal {
        Channel c = channels.get(r.optString("cid"));
        if (c == null || !c.id("gid").equals(gamebox(r))) {
            throw refusal();
        }
        return c;
    }

    static Set<String> owned(String uid) throws StubUnified.Refusal {
        if (StubServer.account(uid) == null) {
            throw refusal();
        }
        return own.getOrDefault(uid, Set.of());
    }

    static JSONArray games(Iterable<String> gids) {
        JSONArray g = new JSONArray();
        for (String gid : gids) {
            g.put(catalogue.get(gid));
        }
        return g;
    }

    /** The channels of a game whose name holds the key, from position pos, at most count. */
    static JSONArray items(String gid, String key, int pos, int count, String me) throws JSONException {
        JSONArray g = new JSONArray();
        int n = 0;
        for (Channel c : channels.values()) {
            if (c.id("gid").equals(gid) && (key == null || c.id("cname").contains(key)) && n++ >= pos && g.length() < count) {
                g.put(item(c, me));
            }
        }
        return g;
    }

    /** A channel as the server lists it, with the role of the one who asks. */
    static JSONObject item(Channel c, String uid) throws JSONException {
        JSONObject owner = StubServer.account(c.id("oid"));
        return new JSONObject().put("gid", c.id("gid")).put("cid", c.id("cid")).put("cname", c.id("cname"))
                .put("cinfo", c.id("cinfo")).put("cphoto", c.id("cphoto")).put("oid", c.id("oid"))
                .put("oname", owner == null ? "" : owner.optString("name")).put("cnt", c.members.size())
                .put("type", c.role(uid));
    }

    static StubUnified.Refusal refusal() {
        return new StubUnified.Refusal(StubUnified.FAIL);
    }

    static List<String> strings(JSONArray a) {
        List<String> list = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optString(i));
        }
        return list;
    }

    static <T> Iterable<T> iterable(java.util.Iterator<T> it) {
        return () -> it;
    }

    // ---- what the server pushes on its own (event 150), played by tests ----

    /** An operator adds members to a channel (141; mtype 0 = they joined by themselves); no uids: no "m". */
    public static void pushMemberAdd(String cid, String operator, int mtype, String... uids) throws JSONException {
        Channel c = channels.get(cid);
        c.members.addAll(List.of(uids));
        c.invited.removeAll(List.of(uids));
        c.applicants.removeAll(List.of(uids));
        StubServer.post(150, 141, memberPush(c, operator, mtype, uids).toString());
    }

    /** An operator removes members from a channel (142; mtype 0 = they left by themselves). */
    public static void pushMemberDel(String cid, String operator, int mtype, String... uids) throws JSONException {
        Channel c = channels.get(cid);
        c.members.removeAll(List.of(uids));
        StubServer.post(150, 142, memberPush(c, operator, mtype, uids).toString());
    }

    /** The owner deletes a channel (143). */
    public static void pushChannelDelete(String cid) throws JSONException {
        Channel c = channels.remove(cid);
        JSONObject owner = StubServer.account(c.id("oid"));
        StubServer.post(150, 143, new JSONObject().put("iid", c.id("oid")).put("in", owner.optString("name"))
                .put("gid", c.id("gid")).put("cid", cid).put("cname", c.id("cname")).put("cphoto", c.id("cphoto")).toString());
    }

    /** A user asks the owner to join a channel (144). */
    public static void pushMemberApply(String cid, String uid) throws JSONException {
        Channel c = channels.get(cid);
        c.applicants.add(uid);
        JSONObject a = StubServer.account(uid);
        StubServer.post(150, 144, new JSONObject().put("gid", c.id("gid")).put("cid", cid).put("cname", c.id("cname"))
                .put("cphoto", c.id("cphoto")).put("uid", uid).put("uname", a.optString("name"))
                .put("uphoto", a.optString("photoId")).toString());
    }

    static JSONObject memberPush(Channel c, String operator, int mtype, String... uids) throws JSONException {
        JSONObject op = StubServer.account(operator);
        JSONObject p = new JSONObject().put("iid", operator).put("in", op.optString("name")).put("ipt", op.optString("photoId"))
                .put("gid", c.id("gid")).put("cid", c.id("cid")).put("mtype", mtype).put("cname", c.id("cname"))
                .put("cphoto", c.id("cphoto"));
        JSONArray m = new JSONArray();
        for (String uid : uids) {
            JSONObject a = StubServer.account(uid);
            m.put(new JSONObject().put("uid", uid).put("uname", a.optString("name")).put("uphoto", a.optString("photoId")));
        }
        return uids.length == 0 ? p : p.put("m", m);
    }

    /** The uses the server has counted for a user and a game. */
    public static int uses(String uid, String gid) {
        return uses.getOrDefault(uid, Map.of()).getOrDefault(gid, 0);
    }
}
