/*
 * Singleton that sends user-profile, organization-tree, preset-group and account-id requests
 * through AccountInfoController and AccountController, and receives their results as the
 * controller's UserInfoListener. Results are relayed to the OnUserInfoListener stored by
 * setOnUserInfoListener, each after a null check, while registration and temp-code results go on
 * to ValreniaUserRegister and three update or recovery events are ignored. Lookups by phone or id
 * first call ValreniaAccount's ValreNiaRun.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.listener.UserInfoListener;
import com.valrenia.sdk.util.Utils;

import java.util.List;

/**
 * 用户信息管理
 */
public class ValreniaUserInfo implements UserInfoListener {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static ValreniaUserInfo instance = null;

    public static ValreniaUserInfo getInstance() {
        if (instance == null) {
            instance = new ValreniaUserInfo();
        }
        return instance;
    }

    private OnUserInfoListener userInfoListener;

    private ValreniaUserInfo() {
    }

    /**
     * AccountInfoController keeps a single user-info listener, which ValreniaUserRegister sets to
     * this object too; registration and temp-code events are handed on to ValreniaUserRegister.
     */
    public void setOnUserInfoListener(OnUserInfoListener listener) {
        // Stored before the controller is pointed at this object, so results delivered afterwards
        // find the new listener.
        userInfoListener = listener;
        AccountInfoController.setUserInfoListener(this);
    }

    public void setOnUserPwdFindListener(OnUserPwdFindListener listener) {
        AccountInfoController.setUserPwdFindListener(listener);
    }

    public AirContact getUserInfo() {
        return AccountController.getUserInfo();
    }

    public AirContactGroup getUserOrganizationTree() {
        return AccountInfoController.getUserOrganizationTree();
    }

    public AirContactGroup getUserOrganization(int orgId) {
        return AccountInfoController.getUserOrganization(orgId);
    }

    public AirContactGroup getUserOrganization(AirContactGroup group, int orgId) {
        return AccountInfoController.getUserOrganization(group, orgId);
    }

    /**
     * Returns without a request when Utils.isEmpty reports either argument empty; the result
     * arrives later through onUserIdGetByPhoneNum.
     */
    public void UserInfoGetIdByPhoneNumber(String phone, String pin) {
        if (Utils.isEmpty(phone) || Utils.isEmpty(pin))
            return;
        ValreniaAccount.getInstance().ValreNiaRun();
        AccountInfoController.userIpocidGet(phone, pin);
    }

    /**
     * Same request as the phone form: the id is sent through userIpocidGet in the phone's place.
     */
    public void UserInfoGetIdByUserId(String id, String pin) {
        if (Utils.isEmpty(id) || Utils.isEmpty(pin))
            return;
        ValreniaAccount.getInstance().ValreNiaRun();
        AccountInfoController.userIpocidGet(id, pin);
    }

    /**
     * 获取用户信息
     */
    public void UserInfoGet(String userId) {
        AccountInfoController.userInfoGet(userId);
    }

    /**
     * 更新指定用户信息
     * 
     * @param userInfo
     */
    public void UserInfoUpdate(AirContact userInfo) {
        AccountInfoController.userInfoUpdate(userInfo);
    }

    /**
     * 更新用户显示名称
     * 
     * @param displayName
     */
    public void UserInfoUpdate(String displayName) {
        // A fresh contact is built with AirContact.swap from the current user info, and only its
        // display name is changed before it is sent as the update.
        AirContact contact = new AirContact();
        AirContact.swap(contact, AccountController.getUserInfo());
        contact.setDisplayName(displayName);
        AccountInfoController.userInfoUpdate(contact);
    }

    public void UserInfoGetOrganizationTree(int refresh) {
        AccountInfoController.userInfoGetOrganizationTree(refresh);
    }

    public void UserInfoGetOrganizationTreeSearch(String keyword) {
        AccountInfoController.userInfoGetOrganizationTreeSearch(keyword);
    }

    /**
     * 获取预制群组
     */
    public void getPresetGroups() {
        AccountInfoController.getPresetGroups();
    }

    /**
     * 获取预制群组成员
     *
     * @param groupId 预制群组ID
     */
    public void getPresetGroupMembers(int groupId) {
        AccountInfoController.getPresetGroupMembers(groupId);
    }

    @Override
    public void onUserInfoGetEvent(AirContact info) {
        if (userInfoListener != null)
            userInfoListener.onUserInfoGet(info);
    }

    @Override
    public void onUserInfoUpdateEvent(boolean success, AirContact info) {
        if (userInfoListener != null)
            userInfoListener.onUserInfoUpdate(success, info);
    }

    @Override
    public void onUserOrganizationTree(boolean success, AirContactGroup organization) {
        if (userInfoListener != null)
            userInfoListener.onUserOrganizationTree(success, organization);
    }

    @Override
    public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList) {
        if (userInfoListener != null)
            userInfoListener.onUserOrganizationTreeSearch(success, contactList);
    }

    /**
     * Registration and temp-code events are relayed by ValreniaUserRegister.
     */
    @Override
    public void onUserInfoRegisterByPhoneNumber(int code, String accountId) {
        ValreniaUserRegister.getInstance().onUserInfoRegisterByPhoneNumber(code, accountId);
    }

    @Override
    public void onUserInfoGenerateTempCodeByPhoneNumber(boolean success) {
        ValreniaUserRegister.getInstance().onUserInfoGenerateTempCodeByPhoneNumber(success);
    }

    /**
     * The engine record is turned into a contact that carries only the id and password; a null
     * record is forwarded as a null contact, along with the code.
     */
    @Override
    public void onUserIdGetByPhoneNum(int code, StructUserMark info) {
        AirContact contact = null;
        if (info != null) {
            contact = new AirContact();
            contact.setIpocId(info.ipocid);
            contact.setPwd(info.ipwd);
        }

        if (userInfoListener != null) userInfoListener.onUserIdGetByPhoneNum(code, contact);

    }

    /**
     * These three results have no relay here and are dropped.
     */
    @Override
    public void onUserInfoUpdatePhoneNum(boolean success) {
    }

    @Override
    public void onUserInfoGetbackAccountByPhoneNumber(int code, String[] accounts) {
    }

    @Override
    public void onUserInfoSetPassword(boolean success, String pwd) {
    }

}
