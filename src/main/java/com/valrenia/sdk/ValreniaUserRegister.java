/*
 * Singleton that sends phone-number registration and temp-code requests through
 * AccountInfoController and relays the two matching results to the stored OnUserRegisterListener.
 * It implements UserInfoListener, but only the register and temp-code callbacks do anything, and
 * they are reached through ValreniaUserInfo; the rest are empty.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.listener.UserInfoListener;

import java.util.List;

/**
 * 用户注册
 */
public class ValreniaUserRegister implements UserInfoListener {

    /**
     * Created on the first getInstance call, which is also how ValreniaUserInfo reaches this
     * object to relay results.
     */
    private static ValreniaUserRegister instance = null;

    public static ValreniaUserRegister getInstance() {
        if (instance == null) {
            instance = new ValreniaUserRegister();
        }
        return instance;
    }

    private OnUserRegisterListener userRegisterListener;

    private ValreniaUserRegister() {
    }

    /**
     * AccountInfoController's single user-info listener slot holds ValreniaUserInfo, which hands
     * registration and temp-code events on to this object.
     */
    public void setOnUserRegisterListener(OnUserRegisterListener listener) {
        userRegisterListener = listener;
        AccountInfoController.setUserInfoListener(ValreniaUserInfo.getInstance());
    }

    /**
     * 用户账户注册
     * 
     * @param phone
     * @param code
     * @param pwd
     * @param name
     */
    public void register(String phone, String code, String pwd, String name) {
        // ValreNiaRun is called before the request, as in the other account lookups; the result
        // comes back through onUserInfoRegisterByPhoneNumber.
        ValreniaAccount.getInstance().ValreNiaRun();
        AccountInfoController.userRegisterByPhoneNumber(phone, code, pwd, name);
    }

    /**
     * 产生临时码
     * 
     * @param phone
     */
    public void generteTempCode(String phone) {
        // The result comes back through onUserInfoGenerateTempCodeByPhoneNumber as a success flag.
        ValreniaAccount.getInstance().ValreNiaRun();
        AccountInfoController.userGenerateTempCodeByPhoneNumber(phone);
    }

    @Override
    public void onUserInfoGenerateTempCodeByPhoneNumber(boolean success) {
        if (userRegisterListener != null)
            userRegisterListener.onUserGenerateTempCode(success);
    }

    /**
     * Profile, organization, lookup and password events are handled by ValreniaUserInfo, so these
     * stay empty.
     */
    @Override
    public void onUserInfoGetEvent(AirContact info) {
    }

    @Override
    public void onUserInfoRegisterByPhoneNumber(int code, String accountId) {
        if (userRegisterListener != null)
            userRegisterListener.onUserRegister(code, accountId);
    }

    @Override
    public void onUserInfoUpdateEvent(boolean success, AirContact userInfo) {
    }

    @Override
    public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList) {
    }

    @Override
    public void onUserIdGetByPhoneNum(int code, StructUserMark info) {
    }

    @Override
    public void onUserInfoUpdatePhoneNum(boolean success) {
    }

    @Override
    public void onUserInfoGetbackAccountByPhoneNumber(int code, String[] accounts) {
    }

    @Override
    public void onUserOrganizationTree(boolean success, AirContactGroup group) {
    }

    @Override
    public void onUserInfoSetPassword(boolean success, String pwd) {
    }

}
