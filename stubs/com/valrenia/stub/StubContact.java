/*
 * Stand-in for the closed native engine library and its server: contacts (whom each account
 * follows), blacklists, the directory search, nearby users, presence subscriptions and a
 * contact's message push. Seeded from the "contacts" key of stubs/stub-server.json.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructPushUser;
import com.valrenia.sdk.engine.StructUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StubContact {

    // Relations as the SDK names them (AirContact.CONTACT_RELATION_*).
    static final int FOLLOW = 0;
    static final int FANS = 1;
    static final int FRIENDS_AND_FANS = 2;
    static final int FRIENDS = 5;
    static final int NONE = 10;

    /** Whom each account follows (its contacts) and whom it has blocked. */
    static final Map<String, Set<String>> follows = new HashMap<>();
    static final Map<String, Set<String>> blacklists = new HashMap<>();
    /** Presence of the other accounts: 1 online, 2 in the background, anything else offline. */
    static final Map<String, Integer> presence = new HashMap<>();
    /** The logged-in user's subscription: its id, whom it covers, whether changes are pushed. */
    static int sid;
    static int lastSid;
    static final Set<String> subscribed = new LinkedHashSet<>();
    static boolean active;

    private StubContact() {
    }

    static void reset() {
        follows.clear();
        blacklists.clear();
        presence.clear();
        subscribed.clear();
        sid = 0;
        active = false;
        for (String id : StubServer.accounts.keySet()) {
            JSONObject p = profile(id);
            follows.put(id, ids(p.optJSONArray("follows")));
            blacklists.put(id, ids(p.optJSONArray("blacklist")));
            presence.put(id, p.optInt("presence"));
        }
        StubUnified.functions.put("8010", StubContact::list);
        StubUnified.functions.put("8011", StubContact::search);
        StubUnified.functions.put("8012", StubContact::operation);
        StubUnified.functions.put("8020", request -> entries(uid(request, true), set(blacklists, request.optString("uid"))));
        StubUnified.functions.put("8021", StubContact::blacklistOperation);
    }

    static JSONObject profile(String id) {
        JSONObject users = StubServer.data.optJSONObject("contacts").optJSONObject("users");
        JSONObject p = users == null ? null : users.optJSONObject(id);
        return p == null ? new JSONObject() : p;
    }

    static Set<String> ids(JSONArray a) {
        Set<String> s = new LinkedHashSet<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            s.add(a.optString(i));
        }
        return s;
    }

    static Set<String> set(Map<String, Set<String>> m, String id) {
        return m.computeIfAbsent(id, k -> new LinkedHashSet<>());
    }

    /** The requesting user, who must be the logged-in account and (with pwd) give its password. */
    static String uid(JSONObject request, boolean pwd) throws StubUnified.Refusal {
        String uid = request.optString("uid");
        JSONObject a = StubServer.account(uid);
        if (a == null || !uid.equals(StubAccount.user) || (pwd && !a.optString("password").equals(request.optString("pwd")))) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return uid;
    }

    /** A known account other than me, or a refusal. */
    static String other(String me, String id) throws StubUnified.Refusal {
        if (StubServer.account(id) == null || id.equals(me)) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return id;
    }

    static int relation(String me, String id) {
        boolean out = set(follows, me).contains(id);
        boolean in = set(follows, id).contains(me);
        return out && in ? FRIENDS : out ? FOLLOW : in ? FANS : NONE;
    }

    static JSONObject entry(String me, String id) throws Exception {
        JSONObject p = profile(id);
        return new JSONObject().put("uid", id).put("uname", StubServer.account(id).optString("name"))
                .put("uphoto", p.optString("photo")).put("sex", p.optInt("sex")).put("birth", p.optString("birth"))
                .put("sign", p.optString("sign")).put("rel", relation(me, id));
    }

    static JSONObject entries(String me, Iterable<String> ids) throws Exception {
        JSONArray m = new JSONArray();
        for (String id : ids) {
            m.put(entry(me, id));
        }
        return new JSONObject().put("m", m);
    }

    /** 8010: my contacts of relation rel (0 whom I follow, 1 my fans only, 2 all who follow me, 5 both ways). */
    static Object list(JSONObject request) throws Exception {
        String me = uid(request, true);
        int rel = request.optInt("rel", -1);
        if (rel != FOLLOW && rel != FANS && rel != FRIENDS_AND_FANS && rel != FRIENDS) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        List<String> ids = new ArrayList<>();
        for (String id : StubServer.accounts.keySet()) {
            int r = relation(me, id);
            if (r == rel || (rel == FOLLOW && r == FRIENDS) || (rel == FRIENDS_AND_FANS && (r == FANS || r == FRIENDS))) {
                ids.add(id);
            }
        }
        return entries(me, ids);
    }

    /** 8012: follow (type 0) or stop following (type 1) the account tid. */
    static Object operation(JSONObject request) throws Exception {
        String me = uid(request, true);
        String tid = other(me, request.optString("tid"));
        int type = request.optInt("type", -1);
        boolean blocked = set(blacklists, me).contains(tid) || set(blacklists, tid).contains(me);
        if (type == 0 && !blocked) {
            set(follows, me).add(tid);
        } else if (type != 1 || !set(follows, me).remove(tid)) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return new JSONObject();
    }

    /** 8021: block (type 0; ends following both ways) or unblock (type 1) the account tid. */
    static Object blacklistOperation(JSONObject request) throws Exception {
        String me = uid(request, true);
        String tid = other(me, request.optString("tid"));
        int type = request.optInt("type", -1);
        if (!(type == 0 ? set(blacklists, me).add(tid) : type == 1 && set(blacklists, me).remove(tid))) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        if (type == 0) {
            set(follows, me).remove(tid);
            set(follows, tid).remove(me);
        }
        return new JSONObject();
    }

    /** 8011: the directory by id prefix (0), name (1) or gamebox owned (5; the gamebox area's data), entries ppos to ppos + pcnt. */
    static Object search(JSONObject request) throws Exception {
        String me = uid(request, true);
        int type = request.optInt("stype", -1);
        String key = request.optString("skey1");
        int from = request.optInt("ppos", -1);
        int count = request.optInt("pcnt");
        if (key.isEmpty() || from < 0 || count <= 0 || (type != 0 && type != 1 && type != 5)) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        JSONObject games = StubServer.data.optJSONObject("gameboxes");
        JSONObject own = games == null ? null : games.optJSONObject("own");
        List<String> found = new ArrayList<>();
        for (JSONObject a : StubServer.accounts.values()) {
            String id = a.optString("id");
            boolean match = type == 0 ? id.startsWith(key)
                    : type == 1 ? a.optString("name").toLowerCase().contains(key.toLowerCase())
                    : ids(own == null ? null : own.optJSONArray(id)).contains(key);
            if (match && !id.equals(me)) {
                found.add(id);
            }
        }
        return entries(me, found.subList(Math.min(from, found.size()), Math.min(from + count, found.size())));
    }

    // ---- nearby (54) ----

    /** Distance in metres between two "latitude,longitude" texts, or -1 when either is not one. */
    static double distance(String a, String b) {
        try {
            String[] p = a.split(",");
            String[] q = b.split(",");
            double la1 = Math.toRadians(Double.parseDouble(p[0].trim()));
            double la2 = Math.toRadians(Double.parseDouble(q[0].trim()));
            double dLo = Math.toRadians(Double.parseDouble(q[1].trim()) - Double.parseDouble(p[1].trim()));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
            return 2 * 6371000 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * Users within distance metres of location ("latitude,longitude"), of sex type (0 any) and
     * whose name holds keyword, nearest first, page (from 0) of pagnum users.
     */
    static void nearby(int type, String keyword, String location, int page, int pagnum, int distance) {
        StubServer.receive(keyword, location);
        if (StubAccount.user == null || distance(location, location) < 0 || page < 0 || pagnum <= 0) {
            StubServer.post(54, -1, null);
            return;
        }
        List<StructUser> users = new ArrayList<>();
        for (JSONObject a : StubServer.accounts.values()) {
            JSONObject p = profile(a.optString("id"));
            double d = distance(location, p.optString("location"));
            if (d >= 0 && d <= distance && !a.optString("id").equals(StubAccount.user) && (type == 0 || p.optInt("sex") == type)
                    && (keyword == null || a.optString("name").contains(keyword))) {
                StructUser u = new StructUser();
                u.ipocid = a.optString("id");
                u.name = a.optString("name");
                u.photoId = p.optString("photo");
                u.sex = p.optInt("sex");
                u.dist = String.valueOf(Math.round(d));
                users.add(u);
            }
        }
        users.sort((x, y) -> Long.compare(Long.parseLong(x.dist), Long.parseLong(y.dist)));
        StructParamInfo info = new StructParamInfo();
        int from = Math.min(page * pagnum, users.size());
        info.users = users.subList(from, Math.min(from + pagnum, users.size())).toArray(new StructUser[0]);
        StubServer.post(54, 0, info);
    }

    // ---- presence (149) ----

    static int state(String id) {
        return id.equals(StubAccount.user) ? 1 : presence.getOrDefault(id, 0);
    }

    static void postPresence(int sid, int type, Iterable<String> ids) {
        List<StructPushUser> tos = new ArrayList<>();
        for (String id : ids) {
            StructPushUser u = new StructPushUser();
            u.ipocid = id;
            u.userName = StubServer.account(id).optString("name");
            u.userType = state(id);
            tos.add(u);
        }
        StructPush push = new StructPush();
        push.sid = sid;
        push.presence_type = type;
        push.tos = tos.toArray(new StructPushUser[0]);
        StubServer.post(149, 0, push);
    }

    /**
     * Type 0: {"org":N,"sub":0|1}, the members of organisation N (from the data), whose changes
     * are pushed afterwards when sub is 1; type 1: comma-separated ids, whose changes are pushed.
     * Either answers with a snapshot of the subscription.
     */
    static void subscribe(int type, String param) {
        StubServer.receive(param);
        if (StubAccount.user == null || param == null) {
            return;
        }
        Set<String> ids = new LinkedHashSet<>();
        boolean push = true;
        if (type == 0) {
            try {
                JSONObject p = new JSONObject(param);
                JSONArray org = StubServer.data.optJSONObject("contacts").optJSONObject("orgs").optJSONArray(p.optString("org"));
                if (org == null) {
                    return;
                }
                ids = ids(org);
                push = p.optInt("sub") == 1;
            } catch (Exception e) {
                return;
            }
        } else {
            for (String id : param.split(",")) {
                if (StubServer.account(id.trim()) != null) {
                    ids.add(id.trim());
                }
            }
        }
        subscribed.clear();
        subscribed.addAll(ids);
        active = push;
        sid = ++lastSid;
        postPresence(sid, 0, subscribed);
    }

    static void unsubscribe() {
        subscribed.clear();
        active = false;
        sid = 0;
    }

    /**
     * Another account goes online (1), to the background (2) or offline (0): the logged-in user
     * hears of it through its subscription if that covers the account and pushes changes, else
     * (sid 0) if it follows the account.
     */
    public static void presence(String id, int state) {
        presence.put(id, state);
        if (StubAccount.user == null) {
            return;
        }
        if (active && subscribed.contains(id)) {
            postPresence(sid, 1, java.util.Collections.singleton(id));
        } else if (set(follows, StubAccount.user).contains(id)) {
            postPresence(0, 1, java.util.Collections.singleton(id));
        }
    }

    // ---- a contact's message push (159) ----

    /** Account from pushes a text to the logged-in user, unless that user has blocked it. */
    public static void push(String from, String text) {
        JSONObject a = StubServer.account(from);
        if (StubAccount.user == null || a == null || set(blacklists, StubAccount.user).contains(from)) {
            return;
        }
        StructPush push = new StructPush();
        push.owner_uid = from;
        push.owner_name = a.optString("name");
        push.owner_photoid = profile(from).optString("photo");
        push.content_text = text;
        StubServer.post(159, 0, push);
    }
}
