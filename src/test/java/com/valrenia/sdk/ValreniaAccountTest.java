/*
 * Tests the account facade (account) against the stub server. Configuration calls are checked
 * through the arguments recorded in StubServer.config, keyed by service name, where booleans
 * appear as 1 or 0. Login, logout, network, heartbeat, failover, push and report flows are checked
 * by what reaches the listeners after idle() delivers queued callbacks. The recorder adds one line
 * per AccountEvents callback to events, so a test can compare the exact order. StubAccount injects
 * server-side events such as heartbeat exceptions, lost servers and pushes.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.PowerManager;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.entity.AirFenceWarning;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.entity.AirServerInfo;
import com.valrenia.sdk.entity.AirStatisticsNetworkByte;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.stub.StubAccount;
import com.valrenia.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ValreniaAccountTest extends AppTestBase {

    private final List<String> events = new ArrayList<>();

    /**
     * Only tests that call setOnAccountListener with it record anything; tests that use login()
     * alone read its return code instead.
     */
    private final AccountEvents recorder = new AccountEvents() {
        @Override
        public void onLogin(int code) {
            events.add("login " + code);
        }

        @Override
        public void onLogout() {
            events.add("logout");
        }

        @Override
        public void onHeartbeat(int state) {
            events.add("heartbeat " + state);
        }

        @Override
        public void onAccountMatch(int code, String accountId) {
            events.add("match " + code + " " + accountId);
        }

        @Override
        public void onServerChanged(String serverUrl) {
            events.add("server " + serverUrl);
        }
    };

    @Test
    public void configureHandsSettingsToTheEngine() {
        assertSame(context, account.getContext());
        assertSame(context, IOoperate.getContext());
        assertNotNull(AudioController.getAudioVisualizer());
        assertEquals(Arrays.asList("127.0.0.1", 4001, 0, 0), StubServer.config.get("serviceConfig"));
        account.ValreNiaConfigHeartbeat(30, 90);
        account.ValreNiaConfigHeartbeatExecptionMaxTimes(4);
        account.ValreNiaConfigMarketCode(7);
        account.ValreNiaConfigTrace(ValreniaAccount.TRACE_MODE_OFF);
        account.ValreNiaConfigSubServer("web", "notice", "url");
        account.ValreNiaConfigServer(context, "sp", 1, 2, "mdsr", 3);
        account.ValreNiaTimerAllowGlobalWakeup(true);
        assertEquals(Arrays.asList(30, 90), StubServer.config.get("serviceConfigHbSetting"));
        assertEquals(Arrays.asList(4), StubServer.config.get("serviceConfigHbExecptionMaxTimes"));
        assertEquals(Arrays.asList(7), StubServer.config.get("serviceMarketCode"));
        assertEquals(Arrays.asList(ValreniaAccount.TRACE_MODE_OFF), StubServer.config.get("serviceTraceMode"));
        // Only the first two sub-server arguments are recorded; "url" does not appear among the
        // stored values.
        assertEquals(Arrays.asList("web", "notice"), StubServer.config.get("serviceConfigSubServer"));
        // The boolean true passed to ValreNiaTimerAllowGlobalWakeup is stored as the integer 1.
        assertEquals(Arrays.asList(1), StubServer.config.get("serviceTimerApiAllowGlobalWakeup"));
        assertTrue(AccountController.CfgReady);
        account.ValreNiaConfigEx(context, "localhost", 4002, true, false, 0, true);
        assertEquals(Arrays.asList("localhost", 4002, 1, 0), StubServer.config.get("serviceConfig"));
        // ValreNiaConfigEx also sends a device identifier, so the serviceIMEI entry has a first
        // element.
        assertNotNull(StubServer.config.get("serviceIMEI").get(0));
        // Two separate IOoperate instances share the same storage: a value put through one is read
        // back through the other.
        new IOoperate().putString("k", "v");
        assertEquals("v", new IOoperate().getString("k"));
    }

    @Test
    public void powerManagementHoldsTheDeviceAwakeForEvents() {
        account.ValreNiaPowerManagerRun(context);
        login("1001", "pw");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // While power management runs, a login takes the latest wake lock at least once and then
        // releases it. ValreNiaPowerManagerKeepWake leaves it held.
        assertTrue(shadowOf(lock).getTimesHeld() > 0);
        assertFalse(lock.isHeld());
        account.ValreNiaPowerManagerKeepWake(context);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        account.ValreNiaTimerApiRun(context);
        assertNotNull(StubServer.config.get("serviceTimerApiEnable"));
    }

    @Test
    public void loginReportsTheUser() {
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        assertEquals("1001", account.getUser().getIpocId());
        assertEquals("Alice", account.getUser().getDisplayName());
        assertEquals("1001", account.getUserId());
        assertTrue(account.isAccountRunning());
        assertTrue(account.isEngineRunning());
    }

    @Test
    public void loginRefusesUnknownAccountsAndWrongPasswords() {
        // An unknown id returns ERR_USER_NOTEXIST before the password is checked; a known id with
        // a bad password returns ERR_USER_PWD.
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_ERR_USER_NOTEXIST, login("9999", "pw"));
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_ERR_USER_PWD, login("1001", "wrong"));
    }

    @Test
    public void loginWithStoredCredentialsOrAnAuthKey() {
        account.setOnAccountListener(recorder);
        account.setUserIdAndPwd("1002", "pw2");
        // With only an id given, Login uses the password stored by setUserIdAndPwd just before.
        account.Login("1002");
        idle();
        account.LoginByAuthKey("1003", "pw3");
        idle();
        assertEquals(Arrays.asList("login 0", "login 0"), events);
        assertEquals("1003", account.getUser().getIpocId());
        // A failing auth-key login is reported as the third event, and 1003 from the earlier
        // success stays the user.
        account.LoginByAuthKey("1003", "wrong");
        idle();
        assertEquals("login " + ValreniaAccount.ACCOUNT_RESULT_ERR_USER_PWD, events.get(2));
    }

    @Test
    public void autoBootLogsInWhenTheNetworkOpens() {
        account.setOnAccountListener(recorder);
        // With the flag true, nothing is sent and no event appears until NetworkOpen. At that
        // point the stored credentials log in and report code 0.
        account.loginAutoBoot("1002", "pw2", true);
        idle();
        assertTrue(events.isEmpty());
        account.NetworkOpen();
        idle();
        assertEquals(Arrays.asList("login 0"), events);
        assertEquals("1002", account.getUser().getIpocId());
    }

    @Test
    public void logoutStopsTheAccount() {
        login("1001", "pw");
        account.setOnAccountListener(recorder);
        // Logout reports "logout" once and stops both the engine and the account.
        account.Logout();
        idle();
        assertEquals(Arrays.asList("logout"), events);
        assertFalse(account.isEngineRunning());
        assertFalse(account.isAccountRunning());
    }

    @Test
    public void networkCloseAndHeartbeatFailuresReachTheApp() {
        login("1001", "pw");
        account.setOnAccountListener(recorder);
        // NetworkClose stops the engine at once, without idle(), and NetworkOpen restarts it. The
        // ERR_NETWORK heartbeat comes first, then the injected ERR_SINGLE exception, which also
        // stops the account.
        account.NetworkClose();
        assertFalse(account.isEngineRunning());
        account.NetworkOpen();
        assertTrue(account.isEngineRunning());
        StubAccount.heartbeatException(ValreniaAccount.ACCOUNT_RESULT_ERR_SINGLE);
        idle();
        assertEquals(Arrays.asList("heartbeat " + ValreniaAccount.ACCOUNT_RESULT_ERR_NETWORK,
                "heartbeat " + ValreniaAccount.ACCOUNT_RESULT_ERR_SINGLE), events);
        assertFalse(account.isAccountRunning());
    }

    /**
     * Builds a balanced node whose name equals its address and which carries its own uid and
     * password.
     */
    private static AirServerInfo server(String address, String uid, String pwd) {
        AirServerInfo s = new AirServerInfo();
        s.setAddress(address);
        s.setName(address);
        s.setUid(uid);
        s.setPwd(pwd);
        s.setBalance(true);
        return s;
    }

    @Test
    public void aLostServerFailsOverToTheNextNode() {
        account.setOnAccountListener(recorder);
        account.ValreNiaConfigServerList(Arrays.asList(server("127.0.0.9", "1001", "pw"),
                server("127.0.0.1", "1002", "pw2")), "127.0.0.9");
        assertEquals(Arrays.asList(1), StubServer.config.get("serviceConfigHeartbeatRetryHandle"));
        account.Login("1001", "pw");
        idle();
        assertEquals(Arrays.asList("server 127.0.0.1", "login 0"), events);
        assertEquals("1002", account.getUser().getIpocId());

        events.clear();
        StubAccount.serverLost();
        idle();
        assertEquals("server 127.0.0.9", events.get(0));
        assertEquals("login " + ValreniaAccount.ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE, events.get(events.size() - 1));
    }

    @Test
    public void serverListIsIgnoredWithoutTheSelectedServer() {
        account.ValreNiaConfigServerList(Arrays.asList(server("127.0.0.9", "1001", "pw")), "127.0.0.1");
        assertEquals(null, StubServer.config.get("serviceConfigHeartbeatRetryHandle"));
        assertEquals("127.0.0.1", StubServer.config.get("serviceConfig").get(0));
    }

    @Test
    public void accountMatchStoresTheCredentials() {
        account.setOnAccountListener(recorder);
        account.AccountMatch("1002", "pw2", "13800001002");
        idle();
        account.AccountMatch("1002", "wrong", "13800001002");
        idle();
        assertEquals("match 0 1002", events.get(0));
        // A match with a wrong password is reported as ERR_NETWORK, yet the id and the key of that
        // last attempt are still stored.
        assertEquals("match " + ValreniaAccount.ACCOUNT_RESULT_ERR_NETWORK + " 1002", events.get(1));
        assertEquals("1002", account.getUserId());
        assertEquals("wrong", account.getUserKey());
    }

    @Test
    public void systemPushesReachTheirListeners() throws Exception {
        List<Object> got = new ArrayList<>();
        account.setOnSystemListener(new OnSystemListener() {
            @Override
            public void onSystemCustomPush(String data) {
                got.add(data);
            }

            @Override
            public void onSystemCustomPush(String[] data) {
                got.add(Arrays.asList(data));
            }
        });
        account.setOnSystemBroadcastListener(new OnSystemBroadcastListener() {
            @Override
            public void onSystemBroadcastNumber(int number) {
                got.add(number);
            }

            @Override
            public void onSystemBroadcastPush(String data, String sender) {
                got.add(data + "@" + sender);
            }
        });
        account.setOnSystemUserControlListener(state -> got.add("control " + state));
        account.setOnSystemCallLimitListener((state, data) -> got.add("limit " + state + " " + data));
        account.setOnSystemFenceWarningListener(alarms -> got.add(alarms));
        login("1001", "pw");
        // The login itself delivers a broadcast number of 2 before any push arrives.
        assertEquals(Arrays.asList(2), got);

        StubAccount.pushCustom("one");
        StubAccount.pushCustom("a", "b");
        StubAccount.pushBroadcast("news", "http://news");
        StubAccount.pushControl(157, 1, "");
        StubAccount.pushControl(158, 2, "10");
        StubAccount.pushFenceWarning(new JSONArray().put(new JSONObject().put("frid", "f1").put("fn", "Yard").put("frAtype", 1)));
        idle();
        assertEquals("one", got.get(1));
        assertEquals(Arrays.asList("a", "b"), got.get(2));
        assertEquals("news@http://news", got.get(3));
        // The broadcast push raises the count from 2 to 3.
        assertEquals(3, account.SystemBroadcastNumberGet());
        // Control code 157 reaches the user-control listener with its state; code 158 reaches the
        // call-limit listener with state 2 and data "10".
        assertEquals("control 1", got.get(4));
        assertEquals("limit 2 10", got.get(5));
        // The pushed JSON fields "fn" and "frAtype" come out as the fence name and warning type of
        // the first AirFenceWarning in the delivered list.
        AirFenceWarning fence = (AirFenceWarning) ((List<?>) got.get(6)).get(0);
        assertEquals("Yard", fence.getFenceName());
        assertEquals(1, fence.getWarningType());
        account.SystemBroadcastNumberClean();
        assertEquals(0, account.SystemBroadcastNumberGet());
    }

    @Test
    public void functionSettingsArriveWithoutAnAccountListener() {
        // With the account listener cleared, the setting listener still receives the function
        // settings sent during login.
        AccountController.setUserAccountListener(null);
        AirFunctionSetting[] got = new AirFunctionSetting[1];
        account.setOnAccountSettingListener(setting -> got[0] = setting);
        account.Login("1001", "pw");
        idle();
        assertNotNull(got[0]);
        assertEquals("1000", got[0].centerCallNumber);
        assertEquals(AirFunctionSetting.SETTING_ENABLE, got[0].video);
    }

    @Test
    public void defectAndCustomReportsReachTheServer() {
        login("1001", "pw");
        Boolean[] got = new Boolean[1];
        account.setOnSystemDefectListener(ok -> got[0] = ok);
        account.SystemDefectReport("crash on start");
        idle();
        assertEquals(Boolean.TRUE, got[0]);
        // The defect report needs idle() to reach its listener. The custom report is already
        // recorded right after the call.
        assertEquals(Arrays.asList("crash on start"), StubServer.config.get("defectReport"));
        account.SystemCustomReport("cmd=1");
        assertEquals(Arrays.asList("cmd=1"), StubServer.config.get("serviceSystemReport"));
    }

    @Test
    public void statisticsCountWhatTheEngineMoved() {
        // Reading and cleaning the counters before any login must not fail.
        account.statisticsNetworkByte();
        account.statisticsNetworkByteClean();
        login("1001", "pw");
        AirStatisticsNetworkByte first = account.statisticsNetworkByte();
        assertTrue(first.getRecvBytes() > 0);
        assertTrue(first.getSentBytes() > 0);
        AirStatisticsNetworkByte second = account.statisticsNetworkByte();
        // Reading again right away gives a zero interval and the same total, so each read measures
        // from the previous read.
        assertEquals(0, second.getRecvBytesInterval());
        assertEquals(first.getRecvBytes(), second.getRecvBytes());
        account.statisticsNetworkByteClean();
        assertEquals(0, account.statisticsNetworkByte().getSentBytes());
        // AirBaseSeconds follows the wall clock in seconds to within five.
        assertTrue(Math.abs(account.AirBaseSeconds() - System.currentTimeMillis() / 1000) < 5);
        account.CallStart();
        assertNotNull(StubServer.config.get("serviceCallStart"));
    }
}
