/*
 * Declares the Java entry points of the valrenia native library and holds no Java state. The
 * static initializer loads the library when the class is first initialized, and each static native
 * method hands its arguments straight to the bound native function. Results come back in three
 * ways: the int, long or String return value, int[] parameters that the caller allocates, or
 * fields of Struct objects passed in. Java checks no argument against another, so any rules about
 * ranges, lengths or call order live on the native side.
 */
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

    /**
     * Declared as Object, so any reference type compiles here. What the native side reads from it
     * is not constrained by this signature.
     */
    public static native void servicePackage(Object c);

    public static native void serviceIMEI(String imei);

    protected static native void serviceTraceMode(int mode);

    /**
     * len is passed separately from msg, and nothing on the Java side checks that it matches
     * msg.length().
     */
    protected static native void serviceMmiTrace(String Tag, String msg, int len);

    protected static native void serviceRunMemoryDebug();

    protected static native void serviceCentreAddress(String server);

    /**
     * sysBroadcastEnable and msgEncodeEnable are ints rather than booleans, so any int value
     * reaches native code unchecked.
     */
    protected static native void serviceConfig(String serverAddress, int serverPort, int sysBroadcastEnable, int msgEncodeEnable);

    /**
     * Nine positional parameters, several of the same type, for example the two im_ip/im_port
     * pairs and the vcc and mc Strings. Swapping two same-typed arguments still compiles, so call
     * sites must keep this exact order.
     */
    protected static native void serviceConfigServer(String centreIp, int centrePort, int bips, String im_ip_1, int im_port_1, String im_ip_2, int im_port_2, String vcc, String mc);

    protected static native void serviceConfigSubServer(String vccAddress, String mcAddress);

    protected static native void serviceConfigHeartbeatRetryHandle(int retryHandle);

    protected static native void serviceConfigPwdType(int pwdType);

    protected static native void serviceUpdateMyLocalDisplayname(String displayname);

    protected static native void serviceTimerApiEnable();

    protected static native void serviceTimerApiAllowGlobalWakeup(int allow);

    protected static native int serviceTimerApiTimeout(int interval);

    protected static native int serviceTimerApiID();

    protected static native void serviceConfigMediaRecordPath(String path);

    protected static native void serviceConfigMediaPreTalk(int pretalk);

    protected static native void serviceConfigHbSetting(int hbTime, int hbRetry);

    protected static native void serviceConfigHbExecptionMaxTimes(int times);

    protected static native int serviceState();

    /**
     * All three results come back through the caller's int[] arrays, because the method returns
     * void. Each array is allocated by the caller and read after the call returns.
     */
    protected static native void serviceSocketBytes(int[] recvBytes, int[] sentBytes, int[] timeInterval);

    protected static native long serviceBaseTime();

    protected static native void serviceLoginType(int type);

    /**
     * Takes the same two String arguments as serviceLogin below. The two calls differ only in the
     * native function each one binds to.
     */
    protected static native void serviceLoginBackground(String account, String pass);

    protected static native void serviceLogin(String account, String pass);

    protected static native void serviceLogout(int flag);

    protected static native void serviceNetworkOpen();

    protected static native void serviceNetworkClose();

    protected static native void serviceCallStart();

    protected static native void serviceCallStop();

    protected static native String serviceConvertAuthKey(String account, String userPassword);

    protected static native String servicePasswordMD5();

    protected static native String serviceDmWebUrl();

    protected static native String serviceDmWebNoticeUrl();

    protected static native String serviceSmsCenter();

    protected static native void serviceSystemReport(String content);

    protected static native String serviceMessageIdGenerate();

    protected static native String serviceMessageSend(int type, String dialog, StructUser[] userlist, String content, String extra, int attach);

    /**
     * Differs from serviceMessageSend only in that extra is a byte[] instead of a String, so
     * binary data crosses without String encoding. The names differ, so each binds to its own
     * native function.
     */
    protected static native String serviceMessageSendWithImage(int type, String dialog, StructUser[] userlist, String content, byte[] extra, int attach);

    protected static native String serviceMessageSendDialogOpen(int type, String dialog, StructUser[] userList, int attach);

    /**
     * messageId is the String id that serviceMessageSendDialogOpen returns.
     */
    protected static native void serviceMessageSendDialogExecute(String messageId, String content, String refer);

    /**
     * Declared with the same messageId String parameter as serviceMessageSendDialogExecute.
     */
    protected static native void serviceMessageSendDialogClose(String messageId);

    protected static native void serviceMessageImageDownload(String target, String url, int type, String path);

    /**
     * buf and len travel separately, and Java does not compare len with buf.length.
     */
    protected static native void serviceSecretImageDataDecrypt(int type, String path, byte[] buf, int len);

    protected static native void serviceDialogSetAnswerMode(int type);

    protected static native void serviceDialogSetIsb(int isb);

    /**
     * outSessionId is an int[], so native code can write into it during the call. All other
     * arguments go in by value or reference as given.
     */
    protected static native int serviceDialogCall(int[] outSessionId, String target, StructUser[] subscribers, int isbType, int recEnable, int videoEnable, String extra);

    /**
     * The dialog id is an int here and in the accept, reject, busy and bye calls below.
     * serviceDialogMemberUpdate and serviceDialogMemberGet take it as a String, so callers convert
     * between the two forms.
     */
    protected static native int serviceDialogCallInvite(int dialogId, StructUser[] subscribers, int isbType, int recEnable, int videoEnable);

    protected static native int serviceDialogMemberUpdate(String dialogId, StructUser[] subscribers);

    protected static native void serviceDialogMemberGet(String dialogId);

    /**
     * Accept, reject, busy and bye each take only the int dialogId and return an int computed by
     * native code.
     */
    protected static native int serviceDialogAcceptCall(int dialogId);

    protected static native int serviceDialogRejectCall(int dialogId);

    protected static native int serviceDialogBusyCall(int dialogId);

    protected static native int serviceDialogBye(int dialogId);

    protected static native void serviceMediaTalkRequest(int dialogId, int priority);

    protected static native void serviceMediaTalkRelease();

    protected static native void serviceRecordStart(String messageId);

    /**
     * The recording data comes in as a byte[] plus a separate fileLen. Java does not check fileLen
     * against b.length.
     */
    protected static native void serviceRecordStartLocal(String messageId, byte[] b, int fileLen);

    protected static native void serviceRecordStop(int transfer);

    protected static native void serviceRecordPlayStart(String path, String account, int filetype, String style);

    protected static native void serviceRecordPlayStartLocal(String path, String session, byte[] b, int filetype);

    protected static native void serviceRecordPlayLoad(String path, String session);

    protected static native void serviceRecordPlayStop();

    /**
     * plen is an int[], the only way a void native method can hand the data length back to the
     * caller. The same pattern appears in serviceRecPlayData and serviceAudioVoipPlayerData.
     */
    public static native void serviceAudioPlayerData(byte[] b, int[] plen);

    /**
     * len is passed apart from b, so it need not equal b.length. The same b/len pairing appears in
     * serviceRecRecordData and serviceAudioVoipRecorderData.
     */
    public static native void serviceAudioRecorderData(byte[] b, int len);

    public static native void serviceAudioRecorderAmrMode(int mode);

    public static native void serviceRecRecordData(byte[] b, int len);

    public static native void serviceRecPlayData(byte[] b, int[] plen);

    public static native void serviceAudioVoipPlayerData(byte[] b, int[] offset);

    public static native void serviceAudioVoipRecorderData(byte[] b, int len);

    public static native int serviceVideoProxyPlayStart(int sessionId, String sessionDes, String sdp, String localPath);

    public static native void serviceVideoProxyPlayStop(int id);

    /**
     * The sps and pps buffers each carry their own length argument, so each buffer can be larger
     * than its valid data.
     */
    public static native int serviceVideoRecordStart(String key, byte[] spsBuf, int spsLen, byte[] ppsBuf, int ppsLen, String roomId, String sdpV);

    public static native void serviceVideoRecordStop(int recordId);

    /**
     * isKeyFrame and isFilp are ints rather than booleans, so any int value reaches native code
     * unchanged.
     */
    public static native void serviceVideoRecordVideoFrame(int recordId, byte[] buf, int streamLen, int timestamp, int isKeyFrame, int isFilp);

    public static native void serviceVideoRecordAudioFrame(int recordId, byte[] buf, int pcmLen, int timestamp, int isKeyFrame, int talker, int amrMode);

    public static native void serviceVideoRecordAudioStream(int talker);

    public static native int serviceVideoRecordGetBitrate();

    public static native void serviceVideoPlayAudioStream(int mic);

    public static native void servicePresenceSubscribe(int subscribe, String ipocid);

    public static native void servicePresenceUnsubscribe();

    /**
     * Passes a whole StructUser object rather than separate fields, so the native side reads the
     * values it needs from that object.
     */
    protected static native int serviceUserInfoRegister(StructUser user, String md);

    protected static native int serviceUserInfoUnregister(String auth, String md);

    protected static native int serviceUserInfoGet(String account, String roomId);

    protected static native int serviceUserInfoSetting(int type, int subType);

    protected static native int serviceUserInfoUpdate(StructUser user);

    protected static native int serviceUserInfoGetIpocid(String imsi, String phone);

    protected static native void serviceUserIntegral(String account);

    protected static native int serviceUserInfoSetAutoAttachRoom(String roomid);

    protected static native int serviceUserInfoAccountCheck(String account, String iPhoneNumber);

    protected static native int serviceUserInfoAccountMatch(String account, String phoneNumber, String iEmail);

    protected static native int serviceUserInfoRegisterByPhoneNumber(String account, String phoneNumber, String code, String referer, String inviter);

    protected static native int serviceUserInfoRegisterBusinessAccount(String account, String phoneNumber, String code, String referer, String realName);

    protected static native int serviceUserInfoGetbackAccountByPhoneNumber(String account, String phoneNumber, String code, String pass);

    protected static native int serviceUserInfoGenerateTempCodeByPhoneNumber(String iPhoneNumber);

    protected static native int serviceUserInfoGenerateTempCodeByEmail(String iEmail);

    protected static native int serviceUserInfoBindPhoneNumTempCode(String code);

    protected static native int serviceUserInfoBindEmailTempCode(String iEmail, String code);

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

    protected static native int serviceGiftSend(String to, int gitftId, int count, String channel, String target, int toChannel);

    protected static native int serviceGiftSendTry(String account, String channel, int giftId);

    protected static native int serviceGiftListTopUser(String coinAccount, int offset, int size);

    protected static native int serviceGiftListCount();

    protected static native int serviceGiftListRecordRecv(int offset, int size, int status);

    protected static native int serviceGiftListRecordSent(int offset, int size, int status);

    protected static native int serviceContactGet(int offset);

    protected static native int serviceContactPreferTreeGet();

    protected static native void serviceContactPreferSet(String preferTree);

    protected static native int serviceContactInfo(String account, String time);

    protected static native int serviceContactInfoM(StructUser[] users);

    /**
     * Takes no arguments, so it can act only on state the native side kept from an earlier
     * serviceContactInfoM call.
     */
    protected static native void serviceContactInfoMTerminate();

    protected static native int serviceContactAdd(String ipocid, String displayname, String mac);

    protected static native int serviceContactDel(String ipocid, String mac);

    protected static native int serviceContactSearch(String key, int type, int gender, int offset);

    protected static native void serviceContactSearchLocation(int type, String keyword, String latitude, int distance, int offset, int size);

    /**
     * Takes two separate StructUser arrays. Passing them in swapped order still compiles, because
     * both parameters have the same type.
     */
    protected static native int serviceContactSync(StructUser[] CurrentContact, StructUser[] blacks);

    protected static native int serviceContactRemark(String ipocid, String memo);

    protected static native int serviceContactPhotoidGet(String ipocidList);

    /**
     * Nine parameters, eight of them Strings and two of them ints. The compiler cannot catch a
     * reordering among the Strings, so call sites must follow this order exactly.
     */
    protected static native void serviceVersionCheck(String appInfo, String os_type, String SoftInfo, String VersionInfo, String DeviceId, String VersionName, int VersionCode, int VccPtt, String Extra);

    protected static native int serviceChannelListGet(int type);

    /**
     * outSessionId is an int[], so native code can write into it during the call.
     */
    protected static native void serviceSessionChannelEnter(int[] outSessionId, String channel);

    protected static native void serviceSessionChannelExit(String channel);

    /**
     * sessionId is an int, the same type as the slot that serviceSessionChannelEnter and
     * serviceDialogCall fill in outSessionId.
     */
    protected static native void serviceSessionLock(int sessionId, int lock);

    protected static native void serviceChannelAlert(String channelId, int alert);

    protected static native void serviceChannelAlertIncomingClose(int recEnable);

    protected static native int serviceChannelOnline();

    protected static native void serviceChannelMembersGet(String channelId, int offset);

    protected static native int serviceChannelSearch(String name, int offset, int size, int level);

    protected static native int serviceChannelSubscript(String channel, int subscript);

    protected static native int serviceChannelMemberConfrim(int action, String chrid, String ipocid, String comment);

    protected static native int serviceChannelMemberApply(String channel, String memo);

    protected static native int serviceChannelMemberExit(String channel);

    protected static native int serviceChannelMemberModify(String chrid, String ipocid, int atoCfrm, int atoCall);

    protected static native void serviceChannelSettingSet(String chrid, int msg, int call, int notify);

    protected static native void serviceChannelGiftRoseGet();

    protected static native void serviceChannelGiftRankList(String channelId);

    protected static native int serviceChannelNoticeGet(String channel);

    protected static native int serviceChannelNoticePut(String channel, String content);

    protected static native int serviceChannelPrivateCreate(StructChannelMemberInfo channelMemberInfo, String md);

    protected static native int serviceChannelPrivateUpdate(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateMemberAdd(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateMemberDel(StructChannelMemberInfo channelMemberInfo);

    protected static native int serviceChannelPrivateSettingGet(String channelId);

    protected static native int serviceChannelPrivateDelete(String channelId);

    protected static native void serviceNoticeGet();

    protected static native void serviceMessageGet();

    protected static native void serviceResourcePhotoGet(String chrid, String photoUrl, int size);

    /**
     * Takes no arguments, like serviceContactInfoMTerminate, so it can act only on native state
     * left by serviceResourcePhotoGet.
     */
    protected static native void serviceResourcePhotoGetTerminate();

    protected static native void serviceResourcePhotoChange(String path);

    /**
     * The data byte[] and length travel as a pair here and in the report calls below. Java never
     * checks length against data.length.
     */
    protected static native void serviceResourceUpload(int type, int id, byte[] data, int length, String key);

    protected static native void serviceResourceReport(int type, String channel, byte[] data, int length, String title, int capStyle, String attCh, String localKey);

    protected static native void serviceResourceReportTask(String channel, int type, String title, byte[] data, int length, String localKey, int capStyle, String attCh, String ext);

    protected static native void serviceResourceReportOma(String channel, int type, String title, String localKey, int capStyle, String attCh, String ext);

    /**
     * files is passed as a StructImage[] array, so field changes in StructImage reach the native
     * side.
     */
    protected static native void serviceResourceReportMulti(String ipocid, String title, StructImage[] files, String localKey, int capStyle, String attCh, String ext);

    protected static native void serviceResourceReportCapture(String chrid, String title, int capStyle, String capUrl, byte[] data, int length, String attCh, String ext);

    protected static native void serviceResourceRemove(int type, String photoid);

    protected static native void serviceResourceListGet(int type);

    protected static native void serviceResourceHitTop(int type, int offset, int size);

    protected static native void serviceResourceHitMine(int type, String user, int limit);

    protected static native void serviceResourceNotesGet(int type, String resId, int offset, int limit);

    protected static native void serviceResourceNoteRemove(int type, String photoid, String noteId, String md5);

    protected static native void serviceResourceNoteScore(int type, String photoid, String noteId, String score);

    protected static native void serviceResourceNoteComment(int type, String photoid, String md5);

    protected static native void serviceResourceNoteReply(int type, String photoid, String noteId, String md5);

    /**
     * Coordinates, altitude and accuracy go across as Strings rather than numbers. Their
     * formatting is up to the caller, and Java does no range check.
     */
    protected static native int serviceLocationReport(String user, int isInternal, String longGoogle, String latGoogle, String altitude, String accuracy, String addr1, String addr2, int addrSource);

    protected static native int serviceContactStatusGet(String id);

    protected static native int serviceContactFollowRoom(String id);

    protected static native void serviceWeiboBindInfo(int type);

    protected static native void serviceWeiboBindConfirm(int type, String userId, String accessToken);

    /**
     * weiboType is an int[], so one call covers several weibo types. linkPhotoData is a raw byte[].
     */
    protected static native void serviceWeiboSend(int[] weiboType, int weiboTypeCount, String message, int linkType, String linkUrl, byte[] linkPhotoData, int linkPhotoDataLen);

    protected static native int serviceCoinCharge(String id, String key, String channelId, int count);

    protected static native int serviceCoinSend(String account, String inKey, String outId, int money);

    /**
     * funcTag and data are free-form Strings, so Java enforces no set of tags and no data format.
     * Any int sleepState passes through unchanged as well.
     */
    protected static native void serviceUnifiedInterface(int sleepState, String funcTag, String data);

    protected static native void serviceSecretSet(int enable);

    protected static native void serviceSecretSettingType(int type);

    protected static native void serviceSecretSettingValid(int enable);

    protected static native void serviceSecretSettingValidEncrypt(int valid);

    protected static native int serviceGetServerTimeZone();

    protected static native int serviceFlag();
}
