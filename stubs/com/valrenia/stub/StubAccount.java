/*
 * Stand-in for the closed native engine library and its server: configuration, login, logout,
 * network state, account match and the pushes the server sends on its own (part of StubServer).
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructFuncSetting;
import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructPushList;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.engine.StructUserMark;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.List;

public final class StubAccount {

    // Login results as the engine reports them (ValreniaAccount.ACCOUNT_RESULT_*).
    static final int OK = 0;
    static final int ERR_INVALID = 1;
    static final int ERR_USER_NOTEXIST = 2;
    static final int ERR_USER_PWD = 3;
    static final int ERR_SERVER_UNAVAILABLE = 6;

    /** The id of the logged-in account, or null. */
    static String user;
    static boolean networkOpen;

    private StubAccount() {
    }

    static void reset() {
        user = null;
        networkOpen = true;
    }

    /** The logged-in account's id, or null. */
    public static String user() {
        return user;
    }

    static String address() {
        List<Object> c = StubServer.config.get("serviceConfig");
        return c == null ? null : (String) c.get(0);
    }

    /** 1 while an account is logged in over an open network, as the engine's state. */
    static int state() {
        return user != null && networkOpen ? 1 : 0;
    }

    /** The key the engine derives from an account and its password for a key login. */
    static String authKey(String account, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((account + ":" + password).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void login(String account, String password) {
        StubServer.receive(account, password);
        if (!StubServer.servers.contains(address())) {
            StubServer.post(3, ERR_SERVER_UNAVAILABLE, null);
            List<Object> retry = StubServer.config.get("serviceConfigHeartbeatRetryHandle");
            if (retry != null && Integer.valueOf(1).equals(retry.get(0))) {
                StubServer.post(6, 0, null);
            }
            return;
        }
        JSONObject a = StubServer.account(account);
        int code = OK;
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            code = ERR_INVALID;
        } else if (a == null) {
            code = ERR_USER_NOTEXIST;
        } else if (!password.equals(a.optString("password")) && !password.equals(authKey(account, a.optString("password")))) {
            code = ERR_USER_PWD;
        }
        if (code != OK) {
            StubServer.post(3, code, null);
            return;
        }
        user = account;
        networkOpen = true;
        StructUserMark mark = new StructUserMark();
        mark.ipocid = account;
        mark.userName = a.optString("name");
        mark.ipwd = a.optString("password");
        mark.photoId = a.optString("photoId");
        mark.groupId = a.optInt("groupId");
        mark.secret = a.optInt("secret");
        mark.funcChatBroadcast = a.optInt("funcChatBroadcast");
        StubServer.send(a.toString());
        StubServer.post(3, OK, mark);
        JSONObject settings = StubServer.data.optJSONObject("functionSetting");
        if (settings != null) {
            StubServer.post(1, 0, StubServer.fill(new StructFuncSetting(), settings));
        }
    }

    /** Hands the logged-in user what waited while it was away (13): its messages and broadcast count. */
    static void messageGet() {
        JSONObject a = StubServer.account(user);
        if (a == null) {
            return;
        }
        StructNotice notice = new StructNotice();
        notice.messages = StubServer.offline.containsKey(user)
                ? StubServer.offline.remove(user).toArray(new StructParamMessage[0]) : new StructParamMessage[0];
        notice.count = a.optInt("broadcasts");
        a.remove("broadcasts");
        StubServer.post(13, 0, notice);
    }

    static void logout() {
        user = null;
        StubServer.post(4, 0, null);
    }

    /** Matches an account and its password; the account's record comes back on success. */
    static int accountMatch(String account, String password, String contact) {
        StubServer.receive(account, password, contact);
        JSONObject a = StubServer.account(account);
        if (a == null || !a.optString("password").equals(password)) {
            StubServer.post(37, -1, null);
            return -1;
        }
        StubServer.post(37, 0, structUser(a));
        return 0;
    }

    /** An account as the engine hands it out. */
    static StructUser structUser(JSONObject a) {
        StructUser u = StubServer.fill(new StructUser(), a);
        u.ipocid = a.optString("id");
        u.name = a.optString("name");
        u.password = "";
        u.iphonenumber = a.optString("phone");
        return u;
    }

    // What the server does on its own, played by tests and the example.

    /** The heartbeat fails with that state (5). */
    public static void heartbeatException(int state) {
        if (state != OK) {
            networkOpen = false;
        }
        StubServer.post(5, state, null);
    }

    /** The configured server stops answering: with retry handling on, the engine asks to retry (6). */
    public static void serverLost() {
        StubServer.servers.remove(address());
        List<Object> retry = StubServer.config.get("serviceConfigHeartbeatRetryHandle");
        if (retry != null && Integer.valueOf(1).equals(retry.get(0))) {
            StubServer.post(6, 0, null);
        } else {
            heartbeatException(ERR_SERVER_UNAVAILABLE);
        }
    }

    /** A custom push (151) or a list of them (152). */
    public static void pushCustom(String... texts) {
        if (texts.length == 1) {
            StubServer.post(151, 0, push(texts[0], ""));
            return;
        }
        StructPushList list = new StructPushList();
        list.pushList = new StructPush[texts.length];
        for (int i = 0; i < texts.length; i++) {
            list.pushList[i] = push(texts[i], "");
        }
        StubServer.post(152, 0, list);
    }

    /** A system broadcast with a link (156). */
    public static void pushBroadcast(String text, String url) {
        StubServer.post(156, 0, push(text, url));
    }

    /** A user-control (157) or call-limit (158) push. */
    public static void pushControl(int event, int type, String content) {
        StructPush p = push("", content);
        p.content_type = type;
        StubServer.post(event, 0, p);
    }

    /** A fence warning (150 with type 210): each element {frid, fn, frFid, frAtype}. */
    public static void pushFenceWarning(JSONArray fences) {
        StubServer.post(150, 210, "{\"f\":" + fences + "}");
    }

    static StructPush push(String text, String res) {
        StructPush p = new StructPush();
        p.content_text = text;
        p.content_res = res;
        StubServer.send(text);
        return p;
    }
}
