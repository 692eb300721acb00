/*
 * Holds one signed-in account's state in static fields, sends commands to AirEngine, and turns
 * engine callbacks (loginEvent, heartbeatExceptionEvent, logoutEvent, the match and register
 * events) into UserAccountListener calls. serviceAddressSet must run before login, serviceRun or
 * NetworkConnectionOpen do anything, because each of those checks addressSet first. Failover runs
 * in three steps: ServerListSet copies a server list and records the current position, nextServer
 * walks it round-robin, and heartbeatRetryEvent reconfigures the engine and logs in on the chosen
 * entry. The shared userContact is filled in by the event callbacks and passed to every listener
 * call.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructFuncSetting;
import com.valrenia.sdk.engine.StructIpocids;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirFunctionSetting;
import com.valrenia.sdk.entity.AirServerInfo;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.entity.GPSProxy;
import com.valrenia.sdk.listener.UserAccountListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.TimeOut;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class AccountController
{
	public static String  DEVLOP_MODE_KEY = "DEVLOP_MODE_KEY";
	public static boolean DEVLOP_MODE = true;
	public static boolean isValreNia = true;
	public final static String AT_MARKET_CODE = "AS0001";
	public static IOoperate iOpr = new IOoperate();

	public static boolean isSubPlatform = false;
	public static String SUB_PLATFORM_NOTICE_ADDRESS = "";
	public static String SUB_PLATFORM_WEB_ADDRESS = "";

	// ================= [Config] DMC =================
	public static boolean CfgReady = false;
	
	/**
	 * The CFG_* values are sent to the engine through serviceConfigServer, but only by serviceRun,
	 * serviceRunEx and loginAutoBoot, and only while CfgReady is true.
	 */
	public static String  CFG_SP = "";
	public static int     CFG_SP_PORT = 0;
	public static int     CFG_SP_PORT_LOCAL = 0;
	
	public static String  CFG_SP_MSG_IP = "";
	public static int     CFG_SP_MSG_PORT = 0; 
	
	public static String  CFG_MDSR = "";
	public static int     CFG_MDSR_PORT = 0;

	public static String  CFG_WEB = "";
	public static String  CFG_NOTICE = "";

	// ================= Login Param =================
	public static final int UI_LOGIN_RESULT_OK = 0x0000; // 登录成功
	public static final int UI_LOGIN_RESULT_ERR = -1; // 登录错误
	public static final int UI_LOGIN_RESULT_ERR_INVALID = 0x0001; // 非法用户
	public static final int UI_LOGIN_RESULT_ERR_USER_NOTEXIST = 0x0002; // 账号不存在
	public static final int UI_LOGIN_RESULT_ERR_USER_PWD = 0x0003; // 密码错误
	public static final int UI_LOGIN_RESULT_ERR_USER_IN_BLACKLIST = 0x0004; // 账号被列入登录黑名单
	public static final int UI_LOGIN_RESULT_ERR_USER_NOT_ACCEPTABLE = 0x0D; // 用户不可接受
	public static final int UI_LOGIN_RESULT_ERR_PWD_DUP = 0x0005; // 此账号已经登录过
	public static final int UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE = 0x0006; // 后台error
	public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_LIMITED = 0x0007; // 账户注册数已达上限
	public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_EXPIRE = 0x000B; // 账户已过期
	public static final int UI_LOGIN_RESULT_ERR_ACCOUNT_FORBIDDEN = 0x000C; // 账户已禁用
	public static final int UI_LOGIN_RESULT_ERR_CODE_EXPIRE = 0x0008; // 激活码已过期
	public static final int UI_LOGIN_RESULT_ERR_NETWORK = 0x0009; // 网络错误
	public static final int UI_LOGIN_RESULT_ERR_SINGLE = 0x000A; // 单独登录错误
	public static final int UI_LOGIN_RESULT_ERR_LICENSE = 0x01F4; // server License Error 500

	public static final int UI_RUNNING_TYPE_NONE = 0; // 无
	public static final int UI_RUNNING_TYPE_BACKGROUND = 1; // 后台运行
	public static final int UI_RUNNING_TYPE_FOREGROUND = 2; // 前台运行

	private static boolean accountRunning = false;
	private static boolean autoBootActive = false;
	private static boolean backgroundLogin = false;
	private static boolean autoLoginForeground = false;
	private static boolean dbLoaded = false;

	/**
	 * Passed to AirEngine.serviceConfigPwdType just before each engine login call in login.
	 */
	public static int userPwdType = 0;

	// ================= Db Proxy =================
	private static DBProxy dbProxy = null;

	// ================= GPS Proxy =================
	private static GPSProxy gpsProxy = null;

	// ================= Server Retry =================
	private static List<AirServerInfo> serverList = null;
	/**
	 * Index into serverList of the server in use; nextServer advances it before it reads, so after
	 * ServerListSet it is the current server's own position.
	 */
	private static int serverIndex = -1;
	/**
	 * Counts nextServer attempts, including skipped entries; reset by a successful login and
	 * whenever the limit in nextServer is hit.
	 */
	private static int retryCount = 0;

	// ================= Account Listener =================
	private static UserAccountListener accountListener = null;
	/**
	 * A single shared instance that the event callbacks update in place and hand to the listener,
	 * so listeners see later changes to the same object.
	 */
	private static AirContact userContact = new AirContact();

	private static boolean addressSet = false;
	private static String serverAddress = "ptt.example";
	private static int serverPort = 4001;
	public static String serviceDmOmaIp = "";
	public static int serviceDmOmaPort = 19998;
	private static boolean serverOptionFirst = false;
	private static boolean serverOptionSecond = false;

	// 自动登录/手工登录
	private static boolean accountInfoAutoLoad = false; // 是否自动登录
	private static boolean accountInfoOfflineMsgLoad = true; // 是否主动获取离线消息

	public static boolean isAccountRunning()
	{
		return accountRunning;
	}

	public static void traceMode(int value)
	{
		AirEngine.serviceTraceMode(value);
	}

	public static void SetDbProxy(DBProxy value)
	{
		dbProxy = value;
	}

	public static void SetGpsProxy(GPSProxy value)
	{
		gpsProxy = value;
	}

	/**
	 * Does nothing unless myAddress matches the address of some entry. The entries are copied
	 * field by field into new AirServerInfo objects, so later edits to the caller's list have no
	 * effect here. Example: with three entries and myAddress at index 1, serverIndex becomes 1, so
	 * the next retry tries index 2 and then wraps to 0.
	 */
	public static void ServerListSet(List<AirServerInfo> value, String myAddress)
	{
		if (value == null || TextUtils.isEmpty(myAddress))
			return;
		int pos = -1;
		for (int i = 0; i < value.size(); i++)
		{
			if (TextUtils.equals(myAddress, value.get(i).getAddress()))
			{
				pos = i;
				break;
			}
		}
		if (pos < 0)
		{
			return;
		}
		serverList = new ArrayList<>();
		for (int i = 0; i < value.size(); i++)
		{
			AirServerInfo s = value.get(i);
			AirServerInfo ss = new AirServerInfo();
			ss.setAddress(s.getAddress());
			ss.setName(s.getName());
			ss.setPwd(s.getPwd());
			ss.setUid(s.getUid());
			ss.setBalance(s.isBalance());
			serverList.add(ss);
		}
		serverIndex = pos;
		retryCount = 0;
		serverAddress = myAddress;
		// Pushes the new address to the engine, keeping the current port and options.
		serviceAddressSet(serverAddress, serverPort, serverOptionFirst, serverOptionSecond);
		Log.i(AccountController.class, "[SERVER-RETRY] IP-List-Count=" + value.size() + " CurrentIp=" + serverAddress + " CurrentPosition=" + serverIndex);
		// The engine's heartbeat retry handling is switched on only when the current address is
		// marked as a balance node.
		if (isBalanceServer(serverAddress))
		{
			AirEngine.serviceConfigHeartbeatRetryHandle(true);
		} else
		{
			AirEngine.serviceConfigHeartbeatRetryHandle(false);
		}
	}

	/**
	 * Returns the balance flag of the first list entry whose address equals ip, and false when
	 * there is no list or no match.
	 */
	private static boolean isBalanceServer(String ip)
	{
		boolean result = false;
		if (serverList != null)
		{
			for (int i = 0; i < serverList.size(); i++)
			{
				if (TextUtils.equals(ip, serverList.get(i).getAddress()))
				{
					result = serverList.get(i).isBalance();
					Log.i(AccountController.class, "[SERVER-RETRY] Server(" + ip + ") is balance node!");
					break;
				}
			}
		}
		if (!result)
			Log.i(AccountController.class, "[SERVER-RETRY] Server(" + ip + ") is NOT balance node!");
		return result;
	}

	/**
	 * Returns the next balance node that has a non-empty address, uid and password, or null.
	 * Entries that are not usable make the method call itself again, and each of those calls
	 * counts as a retry. Outside auto-boot mode, attempts are allowed while retryCount is at most
	 * 60. The call that finds 61 returns null and resets the count to 0.
	 */
	private static AirServerInfo nextServer()
	{
		AirServerInfo result = null;
		boolean canRetry;
		if (autoBootActive)
		{ // Auto boot mode
			canRetry = true;
		} else
		{
			if (retryCount > 60)
			{
				canRetry = false;
			} else
			{
				canRetry = true;
			}
		}
		if (canRetry)
		{
			if (serverList == null)
			{
				Log.e(AccountController.class, "[SERVER-RETRY] Server List is NULL!!");
			} else
			{
				boolean recall = false;
				retryCount++;
				// Advance first, then wrap to 0 past the end, so the search starts after the
				// current server.
				serverIndex++;
				if (serverIndex >= serverList.size())
				{
					serverIndex = 0;
				}
				if (serverList.get(serverIndex).isBalance())
				{
					if (TextUtils.isEmpty(serverList.get(serverIndex).getAddress()) || TextUtils.isEmpty(serverList.get(serverIndex).getUid()) || TextUtils.isEmpty(serverList.get(serverIndex).getPwd()))
					{
						Log.i(AccountController.class, "[SERVER-RETRY][Times: " + retryCount + "/" + serverList.size() + "][Pos: " + serverIndex + "] Scan Server(" + serverList.get(serverIndex).getAddress() + ") Account is null! Ignore it!!");
						recall = true;
					} else
					{
						result = serverList.get(serverIndex);
						Log.i(AccountController.class, "[SERVER-RETRY][Times: " + retryCount + "/" + serverList.size() + "][Pos: " + serverIndex + "] Scan Server(" + serverList.get(serverIndex).getAddress() + ") Found!! (UID:" + serverList.get(serverIndex).getUid() + ", PWD:***)");
					}
				} else
				{
					Log.i(AccountController.class, "[SERVER-RETRY][Times: " + retryCount + "/" + serverList.size() + "]][Pos: " + serverIndex + "] Scan Server(" + serverList.get(serverIndex).getAddress() + ") is NOT balance node! Ignore it!!");
					recall = true;
				}
				if (recall)
				{
					result = nextServer();
				}
			}
		} else
		{
			Log.i(AccountController.class, "[SERVER-RETRY] Retry count is up!! Will stop!! ipTryCount=" + retryCount);
			retryCount = 0;
		}
		return result;
	}
	
	// Listener
	public static void setUserAccountListener(UserAccountListener userAccountListener)
	{
		accountListener = userAccountListener;
	}
	
	// Url
	public static String getDmWebIP()
	{
		final String url = AirEngine.serviceDmWebUrl();
		final String url2 = url.substring(url.indexOf("//") + 2);
		return url2.substring(0, url2.indexOf(":"));
	}
		
	/**
	 * A sub-platform returns its configured notice address in place of the engine's.
	 */
	public static String getDmWebNoticeUrl()
	{
		if (isSubPlatform)
			return SUB_PLATFORM_NOTICE_ADDRESS;
		else
			return AirEngine.serviceDmWebNoticeUrl();
	}
		
	// Data Clean
	public static void DbLocalDataClean()
	{
		// Without a DB proxy nothing is cleared.
		if (dbProxy != null)
		{
			dbProxy.UserDbClean();
			dbProxy.ContactDbCleanList();
			dbProxy.ChannelDbClean();
			dbProxy.SessionDbClean();
			dbProxy.MessageDbCleanAll();
		}
	}

	// User Info
	public static boolean accountState()
	{
		return AirEngine.serviceState();
	}

	public static AirContact getUserInfo()
	{
		return userContact;
	}

	public static String getUserIpocId()
	{
		// These getters return an empty string in place of null, so callers can concatenate or
		// compare without a null check.
		return (userContact.getIpocId() == null) ? "" : userContact.getIpocId();
	}

	public static String getUserPassword()
	{
		return (userContact.getPwd() == null) ? "" : userContact.getPwd();
	}

	public static String getUserPasswordMD5()
	{
		return AirEngine.servicePasswordMD5();
	}

	public static int getUserGroupId()
	{
		return userContact.getGroupId();
	}

	public static String getUserImsi()
	{
		return (userContact.getImsi() == null) ? "" : userContact.getImsi();
	}

	/*
	 * Set service address and options
	 */
	public static void serviceAddressSet(String address, int port, boolean option1, boolean option2)
	{
		serverAddress = address;
		serverPort = port;
		serverOptionFirst = option1;
		serverOptionSecond = option2;
		addressSet = true;
		AirEngine.serviceConfig(serverAddress, serverPort, serverOptionFirst, serverOptionSecond);
	}
	
	public static void serviceDmOmaSet(String ip, int port)
	{
		serviceDmOmaIp = ip;
		serviceDmOmaPort = port;
	}

	/**
	 * Same as serviceRun, except the address is sent through serviceConfigEx together with the
	 * network type.
	 */
	public static void serviceRunEx(int netWorkType)
	{
		if (addressSet)
		{
			AirEngine.serviceConfigEx(serverAddress, serverPort, serverOptionFirst, serverOptionSecond, netWorkType);
			AirEngine.serviceLoginType(1);
		}
		if (CfgReady)
		{
			AirEngine.serviceConfigServer(CFG_SP, CFG_SP_PORT, CFG_SP_PORT_LOCAL, CFG_SP_MSG_IP, CFG_SP_MSG_PORT, CFG_MDSR, CFG_MDSR_PORT, CFG_WEB, CFG_NOTICE);
		}
		iOpr.createRootFolder();
	}

	/**
	 * The address is configured before the login type and the CFG server block, and the root
	 * folder is created in every case, even when addressSet and CfgReady are both false.
	 */
	public static void serviceRun()
	{
		if (addressSet)
		{
			AirEngine.serviceConfig(serverAddress, serverPort, serverOptionFirst, serverOptionSecond);
			AirEngine.serviceLoginType(1);
		}
		if (CfgReady)
		{
			AirEngine.serviceConfigServer(CFG_SP, CFG_SP_PORT, CFG_SP_PORT_LOCAL, CFG_SP_MSG_IP, CFG_SP_MSG_PORT, CFG_MDSR, CFG_MDSR_PORT, CFG_WEB, CFG_NOTICE);
		}
		Log.i(AccountController.class, "serviceRun createRootFolder");
		iOpr.createRootFolder();
		Log.i(AccountController.class, "serviceRun createRootFolder finish");
	}

	public static void serviceUpdateMyLocalDisplayname(String usrName)
	{
		AirEngine.serviceUpdateMyLocalDisplayname(usrName);
	}

	/**
	 * Copies the engine's function flags into an AirFunctionSetting and derives the rest through
	 * parseAbility(centreAbility). Nothing is built when no listener is registered.
	 */
	public static void serviceFunctionSetting(StructFuncSetting value)
	{
		if (accountListener != null)
		{
			AirFunctionSetting setting = new AirFunctionSetting();
			setting.centerCall = value.centerCall;
			setting.centerCallNumber = value.centerCallNumber;
			setting.centerLocation = value.centerLocation;
			setting.centerLocationFrequency = value.centerLocationFrequency;
			setting.centerReport = value.centerReport;
			setting.channelManage = value.channelManage;
			setting.userRegistration = value.userRegistration;
			setting.userAll = value.userAll;
			setting.manual = value.manual;
			setting.broadcast = value.broadcast;
			setting.video = value.video;
			setting.parseAbility(value.centreAbility);
			accountListener.UserFunctionSetting(setting);
		}
	}
	
	/*
	 * Account操作，自动登录/手工登录
	 */
	public static void setAccountInfoAutoLoad(boolean autoLoad)
	{
		accountInfoAutoLoad = autoLoad;
	}
	
	public static void setAccountInfoOfflineMsgLoad(boolean loadMsg)
	{
		accountInfoOfflineMsgLoad = loadMsg;
	}
		
	/**
	 * Does not log in by itself. It configures the engine and sets backgroundLogin, so the next
	 * NetworkConnectionOpen calls login using the loginForeground value stored here. It does
	 * nothing unless the address is set and the address, user and password are all non-empty.
	 */
	public static void loginAutoBoot(String user, String password, boolean loginForeground)
	{
		if (addressSet && !Utils.isEmpty(AccountController.serverAddress) && !Utils.isEmpty(user) && !Utils.isEmpty(password))
		{
			Log.i(AccountController.class, ">>>>------->>>>>> Auto Login!!!");
			AirEngine.serviceConfig(AccountController.serverAddress, AccountController.serverPort, AccountController.serverOptionFirst, AccountController.serverOptionSecond);
			if (CfgReady)
			{
				AirEngine.serviceConfigServer(CFG_SP, CFG_SP_PORT, CFG_SP_PORT_LOCAL, CFG_SP_MSG_IP, CFG_SP_MSG_PORT, CFG_MDSR, CFG_MDSR_PORT, CFG_WEB, CFG_NOTICE);
			}
			backgroundLogin = true;
			autoLoginForeground = loginForeground;
		}
	}
		
	/**
	 * With an empty user or password the engine login is skipped, but DB loading can still run
	 * when the user is non-empty. backgroundLogin is set even then, which decides how
	 * NetworkConnectionOpen behaves later.
	 */
	public static void login(String user, String password, boolean loginForeground)
	{
		String vertorUid = user;
		if (addressSet)
		{
			// Local data is loaded from the DB once a login; logout resets dbLoaded, so the next
			// user's login loads that user's data in place of the previous user's.
			if (dbLoaded == false && !Utils.isEmpty(vertorUid))
			{
				if (dbProxy != null)
				{
					// The contact cache is cleared before DbSetUID so the new user's contacts
					// replace the old ones instead of being merged with them.
					ContactController.cacheContactClean();
					dbProxy.DbSetUID(vertorUid);
					dbProxy.UserDbLoad(userContact);
					dbProxy.ContactDbGetList(ContactController.getContactList());
					ContactController.updateContactList(new ArrayList<AirContact>(ContactController.getContactList()));
				}
				SessionController.DbSessionListLoad();
				ChannelController.DbChannelLoad();
				ChannelController.DbChannelMessageLoad();
				AccountInfoController.systemNoticeLoadFromDB();
				dbLoaded = true;
			}
			// NetworkConnectionOpen logs in again only after a background login; after a
			// foreground login it just reopens the network.
			backgroundLogin = !loginForeground;
			if (!(Utils.isEmpty(user) || Utils.isEmpty(password)))
			{
				AirEngine.serviceConfigPwdType(userPwdType);
				if (loginForeground)
					AirEngine.serviceLogin(user, password);
				else
					AirEngine.serviceLoginBackground(user, password);
			}
		}
	}

	/**
	 * Cancels pending timeout messages 0 and 5 first. Then it decides whether the listener hears
	 * the result: success and most errors are passed on. SERVER_UNAVAILABLE is not passed on when
	 * a non-empty server list exists and the current address is a balance node.
	 */
	public static void loginEvent(int type, StructUserMark value)
	{
		boolean result = false;
		TimeOut.time_out_handler.removeMessages(0);
		TimeOut.time_out_handler.removeMessages(5);
		switch (type)
		{
		case UI_LOGIN_RESULT_OK:
			// Save to user data
			userContact.setIpocId(value.ipocid);
			if (!TextUtils.isEmpty(value.userName))
			{
				userContact.setDisplayName(value.userName);
			}
			userContact.setPwd(value.ipwd);
			userContact.setGroupId(value.groupId);
			userContact.setSecret(value.secret);
			userContact.setFuncChatBroadcast(value.funcChatBroadcast == 1 ? true : false);
			Log.i(AccountController.class, "User groupId=" + value.groupId);
			// Set service call status
			result = true;
			// Clean node server retry count
			retryCount = 0;
			if (accountInfoAutoLoad == true)
			{ // 如果自动登录模式，则正常开启所有主动服务
				// The accountRunning guard starts GPS only once per session. Setting
				// autoBootActive removes the retry limit in nextServer until logout.
				if (accountRunning == false)
				{
					if (gpsProxy != null && gpsProxy.isStateEnabled())
					{
						gpsProxy.StartRun();
					}
					accountRunning = true;
					autoBootActive = true;
				}
			} else
			{
				// 如果手工登录模式，只开启侦听服务，主动服务需要手工调用
				accountRunning = true;
			}
			Log.i(AccountController.class, "isRunning == true!!");
			// 主动获取离线消息
			if (accountInfoOfflineMsgLoad == true)
			{
				AirEngine.serviceMessageGet();
			}
			break;
		// Example: a list of two entries where the current address is marked balance gives result
		// false, so the listener is not told of the failure. Without a list, the listener always
		// hears it.
		case UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE:
			if (serverList != null)
			{
				if (serverList.size() > 0 && isBalanceServer(serverAddress))
				{
					result = false;
				} else
				{
					result = true;
				}
			} else
			{
				result = true;
			}
			break;
		default:
			result = true;
			break;
		}
		if (accountListener != null)
		{
			if (result == true)
			{
				accountListener.UserLoginEvent(type, userContact);
			}
		} else
		{
			Log.i(AccountController.class, "userAccountListener is NULL!");
		}
	}

	/**
	 * Clears both running flags, so the next successful login in auto-load mode starts GPS again,
	 * and dbLoaded, so the next login loads its own user's local data.
	 */
	public static void logout(boolean byVertor)
	{
		AirEngine.serviceLogout(false);

		ChannelController.dataChannelClean();
		SessionController.sessionListClean();
		
		accountRunning = false;
		autoBootActive = false;
		dbLoaded = false;
	}

	/*
	 * 用户账号登出事件回调
	 */
	public static void logoutEvent()
	{
		if (accountListener != null)
		{
			accountListener.UserLogoutEvent(false);
		}
		if (gpsProxy != null && gpsProxy.isStateEnabled())
		{
			gpsProxy.StopRun();
		}
	}

	/*
	 * 心跳异常事件回调
	 */
	public static void heartbeatExceptionEvent(int exception)
	{
		switch (exception)
		{
		case UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE:
			if (serverList != null)
			{
				if (serverList.size() > 0)
				{ // 如果App设置有服务器切换列表
					accountRunning = false;
				}
			}
			break;
		case UI_LOGIN_RESULT_ERR_SINGLE:
			accountRunning = false;
			break;
		}
		if (accountListener != null)
		{
			accountListener.UserHeartbeatEvent(exception);
		}
		if (accountState() == false)
		{
			if (gpsProxy != null && gpsProxy.isStateEnabled())
			{
				gpsProxy.StopRun();
			}
		}
	}

	/*
	 * 中心服务器不可达后，重试主服务器列表 此方案用在登录失败或是自动登录失败后的登录尝试
	 */
	public static void heartbeatRetryEvent()
	{
		boolean accountIsValid = false;
		if (serverList != null)
		{ // Check if ip list have account
			for (int i = 0; i < serverList.size(); i++)
			{
				if (serverList.get(i).isBalance() && !TextUtils.isEmpty(serverList.get(i).getAddress()) && !TextUtils.isEmpty(serverList.get(i).getUid()) && !TextUtils.isEmpty(serverList.get(i).getPwd()))
				{
					accountIsValid = true;
					Log.i(AccountController.class, "[SERVER-RETRY] Server(" + serverList.get(i).getAddress() + ") is valid node!");
					break;
				}
			}
		}
		if (accountIsValid == false)
		{
			Log.i(AccountController.class, "[SERVER-RETRY] Server List have no valid UID & PWD!!");
		}
		if (accountIsValid == false)
		{ // No account
			if (accountListener != null)
			{
				accountListener.UserLoginEvent(UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE, userContact);
			}
			return;
		} else
		{
			AirServerInfo si = nextServer();
			if (si == null)
			{ // no anymore server!!!
				if (accountListener != null)
				{
					accountListener.UserLoginEvent(UI_LOGIN_RESULT_ERR_SERVER_UNAVAILABLE, userContact);
				}
				return;
			}
			// Set address, user, password
			serverAddress = si.getAddress();
			if (accountListener != null)
				accountListener.UserServerChanged(serverAddress);
			AirEngine.serviceConfig(serverAddress, serverPort, serverOptionFirst, serverOptionSecond);
			if (isBalanceServer(serverAddress))
			{
				AirEngine.serviceConfigHeartbeatRetryHandle(true);
			} else
			{
				AirEngine.serviceConfigHeartbeatRetryHandle(false);
			}
			// A foreground login with the entry's own uid and password; it runs only if addressSet
			// is true.
			login(si.getUid(), si.getPwd(), true);
		}
	}

	/*
	 * 打开当前接入网络，需要时重新登录
	 */
	public static void NetworkConnectionOpen(String user, String password)
	{
		if (addressSet)
		{
			if (backgroundLogin)
			{
				login(user, password, autoLoginForeground);
			} else
			{
				AirEngine.serviceNetworkOpen();
			}
		}
	}

	/*
	 * 关闭当前接入网络
	 */
	public static void NetworkConnectionClose()
	{
		// After closing, the listener is sent ERR_NETWORK as a heartbeat event and realtime video
		// state is cleared.
		AirEngine.serviceNetworkClose();
		if (accountListener != null)
		{
			accountListener.UserHeartbeatEvent(UI_LOGIN_RESULT_ERR_NETWORK);
		}
		ResVideoController.VideoRealtimeClean();
	}

	/*
	 * Start Call Stop Call
	 */
	public static void CallStart()
	{
		AirEngine.serviceCallStart();
	}

	public static void CallStop()
	{
		AirEngine.serviceCallStop();
	}

	/*
	 * 用户匹配账号操作
	 */
	public static void userAccountCheck(String checkString, String payload)
	{
		// The check string is stored as the user's IMSI before the engine check runs.
		userContact.setImsi(checkString);
		AirEngine.serviceUserInfoAccountCheck(checkString, payload);
	}

	public static void userAccountCheckEvent(boolean result, StructIpocids value)
	{
	}

	/*
	 * 用户账号匹配操作
	 */
	public static void userAccountMatch(String checkString, String payload, String type)
	{
		AirEngine.serviceUserInfoAccountMatch(checkString, payload, type);
	}

	/**
	 * userContact is overwritten only when the match succeeded with data, but the listener is
	 * called on every event.
	 */
	public static void userAccountMatchEvent(boolean result, StructUser value)
	{
		if (result && value != null)
		{
			AirContact.ConvertStructUserToContact(userContact, value);
		}
		if (accountListener != null)
		{
			accountListener.UserAccountMatch(result, userContact);
		}
	}

	/*
	 * 用户自动注册账号
	 */
	public static void userAutoRegister(String registerString)
	{
		// Timeout message 2 with 30000 is registered before the empty check; userAutoRegisterEvent
		// removes it. The contact uses the register string as IMSI, user and password. For
		// "1234567890" the display name is characters 5 to 8, "6789".
		TimeOut.RegisteTimeOutMessage(2, 30000, null);
		if (!Utils.isEmpty(registerString))
		{
			AirContact contact = new AirContact();
			contact.setImsi(registerString);
			contact.setUser(registerString);
			contact.setPwd(registerString);
			contact.setDisplayName("" + registerString.subSequence(registerString.length() - 5, registerString.length() - 1));
			AirEngine.serviceUserInfoRegister(contact, AT_MARKET_CODE);
		}
	}

	/*
	 * 用户注册账号事件
	 */
	public static void userAutoRegisterEvent(boolean result, StructUser value)
	{
		// On success userContact is refreshed and a foreground login runs with the new account.
		// The listener hears the outcome either way, after that login has been started.
		TimeOut.time_out_handler.removeMessages(2);
		if (result && value != null)
		{
			// 更新userContact数据
			AirContact.ConvertStructUserToContact(userContact, value);
			// 使用用户注册的账号数据登录
			login(value.ipocid, value.password, true);
		}
		if (accountListener != null)
		{
			accountListener.UserRegisterEvent(result, userContact);
		}
	}

}
