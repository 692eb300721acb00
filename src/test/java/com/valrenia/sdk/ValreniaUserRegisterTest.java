/*
 * Checks the registration facade against the stub server: asking for a temporary code, registering
 * with it, and keeping one facade's listener apart from another's. A listener set before each test
 * turns every callback into a string in events. Each test then compares the exact order of
 * callbacks once idle() has let the replies arrive. Codes are read back with StubUserInfo.sms for
 * the same number.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactGroup;
import com.valrenia.stub.StubUserInfo;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValreniaUserRegisterTest extends AppTestBase {

    /**
     * The facade is a shared singleton, so listen() replaces whatever listener an earlier test
     * left on it.
     */
    private final ValreniaUserRegister register = ValreniaUserRegister.getInstance();
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        register.setOnUserRegisterListener(new OnUserRegisterListener() {
            @Override
            public void onUserGenerateTempCode(boolean success) {
                events.add("code " + success);
            }

            @Override
            public void onUserRegister(int code, String accountId) {
                events.add("register " + code + " " + accountId);
            }
        });
    }

    @Test
    public void tempCodeIsSentToANewPhoneNumberOnly() {
        register.generteTempCode("13900000001");
        register.generteTempCode("");
        register.generteTempCode("13800001002");
        idle();
        // There is one callback per request, in call order: the first number is new and succeeds,
        // the empty number fails, and the third number fails as one that is not new.
        assertEquals(Arrays.asList("code true", "code false", "code false"), events);
    }

    @Test
    public void registerKeepsTheNewAccount() {
        register.generteTempCode("13900000001");
        idle();
        register.register("13900000001", StubUserInfo.sms("13900000001"), "pw9", "Dan");
        idle();
        // The stub hands out 1004 as the next account id, and the same password and display name
        // then work for login and for the user's info.
        assertEquals(Arrays.asList("code true", "register 0 1004"), events);
        assertEquals(0, login("1004", "pw9"));
        assertEquals("Dan", ValreniaUserInfo.getInstance().getUserInfo().getDisplayName());
    }

    @Test
    public void registerRefusesAWrongCode() {
        register.generteTempCode("13900000001");
        idle();
        // Prefixing the sent code with x makes it wrong; the failure arrives as
        // ACCOUNT_RESULT_ERR_CODE_EXPIRE with a null account id.
        register.register("13900000001", "x" + StubUserInfo.sms("13900000001"), "pw9", "Dan");
        idle();
        assertEquals(Arrays.asList("code true", "register " + ValreniaAccount.ACCOUNT_RESULT_ERR_CODE_EXPIRE + " null"), events);
    }

    @Test
    public void eachFacadeKeepsItsOwnListener() {
        ValreniaUserInfo info = ValreniaUserInfo.getInstance();
        info.setOnUserInfoListener(new OnUserInfoListener() {
            @Override
            public void onUserInfoGet(AirContact c) {
                events.add("get " + c.getIpocId());
            }

            @Override
            public void onUserInfoUpdate(boolean success, AirContact c) {
            }

            @Override
            public void onUserOrganizationTree(boolean success, AirContactGroup organization) {
            }

            @Override
            public void onUserOrganizationTreeSearch(boolean success, List<AirContact> contactList) {
            }

            @Override
            public void onUserIdGetByPhoneNum(int code, AirContact contact) {
            }
        });
        login("1001", "pw");
        register.generteTempCode("13900000001");
        idle();
        // Setting the register listener again after the info listener is set shows that the two
        // facades hold separate listeners. Clearing the info listener later silences only the get
        // callbacks, so the second code request is still recorded.
        listen();
        info.UserInfoGet("1002");
        idle();
        info.setOnUserInfoListener(null);
        register.generteTempCode("13900000002");
        info.UserInfoGet("1002");
        idle();
        assertEquals(Arrays.asList("code true", "get 1002", "code true"), events);
    }
}
