/*
 * Stand-in for the closed native engine library and its server: the platform account manager
 * (device accounts, binding), user info and organization tree, preset groups, registration by
 * phone number, password recovery, phone and password changes, tags, referer, user settings,
 * system notices, admin lists and the version check (part of StubServer).
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructTag;
import com.valrenia.sdk.engine.StructTags;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.engine.StructVersion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubUserInfo {

    static final int OK = 0;
    static final int FAIL = -1;
    /** codeStatus of a bind whose account name is bound already. */
    static final int BIND_DUPLICATE = 416;
    // Result codes as ValreniaAccount.ACCOUNT_RESULT_* define them.
    static final int ERR_INVALID = 1;
    static final int ERR_USER_NOTEXIST = 2;
    static final int ERR_USER_PWD = 3;
    static final int ERR_CODE_EXPIRE = 8;
    static final int ERR_ACCOUNT_DUPLICATE = 20;

    private static final Pattern DEVICE_KEY = Pattern.compile("^I:(.*)-M:(.*)$");
    private static final Random random = new Random();

    /** Device id → the platform account made for that device. */
    static final Map<String, String> devices = new HashMap<>();
    /** Phone number → the last code the server sent there by SMS. */
    static final Map<String, String> sms = new HashMap<>();
    /** Account → the password-recovery code sent to it; verified ones move to pwdFindVerified. */
    static final Map<String, String> pwdFindCodes = new HashMap<>();
    static final Set<String> pwdFindVerified = new HashSet<>();
    /** System notices waiting for each account. */
    static final Map<String, List<JSONObject>> notices = new HashMap<>();

    private StubUserInfo() {
    }

    /** Puts key-value pairs into o. */
    static JSONObject json(JSONObject o, Object... keysAndValues) {
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                o.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return o;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static JSONObject seed() {
        JSONObject s = StubServer.data.optJSONObject("userInfo");
        return s == null ? new JSONObject() : s;
    }

    static void reset() {
        devices.clear();
        sms.clear();
        pwdFindCodes.clear();
        pwdFindVerified.clear();
        notices.clear();
        // Per-account profile fields (bound account name, sex, sign, device…) join the accounts.
        JSONObject profiles = seed().optJSONObject("profiles");
        for (Iterator<String> ids = profiles == null ? null : profiles.keys(); ids != null && ids.hasNext(); ) {
            String id = ids.next();
            JSONObject a = StubServer.account(id), p = profiles.optJSONObject(id);
            for (Iterator<String> k = p.keys(); a != null && k.hasNext(); ) {
                String key = k.next();
                json(a, key, p.opt(key));
            }
            if (a != null && a.has("device")) {
                devices.put(a.optString("device"), id);
            }
        }
        JSONObject n = seed().optJSONObject("notices");
        for (Iterator<String> ids = n == null ? null : n.keys(); ids != null && ids.hasNext(); ) {
            String id = ids.next();
            JSONArray list = n.optJSONArray(id);
            for (int i = 0; i < list.length(); i++) {
                notices.computeIfAbsent(id, k -> new ArrayList<>()).add(list.optJSONObject(i));
            }
        }
        StubUnified.functions.put("8050", StubUserInfo::accountCheck);
        StubUnified.functions.put("7010", StubUserInfo::accountByImei);
        StubUnified.functions.put("8051", StubUserInfo::accountBind);
        StubUnified.functions.put("8052", StubUserInfo::accountPasswordChange);
        StubUnified.functions.put("8054", StubUserInfo::accountGetId);
        StubUnified.functions.put("8000", StubUserInfo::userInfoGet);
        StubUnified.functions.put("8001", StubUserInfo::userInfoUpdate);
        StubUnified.functions.put("8900", StubUserInfo::organizationTree);
        StubUnified.functions.put("8901", StubUserInfo::organizationSearch);
        StubUnified.functions.put("0080", StubUserInfo::presetGroups);
        StubUnified.functions.put("0081", StubUserInfo::presetGroupMembers);
    }

    /** The last code the server sent by SMS to that phone, as the phone's owner reads it; or null. */
    public static String sms(String phone) {
        return sms.get(phone);
    }

    /** The account of that id or phone number, or null. */
    static JSONObject byIdOrPhone(String key) {
        if (key == null || key.isEmpty()) {
            return null;
        }
        for (JSONObject a : StubServer.accounts.values()) {
            if (key.equals(a.optString("id")) || key.equals(a.optString("phone"))) {
                return a;
            }
        }
        return null;
    }

    static String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        StubServer.send(code);
        return code;
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("\\d{11}");
    }

    static String nextId() {
        int max = 0;
        for (String id : StubServer.accounts.keySet()) {
            try {
                max = Math.max(max, Integer.parseInt(id));
            } catch (NumberFormatException e) {
                // not a numeric id
            }
        }
        return String.valueOf(max + 1);
    }

    /** The requesting account of a unified request, checked by its uid and pwd. */
    static JSONObject requester(JSONObject request) throws StubUnified.Refusal {
        JSONObject a = StubServer.account(request.optString("uid"));
        if (a == null || !a.optString("password").equals(request.optString("pwd"))) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return a;
    }

    static JSONObject logged() {
        return StubServer.account(StubAccount.user);
    }

    // ---- platform account manager (unified 8050, 7010, 8051, 8052, 8054) ----

    /** 8050 {ukey = "I:imei-M:model"}: the device's platform account, made on first sight (flag 1). */
    static Object accountCheck(JSONObject request) throws Exception {
        Matcher m = DEVICE_KEY.matcher(request.optString("ukey"));
        if (!m.matches() || m.group(1).isEmpty()) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        String imei = m.group(1);
        int flag = 0;
        if (!devices.containsKey(imei)) {
            JSONObject a = new JSONObject().put("id", nextId()).put("name", m.group(2))
                    .put("password", String.format("%08d", random.nextInt(100000000))).put("device", imei);
            StubServer.accounts.put(a.getString("id"), a);
            devices.put(imei, a.getString("id"));
            flag = 1;
        }
        JSONObject a = StubServer.account(devices.get(imei));
        return new JSONObject().put("uid", a.optString("id")).put("uact", a.optString("uact"))
                .put("pwd", a.optString("password")).put("flag", flag);
    }

    /** 7010 {imei = "model-imei"}: the account made for that device; state 1 when it is bound. */
    static Object accountByImei(JSONObject request) throws Exception {
        String key = request.optString("imei");
        JSONObject a = StubServer.account(devices.get(key.substring(key.lastIndexOf('-') + 1)));
        if (a == null) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return new JSONObject().put("uid", a.optString("id")).put("pwd", a.optString("password"))
                .put("state", a.optString("uact").isEmpty() ? 0 : 1);
    }

    /** 8051 {uid, uact, pwd, pwdnew}: binds the account name uact to uid, whose password becomes pwdnew. */
    static Object accountBind(JSONObject request) throws Exception {
        JSONObject a = requester(request);
        String uact = request.optString("uact"), pwd = request.optString("pwdnew");
        if (uact.isEmpty() || pwd.isEmpty()) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        for (JSONObject other : StubServer.accounts.values()) {
            if (other != a && uact.equals(other.optString("uact"))) {
                throw new StubUnified.Refusal(BIND_DUPLICATE);
            }
        }
        a.put("uact", uact).put("password", pwd);
        return new JSONObject();
    }

    /** 8052 {uid, pwd, pwdnew}. */
    static Object accountPasswordChange(JSONObject request) throws Exception {
        JSONObject a = requester(request);
        if (request.optString("pwdnew").isEmpty()) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        a.put("password", request.optString("pwdnew"));
        return new JSONObject();
    }

    /** 8054 {uact, pwd}: the id of the account bound to that name. */
    static Object accountGetId(JSONObject request) throws Exception {
        String uact = request.optString("uact");
        for (JSONObject a : StubServer.accounts.values()) {
            if (!uact.isEmpty() && uact.equals(a.optString("uact")) && a.optString("password").equals(request.optString("pwd"))) {
                return new JSONObject().put("uid", a.optString("id"));
            }
        }
        throw new StubUnified.Refusal(StubUnified.FAIL);
    }

    // ---- user info (8000, 8001) ----

    /** 8000 {uid, tid, pwd}: tid's profile; state 1 while tid is logged in. */
    static Object userInfoGet(JSONObject request) throws Exception {
        requester(request);
        JSONObject t = StubServer.account(request.optString("tid"));
        if (t == null) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        return new JSONObject().put("uact", t.optString("uact")).put("uname", t.optString("name"))
                .put("uphoto", t.optString("photo")).put("sex", t.optInt("sex")).put("birth", t.optString("birth"))
                .put("state", t.optString("id").equals(StubAccount.user) ? 1 : 0).put("sign", t.optString("sign"));
    }

    /** 8001 {uid, pwd, [uname, uphoto, sex, birth, sign]}: stores what the request carries. */
    static Object userInfoUpdate(JSONObject request) throws Exception {
        JSONObject a = requester(request);
        String[][] fields = {{"uname", "name"}, {"uphoto", "photo"}, {"sex", "sex"}, {"birth", "birth"}, {"sign", "sign"}};
        for (String[] f : fields) {
            if (request.has(f[0])) {
                a.put(f[1], request.get(f[0]));
            }
        }
        return new JSONObject();
    }

    // ---- organization tree (8900, 8901) ----

    static JSONArray organizations() {
        JSONArray o = seed().optJSONArray("organizations");
        return o == null ? new JSONArray() : o;
    }

    static JSONObject organization(int id) {
        for (int i = 0; i < organizations().length(); i++) {
            if (organizations().optJSONObject(i).optInt("id") == id) {
                return organizations().optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject member(String id, JSONObject org) throws Exception {
        JSONObject a = StubServer.account(id);
        return new JSONObject().put("ot", 0).put("id", id).put("name", a.optString("name"))
                .put("phone", a.optString("phone")).put("r", org != null && contains(org.optJSONArray("admins"), id) ? 1 : 0)
                .put("s", id.equals(StubAccount.user) ? 1 : 0);
    }

    static boolean contains(JSONArray list, String value) {
        for (int i = 0; list != null && i < list.length(); i++) {
            if (value.equals(list.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** 8900 {uid, pwd, oid}: the organizations and members directly under oid (0 = the root). */
    static Object organizationTree(JSONObject request) throws Exception {
        requester(request);
        int oid = request.optInt("oid");
        JSONObject org = organization(oid);
        if (oid != 0 && org == null) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        JSONArray m = new JSONArray();
        for (int i = 0; i < organizations().length(); i++) {
            JSONObject child = organizations().optJSONObject(i);
            if (child.optInt("parent") == oid) {
                int count = child.optJSONArray("members") == null ? 0 : child.optJSONArray("members").length();
                for (int j = 0; j < organizations().length(); j++) {
                    count += organizations().optJSONObject(j).optInt("parent") == child.optInt("id") ? 1 : 0;
                }
                m.put(new JSONObject().put("ot", 1).put("id", child.optInt("id")).put("name", child.optString("name")).put("oc", count));
            }
        }
        JSONArray members = org == null ? null : org.optJSONArray("members");
        for (int i = 0; members != null && i < members.length(); i++) {
            m.put(member(members.optString(i), org));
        }
        return new JSONObject().put("m", m);
    }

    /** 8901 {uid, pwd, key}: the organizations' members whose id, name or phone holds key. */
    static Object organizationSearch(JSONObject request) throws Exception {
        requester(request);
        String key = request.optString("key");
        if (key.isEmpty()) {
            throw new StubUnified.Refusal(StubUnified.FAIL);
        }
        JSONArray m = new JSONArray();
        for (int i = 0; i < organizations().length(); i++) {
            JSONObject org = organizations().optJSONObject(i);
            JSONArray members = org.optJSONArray("members");
            for (int j = 0; members != null && j < members.length(); j++) {
                JSONObject e = member(members.optString(j), org);
                if ((e.optString("id") + " " + e.optString("name") + " " + e.optString("phone")).contains(key)) {
                    m.put(e.put("on", org.optString("name")));
                }
            }
        }
        return new JSONObject().put("m", m);
    }

    // ---- preset groups (0080, 0081) ----

    static JSONArray presetGroupList() {
        JSONArray g = seed().optJSONArray("presetGroups");
        return g == null ? new JSONArray() : g;
    }

    /** 0080 {uid, pwd}: the preset groups the requester belongs to. */
    static Object presetGroups(JSONObject request) throws Exception {
        JSONObject a = requester(request);
        JSONArray g = new JSONArray();
        for (int i = 0; i < presetGroupList().length(); i++) {
            JSONObject group = presetGroupList().optJSONObject(i);
            if (contains(group.optJSONArray("members"), a.optString("id"))) {
                g.put(new JSONObject().put("sid", group.optInt("sid")).put("mc", group.optJSONArray("members").length())
                        .put("sname", group.optString("sname")));
            }
        }
        return new JSONObject().put("g", g);
    }

    /** 0081 {uid, pwd, sid}: the members of a preset group the requester belongs to. */
    static Object presetGroupMembers(JSONObject request) throws Exception {
        JSONObject a = requester(request);
        for (int i = 0; i < presetGroupList().length(); i++) {
            JSONObject group = presetGroupList().optJSONObject(i);
            JSONArray members = group.optJSONArray("members");
            if (group.optInt("sid") == request.optInt("sid") && contains(members, a.optString("id"))) {
                JSONArray g = new JSONArray();
                for (int j = 0; j < members.length(); j++) {
                    g.put(new JSONObject().put("sid", group.optInt("sid")).put("uid", members.optString(j))
                            .put("uname", StubServer.account(members.optString(j)).optString("name")));
                }
                return new JSONObject().put("g", g);
            }
        }
        throw new StubUnified.Refusal(StubUnified.FAIL);
    }

    // ---- natives ----

    /** Looks up an account by id or phone number and its password (22). */
    static int ipocidGet(String account, String password) {
        StubServer.receive(account, password);
        JSONObject a = byIdOrPhone(account);
        int code = a == null ? ERR_USER_NOTEXIST : !a.optString("password").equals(password) ? ERR_USER_PWD : OK;
        StructUserMark mark = null;
        if (code == OK) {
            mark = new StructUserMark();
            mark.ipocid = a.optString("id");
            mark.userName = a.optString("name");
            mark.ipwd = a.optString("password");
        }
        StubServer.post(22, code, mark);
        return code;
    }

    /** Sends a registration code to a phone number not registered yet (25). */
    static int tempCode(String phone) {
        StubServer.receive(phone);
        boolean ok = isPhone(phone) && byIdOrPhone(phone) == null;
        if (ok) {
            sendSms(phone);
        }
        StubServer.post(25, ok ? OK : FAIL, null);
        return ok ? OK : FAIL;
    }

    /** Registers phone with the code sent to it; the new account's id comes back (23). */
    static int register(String phone, String code, String password, String name, String market) {
        StubServer.receive(phone, code, password, name, market);
        int result = OK;
        if (!isPhone(phone) || password == null || password.isEmpty() || name == null || name.isEmpty()) {
            result = ERR_INVALID;
        } else if (byIdOrPhone(phone) != null) {
            result = ERR_ACCOUNT_DUPLICATE;
        } else if (code == null || !code.equals(sms.get(phone))) {
            result = ERR_CODE_EXPIRE;
        }
        String id = null;
        if (result == OK) {
            sms.remove(phone);
            id = nextId();
            StubServer.accounts.put(id, json(new JSONObject(), "id", id, "password", password, "name", name, "phone", phone));
        }
        StubServer.post(23, result, id);
        return result;
    }

    /** Sends a code to a new phone number for the logged-in user (28). */
    static int bindPhoneTempCode(String phone) {
        StubServer.receive(phone);
        boolean ok = logged() != null && isPhone(phone) && byIdOrPhone(phone) == null;
        if (ok) {
            sendSms(phone);
        }
        StubServer.post(28, ok ? OK : FAIL, null);
        return ok ? OK : FAIL;
    }

    /** Moves the logged-in user from oldPhone to newPhone, given the code sent to newPhone (30). */
    static int updatePhone(String oldPhone, String newPhone, String code) {
        StubServer.receive(oldPhone, newPhone, code);
        JSONObject a = logged();
        boolean ok = a != null && a.optString("phone").equals(oldPhone) && code != null && code.equals(sms.get(newPhone));
        if (ok) {
            sms.remove(newPhone);
            json(a, "phone", newPhone);
        }
        StubServer.post(30, ok ? OK : FAIL, null);
        return ok ? OK : FAIL;
    }

    /** Sets the logged-in user's password, given its phone number (27, the password back). */
    static int setPassword(String imsi, String phone, String password) {
        StubServer.receive(imsi, phone, password);
        JSONObject a = logged();
        boolean ok = a != null && a.optString("phone").equals(phone) && password != null && !password.isEmpty();
        if (ok) {
            json(a, "password", password);
        }
        StubServer.post(27, ok ? OK : FAIL, password);
        return ok ? OK : FAIL;
    }

    /** Password recovery: sends a code to the phone of the account (id or phone) given (38). */
    static void pwdFindGetVerifyCode(String dmIp, int dmPort, String account, String device) {
        StubServer.receive(dmIp, account, device);
        JSONObject a = byIdOrPhone(account);
        if (a != null) {
            pwdFindCodes.put(a.optString("id"), sendSms(a.optString("phone")));
            pwdFindVerified.remove(a.optString("id"));
        }
        StubServer.post(38, a == null ? ERR_USER_NOTEXIST : OK, null);
    }

    /** Password recovery: checks the code the user typed; 0 when it is the one sent. */
    static int pwdFindLocalCheck(String code) {
        for (Map.Entry<String, String> e : pwdFindCodes.entrySet()) {
            if (e.getValue().equals(code)) {
                pwdFindVerified.add(e.getKey());
                return OK;
            }
        }
        return ERR_CODE_EXPIRE;
    }

    /** Password recovery: sets the new password of an account whose code was checked (39). */
    static void pwdFindUpdateNew(String dmIp, int dmPort, String account, String imsi, String imei, String password) {
        StubServer.receive(dmIp, account, imsi, imei, password);
        JSONObject a = byIdOrPhone(account);
        int code = a == null ? ERR_USER_NOTEXIST : !pwdFindVerified.contains(a.optString("id")) ? ERR_CODE_EXPIRE
                : password == null || password.isEmpty() ? ERR_INVALID : OK;
        if (code == OK) {
            json(a, "password", password);
            pwdFindVerified.remove(a.optString("id"));
            pwdFindCodes.remove(a.optString("id"));
        }
        StubServer.post(39, code, null);
    }

    /** The server's tag lists: hobby (31), trade (32). */
    static int tags(int event, String list) {
        boolean ok = logged() != null;
        StubServer.post(event, ok ? OK : FAIL, ok ? tagStruct(seed().optJSONObject("tags").optJSONArray(list), "", 1, Integer.MAX_VALUE) : null);
        return ok ? OK : FAIL;
    }

    /** Universities whose name holds key, page page (from 1) of size (33). */
    static int universitySearch(String key, int page, int size) {
        StubServer.receive(key);
        boolean ok = logged() != null && key != null && !key.isEmpty();
        StubServer.post(33, ok ? OK : FAIL, ok ? tagStruct(seed().optJSONObject("tags").optJSONArray("university"), key, page, size) : null);
        return ok ? OK : FAIL;
    }

    static StructTags tagStruct(JSONArray all, String key, int page, int size) {
        List<StructTag> found = new ArrayList<>();
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optString(i).contains(key)) {
                StructTag t = new StructTag();
                t.tag = all.optString(i);
                found.add(t);
            }
        }
        int from = Math.min(found.size(), Math.max(page - 1, 0) * size);
        StructTags tags = new StructTags();
        tags.tags = found.subList(from, Math.min(found.size(), from + size)).toArray(new StructTag[0]);
        return tags;
    }

    /** The logged-in user names the account that referred it (35, the referer's id). */
    static int setReferer(String referer) {
        StubServer.receive(referer);
        JSONObject a = logged();
        int code = a == null ? ERR_INVALID : referer == null || referer.equals(a.optString("id")) ? ERR_INVALID
                : StubServer.account(referer) == null ? ERR_USER_NOTEXIST : OK;
        if (code == OK) {
            json(a, "referrer", referer);
        }
        StubServer.post(35, code, referer);
        return code;
    }

    /** Stores one of the logged-in user's settings and reports it back (19: type, value). */
    static int setting(int type, int value) {
        JSONObject a = logged();
        if (a == null) {
            return FAIL;
        }
        JSONObject settings = a.optJSONObject("settings") == null ? new JSONObject() : a.optJSONObject("settings");
        json(a, "settings", json(settings, String.valueOf(type), value));
        StubServer.post(19, type, String.valueOf(value));
        return OK;
    }

    /** Hands the logged-in user the system notices waiting for it (84). */
    static void noticeGet() {
        if (logged() != null) {
            StubServer.post(84, OK, noticeStruct(notices.remove(StubAccount.user)));
        }
    }

    static StructNotice noticeStruct(List<JSONObject> list) {
        StructNotice n = new StructNotice();
        n.messages = new StructParamMessage[list == null ? 0 : list.size()];
        for (int i = 0; i < n.messages.length; i++) {
            n.messages[i] = new StructParamMessage();
            n.messages[i].message = list.get(i).optString("message");
            n.messages[i].dt_date = list.get(i).optString("date");
            n.messages[i].dt_time = list.get(i).optString("time");
            StubServer.send(n.messages[i].message);
        }
        n.count = n.messages.length;
        return n;
    }

    /** The admins of an organization as SIP uris (40, {"admins":[{"uri"}]}). */
    static void adminList(String dmIp, int dmPort, String requester, String organization) {
        StubServer.receive(dmIp, requester, organization);
        JSONObject org = null;
        try {
            org = organization(Integer.parseInt(organization));
        } catch (NumberFormatException e) {
            // no such organization
        }
        if (org == null || StubServer.account(requester) == null) {
            StubServer.post(40, FAIL, null);
            return;
        }
        JSONArray admins = new JSONArray(), ids = org.optJSONArray("admins");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            admins.put(json(new JSONObject(), "uri", "sip:" + ids.optString(i) + "@" + StubAccount.address()));
        }
        String content = json(new JSONObject(), "admins", admins).toString();
        StubServer.send(content);
        StubServer.post(40, OK, content);
    }

    /** Version check (0): the flag from the build number the app reports against the app's latest. */
    static void versionCheck(String app, String os, String model, String language, String device, String versionName,
                             int build, int request, String channel) {
        StubServer.receive(app, os, model, language, device, versionName, channel);
        JSONObject versions = seed().optJSONObject("versions");
        JSONObject latest = versions == null ? null : versions.optJSONObject(app);
        if (latest == null) {
            StubServer.post(0, FAIL, null);
            return;
        }
        StructVersion v = new StructVersion();
        v.flag = build >= latest.optInt("build") ? 0 : build < latest.optInt("minBuild") ? 2 : 1;
        if (v.flag != 0) {
            v.versionInfo = latest.optString("name") + ": " + latest.optString("info");
            v.url = latest.optString("url");
        }
        StubServer.send(v.versionInfo);
        StubServer.post(0, OK, v);
    }

    // What the server does on its own, played by tests and the example.

    /** The server sends a system notice to an account: at once when it is logged in, else it waits. */
    public static void notice(String userId, String message) {
        java.util.Date now = new java.util.Date();
        JSONObject n = json(new JSONObject(), "message", message, "date", String.format("%tF", now), "time", String.format("%tT", now));
        if (userId.equals(StubAccount.user)) {
            List<JSONObject> one = new ArrayList<>();
            one.add(n);
            StubServer.post(84, OK, noticeStruct(one));
        } else {
            notices.computeIfAbsent(userId, k -> new ArrayList<>()).add(n);
        }
    }
}
