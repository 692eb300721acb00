/*
 * Exercises the account-manager singleton against the stub server. Before each test a listener is
 * installed that turns every callback into one text line in events. Each test then sets up the
 * device or logs in, sends a request, runs idle() so the queued callbacks are delivered, and
 * compares the recorded lines. Some tests also check the follow-up login result or the stored user
 * info.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.valrenia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValreniaAccountMgrTest extends AppTestBase {

    /**
     * The same singleton serves every test, so listen() registers a fresh listener each time,
     * pointing the callbacks at this test's own events list.
     */
    private final ValreniaAccountMgr mgr = ValreniaAccountMgr.getInstance();
    /**
     * Each entry is a short tag followed by the callback arguments joined by single spaces, so an
     * empty string argument shows up as two adjacent spaces, as in "-1  ".
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registered under @Before, so every request made inside a test is reported into events
        // from the start.
        mgr.setOnAccountMgrListener(new OnAccountMgrListener() {
            @Override
            public void onAccountMgrBind(int result, String bind, String bindTo) {
                events.add("bind " + result + " " + bind + " " + bindTo);
            }

            @Override
            public void onAccountMgrCheck(boolean found, String userID, String userName, String userPassword, boolean next) {
                events.add("check " + found + " " + userID + " " + userName + " " + userPassword + " " + next);
            }

            @Override
            public void onAccountMgrGetId(boolean result, String userName) {
                events.add("id " + result + " " + userName);
            }

            @Override
            public void onAccountMgrPasswordChanged(boolean result, String userPassword) {
                events.add("pwd " + result + " " + userPassword);
            }
        });
    }

    /**
     * Grants the phone-state permission before setting the IMEI on the telephony shadow, so the
     * account manager can read the device id it looks accounts up by.
     */
    private void device(String imei) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    @Test
    public void checkFindsTheAccountOfThisDevice() {
        device("356938035643809");
        // IMEI 356938035643809 is linked to account 1002, so the check reports found, the id, the
        // name "bob", the password and true, and also stores "bob" as the current user.
        mgr.AccountMgrCheck(context);
        idle();
        assertEquals(Arrays.asList("check true 1002 bob pw2 true"), events);
        assertEquals("bob", ValreniaUserInfo.getInstance().getUserInfo().getUser());
    }

    @Test
    public void checkOfANewDeviceMakesAnAccountThatLogsIn() {
        device("990000862471854");
        mgr.AccountMgrCheck(context);
        idle();
        String password = StubServer.account("1004").optString("password");
        // For an unknown IMEI a new account 1004 is created: the user name is empty, the password
        // is whatever the stub generated (read back from StubServer), and the last flag is false
        // instead of true.
        assertEquals(Arrays.asList("check true 1004  " + password + " false"), events);
        assertEquals(0, login("1004", password));
    }

    @Test
    public void idByImeiReachesTheAppsListener() {
        device("356938035643809");
        mgr.AccountMgrGetIDByIMEI(context, (result, bind, userId) -> events.add(result + " " + bind + " " + userId));
        // The device id changes before idle() runs, yet the results are "1 1002 pw2" and then "-1
        // ", so each lookup uses the IMEI current at the moment it is called.
        device("990000862471854");
        mgr.AccountMgrGetIDByIMEI(context, (result, bind, userId) -> events.add(result + " " + bind + " " + userId));
        idle();
        assertEquals(Arrays.asList("1 1002 pw2", "-1  "), events);
    }

    @Test
    public void bindSetsTheNameAndPassword() {
        login("1001", "pw");
        mgr.AccountMgrBind("alice", "pw1b");
        idle();
        // Binding reports 0 with the new name and password, and afterwards the account logs in
        // with "pw1b".
        assertEquals(Arrays.asList("bind 0 alice pw1b"), events);
        assertEquals(0, login("1001", "pw1b"));
    }

    @Test
    public void bindRefusesANameBoundElsewhere() {
        login("1001", "pw");
        mgr.AccountMgrBind("bob", "pw1b");
        idle();
        // Result 20 means "bob" is already bound to another account. The cached password stays
        // "pw", and a login with "pw1b" returns 3.
        assertEquals(Arrays.asList("bind 20 bob pw1b"), events);
        assertEquals("pw", ValreniaUserInfo.getInstance().getUserInfo().getPwd());
        assertEquals(3, login("1001", "pw1b"));
    }

    @Test
    public void changePasswordStoresTheNewOne() {
        login("1003", "pw3");
        mgr.AccountMgrChangePwd("pw3b");
        idle();
        assertEquals(Arrays.asList("pwd true pw3b"), events);
        // A successful change updates both the stub's stored account and the locally cached user
        // info.
        assertEquals("pw3b", StubServer.account("1003").optString("password"));
        assertEquals("pw3b", ValreniaUserInfo.getInstance().getUserInfo().getPwd());
    }

    @Test
    public void getUidFindsTheBoundName() {
        mgr.AccountMgrGetUid("bob", "pw2");
        mgr.AccountMgrGetUid("bob", "wrong");
        idle();
        // The correct password yields the id 1002. A wrong one yields false with an empty id,
        // which is why the line ends in a space.
        assertEquals(Arrays.asList("id true 1002", "id false "), events);
    }
}
