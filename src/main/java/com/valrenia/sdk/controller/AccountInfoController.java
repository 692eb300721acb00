/*
 * Static hub between the app and the engine for account data: request methods forward calls to
 * AirEngine, or build a JSON body (usually uid and pwd plus fields) and send it through
 * AccountInterface.systemInterface, and the matching *Event methods receive the outcome, parse it
 * with org.json, update shared static state and notify a listener. The shared state is the admin
 * URI list, the organization tree rooted at userOrganizationTree, the system notice list with its
 * unread count, and the current user's AirContact held by AccountController. Listeners and the
 * DBProxy must be set through the setters before events arrive; every event checks for null, so an
 * unset listener silently drops the result.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.OnUserPwdFindListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructPushList;
import com.valrenia.sdk.engine.StructTags;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.engine.StructVersion;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.entity.AirFenceWarning;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirPresetGroup;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.AccountNoticeListener;
import com.valrenia.sdk.listener.AccountPushListener;
import com.valrenia.sdk.listener.PresetGroupListener;
import com.valrenia.sdk.listener.UserDefectListener;
import com.valrenia.sdk.listener.UserInfoListener;
import com.valrenia.sdk.listener.UserInfoRefererListener;
import com.valrenia.sdk.listener.UserInfoTagsListener;
import com.valrenia.sdk.listener.UserSettingListener;
import com.valrenia.sdk.listener.VersionCheck;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers in the process share one set of listeners, one tree and
 * one notice list.
 */
public class AccountInfoController {
    /**
     * Replaced on each versionCheck call, so versionCheckEvent always reports to the listener of
     * the most recent check.
     */
    private static VersionCheck versionCheckListener = null;
    private static UserInfoTagsListener userInfoTagsListener = null;
    private static UserInfoRefererListener userInfoRefererListener = null;
    private static UserSettingListener userSettingListener = null;
    private static UserInfoListener userInfoListener = null;
    private static AccountNoticeListener accountNoticeListener = null;
    private static AccountPushListener accountPushListener = null;
    private static UserDefectListener userDefectListener = null;
    private static PresetGroupListener presetGroupListener = null;
    private static OnUserPwdFindListener userPwdFindListener = null;
    private static DBProxy dbProxy = null;

    /**
     * Written only by userAdminsEvent and read by userAdminMatch; it stays empty until a
     * successful admin list response arrives.
     */
    private static List<String> adminUris = new ArrayList<String>();
    /**
     * Root of the organization tree; oid 0 always resolves to this node, and tree responses fill
     * its descendants in place rather than replacing the object.
     */
    private static AirContactGroup userOrganizationTree = new AirContactGroup();
    /**
     * Kept newest first, because systemNoticeEvent inserts each incoming notice at index 0.
     */
    private static List<AirNotice> systemNotices = new ArrayList<AirNotice>();
    /**
     * In-memory copy of the "notice_count" value kept through IOoperate; every change is written
     * back so it survives a restart.
     */
    private static int newNoticeCount = 0;

    /**
     * Each setter keeps exactly one listener of its kind, replacing any earlier one; passing null
     * stops delivery of that kind of event.
     */
    public static void setUserInfoTagsListener(UserInfoTagsListener userInfoTagsListener) {
        AccountInfoController.userInfoTagsListener = userInfoTagsListener;
    }

    public static void setUserInfoRefererListener(UserInfoRefererListener userInfoRefererListener) {
        AccountInfoController.userInfoRefererListener = userInfoRefererListener;
    }

    public static void setUserSettingListener(UserSettingListener userSettingListener) {
        AccountInfoController.userSettingListener = userSettingListener;
    }

    public static void setUserInfoListener(UserInfoListener userInfoListener) {
        AccountInfoController.userInfoListener = userInfoListener;
    }

    public static void setUserPwdFindListener(OnUserPwdFindListener userPwdFindListener) {
        AccountInfoController.userPwdFindListener = userPwdFindListener;
    }

    public static void setAccountNoticeListener(AccountNoticeListener accountNoticeListener) {
        AccountInfoController.accountNoticeListener = accountNoticeListener;
    }

    public static void setAccountPushListener(AccountPushListener accountPushListener) {
        AccountInfoController.accountPushListener = accountPushListener;
    }

    public static void setUserDefectListener(UserDefectListener userDefectListener) {
        AccountInfoController.userDefectListener = userDefectListener;
    }

    public static void setPresetGroupListener(PresetGroupListener presetGroupListener) {
        AccountInfoController.presetGroupListener = presetGroupListener;
    }

    /**
     * When no proxy is set, notice loading and saving and user info persistence are skipped, while
     * the in-memory state is still updated.
     */
    public static void SetDbProxy(DBProxy dbProxy) {
        AccountInfoController.dbProxy = dbProxy;
    }

    /**
     * <p>等级类型{@link #VERSION_FLAG_OPTION}</p>
     * <p>{@link #VERSION_FLAG_FORCE}</p>
     * <p>{@link #VERSION_FLAG_IGNORE}</p>
     */
    public final static int VERSION_FLAG_OPTION = 1, VERSION_FLAG_FORCE = 2, VERSION_FLAG_IGNORE = 0;

    /**
     * Stores the listener first, so that the asynchronous reply delivered to versionCheckEvent
     * reaches it, and only then starts the engine request.
     */
    public static void versionCheck(VersionCheck updateListener, String addr, int buildNumber, String version, String app, String imei, String model,
                                    String os, String lauguage, String channel, int request) {
        versionCheckListener = updateListener;
        AirEngine.serviceVersion(app, os, model, lauguage, imei, version, buildNumber, request, channel);
    }

    /**
     * A failed request or a null version both end up as VERSION_FLAG_IGNORE with empty text and
     * URL, so the listener is always called exactly once per event.
     */
    public static void versionCheckEvent(boolean success, StructVersion version) {
        if (success && version != null) {
            if (versionCheckListener != null) {
                versionCheckListener.UserVersionUpdate(version.flag, version.versionInfo, version.url);
            }
        } else {
            if (versionCheckListener != null) {
                versionCheckListener.UserVersionUpdate(VERSION_FLAG_IGNORE, "", "");
            }
        }
    }

    public static int userRegisterBusinessAccount(String imsi, String phone, String imei, String verifyCode) {
        // Returns the engine's own result code as is; the last argument is a fixed string constant
        // passed on every registration.
        return AirEngine.serviceUserInfoRegisterBusinessAccount(imsi, phone, imei, verifyCode, "AS0001");
    }

    public static int userRegisterByPhoneNumber(String imsi, String phone, String imei, String verifyCode) {
        return AirEngine.serviceUserInfoRegisterByPhoneNumber(imsi, phone, imei, verifyCode, "AS0001");
    }

    /**
     * Forwards the engine's code and the new id unchanged; this method updates no local state.
     */
    public static void userRegisterByPhoneNumberEvent(int code, String ipocId) {
        if (userInfoListener != null) {
            userInfoListener.onUserInfoRegisterByPhoneNumber(code, ipocId);
        }
    }

    public static int userGetbackAccountByPhoneNumber(String imsi, String phone, String imei, String verifyCode) {
        return AirEngine.serviceUserInfoGetbackAccountByPhoneNumber(imsi, phone, imei, verifyCode);
    }

    public static void userGetbackAccountByPhoneNumberEvent(int code, StructParamInfo param) {
    }

    public static int userGenerateTempCodeByPhoneNumber(String phone) {
        return AirEngine.serviceUserInfoGenerateTempCodeByPhoneNumber(phone);
    }

    public static void userGenerateTempCodeByPhoneNumberEvent(boolean success) {
        if (userInfoListener != null) {
            userInfoListener.onUserInfoGenerateTempCodeByPhoneNumber(success);
        }
    }

    public static int userBindPhoneNumTempCode(String tempCode) {
        return AirEngine.serviceUserInfoBindPhoneNumTempCode(tempCode);
    }

    public static int userUpdatePhoneNum(String oldPhone, String newPhone, String verifyCode) {
        return AirEngine.serviceUserInfoUpdatePhoneNum(oldPhone, newPhone, verifyCode);
    }

    public static void userUpdatePhoneNumEvent(boolean success) {
        if (userInfoListener != null) {
            userInfoListener.onUserInfoUpdatePhoneNum(success);
        }
    }

    public static int userSetPassword(String imsi, String phone, String password) {
        return AirEngine.serviceUserInfoSetPassword(imsi, phone, password);
    }

    public static void userSetPasswordEvent(boolean success, String password) {
        // The cached password is changed only on success and before the listener runs, so the
        // listener already sees the new value through AccountController.
        if (success) {
            AccountController.getUserInfo().setPwd(password);
        }
        if (userInfoListener != null) {
            userInfoListener.onUserInfoSetPassword(success, password);
        }
    }


    /**
     * 用户找回密码获取验证码
     *
     * @param imsi imsi
     * @param imei imei
     */
    public static void userPwdFindGetVerifyCode(String imsi, String imei) {
        // Sends the request to the DM OMA host and port held by AccountController; the result
        // arrives later through userPwdFindGetVerifyCodeEvent.
        AirEngine.serviceUserInfoPwdFindGetVerifyCode(AccountController.serviceDmOmaIp,
                AccountController.serviceDmOmaPort, imsi, imei);
    }

    /**
     * 用户找回密码获取验证码返回
     *
     * @param resultCode 结果码
     */
    public static void userPwdFindGetVerifyCodeEvent(int resultCode) {
        if (userPwdFindListener != null) {
            userPwdFindListener.onUserPwdFindGetVerifyCode(resultCode);
        }
    }

    /**
     * 用户找回密码验证码的本地校验
     *
     * @param smsKey 获取验证码的本地Key
     * @return 结果码
     */
    public static int userPwdVerifyCodeLocalCheck(String smsKey) {
        return AirEngine.serviceUserInfoPwdFindGetVerifyCodeLocalCheck(smsKey);
    }


    /**
     * 用户修改密码
     *
     * @param id     用户标识
     * @param imsi   用户imsi
     * @param imei   用户imei
     * @param pwdnew 用户新密码
     */
    public static void userPwdFindUpdateNew(String id, String imsi, String imei, String pwdnew) {
        // Uses the same DM OMA host and port as the verify code request; the outcome comes back
        // through userPwdFindUpdateNewEvent as a result code.
        AirEngine.serviceUserInfoPwdFindUpdateNew(AccountController.serviceDmOmaIp, AccountController.serviceDmOmaPort,
                id, imsi, imei, pwdnew);
    }

    /**
     * 用户密码返回
     *
     * @param resultCode 结果码
     */
    public static void userPwdFindUpdateNewEvent(int resultCode) {
        if (userPwdFindListener != null) {
            userPwdFindListener.onUserPwdFindUpdateNew(resultCode);
        }
    }


    public static int userIpocidGet(String imsi, String phone) {
        return AirEngine.serviceUserInfoGetIpocid(imsi, phone);
    }

    public static void userIpocidGetEvent(int code, StructUserMark info) {
        if (userInfoListener != null) {
            userInfoListener.onUserIdGetByPhoneNum(code, info);
        }
    }

    public static void userAdminsGet(String organization) {
        // The reply is delivered to userAdminsEvent, which rebuilds adminUris.
        AirEngine.serviceUserInfoGetAdminList(AccountController.serviceDmOmaIp, AccountController.serviceDmOmaPort, AccountController.getUserIpocId(), organization);
    }

    public static void userAdminsEvent(int code, String content) {
        // The stored list is replaced only when code is 0, content is non-empty and an "admins"
        // array is present; in any other case, including a JSON parse failure, the previous admin
        // list stays in place.
        if (code == 0 && !TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray array = jsonObject.optJSONArray("admins");
                if (array != null) {
                    // Cleared just before the loop, so an exception partway through leaves only
                    // the entries added so far.
                    adminUris.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.optJSONObject(i);
                        // optString gives an empty string for a missing "uri", so such entries are
                        // stored as "" and never match a real URI.
                        String uri = item.optString("uri");
                        adminUris.add(uri);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * A URI containing "@" must equal a stored entry exactly. A bare id is matched by substring:
     * for "1001" the code looks for "sip:1001@" inside each stored URI, so "sip:1001@host" matches
     * while "sip:10010@host" does not. A null URI is never matched.
     */
    public static boolean userAdminMatch(String uri) {
        boolean matched = false;
        if (uri != null) {
            if (uri.contains("@")) {
                for (int i = 0; i < adminUris.size(); i++) {
                    if (uri.equals(adminUris.get(i))) {
                        matched = true;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < adminUris.size(); i++) {
                    if (adminUris.get(i).contains("sip:" + uri + "@")) {
                        matched = true;
                        break;
                    }
                }
            }
        }
        return matched;
    }

    /* organization administration */
    public static AirContactGroup getUserOrganizationTree() {
        return userOrganizationTree;
    }

    public static AirContactGroup getUserOrganization(int oid) {
        return getUserOrganization(userOrganizationTree, oid);
    }

    /**
     * Depth-first search below parent for a group with the given id, returning the first match or
     * null. An oid of 0 returns the root, whatever parent is passed. The search only descends into
     * children whose own child list is non-empty, so it reaches only branches that have already
     * been loaded.
     */
    public static AirContactGroup getUserOrganization(AirContactGroup parent, int oid) {
        AirContactGroup group = null;
        if (oid == 0) {
            group = userOrganizationTree;
        } else {
            if (parent != null) {
                for (int i = 0; i < parent.getChildGroups().size(); i++) {
                    if (parent.getChildGroups().get(i).getGroupId() == oid) {
                        group = parent.getChildGroups().get(i);
                        break;
                    } else if (parent.getChildGroups().get(i).getChildGroups().size() > 0) {
                        group = getUserOrganization(parent.getChildGroups().get(i), oid);
                        if (group != null) {
                            break;
                        }
                    }
                }
            }
        }
        return group;
    }

    public static void userInfoGetOrganizationTree(int oid) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("pwd", AccountController.getUserPassword());
            jObject.put("oid", oid);
            // The reply reaches userInfoGetOrganizationTreeEvent; the oid written here is read
            // back from reqParams there to pick the node to fill.
            AccountInterface.systemInterface(AccountController.isSubPlatform, AccountInterface.SYSTEM_INTERFACE_CODE_USER_TREE, jObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Fills one node of the shared tree in place. On a non-zero code, a null result, an unknown
     * oid or a parse failure, group is null or left unchanged, but the listener is still called
     * with code == 0 as its success flag.
     */
    public static void userInfoGetOrganizationTreeEvent(int code, String reqParams, String result) {
        AirContactGroup group = null;
        if (code == 0 && result != null) {
            try {
                JSONObject jObjectReq = new JSONObject(reqParams);
                JSONObject jObjectRet;
                int oid = jObjectReq.optInt("oid");
                // Reads the same "oid" key that userInfoGetOrganizationTree wrote; a missing key
                // yields 0 and so targets the root.
                if (oid == 0) {
                    group = userOrganizationTree;
                }else{
                    group = getUserOrganization(oid);
                }
                if (group != null) {
                    jObjectRet = new JSONObject(result);
                    JSONArray jArray = jObjectRet.optJSONArray("m");
                    // The node's children are cleared and the loaded flag is set only when the "m"
                    // array is non-empty, so an empty reply leaves earlier children in place and
                    // the node still marked as not loaded.
                    if (jArray != null && jArray.length() > 0) {
                        group.getChildGroups().clear();
                        group.getChildContacts().clear();
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jObject = jArray.getJSONObject(i);
                            int ot = jObject.optInt("ot");
                            // ot == 1: child organization, otherwise a member
                            if (ot == 1) {
                                AirContactGroup contactGroup = new AirContactGroup();
                                contactGroup.setGroupId(jObject.optInt("id"));
                                contactGroup.setGroupName(jObject.optString("name"));
                                contactGroup.setChildCount(jObject.optInt("oc"));
                                // The parent link lets callers walk upward from a child group; the
                                // new child has no children until its own oid is requested.
                                contactGroup.setParentGroup(group);
                                group.getChildGroups().add(contactGroup);
                            } else {
                                AirContact contact = new AirContact();
                                contact.setIpocId(jObject.optString("id"));
                                contact.setDisplayName(jObject.optString("name"));
                                contact.setiPhoneNumber(jObject.optString("phone"));
                                contact.setType(jObject.optInt("r"));
                                contact.setState(jObject.optInt("s"));
                                // The current user is always shown as online, whatever state the
                                // server reported for that id.
                                if (TextUtils.equals(contact.getIpocId(), AccountController.getUserIpocId())) {
                                    contact.setState(AirContact.CONTACT_STATE_ONLINE);
                                }
                                // childContactsSortSeed runs on each contact before it is added,
                                // and childContactsSort runs once after the whole batch has been
                                // added.
                                group.childContactsSortSeed(contact);
                                group.getChildContacts().add(contact);
                            }
                        }
                        group.childContactsSort();
                        group.setLoaded(true);
                    }
                }
            } catch (Exception e) {
            }
        }
        if (userInfoListener != null) {
            userInfoListener.onUserOrganizationTree(code == 0, group);
        }
    }

    /**
     * The reply reaches userInfoGetOrganizationTreeSearchEvent; the search results are not merged
     * into the shared tree.
     */
    public static void userInfoGetOrganizationTreeSearch(String key) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("pwd", AccountController.getUserPassword());
            jObject.put("key", key);
            AccountInterface.systemInterface(AccountController.isSubPlatform, AccountInterface.SYSTEM_INTERFACE_CODE_USER_TREE_SEARCH, jObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Builds a separate flat list from "m" and leaves the tree untouched. The list is null when
     * the request failed, the result was null or the array was empty, and entries parsed before an
     * exception are dropped because the list is only handed over on success.
     */
    public static void userInfoGetOrganizationTreeSearchEvent(int code, String reqParams, String result) {
        List<AirContact> contacts = null;
        if (code == 0 && result != null) {
            try {
                JSONObject jObjectRet;
                jObjectRet = new JSONObject(result);
                JSONArray jArray = jObjectRet.optJSONArray("m");
                if (jArray != null && jArray.length() > 0) {
                    contacts = new ArrayList<AirContact>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        AirContact contact = new AirContact();
                        contact.setIpocId(jObject.optString("id"));
                        contact.setDisplayName(jObject.optString("name"));
                        contact.setiPhoneNumber(jObject.optString("phone"));
                        contact.setType(jObject.optInt("r"));
                        contact.setState(jObject.optInt("s"));
                        if (TextUtils.equals(contact.getIpocId(), AccountController.getUserIpocId())) {
                            contact.setState(AirContact.CONTACT_STATE_ONLINE);
                        }
                        // The "on" field is kept as the contact's address, which the tree path
                        // does not set.
                        contact.setAddress(jObject.optString("on"));
                        contacts.add(contact);
                    }
                }
            } catch (Exception e) {
            }
        }
        if (userInfoListener != null) {
            userInfoListener.onUserOrganizationTreeSearch(code == 0, contacts);
        }
    }

    /* about preset group */
    public static void getPresetGroups() {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("pwd", AccountController.getUserPassword());
            // Unlike the tree and user info update calls, this call passes no isSubPlatform flag.
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_PRESET_GROUP_LIST, jObject.toString());
        } catch (Exception e) {

        }
    }

    public static void getPresetGroupsEvent(int code, String reqParams, String result) {
        List<AirPresetGroup> groups = null;
        if (code == 0 && result != null) {
            try {
                // Every backslash is removed from the payload before parsing, so any escaped
                // content inside the JSON text is unescaped first.
                JSONObject jObjectRet = new JSONObject(result.replace("\\", ""));
                JSONArray jArray = jObjectRet.optJSONArray("g");
                // groups stays null on failure or an empty "g" array, and the listener receives
                // that null; no preset group state is kept in this class.
                if (jArray != null && jArray.length() > 0) {
                    groups = new ArrayList<AirPresetGroup>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        AirPresetGroup group = new AirPresetGroup();
                        group.setGroupId(jObject.optInt("sid"));
                        group.setMemberCount(jObject.optInt("mc"));
                        group.setGroupName(jObject.optString("sname"));
                        groups.add(group);
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (presetGroupListener != null) {
            presetGroupListener.onPresetGroupsGet(groups);
        }
    }

    public static void getPresetGroupMembers(int gid) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("pwd", AccountController.getUserPassword());
            jObject.put("sid", gid);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_PRESET_GROUP_MEMBER_LIST, jObject.toString());
        } catch (Exception e) {

        }
    }

    public static void getPresetGroupMembersEvent(int code, String reqParams, String result) {
        List<AirContact> contacts = null;
        if (code == 0 && result != null) {
            try {
                // Uses the same backslash stripping and the same "g" key as the preset group list,
                // but reads "uid" and "uname" for each member.
                JSONObject jObjectRet = new JSONObject(result.replace("\\", ""));
                JSONArray jArray = jObjectRet.optJSONArray("g");
                if (jArray != null && jArray.length() > 0) {
                    contacts = new ArrayList<AirContact>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.getJSONObject(i);
                        AirContact contact = new AirContact();
                        jObject.optInt("sid");
                        contact.setIpocId(jObject.optString("uid"));
                        contact.setDisplayName(jObject.optString("uname"));
                        contacts.add(contact);
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (presetGroupListener != null) {
            presetGroupListener.onPresetGroupMembersGet(contacts);
        }
    }

    /* user information */
    public static void userInfoGet(String id) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("tid", id);
            jObject.put("pwd", AccountController.getUserPassword());
            // The reply reaches userInfoGetEvent, which reads "tid" back from reqParams to learn
            // whose information was requested.
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_USER_INFO, jObject.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Applies the profile to an existing object. The current user's AirContact is updated in place
     * and saved to the DB; for another id, the cached contact from ContactController is updated,
     * or a new contact is created that is only passed to the listener. On failure the listener
     * gets null.
     */
    public static void userInfoGetEvent(int code, String reqParams, String result) {
        AirContact contact = null;
        if (code == 0 && result != null) {
            try {
                JSONObject jObjectReq = new JSONObject(reqParams);
                String id = jObjectReq.optString("tid");
                JSONObject jObjectRet = new JSONObject(result);
                final String user = jObjectRet.optString("uact");
                final String name = jObjectRet.optString("uname");
                final String photo = jObjectRet.optString("uphoto");
                final int sex = jObjectRet.optInt("sex");
                final String birth = jObjectRet.optString("birth");
                final int state = jObjectRet.optInt("state");
                final int relation = jObjectRet.optInt("rel");
                final String sign = jObjectRet.optString("sign");
                if (TextUtils.equals(id, AccountController.getUserIpocId())) {
                    contact = AccountController.getUserInfo();
                } else {
                    contact = ContactController.getContact(id);
                    if (contact == null) {
                        contact = new AirContact();
                        contact.setIpocId(id);
                    }
                }
                contact.setUser(user);
                // The account counts as bound when "uact" is non-empty; optString returns an empty
                // string when the key is missing.
                contact.setUserBind(!Utils.isEmpty(user));
                contact.setDisplayName(name);
                contact.setSex(sex);
                contact.setBirthday(birth);
                contact.setPhotoId(photo);
                contact.setTag(sign);
                contact.setRelation(relation);
                contact.setState(state);
                if (dbProxy != null) {
                    // Only the current user's record is saved; other contacts updated here are not
                    // written to the DB by this method.
                    if (TextUtils.equals(id, AccountController.getUserIpocId())) {
                        dbProxy.UserDbSet(contact);
                    }
                }
            } catch (JSONException e) {
            }
        }
        if (userInfoListener != null) {
            userInfoListener.onUserInfoGetEvent(contact);
        }
    }

    /**
     * Only the current user's own profile can be sent: any other contact returns false without a
     * request, and so does a JSON error. Only non-empty fields and a sex other than 0 are
     * included, so a field left empty keeps its value on the server.
     */
    public static boolean userInfoUpdate(AirContact contact) {
        boolean sended = true;
        try {
            if (TextUtils.equals(contact.getIpocId(), AccountController.getUserIpocId())) {
                JSONObject jObject = new JSONObject();
                jObject.put("uid", AccountController.getUserIpocId());
                jObject.put("pwd", AccountController.getUserPassword());
                if (!Utils.isEmpty(contact.getDisplayName())) {
                    jObject.put("uname", contact.getDisplayName());
                }
                if (!Utils.isEmpty(contact.getPhotoId())) {
                    jObject.put("uphoto", contact.getPhotoId());
                }
                if (contact.getSex() != 0) {
                    jObject.put("sex", contact.getSex());
                }
                if (!Utils.isEmpty(contact.getBirthday())) {
                    jObject.put("birth", contact.getBirthday());
                }
                if (!Utils.isEmpty(contact.getTag())) {
                    jObject.put("sign", contact.getTag());
                }
                // userInfoUpdateEvent reads the changes from reqParams, so the fields that were
                // left out here are exactly the ones it leaves unchanged.
                AccountInterface.systemInterface(AccountController.isSubPlatform, AccountInterface.SYSTEM_INTERFACE_CODE_USER_INFO_UPDATE, jObject.toString());
            } else {
                sended = false;
            }
        } catch (JSONException e) {
            sended = false;
        }
        return sended;
    }

    /**
     * On success, copies the values from the request (not from the server's result) into the
     * cached current user, saves the user and pushes the display name to the channel member lists.
     * The listener always receives that user object together with code == 0.
     */
    public static void userInfoUpdateEvent(int code, String reqParams, String result) {
        AirContact contact = AccountController.getUserInfo();
        if (code == 0) {
            try {
                JSONObject jObjectReq = new JSONObject(reqParams);
                final String name = jObjectReq.optString("uname");
                final String image = jObjectReq.optString("uphoto");
                final String birthday = jObjectReq.optString("birth");
                final String tag = jObjectReq.optString("sign");
                final int sex = jObjectReq.optInt("sex");
                if (!Utils.isEmpty(name)) {
                    contact.setDisplayName(name);
                }
                if (!Utils.isEmpty(image)) {
                    contact.setPhotoId(image);
                }
                // Only a positive sex is applied; a missing "sex" reads as 0 and leaves the stored
                // value alone.
                if (sex > 0) {
                    contact.setSex(sex);
                }
                if (!Utils.isEmpty(birthday)) {
                    contact.setBirthday(birthday);
                }
                if (!Utils.isEmpty(tag)) {
                    contact.setTag(tag);
                }
                if (dbProxy != null) {
                    dbProxy.UserDbSet(contact);
                }
                // Keeps this user's name in channel member lists in step with the name that was
                // just saved.
                ChannelController.ChannelMemberUpdateMyDisplay(contact.getDisplayName());
            } catch (Exception e) {
            }
        }
        if (userInfoListener != null) {
            userInfoListener.onUserInfoUpdateEvent(code == 0, contact);
        }
    }

    /**
     * 检查用户信息是否完善
     *
     * @return <p>true 信息完善
     * <p/>
     * false 信息不完善
     */
    public static boolean userInfoCompletionCheck() {
        // Counts a profile as complete only when the display name is set and differs from the
        // IMSI-based default, and the photo id is non-empty and not "0".
        AirContact contact = AccountController.getUserInfo();

        boolean isDisPlayNameRight;
        String sImsi = AccountController.getUserImsi();
        // For a 15-digit IMSI "123456789012345", start is 10 and the substring from index 10 to 14
        // gives "1234", the four digits before the last one. With 5 or fewer digits, the
        // comparison value stays "", which matches only a display name made of spaces.
        int start = sImsi.length() - 5;

        String imsi = "";
        if (start > 0) {
            imsi = AccountController.getUserImsi().substring(sImsi.length() - 5, sImsi.length() - 1);
        }
        if (Utils.isEmpty(contact.getDisplayName())) {// 昵称空判断
            isDisPlayNameRight = false;
        } else if (imsi.equals(contact.getDisplayName().trim())) {// 昵称为默认则判断不完善
            isDisPlayNameRight = false;
        } else {// 判断是否完善
            isDisPlayNameRight = true;
        }
        return isDisPlayNameRight && !Utils.isEmpty(contact.getPhotoId()) && (contact.getPhotoId() == null || !contact.getPhotoId().equals("0"));

    }

    /**
     * Returns null when the request failed or the tag array is missing; because of short-circuit
     * evaluation, tags is not read when success is false.
     */
    private static String[] getTagValues(boolean success, StructTags tags) {
        String[] rets = null;
        if (success && tags.tags != null) {
            rets = new String[tags.tags.length];
            for (int i = 0; i < tags.tags.length; i++) {
                rets[i] = tags.tags[i].tag;
            }
        }
        return rets;
    }

    /* user information tags */
    public static void userInfoTagsHobbyGet() {
        AirEngine.serviceUserInfoTagsHobby(0);
    }

    public static void userInfoTagsHobbyGetEvent(boolean success, StructTags tags) {
        String[] rets = getTagValues(success, tags);
        if (userInfoTagsListener != null) {
            userInfoTagsListener.onUserInfoTagsHobby(success, rets);
        }
    }

    public static void userInfoTagsTradeGet() {
        AirEngine.serviceUserInfoTagsTrade(0);
    }

    public static void userInfoTagsTradeGetEvent(boolean success, StructTags tags) {
        String[] rets = getTagValues(success, tags);
        if (userInfoTagsListener != null) {
            userInfoTagsListener.onUserInfoTagsTrade(success, rets);
        }
    }

    public static void userInfoTagsUniversitySearch(String key) {
        // Sends the search key together with the fixed values 1 and 50; the matches come back
        // through userInfoTagsUniversitySearchEvent.
        AirEngine.serviceUserInfoTagsUniversitySearch(key, 1, 50);
    }

    public static void userInfoTagsUniversitySearchEvent(boolean success, StructTags tags) {
        String[] rets = getTagValues(success, tags);
        if (userInfoTagsListener != null) {
            userInfoTagsListener.onUserInfoTagsUniversitySearch(success, rets);
        }
    }

    /* user information referer */
    public static void userInfoSetReferer(String ipocId) {
        AirEngine.serviceUserInfoSetReferer(ipocId);
    }

    /**
     * The referrer is stored on the current user only for result code 0. The contact passed to the
     * listener is whatever ContactController has cached for that id, so it can be null even on
     * success.
     */
    public static void userInfoSetRefererEvent(int engineResultCode, String ipocId) {
        AirContact contact = null;
        if (engineResultCode == 0) {
            AccountController.getUserInfo().setReferrer(ipocId);
            contact = ContactController.getContact(ipocId);
        }
        if (userInfoRefererListener != null) {
            userInfoRefererListener.onUserInfoSetReferer(engineResultCode, contact);
        }
    }

    /* user setting */
    public static final int USER_SETTING_DISTRUB = 0;
    public static final int USER_SETTING_FOLLOW = 1;
    public static final int USER_SETTING_LOCATION = 2;
    public static final int USER_SETTING_ATTACH_ROOM = 3;

    public static void userInfoSetting(int setType, int setOn) {
        AirEngine.serviceUserInfoSetting(setType, setOn);
    }

    public static void userInfoSettingEvent(int type, String value) {
        // A null or non-numeric value throws NumberFormatException here, before the user or any
        // listener is touched.
        int setValue = Integer.parseInt(value);
        AirContact contact = AccountController.getUserInfo();

        switch (type) {
            case USER_SETTING_DISTRUB:
                // Inverted mapping: a value of 0 turns the do-not-disturb and location tracking
                // flags on. Follow stores the raw number, and attach-room is on only for a value
                // of 1.
                contact.setSettingDistrub((setValue == 0));
                break;

            case USER_SETTING_LOCATION:
                contact.setSettingLbsTrack(setValue == 0);
                break;

            case USER_SETTING_FOLLOW:
                contact.setSettingFollow(setValue);
                break;

            case USER_SETTING_ATTACH_ROOM:
                contact.setSettingAttach((setValue == 1) ? true : false);
                break;
        }

        // An unknown type changes nothing on the user but is still logged and still reported to
        // the listener.
        Log.i(AccountController.class, String.format("eventUserInfoSetting type=[%d],set=[%d]", type, setValue));

        if (userSettingListener != null) {
            userSettingListener.SettingDistrub(type, setValue);
        }
    }

    public static void systemDefectReport(String content) {
        try {
            JSONObject jObject = new JSONObject();
            jObject.put("uid", AccountController.getUserIpocId());
            jObject.put("pwd", AccountController.getUserPassword());
            jObject.put("ct", content);
            AccountInterface.systemInterface(AccountInterface.SYSTEM_INTERFACE_CODE_USER_DEFECT_REPORT, jObject.toString());
        } catch (JSONException e) {
        }
    }

    public static void systemDefectReportEvent(int code, String requestParam, String result) {
        if (userDefectListener != null) {
            userDefectListener.onUserDefectReport(code == 0);
        }
    }

    /**
     * The in-memory list is replaced by the DB contents only when a proxy is set; otherwise
     * existing notices are kept. The unread count is always reloaded from preferences, defaulting
     * to 0.
     */
    public static void systemNoticeLoadFromDB() {
        if (dbProxy != null) {
            systemNotices.clear();
            dbProxy.SystemNoticeLoad(systemNotices);
        }
        IOoperate sp = new IOoperate();
        newNoticeCount = sp.getInt("notice_count", 0);
    }

    /**
     * Resets and persists only the unread counter; the notices themselves stay in the list and in
     * the DB.
     */
    public static void systemNoticeNewClean() {
        newNoticeCount = 0;
        IOoperate sp = new IOoperate();
        sp.putInt("notice_count", newNoticeCount);
    }

    public static int systemNoticeNewCount() {
        return newNoticeCount;
    }

    /**
     * Returns the live shared list itself, so later notice events and clean calls change what the
     * caller holds.
     */
    public static final List<AirNotice> systemNoticeList() {
        return systemNotices;
    }

    public static void systemNoticeListGet() {
        AirEngine.serviceNoticeGet();
    }

    /**
     * Empties the in-memory list and the DB store but leaves the unread counter alone.
     */
    public static void systemNoticeListClean() {
        systemNotices.clear();
        if (dbProxy != null) {
            dbProxy.SystemNoticeClean();
        }
    }

    /**
     * Adds each incoming message to the front of the list and appends it to the DB. A batch A, B,
     * C therefore ends up as C, B, A above the older notices, and the unread count grows by 3 and
     * is saved. A null or empty notice leaves the state unchanged, but the listener is still
     * called with an incoming count of 0.
     */
    public static void systemNoticeEvent(StructNotice notice) {
        int incomeCount = 0;
        if (notice != null && notice.messages != null && notice.messages.length > 0) {
            for (int i = 0; i < notice.messages.length; i++) {
                AirNotice airNotice = new AirNotice();
                airNotice.setDescription(notice.messages[i].message);
                // The date and time strings are joined with a single space and stored as given,
                // without parsing.
                airNotice.setDateTime(notice.messages[i].dt_date + " " + notice.messages[i].dt_time);
                systemNotices.add(0, airNotice);
                if (dbProxy != null) {
                    dbProxy.SystemNoticeAppend(airNotice);
                }
            }
            incomeCount = notice.messages.length;
            newNoticeCount += notice.messages.length;
            IOoperate sp = new IOoperate();
            sp.putInt("notice_count", newNoticeCount);
        }
        if (accountNoticeListener != null) {
            accountNoticeListener.onSystemNoticeEvent(systemNotices, incomeCount);
        }
    }

    public static void systemPushEvent(StructPush push) {
        if (push != null) {
            if (accountPushListener != null) {
                accountPushListener.onSystemPush(push.content_text);
            }
        }
    }

    /**
     * Gathers the content_text of every entry in order into one array and delivers it in a single
     * listener call; null or empty lists are not reported.
     */
    public static void systemPushEvent(StructPushList pushList) {
        if (pushList != null && pushList.pushList != null && pushList.pushList.length > 0) {
            if (accountPushListener != null) {
                String[] contents = new String[pushList.pushList.length];
                for (int i = 0; i < pushList.pushList.length; i++)
                    contents[i] = pushList.pushList[i].content_text;
                accountPushListener.onSystemPush(contents);
            }
        }
    }

    public static void systemReport(String info) {
        if (!Utils.isEmpty(info)) {
            AirEngine.serviceSystemReport(info);
        }
    }

    public static void systemBroadcastPushEvent(StructPush push) {
        if (push != null) {
            // Broadcasts with an empty resource are dropped. A resource ending in "&userId=" gets
            // the current user id appended, so "...&userId=" becomes "...&userId=" followed by
            // that id.
            if (accountPushListener != null && !TextUtils.isEmpty(push.content_res)) {
                String url = push.content_res;
                if (push.content_res.endsWith("&userId=")) {
                    url = url + AccountController.getUserIpocId();
                }
                accountPushListener.onSystemBroadcastPush(push.content_text, url);
            }
        }
    }

    public static void systemBroadcastNumberEvent(int number) {
        if (accountPushListener != null) {
            accountPushListener.onSystemBroadcastNumber(number);
        }
    }

    /**
     * Passes only content_type to the listener; nothing else in the push is used.
     */
    public static void systemUserControl(StructPush push) {
        if (push != null) {
            if (accountPushListener != null) {
                accountPushListener.onSystemUserControl(push.content_type);
            }
        }
    }

    public static void systemCallLimit(StructPush push) {
        if (push != null) {
            if (accountPushListener != null) {
                accountPushListener.onSystemCallLimit(push.content_type, push.content_res);
            }
        }
    }

    /**
     * Parsing happens only when a push listener is set. The listener is always given a list: it is
     * empty on a parse failure and holds the entries read so far if a later entry fails.
     */
    public static void systemFenceWarningEvent(String content) {
        if (accountPushListener != null) {
            ArrayList<AirFenceWarning> fenceWarnings = new ArrayList<AirFenceWarning>();
            try {

                JSONObject jObjectRet = new JSONObject(content);
                JSONArray jArray = jObjectRet.optJSONArray("f");
                if (jArray != null && jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.optJSONObject(i);
                        AirFenceWarning fence = new AirFenceWarning();
                        fence.setFenceId(jObject.optString("frid"));
                        fence.setFenceName(jObject.optString("fn"));
                        // The warning id joins the fence id and the local time in milliseconds, so
                        // two warnings for the same fence get different ids, unless they are
                        // handled within the same millisecond.
                        fence.setFwid(fence.getFenceId() + "-" + Utils.getCurrentTimeInMillis());
                        fence.setTaskCode(jObject.optString("frFid"));
                        fence.setWarningType(jObject.optInt("frAtype"));
                        // Date and time are taken from the local clock when the message is
                        // handled, not from the message content.
                        fence.setDate(Utils.getDate());
                        fence.setTime(Utils.getTime());
                        fenceWarnings.add(fence);
                    }
                }
            } catch (Exception e) {
            }
            accountPushListener.onSystemFenceWarning(fenceWarnings);
        }
    }

    /**
     * Renames users across channels through ChannelController; this class keeps no name state of
     * its own. A parse failure stops processing, and renames already applied stay applied.
     */
    public static void systemUserNameChangeEvent(String content) {
        try {
            JSONObject jObjectRet = new JSONObject(content);
            JSONArray jArray = jObjectRet.optJSONArray("users");
            if (jArray != null && jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.optJSONObject(i);
                    String ipocid = jObject.optString("uid");
                    String uname = jObject.optString("uname");
                    // Entries with an empty uid or name are skipped, so the server cannot blank
                    // out a user's name this way.
                    if (!TextUtils.isEmpty(ipocid) && !TextUtils.isEmpty(uname)) {
                        ChannelController.channelChangeUserName(ipocid, uname);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
