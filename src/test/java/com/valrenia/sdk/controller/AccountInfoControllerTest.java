/*
 * Drives the static AccountInfoController against the stub server: password recovery, phone and
 * password changes, tags, referer, settings, system notices and organization admins. Listeners are
 * set through static setters, and each records its callbacks as strings in events so a test can
 * check the exact order after idle(). Most tests log in first because the calls act on the current
 * user. Several then read the result back through AccountController or StubServer to prove it was
 * kept, not only reported.
 */
package com.valrenia.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.AppTestBase;
import com.valrenia.sdk.OnUserPwdFindListener;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.UserInfoListener;
import com.valrenia.sdk.listener.UserInfoTagsListener;
import com.valrenia.stub.StubServer;
import com.valrenia.stub.StubUserInfo;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountInfoControllerTest extends AppTestBase {

    private final List<String> events = new ArrayList<>();

    private void listenPwdFind() {
        // Records both steps of password recovery with their result codes, where 0 is what the
        // success path in these tests reports.
        AccountInfoController.setUserPwdFindListener(new OnUserPwdFindListener() {
            @Override
            public void onUserPwdFindGetVerifyCode(int resultCode) {
                events.add("code " + resultCode);
            }

            @Override
            public void onUserPwdFindUpdateNew(int resultCode) {
                events.add("new " + resultCode);
            }
        });
    }

    @Test
    public void passwordFindSetsTheNewPassword() {
        listenPwdFind();
        AccountInfoController.userPwdFindGetVerifyCode("13800001003", "356938035643809");
        idle();
        // The code the stub sent to this number passes the local check, returning 0, before the
        // new password is sent.
        assertEquals(0, AccountInfoController.userPwdVerifyCodeLocalCheck(StubUserInfo.sms("13800001003")));
        AccountInfoController.userPwdFindUpdateNew("1003", "13800001003", "356938035643809", "pw3new");
        idle();
        assertEquals(Arrays.asList("code 0", "new 0"), events);
        assertEquals(0, login("1003", "pw3new"));
    }

    private void listenUserInfo() {
        // Only the code, phone and password callbacks are recorded; the other callbacks are left
        // empty because these tests don't expect them.
        AccountInfoController.setUserInfoListener(new UserInfoListener() {
            @Override
            public void onUserInfoGenerateTempCodeByPhoneNumber(boolean success) {
                events.add("code " + success);
            }

            @Override
            public void onUserInfoUpdatePhoneNum(boolean success) {
                events.add("phone " + success);
            }

            @Override
            public void onUserInfoSetPassword(boolean success, String pwd) {
                events.add("pwd " + success + " " + pwd);
            }

            @Override
            public void onUserInfoGetEvent(AirContact info) {
            }

            @Override
            public void onUserInfoUpdateEvent(boolean success, AirContact info) {
            }

            @Override
            public void onUserOrganizationTree(boolean success, AirContactGroup organization) {
            }

            @Override
            public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList) {
            }

            @Override
            public void onUserInfoRegisterByPhoneNumber(int code, String accountId) {
            }

            @Override
            public void onUserIdGetByPhoneNum(int code, StructUserMark info) {
            }

            @Override
            public void onUserInfoGetbackAccountByPhoneNumber(int code, String[] accounts) {
            }
        });
    }

    @Test
    public void phoneNumberAndPasswordChange() {
        listenUserInfo();
        login("1001", "pw");
        AccountInfoController.userBindPhoneNumTempCode("13900000005");
        idle();
        // Moves the user from the old number to the new one using the code the stub sent to the
        // new number; the bind request above must come first so that a code exists.
        AccountInfoController.userUpdatePhoneNum("13800001001", "13900000005", StubUserInfo.sms("13900000005"));
        // Sets the password with an empty first argument and the newly bound number. The update
        // and this call are queued with no idle between them, and their callbacks still arrive in
        // call order.
        AccountInfoController.userSetPassword("", "13900000005", "pw1b");
        idle();
        assertEquals(Arrays.asList("code true", "phone true", "pwd true pw1b"), events);
        assertEquals("pw1b", AccountController.getUserPassword());
        // Besides the callbacks, the stored password and the stub's account record both hold the
        // new values.
        assertEquals("13900000005", StubServer.account("1001").optString("phone"));
    }

    @Test
    public void aRefusedPasswordIsNotStored() {
        listenUserInfo();
        login("1001", "pw");
        // The number given is not the logged-in user's, so the change is refused; the callback
        // still carries the requested password.
        AccountInfoController.userSetPassword("", "13800001002", "pw1b");
        idle();
        assertEquals(Arrays.asList("pwd false pw1b"), events);
        assertEquals("pw", AccountController.getUserPassword());
    }

    @Test
    public void tagsReachTheAppsListener() {
        AccountInfoController.setUserInfoTagsListener(new UserInfoTagsListener() {
            @Override
            public void onUserInfoTagsHobby(boolean success, String[] tags) {
                events.add("hobby " + success + " " + Arrays.toString(tags));
            }

            @Override
            public void onUserInfoTagsTrade(boolean success, String[] tags) {
                events.add("trade " + success + " " + Arrays.toString(tags));
            }

            @Override
            public void onUserInfoTagsUniversitySearch(boolean success, String[] tags) {
                events.add("university " + success + " " + Arrays.toString(tags));
            }
        });
        login("1001", "pw");
        AccountInfoController.userInfoTagsHobbyGet();
        AccountInfoController.userInfoTagsTradeGet();
        AccountInfoController.userInfoTagsUniversitySearch("University");
        // An empty search fails, and its null tag array prints as null through Arrays.toString.
        AccountInfoController.userInfoTagsUniversitySearch("");
        idle();
        assertEquals(Arrays.asList("hobby true [music, chess]", "trade true [retail, transport]",
                "university true [North University, South University]", "university false null"), events);
    }

    @Test
    public void refererIsSetOnTheUser() {
        AccountInfoController.setUserInfoRefererListener((code, contact) -> events.add("referer " + code));
        login("1001", "pw");
        AccountInfoController.userInfoSetReferer("9999");
        // The unknown id 9999 is answered with code 2 and the known 1002 with 0; only the accepted
        // referer ends up on the user.
        AccountInfoController.userInfoSetReferer("1002");
        idle();
        assertEquals(Arrays.asList("referer 2", "referer 0"), events);
        assertEquals("1002", AccountController.getUserInfo().getReferrer());
    }

    @Test
    public void settingIsShownOnTheUser() {
        AccountInfoController.setUserSettingListener((type, value) -> events.add("setting " + type + " " + value));
        login("1001", "pw");
        AccountInfoController.userInfoSetting(AccountInfoController.USER_SETTING_FOLLOW, 2);
        AccountInfoController.userInfoSetting(AccountInfoController.USER_SETTING_ATTACH_ROOM, 1);
        idle();
        // Each callback carries the type and the value, so the expected strings show
        // USER_SETTING_FOLLOW as 1 and USER_SETTING_ATTACH_ROOM as 3.
        assertEquals(Arrays.asList("setting 1 2", "setting 3 1"), events);
        assertEquals(2, AccountController.getUserInfo().getFollow());
        assertTrue(AccountController.getUserInfo().isSettingAttach());
    }

    @Test
    public void systemNoticesAreKeptThroughTheAppsDbProxy() {
        List<String> stored = new ArrayList<>();
        // A dynamic proxy stands in for the app's database: it keeps the description of every
        // notice passed to SystemNoticeAppend and answers every call with null.
        DBProxy db = (DBProxy) Proxy.newProxyInstance(DBProxy.class.getClassLoader(), new Class<?>[]{DBProxy.class}, (p, m, args) -> {
            if (m.getName().equals("SystemNoticeAppend")) {
                stored.add(((AirNotice) args[0]).getDescription());
            }
            return null;
        });
        AccountInfoController.setAccountNoticeListener((notices, count) -> events.add(count + " " + notices.get(0).getDescription()));
        login("1001", "pw");
        // The proxy is set after login and cleared in the finally block, so a later test never
        // writes through it.
        account.dbProxySet(db);
        try {
            AccountInfoController.systemNoticeListGet();
            idle();
            // A notice pushed by the stub server after the list fetch goes through the same
            // listener and the same proxy.
            StubUserInfo.notice("1001", "Gate closed");
            idle();
        } finally {
            account.dbProxySet(null);
        }
        // Each delivery reports one notice, first the fetched one and then the pushed one, and
        // both reach the proxy in that order.
        assertEquals(Arrays.asList("1 Maintenance tonight", "1 Gate closed"), events);
        assertEquals(Arrays.asList("Maintenance tonight", "Gate closed"), stored);
        assertEquals("2026-01-05 22:00:00", AccountInfoController.systemNoticeList().get(1).getDateTime());
    }

    @Test
    public void adminsOfAnOrganizationMatchByIdOrUri() {
        login("1001", "pw");
        AccountInfoController.userAdminsGet("1");
        idle();
        // The admin list of organization 1 is matched by the bare id or by its sip URI form, and
        // an id not in the list does not match.
        assertTrue(AccountInfoController.userAdminMatch("1001"));
        assertTrue(AccountInfoController.userAdminMatch("sip:1001@127.0.0.1"));
        assertFalse(AccountInfoController.userAdminMatch("1002"));
    }
}
