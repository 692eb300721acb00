package com.valrenia.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.engine.AirPower;
import com.valrenia.sdk.engine.AirTimer;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFenceWarning;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.entity.AirServerInfo;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.AirStatisticsNetworkByte;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.AccountPushListener;
import com.valrenia.sdk.listener.UserAccountListener;
import com.valrenia.sdk.listener.UserDefectListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Library interface, this class is responsible for the functions of system and service initialization.
 * <p>
 * Example, the service is started in two steps.
 * <pre>
 * ValreniaAccount.getInstance().ValreNiaConfig(context, serverAddress, serverPort);
 * ValreniaAccount.getInstance().Login(userId, userPwd);
 * </pre>
 * <p>
 */
public final class ValreniaAccount implements AccountPushListener, UserAccountListener, UserDefectListener {
    /**
     * Account control exception result flag, will be reported once after user login.
     *
     * @see OnAccountListener#onLogin.
     */
    public final static int ACCOUNT_RESULT_OK = 0;
    public final static int ACCOUNT_RESULT_ERR = -1;                                    // undefined exception.
    public final static int ACCOUNT_RESULT_ERR_INVALID = 1;                            // error userid or password.
    public final static int ACCOUNT_RESULT_ERR_USER_NOTEXIST = 2;                    // user not exist.
    public final static int ACCOUNT_RESULT_ERR_USER_PWD = 3;                            // username and password mismatch.
    public final static int ACCOUNT_RESULT_ERR_USER_IN_BLACKLIST = 4;                // user in blacklist.
    public final static int ACCOUNT_RESULT_ERR_USER_NOT_ACCEPTABLE = 13;            // user not acceptable.
    public final static int ACCOUNT_RESULT_ERR_PWD_DUP = 5;                            // duplicate password.
    public final static int ACCOUNT_RESULT_ERR_SERVER_UNAVAILABLE = 6;                // server error.
    public final static int ACCOUNT_RESULT_ERR_ACCOUNT_LIMITED = 7;                    // account limited.
    public final static int ACCOUNT_RESULT_ERR_ACCOUNT_EXPIRE = 11;                    // user account expired.
    public final static int ACCOUNT_RESULT_ERR_ACCOUNT_FORBIDDEN = 12;                // user account forbidden.
    public final static int ACCOUNT_RESULT_ERR_CODE_EXPIRE = 8;                        // code expired.
    public final static int ACCOUNT_RESULT_ERR_NETWORK = 9;                            // network error.
    public final static int ACCOUNT_RESULT_ERR_SINGLE = 10;                            // can not log in again.
    public final static int ACCOUNT_RESULT_ERR_LICENSE = 500;                        // license limit.
    public final static int ACCOUNT_RESULT_ERR_ACCOUNT_DUPLICATE = 20;                // repeatedly login.

    /**
     * LOG display methods.
     */
    public final static int TRACE_MODE_ON_SCREEN = 0;        // LOG display on screen.
    public final static int TRACE_MODE_ON_FILE = 1;            // LOG output into log file.
    public final static int TRACE_MODE_OFF = 2;                // LOG display off.

    // static unique instance.
    private static ValreniaAccount instance = new ValreniaAccount();

    // monitor interface: listen for users online status.
    private OnAccountListener accountListener = null;
    // monitor interface: listen for user function settings.
    private OnAccountSettingListener accountSettingListener = null;
    // monitor interface: listen for custom system push notifications.
    private OnSystemListener systemListener = null;
    // monitor interface: listen for system broadcast push notifications.
    private OnSystemBroadcastListener systemBroadcastListener = null;
    // monitor interface: listen for the bug reports
    private OnSystemDefectListener systemDefectListener = null;
    // interface: listen for the fence warning messages.
    private OnSystemFenceWarningListener systemFenceWarningListener = null;
    // interface: listen for the user control messages.
    private OnSystemUserControlListener systemUserControlListener = null;
    // interface: listen for the call limit messages.
    private OnSystemCallLimitListener systemCallLimitListener = null;

    /**
     * Returns the context passed in at configuration.
     *
     * @return the application context
     */
    public final Context getContext() {
        return mContext;
    }

    private Context mContext;

    /**
     * Static, and only ever set to true inside this class, so once either run method has started
     * the service, both become no-ops for the life of the process.
     */
    private static boolean isServiceRunning = false;
    /**
     * Set when the service first starts and by statisticsNetworkByteClean();
     * statisticsNetworkByte() measures its total time from this point.
     */
    private long statisticsStartTime = 0;
    /**
     * Running totals are int, so they wrap to negative after 2,147,483,647 bytes.
     */
    private int recvBytesTotal = 0;
    private int sentBytesTotal = 0;

    /**
     * These identity fields are static and start empty, so NetworkOpen() or Login(userId) called
     * before any credentials are set pass empty strings, not null.
     */
    private static String userKey = "";
    private static String userId = "";
    private static String userName = "";

    private ValreniaAccount() {
    }

    /**
     * Returns the instance of ValreniaAccount.
     *
     * @return Class ValreniaAccount instance.
     */
    public static ValreniaAccount getInstance() {
        return instance;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnAccountListener)
     * @see OnAccountListener
     */
    public final void setOnAccountListener(OnAccountListener listener) {
        // Each call registers this object with the controller again. A null listener keeps that
        // registration, but callbacks are then dropped because every handler checks for null.
        AccountController.setUserAccountListener(this);
        accountListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.

     * @param listener callback listener(class OnAccountSettingListener)
     * @see OnAccountSettingListener
     */
    public final void setOnAccountSettingListener(OnAccountSettingListener listener) {
        AccountController.setUserAccountListener(this);
        accountSettingListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemListener)
     * @see OnSystemListener
     */
    public final void setOnSystemListener(OnSystemListener listener) {
        // Any of the push setters registers this object for all push types; each handler then
        // forwards only to its own listener, if one is set.
        AccountInfoController.setAccountPushListener(this);
        systemListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemBroadcastListener)
     * @see OnSystemBroadcastListener
     */
    public final void setOnSystemBroadcastListener(OnSystemBroadcastListener listener) {
        AccountInfoController.setAccountPushListener(this);
        systemBroadcastListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemDefectListener)
     * @see OnSystemDefectListener
     */
    public final void setOnSystemDefectListener(OnSystemDefectListener listener) {
        // Defect results use a separate registration from the other push setters.
        AccountInfoController.setUserDefectListener(this);
        systemDefectListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemFenceWarningListener)
     * @see OnSystemFenceWarningListener
     */
    public final void setOnSystemFenceWarningListener(OnSystemFenceWarningListener listener) {
        AccountInfoController.setAccountPushListener(this);
        systemFenceWarningListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemUserControlListener)
     * @see OnSystemUserControlListener
     */
    public final void setOnSystemUserControlListener(OnSystemUserControlListener listener) {
        AccountInfoController.setAccountPushListener(this);
        systemUserControlListener = listener;
    }

    /**
     * Listener bind interface, data reception and handling both methods are run in the subthread.<p>
     * But display data to the view for UI operation must be processed in the main thread.
     *
     * @param listener callback listener(class OnSystemCallLimitListener)
     * @see OnSystemCallLimitListener
     */
    public final void setOnSystemCallLimitListener(OnSystemCallLimitListener listener) {
        AccountInfoController.setAccountPushListener(this);
        systemCallLimitListener = listener;
    }

    /**
     * Starts the service once, passing the given mode to the engine. Called by ValreNiaConfigEx().
     *
     * @param mode run mode handed to the engine
     */
    protected final void ValreNiaRunEx(int mode) {
        // Runs only while isServiceRunning is false, and ValreNiaRun() checks the same flag.
        // Whichever starts first wins, so a later call with another mode changes nothing.
        Log.i(ValreniaAccount.class, "ValreNiaRun: isServiceRunning=" + isServiceRunning);
        if (!isServiceRunning) {
            // The traffic statistics start counting from the first service start, not from
            // construction.
            statisticsStartTime = Utils.getCurrentTimeInMillis();
            // Sends the platform tag plus the API level, for example "ANDROID-28" on API level 28.
            AirNative.servicePhoneVersion("ANDROID-" + Build.VERSION.SDK_INT);
            AirNative.serviceSdkVersion("R20180228");
            AccountController.serviceRunEx(mode);
            SessionController.SessionDialogSetIsb(false);
            SessionController.SessionDialogSetAnswerMode(AirSession.INCOMING_MODE_MANUALLY);
            // The flag is set last, so if an earlier step throws, the next call repeats every
            // step.
            isServiceRunning = true;
        }
    }

    /**
     * Starts the service once. Called by ValreNiaConfig() and the login methods.
     */
    protected final void ValreNiaRun() {
        // Same start-up sequence as ValreNiaRunEx, but it calls serviceRun() with no mode. Each
        // step is logged so the log shows how far start-up got.
        Log.i(ValreniaAccount.class, "ValreNiaRun: isServiceRunning=" + isServiceRunning);
        if (!isServiceRunning) {
            statisticsStartTime = Utils.getCurrentTimeInMillis();
            Log.i(ValreniaAccount.class, "ValreNiaRun step 1");
            AirNative.servicePhoneVersion("ANDROID-" + Build.VERSION.SDK_INT);
            Log.i(ValreniaAccount.class, "ValreNiaRun step 2");
            AirNative.serviceSdkVersion("R20180228");
            Log.i(ValreniaAccount.class, "ValreNiaRun step 3");
            AccountController.serviceRun();
            Log.i(ValreniaAccount.class, "ValreNiaRun step 4");
            SessionController.SessionDialogSetIsb(false);
            Log.i(ValreniaAccount.class, "ValreNiaRun step 5");
            SessionController.SessionDialogSetAnswerMode(AirSession.INCOMING_MODE_MANUALLY);
            Log.i(ValreniaAccount.class, "ValreNiaRun step 6");
            isServiceRunning = true;
            Log.i(ValreniaAccount.class, "ValreNiaRun: isServiceRunning=" + isServiceRunning);
        }
    }

    /**
     * Basic host port configuration<p>
     * You can specify server address, port and other parameters.
     *
     * @param context, serverAddress, serverPort, serverZone, imei
     */
    public final void ValreNiaConfigEx(Context context, String serverAddress, int serverPort, int serverZone, boolean imei) {
        ValreNiaConfigEx(context, serverAddress, serverPort, false, false, serverZone, imei);
    }

    /**
     * Basic host port configuration<p>
     * You can specify server address, port and other parameters.
     *
     * @param context,       serverAddress, serverPort, isProxyIP, isPrivateIP, serverZone, imei
     * @param serverAddress: server address to connect.<p/>
     * @param isProxyIP:     does it through a proxy connection?
     * @param isPrivateIP:   does it through a Intranet connection?
     */
    public final void ValreNiaConfigEx(Context context, String serverAddress, int serverPort, boolean isProxyIP, boolean isPrivateIP, int serverZone, boolean imei) {
        // The server configuration is fully set before the service is started below. This overload
        // passes serverZone to the engine as the run mode.
        Log.i(ValreniaAccount.class, "ValreNiaConfig: serverAddress=" + serverAddress + " serverPort=" + serverPort + " isProxyIP=" + isProxyIP + " isPrivateIP=" + isPrivateIP);
        // getContext() returns null until one of the ValreNiaConfig or ValreNiaConfigEx methods
        // has run; ValreNiaConfigServer does not set it.
        mContext = context;
        IOoperate.setContext(context);
        AirNative.servicePackage(context);
        // With imei true the slot-0 overload of Utils.getImei is used; otherwise the
        // single-argument one is used.
        AirNative.serviceIMEI((imei ? Utils.getImei(context, 0) : Utils.getImei(context)));
        AccountController.serviceAddressSet(serverAddress, serverPort, isProxyIP, isPrivateIP);
        ValreNiaRunEx(serverZone);
    }

    /**
     * Server list setting
     *
     * @param servers
     * @param selectedServer
     */
    public final void ValreNiaConfigServerList(List<AirServerInfo> servers, String selectedServer) {
        AccountController.ServerListSet(servers, selectedServer);
    }

    /**
     * Basic host port configuration<p>
     * You can specify server address, port and other parameters.
     *
     * @param context, serverAddress, serverPort
     */
    public final void ValreNiaConfig(Context context, String serverAddress, int serverPort) {
        // Proxy, private-network and slot-0 IMEI are all off in this overload.
        ValreNiaConfig(context, serverAddress, serverPort, false, false, false);
    }

    /**
     * Basic host port configuration<p>
     * You can specify server address, port and other parameters.
     *
     * @param context, serverAddress, serverPort, imei
     * @param imei: whether the IMEI is read from the first slot
     */
    public final void ValreNiaConfig(Context context, String serverAddress, int serverPort, boolean imei) {
        ValreNiaConfig(context, serverAddress, serverPort, false, false, imei);
    }

    /**
     * Basic host port configuration<p>
     * You can specify server address, port and other parameters.
     *
     * @param context, serverAddress, serverPort, isProxyIP, isPrivateIP, imei
     * @param serverAddress: server address to connect.<p/>
     * @param isProxyIP:     does it through a proxy connection?
     * @param isPrivateIP:   does it through a Intranet connection?
     */
    public final void ValreNiaConfig(Context context, String serverAddress, int serverPort, boolean isProxyIP, boolean isPrivateIP, boolean imei) {
        // If the service is already running, ValreNiaRun() does nothing, so a second config call
        // changes the address but does not restart the service.
        Log.i(ValreniaAccount.class, "ValreNiaConfig: serverAddress=" + serverAddress + " serverPort=" + serverPort + " isProxyIP=" + isProxyIP);
        mContext = context;
        IOoperate.setContext(context);
        AirNative.servicePackage(context);
        AirNative.serviceIMEI((imei ? Utils.getImei(context, 0) : Utils.getImei(context)));
        AccountController.serviceAddressSet(serverAddress, serverPort, isProxyIP, isPrivateIP);
        ValreNiaRun();
    }

    /**
     * Modify user's local display name.
     *
     * @param localDisplayname local display name
     */
    public final void ValreNiaUpdateMyLocalDisplayname(String localDisplayname) {
        AccountController.serviceUpdateMyLocalDisplayname(localDisplayname);
        // The new name is applied both through the controller and on the contact returned by
        // getUser().
        getInstance().getUser().setDisplayName(localDisplayname);
    }

    /**
     * The type of user login password to set
     *
     * @param type: password type
     */
    public final void ValreNiaConfigPwdType(int type) {
        AccountController.userPwdType = type;
    }

    /**
     * Set up the diagnosis information display mode should be called before initialization
     *
     * @param mode: The parameter refers to the interface return TRACE_MODE_ON_SCREEN parameter meaning
     */
    public final void ValreNiaConfigTrace(int mode) {
        AccountController.traceMode(mode);
    }

    /**
     * Set server parameters to be called before initialization
     *
     * @param context
     * @param spAddress:   SP address
     * @param spPort:      SP port
     * @param spPortLocal: SP port local
     * @param mdsrAddress: MDSR address
     * @param mdsrPort:    MDSR port
     */
    public final void ValreNiaConfigServer(Context context, String spAddress, int spPort, int spPortLocal, String mdsrAddress, int mdsrPort) {
        // This overload always reads the slot-0 IMEI, does not store the context and does not
        // start the service.
        AirNative.servicePackage(context);
        AirNative.serviceIMEI(Utils.getImei(context, 0));
        AccountController.CFG_SP = spAddress;
        AccountController.CFG_SP_PORT = spPort;
        AccountController.CFG_SP_PORT_LOCAL = spPortLocal;
        AccountController.CFG_MDSR = mdsrAddress;
        AccountController.CFG_MDSR_PORT = mdsrPort;
        // CfgReady is written only after every server field has been assigned.
        AccountController.CfgReady = true;
    }

    /**
     * Set server parameters to be called before initialization
     *
     * @param context
     * @param spAddress:   SP address
     * @param spPort:      SP port
     * @param spPortLocal: SP port local
     * @param mdsrAddress: MDSR address
     * @param mdsrPort:    MDSR port
     * @param webAddress:  web server address
     */
    public final void ValreNiaConfigServer(Context context, String spAddress, int spPort, int spPortLocal, String mdsrAddress, int mdsrPort, String webAddress) {
        AirNative.servicePackage(context);
        AirNative.serviceIMEI(Utils.getImei(context, 0));
        AccountController.CFG_SP = spAddress;
        AccountController.CFG_SP_PORT = spPort;
        AccountController.CFG_SP_PORT_LOCAL = spPortLocal;
        AccountController.CFG_MDSR = mdsrAddress;
        AccountController.CFG_MDSR_PORT = mdsrPort;
        AccountController.CFG_WEB = webAddress;
        // Same as the shorter overload, and also stores the web address before the ready flag is
        // set.
        AccountController.CfgReady = true;
    }

    /**
     * Marks the service as a sub-platform and configures its sub-server addresses.
     *
     * @param webAddress
     * @param webNoticeAddress
     * @param webAddressUrl
     */
    public final void ValreNiaConfigSubServer(String webAddress, String webNoticeAddress, String webAddressUrl) {
        // Only this overload sets isSubPlatform. The engine receives the first two arguments;
        // webAddressUrl goes only to a controller field.
        AccountController.isSubPlatform = true;
        AccountController.SUB_PLATFORM_WEB_ADDRESS = webNoticeAddress;
        AccountController.SUB_PLATFORM_NOTICE_ADDRESS = webAddressUrl;
        AirEngine.serviceConfigSubServer(webAddress, webNoticeAddress);
    }

    /**
     * Configures the sub-server; the second address is expanded into the mobile action URL.
     *
     * @param webAddress
     * @param server:    your server
     */
    public final void ValreNiaConfigSubServer(String webAddress, String server) {
        // Null or empty arguments are passed to the engine as empty strings, never as null.
        String webAddressUri = "";
        String webAddressUrl = "";
        if (!TextUtils.isEmpty(webAddress)) {
            webAddressUri = webAddress;
        }
        if (!TextUtils.isEmpty(server)) {
            webAddressUrl = "http://" + server + ":1880/airtalkeemobile/mobile/mobileAction.action";
        }
        AirEngine.serviceConfigSubServer(webAddressUri, webAddressUrl);
    }

    /**
     * Set the Android market number
     * @param number      market number
     */
    public final void ValreNiaConfigMarketCode(int number) {
        AirNative.serviceMarketCode(number);
    }

    /**
     * Set the specified network heartbeat.
     *
     * @param interval: heartbeat interval
     */
    public final void ValreNiaConfigHeartbeat(int interval, int timeoutSeconds) {
        // Both values go to the engine unchanged.
        AirEngine.serviceConfigHbSetting(interval, timeoutSeconds);
    }

    /**
     * Set the maximum number of consecutive heartbeat exceptions.
     *
     * @param times
     */
    public final void ValreNiaConfigHeartbeatExecptionMaxTimes(int times) {
        AirEngine.serviceConfigHbExecptionMaxTimes(times);
    }

    /**
     * Call to launch service-level power Management
     */
    public final void ValreNiaPowerManagerRun(Context context) {
        AirPower.PowerManagerRun(context);
    }

    public final void ValreNiaPowerManagerKeepWake(Context context) {
        AirPower.PowerManagerKeepWake(context);
    }

    /**
     * Start the timer API function.
     */
    public final void ValreNiaTimerApiRun(Context context) {
        // The timer is started before the engine is told the timer API is enabled.
        AirTimer.TimerRun(context);
        AirEngine.serviceTimerApiEnable();
    }

    /**
     * Sets whether service-level timed tasks are allowed to wake up the device.
     */
    public final void ValreNiaTimerAllowGlobalWakeup(boolean isWakeup) {
        AirEngine.serviceTimerApiAllowGlobalWakeup(isWakeup);
    }

    /**
     * Statistical network traffic, auxiliary network optimization
     *
     */
    public final AirStatisticsNetworkByte statisticsNetworkByte() {
        // The engine fills one-element arrays as output parameters with the counts for the current
        // interval.
        AirStatisticsNetworkByte result = new AirStatisticsNetworkByte();
        int[] recvBytes = new int[1];
        int[] sentBytes = new int[1];
        int[] timeInterval = new int[1];
        AirEngine.serviceSocketBytes(recvBytes, sentBytes, timeInterval);
        // Interval counts are added to the running totals. For example, intervals of 100 and then
        // 50 received bytes give recvBytes 150 after the second call.
        recvBytesTotal += recvBytes[0];
        sentBytesTotal += sentBytes[0];
        result.setRecvBytesInterval(recvBytes[0]);
        result.setRecvBytes(recvBytesTotal);
        result.setSentBytesInterval(sentBytes[0]);
        result.setSentBytes(sentBytesTotal);
        // Elapsed milliseconds since the service first started or since the last
        // statisticsNetworkByteClean().
        result.setTimeTotal(Utils.getCurrentTimeInMillis() - statisticsStartTime);
        result.setTimeInterval(timeInterval[0]);
        return result;
    }

    /**
     * Resets only the totals kept here and the time base; the engine's interval counters are not
     * touched.
     */
    public final void statisticsNetworkByteClean() {
        statisticsStartTime = Utils.getCurrentTimeInMillis();
        recvBytesTotal = 0;
        sentBytesTotal = 0;
    }

    /**
     * Check the service is running
     *
     * @return true/false.
     */
    public final boolean isEngineRunning() {
        // Reports the controller's account state, not the isServiceRunning flag of this class.
        return AccountController.accountState();
    }

    /**
     * Check the account is logged.
     *
     * @return true/false.
     */
    public final boolean isAccountRunning() {
        return AccountController.isAccountRunning();
    }

    /**
     * Get Seconds from Base long integer parameters.
     *
     * @return long type value in seconds.
     */
    public final long AirBaseSeconds() {
        return AirEngine.serviceBaseTime();
    }

    /**
     * Account authentication interface.<br>
     *
     * @param userId       :   user account to log in
     * @param userPassword :   user password
     * @param contact      :   current contact information
     */
    public final void AccountMatch(String userId, String userPassword, String contact) {
        // Each login path starts the service first, so a request works even without a prior config
        // call; if the service is already running, this does nothing.
        ValreNiaRun();
        ValreniaAccount.userId = userId;
        ValreniaAccount.userKey = userPassword;
        AccountController.userAccountMatch(userId, userPassword, contact);
    }

    /**
     * Set user IPOC ID and password
     */
    public final void setUserIdAndPwd(String userId, String userPwd) {
        ValreniaAccount.userId = userId;
        ValreniaAccount.userKey = userPwd;
    }

    /**
     * Get user IPOC ID
     */
    public final String getUserId() {
        return userId;
    }

    /**
     * Get user name
     */
    public final String getUserName() {
        // Each call refreshes the stored userName from the current user's display name.
        return userName = AccountController.getUserInfo().getDisplayName();
    }

    /**
     * Get user IPOC password
     */
    public final String getUserKey() {
        return userKey;
    }

    /**
     * Returns a user account information.
     *
     * @return user account object.
     */
    public final AirContact getUser() {
        return AccountController.getUserInfo();
    }

    /**
     * Clean the locally stored data
     */
    public final void dbProxyCleanData() {
        AccountController.DbLocalDataClean();
    }

    /**
     * Set the database proxy used by the controllers
     */
    public final void dbProxySet(DBProxy dbProxy) {
        AccountController.SetDbProxy(dbProxy);
        AccountInfoController.SetDbProxy(dbProxy);
        ChannelController.SetDbProxy(dbProxy);
        MessageController.SetDbProxy(dbProxy);
        SessionController.SetDbProxy(dbProxy);
    }

    /**
     * Execute user login action with the stored password.<p>
     *
     * @param userId    : user account to log in
     */
    public final void Login(String userId) {
        ValreNiaRun();
        ValreniaAccount.userId = userId;
        // Uses whatever userKey was last stored; if none was set, an empty string is sent.
        AccountController.login(userId, this.userKey, true);
    }

    /**
     * Execute user login action.<p>
     *
     * @param userId    : user account to log in
     * @param userPassword : user password
     */
    public final void Login(String userId, String userPassword) {
        ValreNiaRun();
        ValreniaAccount.userId = userId;
        ValreniaAccount.userKey = userPassword;
        Log.i(ValreniaAccount.class, "Login userId=" + userId);
        AccountController.login(userId, userPassword, true);
    }

    /**
     * Login using an auth key converted from the password<br>
     *
     * @param userId    : user account to log in
     * @param userPassword : user password
     */
    public final void LoginByAuthKey(String userId, String userPassword) {
        ValreNiaRun();
        ValreniaAccount.userId = userId;
        // The converted key, not the password, is kept, so later calls to Login(userId) and
        // NetworkOpen() reuse it.
        ValreniaAccount.userKey = AirEngine.serviceConvertAuthKey(userId, userPassword);
        Log.i(ValreniaAccount.class, "Login userId=" + userId);
        AccountController.login(userId, ValreniaAccount.userKey, true);
    }

    /**
     * Make user logout action.<p>
     */
    public final void Logout() {
        // Also starts the service if it was not running yet.
        ValreNiaRun();
        AccountController.logout(false);
    }

    /**
     * Configure automatic login at boot.
     *
     * @param userId    : user account ID
     * @param userPwd : user account password
     * @param forced      : flag to set or clean
     */
    public final void loginAutoBoot(String userId, String userPwd, boolean forced) {
        // Stored like Login(...) does, so NetworkOpen() logs in with them.
        ValreniaAccount.userId = userId;
        ValreniaAccount.userKey = userPwd;
        AccountController.loginAutoBoot(userId, userPwd, forced);
    }

    @Override
    public final void UserFunctionSetting(AirFunctionSetting function) {
        if (accountSettingListener != null) {
            accountSettingListener.onAccountFunctionSetting(function);
        }
    }

    @Override
    public final void UserAccountMatch(boolean match, AirContact airContact) {
        // A match maps to 0 and a mismatch to 9, the same values as ACCOUNT_RESULT_OK and
        // ACCOUNT_RESULT_ERR_NETWORK.
        int resultcode = (match) ? 0 : 9;
        // A null contact is reported as an empty bind string.
        String bind = (airContact != null) ? airContact.getIpocId() : "";
        if (accountListener != null) {
            accountListener.onAccountMatch(resultcode, bind);
        }
    }

    @Override
    public final void UserServerChanged(String serverName) {
        if (accountListener != null) {
            accountListener.onServerChanged(serverName);
        }
    }

    /**
     * Registration events are not forwarded to any listener.
     */
    @Override
    public final void UserRegisterEvent(boolean result, AirContact airContact) {

    }

    @Override
    public final void UserUnregisterEvent() {

    }

    @Override
    public final void UserHeartbeatEvent(int state) {
        // For heartbeat states 10 and 4, local IOoperate data and timers are cleared before the
        // listener is called, so the listener already sees them cleared.
        if (state == 10 || state == 4) {
            new IOoperate().clean();
            AirTimer.TimerClean();
        }
        if (accountListener != null) {
            accountListener.onHeartbeat(state);
        }
    }

    @Override
    public final void UserLoginEvent(int result, AirContact airContact) {
        if (accountListener != null) {
            accountListener.onLogin(result);
        }
    }

    @Override
    public final void UserLogoutEvent(boolean force) {
        // Timers are cleared on every logout, forced or not. The force flag is not passed to the
        // listener.
        AirTimer.TimerClean();
        if (accountListener != null) {
            accountListener.onLogout();
        }
    }

    /**
     * Network connection open:
     * Notification system to open up the network connection with the stored user ID and password.
     */
    public final void NetworkOpen() {
        Log.i(ValreniaAccount.class, "[CONNECTION] NetworkOpen");
        // Uses the static credentials stored by the last login or setUserIdAndPwd call.
        AccountController.NetworkConnectionOpen(userId, userKey);
    }

    /**
     * Network connection close:
     * Notifies the system network connection is closed.
     */
    public final void NetworkClose() {
        Log.i(ValreniaAccount.class, "[CONNECTION] NetworkClose");
        AccountController.NetworkConnectionClose();
    }

    /**
     * Notifies the system to start call
     */
    public final void CallStart() {
        AccountController.CallStart();
    }

    /**
     * Notifies the system call is terminated
     */
    public final void CallStop() {
        AccountController.CallStop();
    }

    /**
     * Custom system command
     *
     * @param cmd custom command string
     */
    public final void SystemCustomReport(String cmd) {
        AccountInfoController.systemReport(cmd);
    }

    @Override
    public final void onSystemPush(String data) {
        if (systemListener != null) {
            systemListener.onSystemCustomPush(data);
        }
    }

    @Override
    public final void onSystemPush(String[] data) {
        if (systemListener != null) {
            systemListener.onSystemCustomPush(data);
        }
    }

    /**
     * Number of system broadcast messages received
     */
    private int broadcastNumber = 0;

    /**
     * Returns the count kept here: replaced by onSystemBroadcastNumber and raised by one on each
     * broadcast push.
     */
    public final int SystemBroadcastNumberGet() {
        return broadcastNumber;
    }

    public final void SystemBroadcastNumberClean() {
        // Resets the count without notifying the broadcast listener.
        broadcastNumber = 0;
    }

    @Override
    public final void onSystemBroadcastNumber(int number) {
        // Replaces the count. For example, 3 followed by two pushes gives 5.
        broadcastNumber = number;
        if (systemBroadcastListener != null) {
            systemBroadcastListener.onSystemBroadcastNumber(number);
        }
    }

    @Override
    public final void onSystemBroadcastPush(String data, String sender) {
        // Counted even when no broadcast listener is set.
        broadcastNumber++;
        if (systemBroadcastListener != null) {
            systemBroadcastListener.onSystemBroadcastPush(data, sender);
        }
    }

    @Override
    public final void onSystemFenceWarning(ArrayList<AirFenceWarning> alarms) {
        if (systemFenceWarningListener != null) {
            systemFenceWarningListener.onSystemFenceWarningPush(alarms);
        }
    }

    /**
     * Send bug information to the platform, single or multiple lines of text information
     *
     * @param content defect data
     */
    public final void SystemDefectReport(String content) {
        AccountInfoController.systemDefectReport(content);
    }

    @Override
    public final void onUserDefectReport(boolean result) {
        if (systemDefectListener != null) {
            systemDefectListener.onSystemDefectReport(result);
        }
    }

    @Override
    public final void onSystemUserControl(int state) {
        if (systemUserControlListener != null) {
            systemUserControlListener.onSystemUserControl(state);
        }
    }

    @Override
    public final void onSystemCallLimit(int state, String data) {
        if (systemCallLimitListener != null) {
            systemCallLimitListener.onSystemCallLimit(state, data);
        }
    }
}
