package com.valrenia.sdk.listener;

import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;

import java.util.List;

/**
 * User information, organization and phone-number registration events.
 */
public interface UserInfoListener {

    public void onUserInfoGetEvent(AirContact info);

    public void onUserInfoUpdateEvent(boolean success, AirContact info);

    public void onUserOrganizationTree(boolean success, AirContactGroup organization);

    public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList);

    public void onUserInfoRegisterByPhoneNumber(int code, String accountId);

    public void onUserInfoGenerateTempCodeByPhoneNumber(boolean success);

    public void onUserIdGetByPhoneNum(int code, StructUserMark info);

    public void onUserInfoUpdatePhoneNum(boolean success);

    public void onUserInfoSetPassword(boolean success, String pwd);

    public void onUserInfoGetbackAccountByPhoneNumber(int code, String[] accounts);
}
