package com.valrenia.sdk.engine;

/**
 * Declarations only. Every body lives in the valrenia native library and is bound through JNI by
 * class, method name and signature, so renaming or moving this class, renaming a method, or
 * changing a parameter list breaks the binding unless the native side changes with it.
 */
public class AirNative {
    static {
        try {
            // Runs once, when the class is first initialized, and must finish before any method
            // below can be called. On Android the name resolves to libvalrenia.so.
            System.loadLibrary("valrenia");
        } catch (Exception e) {
        }
    }

    /**
     * Public natives like this one can be called from outside com.valrenia.sdk.engine. The
     * protected ones can be reached only from this package or from subclasses.
     */
    public static native void serviceMarketCode(int code);

    public static native void servicePhoneVersion(String version);

    public static native void serviceSdkVersion(String version);

    public static native void servicePackage(Object c);

    public static native void serviceIMEI(String imei);

    /**
     * Trace and debug hooks. These are protected, so callers outside the package cannot reach them
     * directly.
     */
    protected static native void serviceTraceMode(int mode);

    protected static native void serviceMmiTrace(String Tag, String msg, int len);

    protected static native void serviceRunMemoryDebug();

    protected static native void serviceCentreAddress(String server);

    /**
     * Configuration setters. They only hand values to the native side, and nothing here checks
     * ranges or null strings.
     */
    protected static native void serviceConfig(String deviceId, int DownLinkQuality, int UpLinkQuality, int SignalQuality);

    protected static native void serviceConfigServer(String sipServer, int sipPort, int voipQuality, String voipServer, int voipPort, String natMaping, int version, String webServer, String webInterface);

    protected static native void serviceConfigSubServer(String webServer, String webPort);

    protected static native void serviceConfigHeartbeatRetryHandle(int retryHandle);

    protected static native void serviceConfigPwdType(int pwdType);

    protected static native void serviceUpdateMyLocalDisplayname(String displayname);

    protected static native void serviceTimerApiEnable();

    protected static native void serviceTimerApiAllowGlobalWakeup(int allow);

    /**
     * Returns an int, unlike the void configuration calls around it.
     */
    protected static native int serviceTimerApiTimeout(int interval);

    protected static native int serviceTimerApiID();

    protected static native void serviceConfigMediaRecordPath(String path);

    protected static native void serviceConfigMediaPreTalk(int pretalk);

    protected static native void serviceConfigHbSetting(int preach, int interval);

    protected static native void serviceConfigHbExecptionMaxTimes(int times);

    protected static native int serviceState();

    /**
     * The call returns nothing, so any counts it reports can only come back through the three
     * arrays. Pass arrays the native side can write into and read them after the call.
     */
    protected static native void serviceSocketBytes(int[] socket_send_len, int[] socket_receive_len, int[] http_receive_len);

    /**
     * This is a long, so keep it in a long on the Java side. Narrowing it to int loses the high
     * bits.
     */
    protected static native long serviceBaseTime();

    protected static native void serviceLoginType(int type);

    protected static native void serviceLoginBackground(String account, String pass);

    protected static native void serviceLogin(String account, String pass);

    protected static native void serviceLogout(int flag);

    protected static native void serviceNetworkOpen();

    protected static native void serviceNetworkClose();

    protected static native void serviceCallStart();

    protected static native void serviceCallStop();

    protected static native String serviceConvertAuthKey(String account, String key);

    protected static native String servicePasswordMD5();

    protected static native String serviceDmWebUrl();

    protected static native String serviceDmWebNoticeUrl();

    protected static native String serviceSmsCenter();

    protected static native void serviceSystemReport(String url);

    protected static native String serviceMessageIdGenerate();

    /**
     * Returns a String. The userlist array goes to native code as passed.
     */
    protected static native String serviceMessageSend(int type, String user, StructUser[] userlist, String content, String extra, int msgid);

    /**
     * Same shape as serviceMessageSend, except that extra is a byte[] here, not a String.
     */
    protected static native String serviceMessageSendWithImage(int type, String user, StructUser[] userlist, String content, byte[] extra, int msgid);

    protected static native String serviceMessageSendDialogOpen(int type, String user, StructUser[] userList, int dialogId);

    /**
     * diglogId and msgId are Strings here, although serviceMessageSendDialogOpen takes an int
     * dialogId.
     */
    protected static native void serviceMessageSendDialogExecute(String diglogId, String msgId, String content);

    protected static native void serviceMessageSendDialogClose(String diglogId);

    protected static native void serviceMessageImageDownload(String target, String url, int type, String msgId);

    protected static native void serviceSecretImageDataDecrypt(int type, String msgId, byte[] buf, int fromType);

    protected static native void serviceDialogSetAnswerMode(int type);

    protected static native void serviceDialogSetIsb(int isb);

    /**
     * publisher is an int[], so native code can write into it during the call. All other arguments
     * go in by value or reference as given.
     */
    protected static native int serviceDialogCall(int[] publisher, String target, StructUser[] subscribers, int caller, int media, int sdp, String extra);

    /**
     * Later dialog calls take an int dialogId, while serviceDialogMemberUpdate and
     * serviceDialogMemberGet take it as a String. Keep both forms in step when changing how ids
     * are held.
     */
    protected static native int serviceDialogCallInvite(int dialogId, StructUser[] subscribers, int caller, int media, int sdp);

    protected static native int serviceDialogMemberUpdate(String dialogId, StructUser[] subscribers);

    protected static native void serviceDialogMemberGet(String dialogId);

    protected static native int serviceDialogAcceptCall(int dialogId);

    protected static native int serviceDialogRejectCall(int dialogId);

    protected static native int serviceDialogBusyCall(int dialogId);

    protected static native int serviceDialogBye(int dialogId);

    protected static native void serviceMediaTalkRequest(int dialogId, int priority);

    protected static native void serviceMediaTalkRelease();

    protected static native void serviceRecordStart(String path);

    protected static native void serviceRecordStartLocal(String path, byte[] b, int filetype);

    protected static native void serviceRecordStop(int filetype);

    protected static native void serviceRecordPlayStart(String path, String account, int filetype, String style);

    protected static native void serviceRecordPlayStartLocal(String path, String session, byte[] b, int filetype);

    protected static native void serviceRecordPlayLoad(String path, String session);

    protected static native void serviceRecordPlayStop();

    /**
     * offset is an int[], the only way a void native method can hand a changed position back to
     * the caller. The same pattern appears in serviceRecPlayData and serviceAudioVoipPlayerData.
     */
    public static native void serviceAudioPlayerData(byte[] b, int[] offset);

    /**
     * len is passed apart from b, so the length of b does not bound the data. Keep len no larger
     * than b.length.
     */
    public static native void serviceAudioRecorderData(byte[] b, int len);

    public static native void serviceAudioRecorderAmrMode(int mode);

    public static native void serviceRecRecordData(byte[] b, int len);

    public static native void serviceRecPlayData(byte[] b, int[] offset);

    public static native void serviceAudioVoipPlayerData(byte[] b, int[] offset);

    public static native void serviceAudioVoipRecorderData(byte[] b, int len);

    public static native int serviceVideoProxyPlayStart(int type, String path, String filename, String callback);

    public static native void serviceVideoProxyPlayStop(int id);

    /**
     * Each SPS and PPS buffer comes with its own length, so these lengths must match the bytes
     * actually filled. The returned int is the recordId that the frame, stream and stop calls
     * below expect.
     */
    public static native int serviceVideoRecordStart(String roomId, byte[] spsBuf, int spsLen, byte[] ppsBuf, int ppsLen, String videoSize, String videoWidth);

    public static native void serviceVideoRecordStop(int recordId);

    /**
     * recordId must come from serviceVideoRecordStart.
     */
    public static native void serviceVideoRecordVideoFrame(int recordId, byte[] buf, int frame, int width, int height, int lps);

    public static native void serviceVideoRecordAudioFrame(int recordId, byte[] buf, int frame, int samplerate, int channelCount, int bitrate, int aps);

    public static native void serviceVideoRecordAudioStream(int recordId);

    public static native int serviceVideoRecordGetBitrate();

    public static native void serviceVideoPlayAudioStream(int recordId);

    public static native void servicePresenceSubscribe(int type, String sense);

    public static native void servicePresenceUnsubscribe();

    protected static native int serviceUserInfoRegister(StructUser user, String inviter);

    protected static native int serviceUserInfoUnregister(String requester, String account);

    protected static native int serviceUserInfoGet(String account, String roomId);

    protected static native int serviceUserInfoSetting(int profile, int id);

    protected static native int serviceUserInfoUpdate(StructUser user);

    protected static native int serviceUserInfoGetIpocid(String account, String roomid);

    protected static native void serviceUserIntegral(String account);

    protected static native int serviceUserInfoSetAutoAttachRoom(String roomid);

    protected static native int serviceUserInfoAccountCheck(String account, String requester);

    protected static native int serviceUserInfoAccountMatch(String account, String phoneNumber, String code);

    protected static native int serviceUserInfoRegisterByPhoneNumber(String account, String phoneNumber, String code, String referer, String inviter);

    protected static native int serviceUserInfoRegisterBusinessAccount(String account, String phoneNumber, String code, String referer, String realName);

    protected static native int serviceUserInfoGetbackAccountByPhoneNumber(String account, String phoneNumber, String code, String pass);

    protected static native int serviceUserInfoGenerateTempCodeByPhoneNumber(String account);

    protected static native int serviceUserInfoGenerateTempCodeByEmail(String account);

    protected static native int serviceUserInfoBindPhoneNumTempCode(String code);

    protected static native int serviceUserInfoBindEmailTempCode(String account, String code);

    protected static native int serviceUserInfoSetPassword(String account, String password, String oldPassword);

    protected static native void serviceUserInfoPwdFindGetVerifyCode(String account, int type, String phoneNumber, String verifyCode);

    protected static native int serviceUserInfoPwdFindGetVerifyCodeLocalCheck(String verifyCode);

    protected static native void serviceUserInfoPwdFindUpdateNew(String account, int type, String phoneNumber, String verifyCode, String password, String roomId);

    protected static native void serviceUserInfoGetAdminList(String account, int userType, String roomId, String status);

    protected static native int serviceUserInfoSetReferer(String referer);

    protected static native int serviceUserInfoUpdatePhoneNum(String telnum, String code, String pass);

    protected static native int serviceUserInfoTagsHobby(int hobbyTags);

    protected static native int serviceUserInfoTagsTrade(int tradeTags);

    protected static native int serviceUserInfoTagsUniversitySearch(String universityname, int offset, int size);

    protected static native void serviceOMReport(int type, String content, String extra, String url);

    protected static native int serviceGiftListGet();

    protected static native int serviceGiftSend(String to, int gitftId, int count, String session, String coinaccount, int toChannel);

    protected static native int serviceGiftSendTry(String account, String coinaccount, int count);

    protected static native int serviceGiftListTopUser(String coinAccount, int offset, int size);

    protected static native int serviceGiftListCount();

    protected static native int serviceGiftListRecordRecv(int offset, int size, int status);

    protected static native int serviceGiftListRecordSent(int offset, int size, int status);

    protected static native int serviceContactGet(int type);

    protected static native int serviceContactPreferTreeGet();

    protected static native void serviceContactPreferSet(String adminaccount);

    protected static native int serviceContactInfo(String account, String requester);

    protected static native int serviceContactInfoM(StructUser[] users);

    protected static native void serviceContactInfoMTerminate();

    protected static native int serviceContactAdd(String accountCurrent, String accountAdd, String requester);

    protected static native int serviceContactDel(String accountCurrent, String accountDel);

    protected static native int serviceContactSearch(String accountCurrent, int key, int accountList, int offset);

    protected static native void serviceContactSearchLocation(int type, String keyword, String latitude, int distance, int offset, int size);

    protected static native int serviceContactSync(StructUser[] CurrentContact, StructUser[] newContact);

    protected static native int serviceContactRemark(String accountCurrent, String accountDel);

    protected static native int serviceContactPhotoidGet(String account);

    protected static native void serviceVersionCheck(String account, String os_type, String package_name, String remark, String resourceId, String resourceURL, int resourceFrom, int coverType, String coverURL);

    protected static native int serviceChannelListGet(int type);

    /**
     * channelId is an int[], so native code can write into it during the call.
     */
    protected static native void serviceSessionChannelEnter(int[] channelId, String coinAccount);

    protected static native void serviceSessionChannelExit(String authId);

    protected static native void serviceSessionLock(int flag, int type);

    protected static native void serviceChannelAlert(String channelId, int time);

    protected static native void serviceChannelAlertIncomingClose(int time);

    protected static native int serviceChannelOnline();

    protected static native void serviceChannelMembersGet(String channelId, int offset);

    protected static native int serviceChannelSearch(String name, int offset, int size, int level);

    protected static native int serviceChannelSubscript(String account, int size);

    protected static native int serviceChannelMemberConfrim(int channelId, String account, String confirmCode, String visitor);

    protected static native int serviceChannelMemberApply(String account, String visitor);

    protected static native int serviceChannelMemberExit(String account);

    protected static native int serviceChannelMemberModify(String account, String visitor, int channelId, int flag);

    protected static native void serviceChannelSettingSet(String account, int channelId, int flag, int type);

    protected static native void serviceChannelGiftRoseGet();

    protected static native void serviceChannelGiftRankList(String channelId);

    protected static native int serviceChannelNoticeGet(String accountkj);

    protected static native int serviceChannelNoticePut(String accountkj, String style);

    /**
     * These take the whole StructChannelMemberInfo object and read its fields natively. Changing
     * that class's fields can affect this binding.
     */
    protected static native int serviceChannelPrivateCreate(StructChannelMemberInfo channelMemberInfo, String voiceUrl);

    protected static native int serviceChannelPrivateUpdate(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateMemberAdd(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateMemberDel(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateSettingGet(String channelId);

    protected static native int serviceChannelPrivateDelete(String channelId);

    protected static native void serviceNoticeGet();

    protected static native void serviceMessageGet();

    protected static native void serviceResourcePhotoGet(String style, String photoUrl, int rombuf);

    protected static native void serviceResourcePhotoGetTerminate();

    protected static native void serviceResourcePhotoChange(String accountkj);

    protected static native void serviceResourceUpload(int memId, int resLong, byte[] notice, int resName, String size);

    protected static native void serviceResourceReport(int accountkj, String photoid, byte[] fileUrl, int locationlatitude, String urllong, int cityName, String picDesc, String fileSize);

    protected static native void serviceResourceReportTask(String accountkj, int type, String photoid, byte[] fileUrl, int locationlatitude, String urllong, int cityName, String userid, String longtask);

    protected static native void serviceResourceReportOma(String latitude, int type, String longitude, String picDesc, int apns_type, String oma_audible_type, String id);

    /**
     * summary is passed as a StructImage[] array, so field changes in StructImage reach the native
     * side.
     */
    protected static native void serviceResourceReportMulti(String accountkj, String path, StructImage[] summary, String photoid, int apns_type, String oma_audible_type, String id);

    protected static native void serviceResourceReportCapture(String accountkj, String photoid, int type, String summary, byte[] apns_body, int cityName, String userid, String longtask);

    protected static native void serviceResourceRemove(int type, String photoid);

    protected static native void serviceResourceListGet(int type);

    protected static native void serviceResourceHitTop(int type, int offset, int size);

    protected static native void serviceResourceHitMine(int type, String resName, int offset);

    protected static native void serviceResourceNotesGet(int display, String account, int offset, int from);

    protected static native void serviceResourceNoteRemove(int type, String photoid, String longtask, String cityName);

    protected static native void serviceResourceNoteScore(int type, String photoid, String longtask, String cityName);

    protected static native void serviceResourceNoteComment(int type, String photoid, String latitude);

    protected static native void serviceResourceNoteReply(int type, String photoid, String latitude, String cityName);

    protected static native int serviceLocationReport(String latitude, int altitude, String longitude, String from, String account, String resName, String latitudeLocal, String longitudeLocal, int intervalPlayer);

    protected static native int serviceContactStatusGet(String id);

    protected static native int serviceContactFollowRoom(String id);

    protected static native void serviceWeiboBindInfo(int type);

    protected static native void serviceWeiboBindConfirm(int type, String weiboName, String weiboAccount);

    /**
     * channelIds is an int[], so one call covers several channels. test_data is a raw byte[].
     */
    protected static native void serviceWeiboSend(int[] channelIds, int source_type, String message, int uptrace_type, String extra, byte[] test_data, int share_type);

    protected static native int serviceCoinCharge(String id, String price, String coinAccount, int accountType);

    protected static native int serviceCoinSend(String account, String receiver, String coinAccount, int money);

    protected static native void serviceUnifiedInterface(int type, String url, String data);

    protected static native void serviceSecretSet(int session);

    protected static native void serviceSecretSettingType(int type);

    protected static native void serviceSecretSettingValid(int clear);

    protected static native void serviceSecretSettingValidEncrypt(int valid);

    protected static native int serviceGetServerTimeZone();

    protected static native int serviceFlag();
}
