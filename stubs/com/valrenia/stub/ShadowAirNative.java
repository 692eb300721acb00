/*
 * Stand-in for the closed native engine library that engine/AirNative declares: a Robolectric
 * shadow (named in src/test/resources/robolectric.properties) whose methods take the place of the
 * natives of the same signature. Each hands on to the server stand-in (StubServer and the Stub*
 * classes beside it). A native with no method here returns 0, null or false.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.AirNative;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AirNative.class, isInAndroidSdk = false)
public class ShadowAirNative {

    // ---- configuration and start ----

    @Implementation
    protected static void servicePackage(Object c) {
        StubServer.record("servicePackage", c);
    }

    @Implementation
    protected static void serviceIMEI(String imei) {
        StubServer.record("serviceIMEI", imei);
    }

    @Implementation
    protected static void servicePhoneVersion(String version) {
        StubServer.record("servicePhoneVersion", version);
    }

    @Implementation
    protected static void serviceSdkVersion(String version) {
        StubServer.record("serviceSdkVersion", version);
    }

    @Implementation
    protected static void serviceMarketCode(int code) {
        StubServer.record("serviceMarketCode", code);
    }

    @Implementation
    protected static void serviceTraceMode(int mode) {
        StubServer.record("serviceTraceMode", mode);
    }

    @Implementation
    protected static void serviceConfig(String address, int port, int sysBroadcast, int msgEncode) {
        StubServer.record("serviceConfig", address, port, sysBroadcast, msgEncode);
    }

    @Implementation
    protected static void serviceConfigServer(String sp, int spPort, int spPortLocal, String msgIp, int msgPort, String mdsr, int mdsrPort, String web, String notice) {
        StubServer.record("serviceConfigServer", sp, spPort, spPortLocal, msgIp, msgPort, mdsr, mdsrPort, web, notice);
    }

    @Implementation
    protected static void serviceConfigSubServer(String webServer, String webPort) {
        StubServer.record("serviceConfigSubServer", webServer, webPort);
    }

    @Implementation
    protected static void serviceConfigHeartbeatRetryHandle(int retryHandle) {
        StubServer.record("serviceConfigHeartbeatRetryHandle", retryHandle);
    }

    @Implementation
    protected static void serviceConfigPwdType(int pwdType) {
        StubServer.record("serviceConfigPwdType", pwdType);
    }

    @Implementation
    protected static void serviceUpdateMyLocalDisplayname(String displayname) {
        StubServer.record("serviceUpdateMyLocalDisplayname", displayname);
    }

    @Implementation
    protected static void serviceTimerApiEnable() {
        StubServer.record("serviceTimerApiEnable");
    }

    @Implementation
    protected static void serviceTimerApiAllowGlobalWakeup(int allow) {
        StubServer.record("serviceTimerApiAllowGlobalWakeup", allow);
    }

    @Implementation
    protected static void serviceConfigHbSetting(int interval, int timeout) {
        StubServer.record("serviceConfigHbSetting", interval, timeout);
    }

    @Implementation
    protected static void serviceConfigHbExecptionMaxTimes(int times) {
        StubServer.record("serviceConfigHbExecptionMaxTimes", times);
    }

    @Implementation
    protected static void serviceLoginType(int type) {
        StubServer.record("serviceLoginType", type);
    }

    @Implementation
    protected static void serviceDialogSetAnswerMode(int type) {
        StubServer.record("serviceDialogSetAnswerMode", type);
    }

    @Implementation
    protected static void serviceDialogSetIsb(int isb) {
        StubServer.record("serviceDialogSetIsb", isb);
    }

    // ---- account, state and statistics ----

    @Implementation
    protected static int serviceState() {
        return StubAccount.state();
    }

    @Implementation
    protected static long serviceBaseTime() {
        return System.currentTimeMillis() / 1000;
    }

    @Implementation
    protected static void serviceSocketBytes(int[] received, int[] sent, int[] interval) {
        StubServer.socketBytes(received, sent, interval);
    }

    @Implementation
    protected static String serviceConvertAuthKey(String account, String key) {
        return StubAccount.authKey(account, key);
    }

    @Implementation
    protected static void serviceLogin(String account, String pass) {
        StubAccount.login(account, pass);
    }

    @Implementation
    protected static void serviceLoginBackground(String account, String pass) {
        StubAccount.login(account, pass);
    }

    @Implementation
    protected static void serviceLogout(int flag) {
        StubAccount.logout();
    }

    @Implementation
    protected static void serviceMessageGet() {
        StubAccount.messageGet();
    }

    @Implementation
    protected static void serviceNetworkOpen() {
        StubAccount.networkOpen = true;
    }

    @Implementation
    protected static void serviceNetworkClose() {
        StubAccount.networkOpen = false;
    }

    @Implementation
    protected static void serviceCallStart() {
        StubServer.record("serviceCallStart");
    }

    @Implementation
    protected static void serviceCallStop() {
        StubServer.record("serviceCallStop");
    }

    @Implementation
    protected static void serviceSystemReport(String content) {
        StubServer.record("serviceSystemReport", content);
    }

    @Implementation
    protected static int serviceUserInfoAccountMatch(String account, String password, String contact) {
        return StubAccount.accountMatch(account, password, contact);
    }

    // ---- unified interface ----

    @Implementation
    protected static void serviceUnifiedInterface(int subPlatform, String code, String json) {
        StubUnified.call(subPlatform, code, json);
    }

    // ---- issue 4: account manager, user info, registration, version check ----

    // ---- end of issue 4 ----

    // ---- issue 5: channels ----

    // ---- end of issue 5 ----

    // ---- issue 6: gamebox ----

    // ---- end of issue 6 ----

    // ---- issue 7: sessions, talk, listen and audio data ----

    // ---- end of issue 7 ----

    // ---- issue 8: messages, voice messages, location share ----

    // ---- end of issue 8 ----

    // ---- issue 9: contacts, presence, tasks, attendance ----

    // ---- end of issue 9 ----

    // ---- issue 10: reports, photos, gifts, coins, weibo ----

    // ---- end of issue 10 ----

    // ---- issue 11: media: audio control, visualizer, video ----

    // ---- end of issue 11 ----
}
