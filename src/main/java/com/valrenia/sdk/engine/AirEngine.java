/*
 * Exposes the SDK's service calls as static methods that convert Java arguments into the forms the
 * native layer takes and forward them to AirNative, and routes events back to the app. Outgoing
 * calls turn booleans into 1 or 0, wrap receiver and peer id arrays into StructUser objects,
 * replace some null strings with empty ones and read one-element arrays as out parameters.
 * Incoming events enter through the SendMessage variants. In the three-argument form, four audio
 * events go straight to AudioController on the calling thread. Every other event there, and every
 * event in the other two variants, is passed to AirPower.PowerManagerWakeup, logged and posted as
 * a Message to one shared static handler. serviceConfig and serviceConfigEx start the audio
 * controller before making the native configuration call.
 */
package com.valrenia.sdk.engine;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.controller.SessionMediaController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.video.audio.AudioStream;

/**
 * ValreNia Service Engine class define the main services for ValreNia SDK
 * framework. APP use the functions defined by this class to build the ValreNia service.
 * 
 * <ul>
 * <li>Configuration and initialize</li>
 * <li>Authentication and user manage</li>
 * <li>Contact manage</li>
 * <li>Channel manage</li>
 * <li>Talk session manage</li>
 * <li>Message manage</li>
 * <li>Call media manage</li>
 * <li>Location report and location in map manage</li>
 * <li>Gallery and Photo manage</li>
 * <li>Weibo share</li>
 * <li>Gift and GiftRank</li>
 * </ul>
 * 
 */
public class AirEngine
{
	// SDK version info
	public static final String SDK_VERSION = "R20180228";
	
	/*
	 * SDK Event handle callback param event param define
	 */
	public static final int EVENT_PARAM_SUCCEED = 0;
	/**
	 * Result values for the param argument of event callbacks. 0 means success and -1 means
	 * failure, so a check for failure should compare against this constant rather than test for
	 * any non-zero value.
	 */
	public static final int EVENT_PARAM_FAILED = -1;
	
	
	/**
	 * SDK resource type define
	 */
	public static final int SERVICE_RESOURCE_TYPE_PHOTO = 1;
	/**
	 * Resource type codes start at 1. The upload, remove and list methods below take a plain int
	 * type and forward it unchecked, so nothing in this class limits callers to these three
	 * values.
	 */
	public static final int SERVICE_RESOURCE_TYPE_AUDIO = 2;
	public static final int SERVICE_RESOURCE_TYPE_VIDEO = 3;
	
	/**
	 * SDK secret type define
	 */
	public static final int SECRET_TYPE_NONE = 0;
	/**
	 * Secret types run 0, 1 and 2. serviceSecretSettingType forwards any int as it is, so nothing
	 * here restricts it to these values.
	 */
	public static final int SECRET_TYPE_SOFT = 1;
	public static final int SECRET_TYPE_SWS = 2;
	
	/**
	 * SDK Event handle callback EVENT ID define
	 * event id & result
	 */
	public static final int EVENT_BASE = 0;
	
	/**
	 * Event ids are consecutive offsets from EVENT_BASE, running from 0 to 169. Each id is unique,
	 * and inserting a new one in the middle would shift every later value. The ids arrive as the
	 * event argument of SendMessage and leave as the what field of the Message posted to the
	 * handler.
	 */
	public static final int EVENT_VERSION_CHECK = EVENT_BASE+0;
	
	public static final int EVENT_FUNC_SETTING = EVENT_BASE+1;

	public static final int EVENT_UNIFIED_INTERFACE = EVENT_BASE+2;

	/**
	 * The login and logout results sit at ids 3 and 4, just ahead of the two heartbeat ids 5 and
	 * 6.
	 */
	public static final int EVENT_LOGIN = EVENT_BASE+3;
	public static final int EVENT_LOGOUT = EVENT_BASE+4;
	public static final int EVENT_HEARTBEAT_EXCEPTION = EVENT_BASE+5;
	public static final int EVENT_HEARTBEAT_RETRY = EVENT_BASE+6;

	/**
	 * Session lifecycle ids run 7 to 10, from the outgoing attempt through the incoming alert and
	 * establishment to release.
	 */
	public static final int EVENT_SESSION_OUTGOING_DOING = EVENT_BASE+7;
	public static final int EVENT_SESSION_INCOMING_ALERT = EVENT_BASE+8;
	public static final int EVENT_SESSION_ESTABLISH = EVENT_BASE+9;
	public static final int EVENT_SESSION_RELEASE = EVENT_BASE+10;

	public static final int EVENT_SESSION_MESSAGE_RECV = EVENT_BASE+11;
	public static final int EVENT_SESSION_MESSAGE_SENT = EVENT_BASE+12;
	public static final int EVENT_SESSION_MESSAGE_OFFLINE = EVENT_BASE+13;
	public static final int EVENT_SESSION_MESSAGE_IMAGE_DOWNLOAD = EVENT_BASE+14;
	public static final int EVENT_SESSION_MESSAGE_IMAGE_UPLOAD = EVENT_BASE+15;

	public static final int EVENT_USER_TOKEN_SET = EVENT_BASE+16;
	public static final int EVENT_USER_REGISTER = EVENT_BASE+17;
	public static final int EVENT_USER_UNREGISTER = EVENT_BASE+18;
	public static final int EVENT_USER_SETTING = EVENT_BASE+19;
	public static final int EVENT_USER_INFO_GET = EVENT_BASE+20;
	public static final int EVENT_USER_INFO_UPDATE = EVENT_BASE+21;
	public static final int EVENT_USER_IPOCID_GET = EVENT_BASE+22;
	public static final int EVENT_USER_REGISTER_BY_PHONENUMBER = EVENT_BASE+23;
	public static final int EVENT_USER_GETBACKACCOUNT_BY_PHONENUMBER = EVENT_BASE+24;
	public static final int EVENT_USER_TEMPCODE_GET = EVENT_BASE+25;
	public static final int EVENT_USER_ACCOUNT_CHECK = EVENT_BASE+26;
	public static final int EVENT_USER_SET_PASSWORD = EVENT_BASE+27;
	public static final int EVENT_USER_BIND_PHONE_CODE_GET = EVENT_BASE+28;
	public static final int EVENT_USER_BIND_EMAIL_CODE_GET = EVENT_BASE+29;
	public static final int EVENT_USER_UPDATE_PHONENUM = EVENT_BASE+30;
	public static final int EVENT_USER_INFO_TAGS_HOBBY = EVENT_BASE+31;
	public static final int EVENT_USER_INFO_TAGS_TRADE = EVENT_BASE+32;
	public static final int EVENT_USER_INFO_TAGS_UNIVERSITY = EVENT_BASE+33;
	public static final int EVENT_USER_INTEGRAL = EVENT_BASE+34;
	public static final int EVENT_USER_SET_REFERER = EVENT_BASE+35;
	public static final int EVENT_USER_CHANNEL_ATTACH_SET = EVENT_BASE+36;
	public static final int EVENT_USER_ACCOUNT_MATCH = EVENT_BASE+37;
	public static final int EVENT_USER_PWD_FIND_VERIFY_CODE = EVENT_BASE+38;
	public static final int EVENT_USER_PWD_FIND_UPDATED = EVENT_BASE+39;
	public static final int EVENT_USER_GET_ADMINS = EVENT_BASE+40;

	public static final int EVENT_CONTACT_LIST = EVENT_BASE+41;
	public static final int EVENT_CONTACT_INFO = EVENT_BASE+42;
	public static final int EVENT_CONTACT_RELATION_INFORM = EVENT_BASE+43;
	public static final int EVENT_CONTACT_ADD = EVENT_BASE+44;
	public static final int EVENT_CONTACT_DEL = EVENT_BASE+45;
	public static final int EVENT_CONTACT_SEARCH = EVENT_BASE+46;
	public static final int EVENT_CONTACT_SYNC = EVENT_BASE+47;
	public static final int EVENT_CONTACT_NOTIFY_TO_SYNC = EVENT_BASE+48;
	public static final int EVENT_CONTACT_NOTIFY_SYNCED_CONTACT = EVENT_BASE+49;
	public static final int EVENT_CONTACT_REMARK = EVENT_BASE+50;
	public static final int EVENT_CONTACT_PREFER_TREE = EVENT_BASE+51;
	public static final int EVENT_CONTACT_PREFER_SET = EVENT_BASE+52;
	public static final int EVENT_CONTACT_PHOTOID_GET = EVENT_BASE+53;
	public static final int EVENT_CONTACT_SEARCH_LOCATION = EVENT_BASE+54;
	public static final int EVENT_CONTACT_REPORT = EVENT_BASE+55;
	public static final int EVENT_CONTACT_GET_ONLINE_STATUS = EVENT_BASE+56;
	public static final int EVENT_CONTACT_FOLLOW_CHANNEL = EVENT_BASE+57;

	public static final int EVENT_MEDIA_CHANNEL_CONNECTING = EVENT_BASE+58;
	public static final int EVENT_MEDIA_CHANNEL_CONNECT = EVENT_BASE+59;
	public static final int EVENT_MEDIA_CHANNEL_DISCONNECT = EVENT_BASE+60;
	
	/**
	 * Talk begin, id 61, is the only event that the three-argument SendMessage also hands to
	 * SessionMediaController.MediaSoundHandle before posting it to the handler.
	 */
	public static final int EVENT_MEDIA_STATE_TALK_BEGIN = EVENT_BASE+61;
	public static final int EVENT_MEDIA_STATE_TALK_END = EVENT_BASE+62;
	public static final int EVENT_MEDIA_STATE_TALK_QUEUE_IN = EVENT_BASE+63;
	public static final int EVENT_MEDIA_STATE_TALK_QUEUE_OUT = EVENT_BASE+64;
	public static final int EVENT_MEDIA_STATE_LISTEN_BEGIN = EVENT_BASE+65;
	public static final int EVENT_MEDIA_STATE_LISTEN_END = EVENT_BASE+66;
	public static final int EVENT_MEDIA_STATE_LISTEN_VOICE = EVENT_BASE+67;
	public static final int EVENT_MEDIA_QUEUE = EVENT_BASE+68;
	
	public static final int EVENT_AUDIO_EXCEPTION = EVENT_BASE+69;
	/**
	 * Ids 70 to 73, player and recorder start and stop, are intercepted by the three-argument
	 * SendMessage and sent to AudioController directly, so through that path they never reach the
	 * handler. The four-argument and delayed variants have no such interception and post these ids
	 * like any other event.
	 */
	public static final int EVENT_AUDIO_PLAYER_START = EVENT_BASE+70;
	public static final int EVENT_AUDIO_PLAYER_STOP = EVENT_BASE+71;
	public static final int EVENT_AUDIO_RECORDER_START = EVENT_BASE+72;
	public static final int EVENT_AUDIO_RECORDER_STOP = EVENT_BASE+73;
	public static final int EVENT_AUDIO_VOIP_START = EVENT_BASE+74;
	public static final int EVENT_AUDIO_VOIP_STOP = EVENT_BASE+75;
	
	public static final int EVENT_REC_RECORD_START = EVENT_BASE+76;
	public static final int EVENT_REC_RECORD_STOP = EVENT_BASE+77;
	public static final int EVENT_REC_RECORD_TRANSFERRED = EVENT_BASE+78;
	public static final int EVENT_REC_PLAY_LOADING = EVENT_BASE+79;
	public static final int EVENT_REC_PLAY_LOADED = EVENT_BASE+80;
	public static final int EVENT_REC_PLAY_START = EVENT_BASE+81;
	public static final int EVENT_REC_PLAY_STOP = EVENT_BASE+82;
	public static final int EVENT_REC_RTP_DATA = EVENT_BASE+83;

	public static final int EVENT_MY_NOTICE_LIST = EVENT_BASE+84;
	public static final int EVENT_BACKGROUND = EVENT_BASE+85;
	
	/**
	 * The channel events run 86 to 112 without gaps. In each block of this list, the id is
	 * EVENT_BASE plus the next free offset.
	 */
	public static final int EVENT_CHANNEL_LIST_GET = EVENT_BASE+86;
	public static final int EVENT_CHANNEL_TREE = EVENT_BASE+87;
	public static final int EVENT_CHANNEL_GROUPTREE = EVENT_BASE+88;
	public static final int EVENT_CHANNEL_ONLINE = EVENT_BASE+89;
	public static final int EVENT_CHANNEL_MEMBER_lIST = EVENT_BASE+90;
	public static final int EVENT_CHANNEL_MEMBER_PRESENCE = EVENT_BASE+91;
	public static final int EVENT_CHANNEL_SEARCH = EVENT_BASE+92;
	public static final int EVENT_CHANNEL_SUBSCRIPT = EVENT_BASE+93;
	public static final int EVENT_CHANNEL_MEMBER_APPLY = EVENT_BASE+94;
	public static final int EVENT_CHANNEL_MEMBER_CONFRIM = EVENT_BASE+95;
	public static final int EVENT_CHANNEL_MEMBER_EXIT = EVENT_BASE+96;
	public static final int EVENT_CHANNEL_MEMBER_MODIFY = EVENT_BASE+97;
	public static final int EVENT_CHANNEL_RECOMMEND_GET = EVENT_BASE+98;
	public static final int EVENT_CHANNEL_RECOMMEND_ALLOW = EVENT_BASE+99;
	public static final int EVENT_CHANNEL_NOTICE_GET = EVENT_BASE+100;
	public static final int EVENT_CHANNEL_NOTICE_PUT = EVENT_BASE+101;
	public static final int EVENT_CHANNEL_PRIVATE_CREATE = EVENT_BASE+102;
	public static final int EVENT_CHANNEL_PRIVATE_UPDATE = EVENT_BASE+103;
	public static final int EVENT_CHANNEL_PRIVATE_DELETE = EVENT_BASE+104;
	public static final int EVENT_CHANNEL_PRIVATE_MEMBER_ADD = EVENT_BASE+105;
	public static final int EVENT_CHANNEL_PRIVATE_MEMBER_DEL = EVENT_BASE+106;
	public static final int EVENT_CHANNEL_PRIVATE_SETTING = EVENT_BASE+107;
	public static final int EVENT_CHANNEL_SETTING_SET = EVENT_BASE+108;
	public static final int EVENT_CHANNEL_BLACK_NOTIFY = EVENT_BASE+109;
	public static final int EVENT_CHANNEL_SESSION_ALERT_SENT = EVENT_BASE+110;
	public static final int EVENT_CHANNEL_SESSION_ALERT_INCOMING_START = EVENT_BASE+111;
	public static final int EVENT_CHANNEL_SESSION_ALERT_INCOMING_STOP = EVENT_BASE+112;

	public static final int EVENT_GIFT_FROM_CHANNEL = EVENT_BASE+113;
	public static final int EVENT_GIFT_SEND = EVENT_BASE+114;
	public static final int EVENT_GIFT_SEND_TRY = EVENT_BASE+115;
	public static final int EVENT_GIFT_LIST_TOP_USER = EVENT_BASE+116;
	public static final int EVENT_GIFT_LIST_COUNT = EVENT_BASE+117;
	public static final int EVENT_GIFT_LIST_RECORD_RECV = EVENT_BASE+118;
	public static final int EVENT_GIFT_LIST_RECORD_SENT = EVENT_BASE+119;
	public static final int EVENT_GIFT_LIST_GET = EVENT_BASE+120;
	public static final int EVENT_GIFT_RANK_LIST = EVENT_BASE+121;
	
	public static final int EVENT_RESOURCE_UPLOAD_PROGRESS = EVENT_BASE+122;
	public static final int EVENT_RESOURCE_GET = EVENT_BASE+123;
	public static final int EVENT_RESOURCE_UPLOADED = EVENT_BASE+124;
	public static final int EVENT_RESOURCE_REMOVED = EVENT_BASE+125;
	public static final int EVENT_RESOURCE_PHOTO_CHANGED = EVENT_BASE+126;
	public static final int EVENT_RESOURCE_LIST_GET = EVENT_BASE+127;
	public static final int EVENT_RESOURCE_LIST_HIT_TOP = EVENT_BASE+128;
	public static final int EVENT_RESOURCE_LIST_HIT_MINE = EVENT_BASE+129;
	
	public static final int EVENT_RESOURCE_COMMENTS_GET = EVENT_BASE+130;
	public static final int EVENT_RESOURCE_COMMENT_REMOVE = EVENT_BASE+131;
	public static final int EVENT_RESOURCE_COMMENT_SCORE = EVENT_BASE+132;
	public static final int EVENT_RESOURCE_COMMENT_SUBMIT = EVENT_BASE+133;
	public static final int EVENT_RESOURCE_COMMENT_REPLY = EVENT_BASE+134;
	public static final int EVENT_RESOURCE_REPORTED = EVENT_BASE+135;
	
	public static final int EVENT_RESOURCE_MULTI_RESULT = EVENT_BASE+136;
	public static final int EVENT_RESOURCE_MULTI_FILE = EVENT_BASE+137;
	public static final int EVENT_RESOURCE_MULTI_FILE_PROGRESS = EVENT_BASE+138;

	public static final int EVENT_WEIBO_BIND_INFO = EVENT_BASE+139;
	public static final int EVENT_WEIBO_BIND_CONFIRM = EVENT_BASE+140;
	public static final int EVENT_WEIBO_SENT = EVENT_BASE+141;

	public static final int EVENT_COIN_CHARGE = EVENT_BASE+142;
	public static final int EVENT_COIN_SEND = EVENT_BASE+143;
	
	public static final int EVENT_LOCATION_REPORT = EVENT_BASE+144;
	
	public static final int EVENT_DIALOG_MEMBER_UPDATE = EVENT_BASE+145;
	public static final int EVENT_DIALOG_MEMBER_GET = EVENT_BASE+146;
	public static final int EVENT_DIALOG_MEMBER_UPDATE_NOTIFY = EVENT_BASE+147;
	public static final int EVENT_DIALOG_PRESENCE = EVENT_BASE+148;
	public static final int EVENT_PRESENCE = EVENT_BASE+149;

	//------------- Push Notification 通知
	public static final int EVENT_PUSH_CONTENT = EVENT_BASE+150;
	public static final int EVENT_PUSH_CUSTOM = EVENT_BASE+151;
	public static final int EVENT_PUSH_CUSTOM_OFFLINE = EVENT_BASE+152;
	public static final int EVENT_PUSH_CHANNEL_PRIVATE_CREATE = EVENT_BASE+153;
	public static final int EVENT_PUSH_CHANNEL_PRIVATE_DELETE = EVENT_BASE+154;
	public static final int EVENT_PUSH_CHANNEL_PRIVATE_UPDATE = EVENT_BASE+155;
	public static final int EVENT_PUSH_BROADCAST = EVENT_BASE+156;
	public static final int EVENT_PUSH_REMOTE_UCTL = EVENT_BASE+157;
	public static final int EVENT_PUSH_REMOTE_CALL_LIMIT = EVENT_BASE+158;
	public static final int EVENT_PUSH_CONTACT_NOTIFY = EVENT_BASE+159;
	public static final int EVENT_PUSH_VIDEO_SHARE = EVENT_BASE+160;
	public static final int EVENT_PUSH_VIDEO_CHOOSE = EVENT_BASE+161;
	public static final int EVENT_PUSH_VIDEO_FORWARD = EVENT_BASE+162;

	//------------Video Proxy -----------------------
	public static final int EVENT_VIDEO_PROXY_PLAY_START = EVENT_BASE+163;
	public static final int EVENT_VIDEO_PROXY_PLAY_STOP = EVENT_BASE+164;

	//------------- SDK Private
	public static final int EVENT_VIDEO_RECORD_START = EVENT_BASE+165;
	public static final int EVENT_VIDEO_RECORD_STOP = EVENT_BASE+166;
	
	public static final int EVENT_VIDEO_RECORD_EXT_START_VIDEO = EVENT_BASE+167;
	public static final int EVENT_VIDEO_RECORD_EXT_STOP_VIDEO = EVENT_BASE+168;
	public static final int EVENT_VIDEO_RECORD_EXT_H264_DATA = EVENT_BASE+169;
	
	// end
	public static final int EVENT_MAX = EVENT_BASE+170;
	
	//------------- Local MMI event
	public static final int EVENT_MMI_AUDIO_EXCEPTION = EVENT_BASE+172;
	/**
	 * The local MMI ids run from 172 to 178, above EVENT_MAX at 170, with 171 left unused. They
	 * therefore never collide with the 0 to 169 range, yet they still travel through the same
	 * SendMessage and handler path.
	 */
	public static final int EVENT_MMI_AUDIO_WAVE = EVENT_BASE+173;
	public static final int EVENT_MMI_AUDIO_VISUALIZER_PLAYER = EVENT_BASE+174;
	public static final int EVENT_MMI_AUDIO_VISUALIZER_RECORDER = EVENT_BASE+175;
	public static final int EVENT_MMI_PHOTO_UPLOAD = EVENT_BASE+176;
	public static final int EVENT_MMI_SHOW_USERINFO = EVENT_BASE+177;
	public static final int EVENT_MMI_MSG_LIST_LOAD = EVENT_BASE+178;

	/**
	 * Event report handler
	 */
	private static Handler handler = new MmiEventHandler();
	
	/**
	 * Set at 180, this value lies above the last local MMI id, 178, so it overlaps neither the
	 * remote nor the local event range.
	 */
	public static final int debug = EVENT_BASE+180;

	/**
	 * These are fixed buffer sizes: 3200 for receiving and 320 for sending, so the receive size is
	 * ten times the send size.
	 */
	public static final int PCM_DATA_RECV_LEN = 3200;
	public static final int PCM_DATA_SEND_LEN = 320;
	
	public static void serviceTraceMode(int mode)
	{
		// The mode is forwarded unchanged; this class defines no constants for it.
		AirNative.serviceTraceMode(mode);
	}
	
	public static void serviceMmiTrace(String tag, String content, int size)
	{
		// A newline is appended to content before it is handed over, while size is passed
		// unchanged. Size therefore does not count the added character. For example, content "abc"
		// with size 3 sends "abc\n" with size 3.
		AirNative.serviceMmiTrace(tag, content+"\n", size);
	}
	
	public static void serviceRunMemoryDebug()
	{
		AirNative.serviceRunMemoryDebug();
	}

	public static void serviceCentreAddress(String address)
	{
		AirNative.serviceCentreAddress(address);
	}

	/**
	 * Configuration and make ValreNia service run.
	 * @param serverAddress : ValreNia central server address or ip
	 * @param serverPort : ValreNia central server port
	 * @param sysBroadcastEnable : If enable system broadcast
	 * @param msgEncodeEnable : If enable message and call media encode/decode
	 * @param audioProtocol
	 */
	public static void serviceConfigEx(String serverAddress, int serverPort, boolean sysBroadcastEnable, boolean msgEncodeEnable, int audioProtocol)
	{
		// The audio controller is started with the given protocol first, and only then is the
		// native configuration call made. Each boolean becomes 1 or 0, so sysBroadcastEnable true
		// with msgEncodeEnable false sends b1 = 1 and b2 = 0.
		AudioController.AudioRunEx(audioProtocol);
		int b1 = (sysBroadcastEnable) ? 1 : 0;
		int b2 = (msgEncodeEnable) ? 1 : 0;
		AirNative.serviceConfig(serverAddress, serverPort, b1, b2);
	}

	/**
	 * Configuration and make ValreNia service run.
	 * @param serverAddress : ValreNia central server address or ip
	 * @param serverPort : ValreNia central server port
	 * @param sysBroadcastEnable : If enable system broadcast
	 * @param msgEncodeEnable : If enable message and call media encode/decode
	 */
	public static void serviceConfig(String serverAddress, int serverPort, boolean sysBroadcastEnable, boolean msgEncodeEnable)
	{
		// This works the same way as serviceConfigEx, except that AudioController.AudioRun takes
		// no protocol argument.
		AudioController.AudioRun();
		int b1 = (sysBroadcastEnable) ? 1 : 0;
		int b2 = (msgEncodeEnable) ? 1 : 0;
		AirNative.serviceConfig(serverAddress, serverPort, b1, b2);
	}
	
	/**
	 * Set ValreNia server by ip
	 * @param centreIp
	 * @param centrePort
	 * @param bips
	 * @param im_ip_1
	 * @param im_port_1
	 * @param im_ip_2
	 * @param im_port_2
	 * @param vcc
	 * @param mc
	 */
	public static void serviceConfigServer(String centreIp, int centrePort, int bips,
			String im_ip_1, int im_port_1,
			String im_ip_2, int im_port_2,
			String vcc, String mc)
	{
		// All nine arguments are forwarded unchanged. Neither null addresses nor port ranges are
		// checked here.
		AirNative.serviceConfigServer(centreIp, centrePort, bips, im_ip_1, im_port_1, im_ip_2, im_port_2, vcc, mc);
	}
	
	/**
	 * Set ValreNia submodule server by address
	 * @param vccAddress
	 * @param mcAddress
	 */
	public static void serviceConfigSubServer(String vccAddress, String mcAddress)
	{
		// Both addresses are passed through as they are, null included.
		AirNative.serviceConfigSubServer(vccAddress, mcAddress);
	}

	/**
	 * Config heartbeat exception handle
	 * @param retryHandle
	 */
	public static void serviceConfigHeartbeatRetryHandle(boolean retryHandle)
	{
		// true is sent as 1 and false as 0, the same convention most boolean parameters in this
		// class follow.
		AirNative.serviceConfigHeartbeatRetryHandle((retryHandle) ? 1 : 0);
	}

	/**
	 * Config password store type
	 * @param pwdType
	 */
	public static void serviceConfigPwdType(int pwdType)
	{
		// The int is forwarded unchecked; this class defines no password type constants.
		AirNative.serviceConfigPwdType(pwdType);
	}

	/**
	 * Config user local display name
	 * @param name
	 */
	public static void serviceUpdateMyLocalDisplayname(String name)
	{
		AirNative.serviceUpdateMyLocalDisplayname(name);
	}
	
	/**
	 * Config to enable timer API, for timer service poll
	 */
	public static void serviceTimerApiEnable()
	{
		// This call takes no arguments and returns nothing, so the caller gets no result from it.
		AirNative.serviceTimerApiEnable();
	}
	
	/**
	 * Config to set timer API allow global wakeup, for timer service poll
	 */
	public static void serviceTimerApiAllowGlobalWakeup(boolean enable)
	{
		// enable becomes 1 or 0 before the native call.
		AirNative.serviceTimerApiAllowGlobalWakeup((enable) ? 1 : 0);
	}

	/**
	 * 配置语音录制位置
	 * @param filePath
	 */
	public static void serviceConfigMediaRecordPath(String filePath)
	{
		AirNative.serviceConfigMediaRecordPath(filePath);
	}

	/**
	 * 配置是否校验语音录制时间
	 * @param preTalk
	 */
	public static void serviceConfigMediaPreTalk(boolean preTalk)
	{
		// preTalk becomes 1 for true and 0 for false.
		AirNative.serviceConfigMediaPreTalk((preTalk) ? 1 : 0);
	}

	/**
	 * 配置心跳包
	 * @param hbTime
	 * @param hbRetry
	 */
	public static void serviceConfigHbSetting(int hbTime, int hbRetry)
	{
		// Both values reach the native call unchanged, with no range or sign check here.
		AirNative.serviceConfigHbSetting(hbTime, hbRetry);
	}

	/**
	 * 配置心跳超时次数
	 * @param hbExcepitonTimes
	 */
	public static void serviceConfigHbExecptionMaxTimes(int hbExcepitonTimes)
	{
		// The count is forwarded without checking it against hbRetry from serviceConfigHbSetting.
		AirNative.serviceConfigHbExecptionMaxTimes(hbExcepitonTimes);
	}
	
	/**
	 * Check if ValreNia service working state.
	 * @return true if working, false not
	 */
	public static boolean serviceState()
	{
		// Only a native value of exactly 1 counts as working. A value of 0, a negative value or
		// any other number returns false.
		if (AirNative.serviceState() == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * Check service socket bytes stats
	 * @param recvBytes
	 * @param sentBytes
	 * @param timeInterval
	 */
	public static void serviceSocketBytes(int[] recvBytes, int[] sentBytes, int[] timeInterval)
	{
		// The three arrays are handed over unchanged, and the method returns nothing. Any figures
		// therefore reach the caller only through the arrays it supplied.
		AirNative.serviceSocketBytes(recvBytes, sentBytes, timeInterval);
	}
	
	public static long serviceBaseTime()
	{
		// The native long is returned as it is, with no conversion of units here.
		return AirNative.serviceBaseTime();
	}

	/**
	 * Open network
	 */
	public static void serviceNetworkOpen()
	{
		AirNative.serviceNetworkOpen();
	}
	
	/**
	 * Close network
	 */
	public static void serviceNetworkClose()
	{
		AirNative.serviceNetworkClose();
	}
	
	public static void serviceCallStart()
	{
		AirNative.serviceCallStart();
	}

	public static void serviceCallStop()
	{
		AirNative.serviceCallStop();
	}

	/**
	 * Check ValreNia SDK revision. 
	 */
	public static void serviceVersion(String appInfo, String SystemInfo, String SoftInfo, String VersionInfo, String DeviceId, String VersionName, int VersionCode, int VccPtt, String Extra)
	{
		// VersionName is logged before the native call, so it appears in the log whatever that
		// call does. Only VersionName is logged; the other eight arguments are forwarded without
		// logging.
		Log.i(AirEngine.class, "VERSION: " + VersionName);
		AirNative.serviceVersionCheck(appInfo, SystemInfo, SoftInfo, VersionInfo, DeviceId, VersionName, VersionCode, VccPtt, Extra);
	}

	/**
	 * Get SMS centre.
	 */
	public static String serviceSmsCenter()
	{
		return AirNative.serviceSmsCenter();
	}

	/**
	 * 组合账户+密码，得到用户授权码
	 * @param userAccount
	 * @param userPassword
	 * @return
	 */
	public static String serviceConvertAuthKey(String userAccount, String userPassword)
	{
		// Account and password are combined by the native call alone; this method adds no
		// processing of its own.
		return AirNative.serviceConvertAuthKey(userAccount,userPassword);
	}

	public static String servicePasswordMD5()
	{
		return AirNative.servicePasswordMD5();
	}
	
	public static String serviceDmWebUrl()
	{
		return AirNative.serviceDmWebUrl();
	}
	
	public static String serviceDmWebNoticeUrl()
	{
		return AirNative.serviceDmWebNoticeUrl();
	}
	
	public static void serviceLoginType(int mode)
	{
		// The login mode int is forwarded unchecked; no constants for it are defined here.
		AirNative.serviceLoginType(mode);
	}
	
	public static void serviceLoginBackground(String username, String password)
	{
		// This takes the same two arguments as serviceLogin and differs only in which native
		// function receives them.
		AirNative.serviceLoginBackground(username, password);
	}
	
	/**
	 * Send user information and request authentication, login.
	 * @param username
	 * @param password
	 */
	public static void serviceLogin(String username, String password)
	{
		AirNative.serviceLogin(username, password);
	}

	public static void serviceLogout(boolean relogin)
	{
		// relogin becomes 1 or 0.
		AirNative.serviceLogout((relogin) ? 1 : 0);
	}

	public static void serviceSystemReport(String content)
	{
		AirNative.serviceSystemReport(content);
	}
	
	/**
	 * generate a empty message id
	 * @return
	 */
	public static String serviceMessageIdGenerate()
	{
		// The native string is returned as it is.
		return AirNative.serviceMessageIdGenerate();
	}
	
	public static String serviceMessageSend(int type, String dialog, String[] receivers, String content, String refer, boolean attach)
	{
		int b1 = (attach) ? 1 : 0;
		StructUser[] users = null;
		// Each receiver id is wrapped in a StructUser that has only ipocid set. A null or empty
		// receivers array leaves users null, so the native call receives null rather than an empty
		// array. For receivers {"a", "b"}, two StructUser objects are built, with ipocid "a" and
		// "b".
		if (receivers != null && receivers.length > 0)
		{
			users = new StructUser[receivers.length];
			for (int i = 0; i < receivers.length; i++)
			{
				users[i] = new StructUser();
				users[i].ipocid = receivers[i];
			}
		}
		return AirNative.serviceMessageSend(type, dialog, users, content, refer, b1);
	}

	public static String serviceMessageSendWithImage(int type, String dialog, String[] receivers, String content, byte[] imageData, boolean attach)
	{
		int b1 = (attach) ? 1 : 0;
		StructUser[] users = null;
		// Receivers become StructUser objects the same way as in serviceMessageSend. imageData is
		// forwarded without a separate length, unlike serviceSecretImageDataDecrypt, which passes
		// data.length.
		if (receivers != null && receivers.length > 0)
		{
			users = new StructUser[receivers.length];
			for (int i = 0; i < receivers.length; i++)
			{
				users[i] = new StructUser();
				users[i].ipocid = receivers[i];
			}
		}
		return AirNative.serviceMessageSendWithImage(type, dialog, users, content, imageData, b1);
	}

	public static String serviceMessageSendDialogOpen(int type, String dialog, String[] receivers, boolean attach)
	{
		int b1 = (attach) ? 1 : 0;
		StructUser[] users = null;
		// This takes no content. Content and refer are passed later, and separately, to
		// serviceMessageSendDialogExecute, which with serviceMessageSendDialogClose takes a
		// messageId string.
		if (receivers != null && receivers.length > 0)
		{
			users = new StructUser[receivers.length];
			for (int i = 0; i < receivers.length; i++)
			{
				users[i] = new StructUser();
				users[i].ipocid = receivers[i];
			}
		}
		return AirNative.serviceMessageSendDialogOpen(type, dialog, users, b1);
	}
	
	public static void serviceMessageSendDialogExecute(String messageId, String content, String refer)
	{
		// All three strings are forwarded unchanged, null included.
		AirNative.serviceMessageSendDialogExecute(messageId, content, refer);
	}
	
	public static void serviceMessageSendDialogClose(String messageId)
	{
		AirNative.serviceMessageSendDialogClose(messageId);
	}

	/**
	 * 图片文件下载
	 * @param ipocid_dialog
	 * @param url
	 * @param type
	 * @param path
	 */
	public static void serviceMessageImageDownload(String ipocid_dialog, String url, int type, String path)
	{
		// The url, type and target path are forwarded as given; the method returns nothing.
		AirNative.serviceMessageImageDownload(ipocid_dialog, url, type, path);
	}

	public static void serviceSecretImageDataDecrypt(int type, String path, byte[] data)
	{
		// When data is null the method does nothing. Otherwise the length is taken from the array
		// itself, so the caller cannot pass a length that disagrees with it.
		if (data != null)
			AirNative.serviceSecretImageDataDecrypt(type, path, data, data.length);
	}

	public static void serviceSessionSetAnswerMode(int mode)
	{
		// The session-named methods in this group forward to natives named for dialogs; the mode
		// int is passed unchanged.
		AirNative.serviceDialogSetAnswerMode(mode);
	}

	public static void serviceSessionSetIsb(boolean active)
	{
		// active becomes 1 or 0.
		AirNative.serviceDialogSetIsb((active) ? 1 : 0);
	}
	
	public static int serviceSessionCall(String channel, String[] peers, int isbType, boolean recEnable, boolean videoEnable, String attacmentData)
	{
		int b1 = (recEnable) ? 1 : 0;
		int b2 = (videoEnable) ? 1 : 0;
		// A one-element array serves as the out parameter for the new session id. If the native
		// call writes nothing to it, the Java default of 0 is what gets returned.
		int[] outSessionId = new int[1];
		StructUser[] users = null;
		// Peers become StructUser objects with only ipocid set. A null or empty peers array sends
		// users as null.
		if (peers != null && peers.length > 0)
		{
			users = new StructUser[peers.length];
			for (int i = 0; i < peers.length; i++)
			{
				users[i] = new StructUser();
				users[i].ipocid = peers[i];
			}
		}
		AirNative.serviceDialogCall(outSessionId, channel, users, isbType, b1, b2, attacmentData);
		// The returned value is whatever the native call stored in slot 0.
		return outSessionId[0];
	}

	/**
	 * Invite other member to existed session by peers in profile
	 * @param sessionId
	 * @param peers
	 * @param isbType
	 * @param recEnable
	 * @param videoEnable
	 */
	public static void serviceSessionCallInvite(int sessionId, String[] peers, int isbType, boolean recEnable, boolean videoEnable)
	{
		int b1 = (recEnable) ? 1 : 0;
		int b2 = (videoEnable) ? 1 : 0;
		// peers must be non-null here, because the array is sized from peers.length without the
		// null check that serviceSessionCall makes. An empty peers array sends an empty users
		// array rather than null.
		StructUser[] users = new StructUser[peers.length];
		for (int i = 0; i < peers.length; i++)
		{
			users[i] = new StructUser();
			users[i].ipocid = peers[i];
		}

		AirNative.serviceDialogCallInvite(sessionId, users, isbType, b1, b2);
	}

	/**
	 * set session members by peers in profile
	 * @param dialogId
	 * @param peers
	 */
	public static void serviceSessionMemberUpdate(String dialogId, String[] peers)
	{
		// As in serviceSessionCallInvite, peers is read without a null check, and an empty array
		// is sent as an empty users array.
		StructUser[] users = new StructUser[peers.length];
		for (int i = 0; i < peers.length; i++)
		{
			users[i] = new StructUser();
			users[i].ipocid = peers[i];
		}
		AirNative.serviceDialogMemberUpdate(dialogId, users);
	}
	
	public static void serviceSessionMemberGet(String dialogId)
	{
		// dialogId is forwarded unchanged.
		AirNative.serviceDialogMemberGet(dialogId);
	}
	
	public static int serviceSessionAcceptCall(int sessionId)
	{
		// Accept, reject, busy and leave each return the native int unchanged for the given
		// session id.
		return AirNative.serviceDialogAcceptCall(sessionId);
	}

	public static int serviceSessionRejectCall(int sessionId)
	{
		return AirNative.serviceDialogRejectCall(sessionId);
	}
	
	public static int serviceSessionBusyCall(int sessionId)
	{
		return AirNative.serviceDialogBusyCall(sessionId);
	}
	
	public static int serviceSessionLeaveCall(int sessionId)
	{
		// Leaving a session maps to the native bye call for that session id.
		return AirNative.serviceDialogBye(sessionId);
	}
	
	public static int serviceSessionChannelEnter(String channel)
	{
		// This uses the same one-element out array as serviceSessionCall. If the native call does
		// not fill it, 0 is returned.
		int[] outSessionId = new int[1];
		AirNative.serviceSessionChannelEnter(outSessionId, channel);
		return outSessionId[0];
	}
	
	public static void serviceSessionChannelExit(String channel)
	{
		AirNative.serviceSessionChannelExit(channel);
	}
	
	public static void serviceSessionLock(int sessionId, boolean lock)
	{
		int b1 = (lock) ? 1 : 0;
		// lock becomes 1 or 0.
		AirNative.serviceSessionLock(sessionId, b1);
	}

	public static void serviceChannelAlert(String channel, boolean alert)
	{
		int b1 = (alert) ? 1 : 0;
		// alert becomes 1 when true and 0 when false.
		AirNative.serviceChannelAlert(channel, b1);
	}

	public static void serviceChannelAlertIncomingClose(boolean recEnable)
	{
		int b1 = (recEnable) ? 1 : 0;
		// recEnable becomes 1 or 0 before the native call.
		AirNative.serviceChannelAlertIncomingClose(b1);
	}
	
	/**
	 * Request online channels
	 */
	public static void serviceChannelOnline()
	{
		AirNative.serviceChannelOnline();
	}
	
	public static void serviceChannelMemberGet(String channel, int offset)
	{
		// This forwards to the plural-named native serviceChannelMembersGet, passing channel and
		// offset unchanged.
		AirNative.serviceChannelMembersGet(channel, offset);
	}
	
	/**
	 * Request talk priority
	 */
	public static void serviceMediaTalkRequest(int sessionId, int priority)
	{
		// The session id is logged before the request so that talk requests can be traced;
		// priority is forwarded but not logged.
		Log.i(AirEngine.class, "serviceMediaTalkRequest sessionid = " + sessionId);
		AirNative.serviceMediaTalkRequest(sessionId, priority);
	}
	
	/**
	 * Media Service, Release talk priority
	 */
	public static void serviceMediaTalkRelease()
	{
		Log.i(AirEngine.class, "serviceMediaTalkRelease");
		// The release takes no session id, unlike the request, which names one.
		AirNative.serviceMediaTalkRelease();
	}

	public static void serviceRecordStart(String messageId)
	{
		AirNative.serviceRecordStart(messageId);
	}

	public static void serviceRecordStartLocal(String messageId, byte[] fileBuffer, int fileLen)
	{
		// fileLen is forwarded separately from fileBuffer and is not compared with
		// fileBuffer.length here.
		AirNative.serviceRecordStartLocal(messageId, fileBuffer, fileLen);
	}

	public static void serviceRecordStop(boolean transfer)
	{
		// transfer becomes 1 or 0.
		AirNative.serviceRecordStop((transfer) ? 1 : 0);	
	}

	/**
	 * @param uri
	 * @param messageId
	 * @param duration
	 * @param path
	 */
	public static void serviceRecordPlayStart(String uri, String messageId, int duration, String path)
	{
		AirNative.serviceRecordPlayStart(uri, messageId, duration, path);
	}

	/**
	 * @param messageId
	 * @param durition
	 * @param frameBuffer
	 * @param frameLen
	 */
	public static void serviceRecordPlayStartLocal(String messageId, String durition, byte[] frameBuffer, int frameLen)
	{
		// Here the duration arrives as a String named durition, while serviceRecordPlayStart takes
		// an int duration.
		AirNative.serviceRecordPlayStartLocal(messageId, durition, frameBuffer, frameLen);
	}

	/**
	 * @param messageId
	 * @param uri
	 */
	public static void serviceRecordPlayLoad(String messageId, String uri)
	{
		AirNative.serviceRecordPlayLoad(messageId, uri);
	}
	
	public static void serviceRecordPlayStop()
	{
		AirNative.serviceRecordPlayStop();
	}
	
	/**
	 * Call library to get player audio pcm data 
	 * @param pcm Data Buffer
	 * @param plen index[0]=Audio pcm data length
	 */
	public static void serviceAudioPlayerData(byte[] pcm, int[] plen)
	{
		AirNative.serviceAudioPlayerData(pcm, plen);
	}
	
	/**
	 * Call library send audio recorded data
	 * @param pcm
	 * @param len
	 */
	public static void serviceAudioRecorderData(byte[] pcm, int len)
	{
		// len is forwarded on its own, independent of pcm.length.
		AirNative.serviceAudioRecorderData(pcm, len);		
	}
	
	public static void serviceAudioRecorderAmrMode(int amrMode)
	{
		AirNative.serviceAudioRecorderAmrMode(amrMode);
	}

	/**
	 * @param sessionId
	 * @param sessionDes
	 * @param sdp
	 * @param localPath
	 * @return
	 */
	public static int serviceVideoProxyPlayStart(int sessionId, String sessionDes, String sdp, String localPath)
	{
		// The native int result is returned unchanged to the caller.
		return AirNative.serviceVideoProxyPlayStart(sessionId, sessionDes, sdp, localPath);
	}

	/**
	 * @param sessionId
	 */
	public static void serviceVideoProxyPlayStop(int sessionId)
	{
		AirNative.serviceVideoProxyPlayStop(sessionId);
	}
	
	/**
	 * @param key
	 * @param sps
	 * @param pps
	 * @param roomId
	 * @param sdpV
	 * @return -1 if sps or pps is missing
	 */
	public static int serviceVideoRecordStart(String key, byte[] sps, byte[] pps, String roomId, String sdpV)
	{
		// Returns -1 without any native call when either sps or pps is null. A null roomId becomes
		// an empty string, both lengths come from the arrays themselves, and sdpV is passed as
		// given.
		if (pps == null || sps == null)
			return -1;
		if (roomId == null)
			roomId = "";
		return AirNative.serviceVideoRecordStart(key, sps, sps.length, pps, pps.length, roomId, sdpV);
	}

	/**
	 * @param key
	 * @param sps
	 * @param pps
	 * @param roomId
	 * @return -1 if sps or pps is missing
	 */
	public static int serviceVideoRecordStart(String key, byte[] sps, byte[] pps, String roomId)
	{
		// The null check is repeated here so that AudioStream.getInstance() is never consulted
		// when the result would be -1 anyway. Otherwise the singleton's session description fills
		// the sdpV argument of the five-argument overload.
		if (pps == null || sps == null)
			return -1;
		return serviceVideoRecordStart(key, sps, pps, roomId, AudioStream.getInstance().getSessionDescription());
	}

	/**
	 * @param sessionId
	 */
	public static void serviceVideoRecordStop(int sessionId)
	{
		AirNative.serviceVideoRecordStop(sessionId);
	}

	/**
	 * @param sessionId
	 * @param stream
	 * @param streamLen
	 * @param timestamp
	 * @param isKeyFrame
	 */
	public static void serviceVideoRecordVideoFrame(int sessionId, byte[] stream, int streamLen, int timestamp, boolean isKeyFrame)
	{
		int b2 = (isKeyFrame) ? 1 : 0;
		// The flip flag is sent as 0, which matches calling the six-argument overload with isFilp
		// set to false.
		AirNative.serviceVideoRecordVideoFrame(sessionId, stream, streamLen, timestamp, b2, 0);
	}

	/**
	 * @param sessionId
	 * @param stream
	 * @param streamLen
	 * @param timestamp
	 * @param isKeyFrame
	 * @param isFilp
	 */
	public static void serviceVideoRecordVideoFrame(int sessionId, byte[] stream, int streamLen, int timestamp, boolean isKeyFrame, boolean isFilp)
	{
		int b2 = (isKeyFrame) ? 1 : 0;
		int b3 = (isFilp) ? 1 : 0;
		// isKeyFrame and isFilp each become 1 or 0. streamLen and timestamp are passed unchanged.
		AirNative.serviceVideoRecordVideoFrame(sessionId, stream, streamLen, timestamp, b2, b3);
	}

	/**
	 * @param sessionId
	 * @param stream
	 * @param pcmLen
	 * @param timestamp
	 * @param isKeyFrame
	 * @param talker
	 * @param amrMode
	 */
	public static void serviceVideoRecordAudioFrame(int sessionId, byte[] stream, int pcmLen, int timestamp, boolean isKeyFrame, boolean talker, int amrMode)
	{
		int b1 = (isKeyFrame) ? 1 : 0;
		int b2 = (talker) ? 1 : 0;
		// isKeyFrame maps to b1 and talker maps to b2. pcmLen, timestamp and amrMode are forwarded
		// as given.
		AirNative.serviceVideoRecordAudioFrame(sessionId, stream, pcmLen, timestamp, b1, b2, amrMode);
	}

	/**
	 * @param talker
	 */
	public static void serviceVideoRecordAudioStream(boolean talker)
	{
		int b1 = (talker) ? 1 : 0;
		// talker becomes 1 or 0.
		AirNative.serviceVideoRecordAudioStream(b1);
	}

	public static int serviceVideoRecordGetBitrate()
	{
		return AirNative.serviceVideoRecordGetBitrate();
	}

	public static void serviceVideoPlayAudioStream(boolean mic)
	{
		int b1 = (mic) ? 1 : 0;
		// mic becomes 1 or 0.
		AirNative.serviceVideoPlayAudioStream(b1);
	}

	public static void servicePresenceSubscribe(boolean subscribe, String ipocid)
	{
		// subscribe becomes 1 or 0. The same call carries both subscribing and unsubscribing for
		// one ipocid.
		int b1 = (subscribe) ? 1 : 0;
		AirNative.servicePresenceSubscribe(b1, ipocid);
	}
	
	public static void servicePresenceUnsubscribe()
	{
		// This takes no ipocid, unlike servicePresenceSubscribe.
		AirNative.servicePresenceUnsubscribe();
	}
	
	public static int serviceUserInfoRegister(AirContact info, String md)
	{
		// Only imsi, user, password, display name and phone number are copied from info; the other
		// AirContact fields are not sent. info must be non-null, because its getters are called
		// directly.
		StructUser user = new StructUser();
		user.imsi = info.getImsi();
		user.user = info.getUser();
		user.password = info.getPwd();
		user.name = info.getDisplayName();
		user.iphonenumber = info.getiPhoneNumber();
		return AirNative.serviceUserInfoRegister(user, md);
	}
	
	public static int serviceUserInfoUnregister(String auth, String md)
	{
		return AirNative.serviceUserInfoUnregister(auth, md);
	}
	
	public static int serviceUserInfoGet()
	{
		// This takes no arguments and passes fixed values for both native parameters.
		return AirNative.serviceUserInfoGet("", "");
	}
	
	/**
	 * 设置用户待机或上下线的状态
	 * @param type
	 * @param subType
	 * @return
	 */
	public static int serviceUserInfoSetting(int type, int subType)
	{
		// type and subType are forwarded unchecked.
		return AirNative.serviceUserInfoSetting(type, subType);
	}

	public static int serviceUserInfoUpdate(AirContact info)
	{
		// Nineteen fields are copied from info into a new StructUser. Unlike
		// serviceUserInfoRegister, this copies ipocid but not imsi. info must be non-null.
		StructUser user = new StructUser();
		user.ipocid = info.getIpocId();
		user.user = info.getUser();
		user.password = info.getPwd();
		user.name = info.getDisplayName();
		user.iphonenumber = info.getiPhoneNumber();
		user.iemail = info.getiEmail();
		user.imsn = info.getiMsn();
		user.iqq = info.getiQq();
		user.photo = info.getPhoto();
		user.photoId = info.getPhotoId();
		user.tag = info.getTag();
		user.birthday = info.getBirthday();
		user.sex = info.getSex();
		user.referrer = info.getReferrer();
		user.address = info.getAddress();
		user.hobby = info.getHobby();
		// The trade field is filled from getJob, the one field in this copy whose name differs
		// between the two types.
		user.trade = info.getJob();
		user.university = info.getUniversity();
		user.corporation = info.getCorporation();
		return AirNative.serviceUserInfoUpdate(user);
	}
	
	public static int serviceUserInfoGetIpocid(String imsi, String phone)
	{
		// imsi and phone are forwarded unchanged, and the native int is returned as it is.
		return AirNative.serviceUserInfoGetIpocid(imsi, phone);
	}
	
	/**
	 * 获取用户积分
	 * @param user
	 */
	public static void serviceUserIntegral(String user)
	{
		AirNative.serviceUserIntegral(user);
	}
	
	/**
	 * 设值用户自动进入的频道
	 * @param channel
	 **/
	public static void serviceUserInfoSetAutoAttachRoom(String channel)
	{
		AirNative.serviceUserInfoSetAutoAttachRoom(channel);
	}
	
	/**
	 * 获取礼物列表
	 * @return
	 */
	public static int serviceGiftListGet()
	{
		return AirNative.serviceGiftListGet();
	}
	
	public static int serviceGiftSend(String ipocid, int giftId, int count, String channel, String target, int toChannel)
	{
		// All six arguments reach the native call unchanged, including toChannel as a plain int.
		return AirNative.serviceGiftSend(ipocid, giftId, count, channel, target, toChannel);	
	}
	
	public static int serviceGiftSendTry(String ipocid, String channel, int giftId)
	{
		return AirNative.serviceGiftSendTry(ipocid, channel, giftId);
	}
	
	/**
	 * 获取礼物排行榜
	 * @param target
	 * @param type
	 * @param count
	 * @return
	 */
	public static int serviceGiftListTopUser(String target, int type, int count)
	{
		// target, type and count are forwarded unchanged, and the native int is returned.
		return AirNative.serviceGiftListTopUser(target, type, count);
	}
	
	public static int serviceGiftListCount()
	{
		return AirNative.serviceGiftListCount();
	}
	
	public static int serviceGiftListRecordRecv(int page, int type, int count)
	{
		return AirNative.serviceGiftListRecordRecv(page, type, count);
	}
	
	public static int serviceGiftListRecordSent(int page, int type, int count)
	{
		return AirNative.serviceGiftListRecordSent(page, type, count);
	}
	
	public static int serviceUserInfoAccountCheck(String userName, String iPhoneNumber)
	{
		return AirNative.serviceUserInfoAccountCheck(userName, iPhoneNumber);
	}
	
	public static int serviceUserInfoAccountMatch(String userName, String iPhoneNumber, String iEmail)
	{
		return AirNative.serviceUserInfoAccountMatch(userName, iPhoneNumber, iEmail);
	}
	
	/**
	 * 注册用户
	 * @param iPhoneNumber
	 * @param displayName
	 * @param userName
	 * @param password
	 * @param md
	 * @return
	 */
	public static int serviceUserInfoRegisterByPhoneNumber(String iPhoneNumber, String displayName, String userName, String password, String md)
	{
		// All five strings are forwarded unchanged, and no null check is made here.
		return AirNative.serviceUserInfoRegisterByPhoneNumber(iPhoneNumber, displayName, userName, password, md);
	}
	
	/**
	 * 创建企业用户
	 * @param iPhoneNumber
	 * @param displayName
	 * @param userName
	 * @param password
	 * @param md
	 * @return
	 */
	public static int serviceUserInfoRegisterBusinessAccount(String iPhoneNumber, String displayName, String userName, String password, String md)
	{
		return AirNative.serviceUserInfoRegisterBusinessAccount(iPhoneNumber, displayName, userName, password, md);
	}
	
	public static int serviceUserInfoGetbackAccountByPhoneNumber(String iPhoneNumber, String verifiedCode, String password, String md)
	{
		return AirNative.serviceUserInfoGetbackAccountByPhoneNumber(iPhoneNumber, verifiedCode, password, md);
	}
	
	public static int serviceUserInfoGenerateTempCodeByPhoneNumber(String iPhoneNumber)
	{
		return AirNative.serviceUserInfoGenerateTempCodeByPhoneNumber(iPhoneNumber);
	}
	
	public static int serviceUserInfoGenerateTempCodeByEmail(String iEmail)
	{
		return AirNative.serviceUserInfoGenerateTempCodeByEmail(iEmail);
	}
	
	public static int serviceUserInfoBindPhoneNumTempCode(String phoneNum)
	{
		return AirNative.serviceUserInfoBindPhoneNumTempCode(phoneNum);
	}
	
	public static int serviceUserInfoBindEmailTempCode(String iEmail, String code)
	{
		return AirNative.serviceUserInfoBindEmailTempCode(iEmail, code);
	}
	
	public static int serviceUserInfoSetPassword(String userName, String password, String viefiedCode)
	{
		return AirNative.serviceUserInfoSetPassword(userName, password, viefiedCode);
	}
	
	/**
	 * 找回密码 - 发送验证码
	 * @param userName
	 * @param type
	 * @param iPhoneNumber
	 * @param iEmail
	 */
	public static void serviceUserInfoPwdFindGetVerifyCode(String userName, int type, String iPhoneNumber, String iEmail)
	{
		// type is forwarded as an int alongside both the phone number and the email; this method
		// does not choose between them.
		AirNative.serviceUserInfoPwdFindGetVerifyCode(userName, type, iPhoneNumber, iEmail);
	}
	
	/**
	 * 找回密码 - 校验用户名
	 * @param userName 用户名
	 * @return
	 */
	public static int serviceUserInfoPwdFindGetVerifyCodeLocalCheck(String userName)
	{
		return AirNative.serviceUserInfoPwdFindGetVerifyCodeLocalCheck(userName);
	}
	
	/**
	 * 找回密码 - 更新新密码
	 * @param userName
	 * @param type
	 * @param iPhoneNumber
	 * @param iEmail
	 * @param password
	 * @param verifyCode
	 */
	public static void serviceUserInfoPwdFindUpdateNew(String userName, int type, String iPhoneNumber, String iEmail, String password, String verifyCode)
	{
		AirNative.serviceUserInfoPwdFindUpdateNew(userName, type, iPhoneNumber, iEmail, password, verifyCode);
	}
	
	/**
	 * 获取频道管理员列表
	 * @param chrid
	 * @param auth
	 * @param apn
	 * @param md
	 */
	public static void serviceUserInfoGetAdminList(String chrid, int auth, String apn, String md)
	{
		AirNative.serviceUserInfoGetAdminList(chrid, auth, apn, md);
	}
	
	/**
	 * 设置推广者ID
	 * @param ipocid
	 * @return
	 */
	public static int serviceUserInfoSetReferer(String ipocid)
	{
		return AirNative.serviceUserInfoSetReferer(ipocid);
	}
	
	/**
	 * 修改电话号码
	 * @param newPhone
	 * @param oldPhone
	 * @param verifiedCode
	 * @return
	 */
	public static int serviceUserInfoUpdatePhoneNum(String newPhone, String oldPhone, String verifiedCode)
	{
		return AirNative.serviceUserInfoUpdatePhoneNum(newPhone, oldPhone, verifiedCode);
	}
	
	/**
	 * 爱好标签 - 获取全部爱好
	 * @param id
	 * @return
	 */
	public static int serviceUserInfoTagsHobby(int id)
	{
		return AirNative.serviceUserInfoTagsHobby(id);
	}
	
	/**
	 * 职业标签 - 获取全部职业
	 * @param id
	 * @return
	 */
	public static int serviceUserInfoTagsTrade(int id)
	{
		return AirNative.serviceUserInfoTagsTrade(id);
	}
	
	/**
	 * 根据大学名称搜索大学
	 * @param name
	 * @param type
	 * @param id
	 * @return
	 */
	public static int serviceUserInfoTagsUniversitySearch(String name, int type, int id)
	{
		return AirNative.serviceUserInfoTagsUniversitySearch(name, type, id);
	}
	
	/**
	 * Operations Management report
	 * @param which
	 * @param info
	 * @param param1
	 * @param param2
	 */
	public static void serviceOMReport(int which, String info, String param1, String param2)
	{
		AirNative.serviceOMReport(which, info, param1, param2);
	}
	
	/**
	 * Request contact list
	 */
	public static int serviceContactGet(int offset)
	{
		// offset is forwarded unchanged. The int returned is the native result.
		return AirNative.serviceContactGet(offset);
	}

	public static int serviceContactPhotoidGet(String ipocidList)
	{
		// The ids arrive as one string, not as an array, and are forwarded unchanged.
		return AirNative.serviceContactPhotoidGet(ipocidList);
	}

	public static int serviceContactPreferTreeGet()
	{
		return AirNative.serviceContactPreferTreeGet();
	}

	/**
	 * Request contact info
	 */
	public static int serviceContactInfo(String user, String time)
	{
		// A null or empty time is sent as "0", so passing either behaves like passing "0"
		// explicitly. Any other value is forwarded unchanged; for example, "" becomes "0" while
		// "12" stays "12".
		if (time == null || time.length() == 0)
		{
			time = "0";
		}
		return AirNative.serviceContactInfo(user, time);
	}
	
	/**
	 * 通过 ipocid 数组，搜索用户信息。
	 * @param ipocids
	 * @return
	 */
	public static int serviceContactInfoM(StructUser[] ipocids)
	{
		// The caller's StructUser array is passed directly, with no copying or null check.
		return AirNative.serviceContactInfoM(ipocids);
	}
	
	/**
	 * 停止通过 ipocid 数组搜索用户信息的任务
	 */
	public static void serviceContactInfoMTerminate()
	{
		 AirNative.serviceContactInfoMTerminate();
	}
	
	/**
	 * Add contact
	 */
	public static int serviceContactAdd(String ipocid, String displayname, String mac)
	{
		// ipocid, displayname and mac are forwarded unchanged.
		return AirNative.serviceContactAdd(ipocid, displayname, mac);
	}
	
	/**
	 * Del contact
	 */
	public static int serviceContactDel(String ipocid, String mac)
	{
		return AirNative.serviceContactDel(ipocid, mac);
	}

	/**
	 * 搜索联系人
	 * @param key
	 * @param type
	 * @param gender
	 * @param offset
	 */
	public static int serviceContactSearch(String key, int type, int gender, int offset)
	{
		return AirNative.serviceContactSearch(key, type, gender, offset);
	}
	
	/**
	 * 搜索附近用户
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param gender
	 */
	public static void serviceContactSearchLocation(int latitude, String longitude, String altitude, int gender, int sort, int offset)
	{
		// latitude is an int while longitude and altitude are strings; all three are forwarded as
		// given.
		AirNative.serviceContactSearchLocation(latitude, longitude, altitude, gender, sort, offset);
	}
	
	/**
	 * Sync all contact by contact list User[]
	 */
	public static int serviceContactSync(StructUser[] users, StructUser[] blacks)
	{
		// Both arrays are forwarded directly; a null for either reaches the native call unchanged.
		return AirNative.serviceContactSync(users, blacks);
	}

	public static int serviceContactRemark(String ipocid, String memo)
	{
		return AirNative.serviceContactRemark(ipocid, memo);
	}

	public static void serviceContactPreferSet(String preferTree)
	{
		AirNative.serviceContactPreferSet(preferTree);
	}

	/**
	 * 通过 ipocid 数组，搜索 用户的 上线状态
	 * @param ipocids
	 * @return
	 */
	public static int serviceContactStatusGet(String ipocids)
	{
		// The ids arrive as one string, as in serviceContactPhotoidGet.
		return AirNative.serviceContactStatusGet(ipocids);
	}

	/**
	 * 关注频道
	 * @param chrid
	 * @return
	 */
	public static int serviceContactFollowRoom(String chrid) {
		return AirNative.serviceContactFollowRoom(chrid);
	}
	
	public static int serviceLocationReport(String user, String longGoogle, String latGoogle, String altitude, String accuracy, String addr1, String addr2, int addrSource)
	{
		// This delegates to the overload below with isInternal set to false.
		return serviceLocationReport(false, user, longGoogle, latGoogle, altitude, accuracy, addr1, addr2, addrSource);
	}
	
	public static int serviceLocationReport(boolean isInternal, String user, String longGoogle, String latGoogle, String altitude, String accuracy, String addr1, String addr2, int addrSource)
	{
		// isInternal becomes 1 or 0, and each optional string that is null becomes an empty
		// string. user and addrSource are passed as they are. For example, a null altitude reaches
		// the native call as an empty string.
		return AirNative.serviceLocationReport(user, (isInternal) ? 1 : 0,
				(longGoogle != null) ? longGoogle : "",
				(latGoogle != null) ? latGoogle : "",
				(altitude != null) ? altitude : "",
				(accuracy != null) ? accuracy : "",
				(addr1 != null) ? addr1 : "",
				(addr2 != null) ? addr2 : "",
				addrSource);
	}
	
	/**
	 * Channel Search Request
	 * @param key
	 * @param type
	 * @param gender
	 * @param offset
	 */
	public static int serviceChannelSearch(String key, int type, int gender, int offset)
	{
		return AirNative.serviceChannelSearch(key, type, gender, offset);
	}
	
	/**
	 * Channel Subscript
	 */
	public static int serviceChannelSubscript(String channel, boolean subscript)
	{
		// subscript becomes 1 or 0.
		int b1 = (subscript) ? 1 : 0;
		return AirNative.serviceChannelSubscript(channel, b1);
	}
	
	/**
	 * 频道成员类接口.
	 * @param action
	 * @param chrid
	 * @param ipocid
	 * @param comment
	 */
	public static int serviceChannelMemberConfrim(int action, String chrid, String ipocid, String comment)
	{
		// action, chrid, ipocid and comment are forwarded unchanged.
		return AirNative.serviceChannelMemberConfrim(action, chrid, ipocid, comment);
	}

	/**
	 * 修改频道成员
	 * @param chrid
	 * @param ipocid
	 * @param atoCfrm
	 * @param atoCall
	 * @return
	 */
	public static int serviceChannelMemberModify(String chrid, String ipocid, int atoCfrm, int atoCall)
	{
		// atoCfrm and atoCall are passed as ints, not converted from booleans.
		return AirNative.serviceChannelMemberModify(chrid, ipocid, atoCfrm, atoCall);
	}

	/**
	 * Request to apply member
	 */
	public static int serviceChannelMemberApply(String channel, String memo)
	{
		return AirNative.serviceChannelMemberApply(channel, memo);
	}
	
	/**
	 * Request to exit member
	 */
	public static int serviceChannelMemberExit(String channel)
	{
		return AirNative.serviceChannelMemberExit(channel);
	}
	
	public static void serviceChannelGiftRankList(String chrid)
	{
		AirNative.serviceChannelGiftRankList(chrid);
	}  

	public static int serviceChannelNoticeGet(String channel)
	{
		return AirNative.serviceChannelNoticeGet(channel);
	}

	public static int serviceChannelNoticePut(String channel, String content)
	{
		return AirNative.serviceChannelNoticePut(channel, content);
	}
	
	/**
	 * 获取群组列表
	 * @param area
	 * @return
	 */
	public static int serviceChannelListGet(int area)
	{
		return AirNative.serviceChannelListGet(area);
	}

	public static void serviceMessageGet()
	{
		AirNative.serviceMessageGet();
	}

	public static void serviceNoticeGet()
	{
		AirNative.serviceNoticeGet();
	}

	public static int serviceChannelPrivateCreate(StructChannelMemberInfo info, String md)
	{
		// The caller-built info object is passed directly together with md.
		return AirNative.serviceChannelPrivateCreate(info, md);
	}

	public static int serviceChannelPrivateUpdate(StructChannelMemberInfo info)
	{
		return AirNative.serviceChannelPrivateUpdate(info);
	}

	public static int serviceChannelPrivateDelete(String chrid)
	{
		return AirNative.serviceChannelPrivateDelete(chrid);
	}

	public static int serviceChannelPrivateMemberAdd(StructChannelMemberInfo info)
	{
		return AirNative.serviceChannelPrivateMemberAdd(info);
	}

	public static int serviceChannelPrivateMemberDel(StructChannelMemberInfo info)
	{
		return AirNative.serviceChannelPrivateMemberDel(info);
	}

	public static int serviceChannelPrivateSettingGet(String chrid)
	{
		return AirNative.serviceChannelPrivateSettingGet(chrid);
	}

	public static void serviceChannelSettingSet(String chrid, boolean msg, boolean call, boolean notify)
	{
		// Each flag is inverted before the call: true becomes 0 and false becomes 1. So
		// serviceChannelSettingSet(id, true, false, true) sends 0, 1, 0. This is the reverse of
		// the true-to-1 convention used elsewhere in this class.
		int b1 = (msg) ? 0 : 1;
		int b2 = (call) ? 0 : 1;
		int b3 = (notify) ? 0 : 1;
		AirNative.serviceChannelSettingSet(chrid, b1, b2, b3);
	}
	
	public static void serviceResourcePhotoGet(String chrid, String photoUri, int size)
	{
		// size is forwarded unchanged with chrid and photoUri.
		AirNative.serviceResourcePhotoGet(chrid, photoUri, size);
	}
	
	public static void serviceResourcePhotoGetTerminate()
	{
		AirNative.serviceResourcePhotoGetTerminate();
	}
	
	/**
	 * change channel photo
	 * @param path
	 */
	public static void serviceResourcePhotoChange(String path)
	{
		AirNative.serviceResourcePhotoChange(path);
	}
	
	/**
	 * upload resource
	 * @param type
	 * @param id
	 * @param data
	 * @param length
	 * @param key
	 */
	public static void serviceResourceUpload(int type, int id, byte[] data, int length, String key)
	{
		// length is forwarded as given, alongside data.
		AirNative.serviceResourceUpload(type, id, data, length, key);
	}
	
	/**
	 * report resource
	 * @param type
	 * @param channel
	 * @param data
	 * @param length
	 * @param title
	 * @param capStyle
	 * @param attCh
	 * @param localKey
	 */
	public static void serviceResourceReport(int type, String channel, byte[] data, int length, String title, int capStyle, String attCh, String localKey)
	{
		// Returns silently, without any native call, when data is null or when length is 0 or
		// negative.
		if (data == null || length <= 0)
		{
			return;
		}
		
		// Null channel, title, attCh and localKey become empty strings. type and capStyle pass
		// through unchanged.
		if (channel == null)
			channel = "";
		if (title == null)
			title = "";
		if (attCh == null)
			attCh = "";
		if (localKey == null)
			localKey = "";
		AirNative.serviceResourceReport(type, channel, data, length, title, capStyle, attCh, localKey);
	}
	
	public static void serviceResourceReportTask(String channel, int type, String title, byte[] data, int length, String localKey, int capStyle, String attCh, String ext)
	{
		// Unlike serviceResourceReport, nothing here checks data or length or replaces null
		// strings.
		AirNative.serviceResourceReportTask(channel, type, title, data, length, localKey, capStyle, attCh, ext);
	}
	
	public static void serviceResourceReportOma(String channel, int type, String title, String localKey, int capStyle, String attCh, String ext)
	{
		// TextUtils.isEmpty treats null and empty alike, so a null channel or localKey is sent as
		// an empty string. title, attCh and ext are passed unchanged, null included.
		channel = (TextUtils.isEmpty(channel)) ? "" : channel;
		localKey = (TextUtils.isEmpty(localKey)) ? "" : localKey;
		AirNative.serviceResourceReportOma(channel, type, title, localKey, capStyle, attCh, ext);
	}

	public static void serviceResourceReportMulti(String ipocid, String title, StructImage[] files, String localKey, int capStyle, String attCh, String ext)
	{
		// The files array is forwarded as the caller built it.
		AirNative.serviceResourceReportMulti(ipocid, title, files, localKey, capStyle, attCh, ext);
	}

	public static void serviceResourceReportCapture(String chrid, String title, int capStyle, String capUrl, byte[] data, int length, String attCh, String ext)
	{
		// Null attCh and ext become empty strings; every other argument is passed as given.
		AirNative.serviceResourceReportCapture(chrid, title, capStyle, capUrl, data, length, (attCh == null) ? "" : attCh, (ext == null) ? "" : ext);
	}
	
	/**
	 * remove resource
	 * @param type
	 * @param path
	 */
	public static void serviceResourceRemove(int type, String path)
	{
		// type and path are forwarded unchanged.
		AirNative.serviceResourceRemove(type, path);
	}
	
	/**
	 * get resource list
	 * @param type
	 */
	public static void serviceResourceListGet(int type)
	{
		AirNative.serviceResourceListGet(type);
	}
	
	/**
	 * get resource list hit top
	 * @param type
	 * @param page
	 * @param limit
	 */
	public static void serviceResourceHitTop(int type, int page, int limit)
	{
		// page and limit are forwarded without bounds checks.
		AirNative.serviceResourceHitTop(type, page, limit);
	}
	
	/**
	 * get resource list hit mine
	 * @param type
	 * @param user
	 * @param limit
	 */
	public static void serviceResourceHitMine(int type, String user, int limit)
	{
		AirNative.serviceResourceHitMine(type, user, limit);
	}
	
	/**
	 * get resource detail
	 * @param type
	 * @param resId
	 * @param page
	 * @param limit
	 */
	public static void serviceResourceNotesGet(int type, String resId, int page, int limit)
	{
		// resId, page and limit are forwarded unchanged together with type.
		AirNative.serviceResourceNotesGet(type, resId, page, limit);
	}
	
	/**
	 * remove resource note
	 * @param type
	 * @param resId
	 * @param noteId
	 * @param md5
	 */
	public static void serviceResourceNoteRemove(int type, String resId, String noteId, String md5)
	{
		// noteId and md5 are passed through as given.
		AirNative.serviceResourceNoteRemove(type, resId, noteId, md5);
	}
	
	public static void serviceResourceNoteScore(int type, String resId, String noteId, String score)
	{
		AirNative.serviceResourceNoteScore(type, resId, noteId, score);
	}
	
	/**
	 * submit resource note
	 * @param type
	 * @param resId
	 * @param md5
	 */
	public static void serviceResourceNoteComment(int type, String resId, String md5)
	{
		AirNative.serviceResourceNoteComment(type, resId, md5);
	}
	
	/**
	 * reply resource note
	 * @param type
	 * @param resId
	 * @param noteId
	 * @param md5
	 */
	public static void serviceResourceNoteReply(int type, String resId, String noteId, String md5)
	{
		AirNative.serviceResourceNoteReply(type, resId, noteId, md5);
	}
	
	public static void serviceChannelGiftRoseGet()
	{
		AirNative.serviceChannelGiftRoseGet();
	}
	
	public static void serviceWeiboBindInfo(int weiboType)
	{
		AirNative.serviceWeiboBindInfo(weiboType);
	}

	public static void serviceWeiboBindConfirm(int weiboType, String userId, String accessToken)
	{
		AirNative.serviceWeiboBindConfirm(weiboType, userId, accessToken);
	}

	public static void serviceWeiboSend(int[] weiboType, String content, int linkType, String linkUrl, byte[] linkPhotoData)
	{
		// No native call happens when weiboType is null. The type count is taken from
		// weiboType.length, and the photo length is linkPhotoData.length, or 0 when linkPhotoData
		// is null.
		if (weiboType != null)
			AirNative.serviceWeiboSend(weiboType, weiboType.length, content, linkType, linkUrl, linkPhotoData, (linkPhotoData != null) ? linkPhotoData.length : 0);
	}

	/**
	 * 充值频道币
	 * @param user
	 * @param key
	 * @param channelId
	 * @param count
	 * @return
	 */
	public static int serviceCoinCharge(String user, String key, String channelId, int count)
	{
		// user, key, channelId and count are forwarded unchanged, and the native int is returned.
		return AirNative.serviceCoinCharge(user, key, channelId, count);
	}

	/**
	 * 赠送频道币
	 * @param inId
	 * @param inKey
	 * @param outId
	 * @param count
	 * @return
	 */
	public static int serviceCoinSend(String inId, String inKey, String outId, int count)
	{
		// The native int result is returned as it is.
		return AirNative.serviceCoinSend(inId, inKey, outId, count);
	}

	public static void serviceUnifiedInterface(boolean sleepState, String funcTag, String funcJson)
	{
		// sleepState becomes 1 or 0. funcTag and funcJson are forwarded unchanged.
		AirNative.serviceUnifiedInterface((sleepState) ? 1 : 0, funcTag, funcJson);
	}
	
	public static void serviceSecretSet(boolean enable)
	{
		// enable becomes 1 or 0, the same convention used in the other secret setters.
		AirNative.serviceSecretSet(enable ? 1 : 0);
	}

	public static void serviceSecretSettingType(int type)
	{
		// type is forwarded unchecked; see the SECRET_TYPE constants.
		AirNative.serviceSecretSettingType(type);
	}
	
	public static void serviceSecretSettingValid(boolean enable)
	{
		AirNative.serviceSecretSettingValid(enable ? 1 : 0);
	}
	
	public static void serviceSecretSettingValidEncrypt(boolean enable)
	{
		AirNative.serviceSecretSettingValidEncrypt(enable ? 1 : 0);
	}

	/**
	 * 获取服务器时区
	 * @return
	 */
	public static int serviceGetServerTimeZone()
	{
		// The native int is returned without conversion.
		return AirNative.serviceGetServerTimeZone();
	}

	public static int serviceFlag()
	{
		return AirNative.serviceFlag();
	}
	
	/**
	 * Event Message Send
	 * @param event
	 * @param param
	 * @param obj
	 */
	public static void SendMessage(int event, int param, Object obj)
	{
		// The audio player and recorder start and stop events bypass the handler: they call
		// AudioController directly on the caller's thread with param, without the wakeup call or
		// any logging. Every other event takes the default branch.
		switch (event)
		{
			case EVENT_AUDIO_PLAYER_START:
			{
				AudioController.PlayerStart(param);
				break;
			}
			case EVENT_AUDIO_PLAYER_STOP:
			{
				AudioController.PlayerStop(param);
				break;
			}
			case EVENT_AUDIO_RECORDER_START:
			{
				AudioController.RecorderStart(param);
				break;
			}
			case EVENT_AUDIO_RECORDER_STOP:
			{
				AudioController.RecorderStop(param);
				break;
			}
			default:
			{
				// AirPower.PowerManagerWakeup is called with a tag built from the event id, such
				// as "MMIEVENT-61" for EVENT_MEDIA_STATE_TALK_BEGIN, before logging and posting.
				AirPower.PowerManagerWakeup("MMIEVENT-" + event);
				Log.i(AirEngine.class, "SendMessage----1 MMIEVENT-" + event);
				
				// Talk begin is also passed to SessionMediaController.MediaSoundHandle
				// synchronously. That happens before the message is queued, so this call runs
				// ahead of the handler's processing of the same event.
				if (event == EVENT_MEDIA_STATE_TALK_BEGIN)
				{
					SessionMediaController.MediaSoundHandle(event, param, obj);
				}
				
				// The message carries the event in what, param in arg1 and obj unchanged, while
				// arg2 keeps its default of 0. sendMessage only queues it, so the handler runs it
				// later on its looper rather than during this call.
				Message msg = new Message();
				msg.what = event;
				msg.arg1 = param;
				msg.obj = obj;
				handler.sendMessage(msg);
				
				// This line is logged once the message is queued, not once it has been handled.
				Log.i(AirEngine.class, "SendMessage----1 MMIEVENT-" + event + " Sent!");
				break;
			}
		}
	}
	
	/**
	 * Event Message Send
	 * @param event
	 * @param param1
	 * @param param2
	 * @param obj
	 */
	public static void SendMessage(int event, int param1, int param2, Object obj)
	{
		// Unlike the three-argument form, every event is posted to the handler, the audio ones
		// included, and talk begin gets no MediaSoundHandle call. param2 fills arg2.
		AirPower.PowerManagerWakeup("MMIEVENT-" + event);
		Log.i(AirEngine.class, "SendMessage----2 MMIEVENT-" + event);
		
		Message msg = new Message();
		msg.what = event;
		msg.arg1 = param1;
		msg.arg2 = param2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	

	/**
	 * Event Message Send Delay
	 * @param event
	 * @param param1
	 * @param param2
	 * @param obj
	 * @param delayMillis
	 */
	public static void SendMessageDelay(int event, int param1, int param2, Object obj, int delayMillis)
	{
		AirPower.PowerManagerWakeup("MMIEVENT-" + event);
		Log.i(AirEngine.class, "SendMessage----delay MMIEVENT-" + event);
		
		Message msg = new Message();
		msg.what = event;
		msg.arg1 = param1;
		msg.arg2 = param2;
		msg.obj = obj;
		// sendMessageDelayed queues the message to run delayMillis milliseconds from now, with the
		// int widened to long. The wakeup call happens when the message is posted, not when it is
		// delivered.
		handler.sendMessageDelayed(msg, delayMillis);
	}
}
