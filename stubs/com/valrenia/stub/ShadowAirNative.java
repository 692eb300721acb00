/*
 * Stand-in for the closed native engine library that engine/AirNative declares: a Robolectric
 * shadow (named in src/test/resources/robolectric.properties) whose methods take the place of the
 * natives of the same signature. Each hands on to the server stand-in (StubServer and the Stub*
 * classes beside it). A native with no method here returns 0, null or false.
 */
package com.valrenia.stub;

import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.engine.StructUser;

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

    @Implementation
    protected static void serviceVersionCheck(String account, String os_type, String package_name, String remark, String resourceId, String resourceURL, int resourceFrom, int coverType, String coverURL) {
        StubUserInfo.versionCheck(account, os_type, package_name, remark, resourceId, resourceURL, resourceFrom, coverType, coverURL);
    }

    @Implementation
    protected static int serviceUserInfoGetIpocid(String account, String roomid) {
        return StubUserInfo.ipocidGet(account, roomid);
    }

    @Implementation
    protected static int serviceUserInfoGenerateTempCodeByPhoneNumber(String account) {
        return StubUserInfo.tempCode(account);
    }

    @Implementation
    protected static int serviceUserInfoRegisterByPhoneNumber(String account, String phoneNumber, String code, String referer, String inviter) {
        return StubUserInfo.register(account, phoneNumber, code, referer, inviter);
    }

    @Implementation
    protected static int serviceUserInfoBindPhoneNumTempCode(String code) {
        return StubUserInfo.bindPhoneTempCode(code);
    }

    @Implementation
    protected static int serviceUserInfoUpdatePhoneNum(String telnum, String code, String pass) {
        return StubUserInfo.updatePhone(telnum, code, pass);
    }

    @Implementation
    protected static int serviceUserInfoSetPassword(String account, String password, String oldPassword) {
        return StubUserInfo.setPassword(account, password, oldPassword);
    }

    @Implementation
    protected static void serviceUserInfoPwdFindGetVerifyCode(String account, int type, String phoneNumber, String verifyCode) {
        StubUserInfo.pwdFindGetVerifyCode(account, type, phoneNumber, verifyCode);
    }

    @Implementation
    protected static int serviceUserInfoPwdFindGetVerifyCodeLocalCheck(String verifyCode) {
        return StubUserInfo.pwdFindLocalCheck(verifyCode);
    }

    @Implementation
    protected static void serviceUserInfoPwdFindUpdateNew(String account, int type, String phoneNumber, String verifyCode, String password, String roomId) {
        StubUserInfo.pwdFindUpdateNew(account, type, phoneNumber, verifyCode, password, roomId);
    }

    @Implementation
    protected static int serviceUserInfoTagsHobby(int hobbyTags) {
        return StubUserInfo.tags(31, "hobby");
    }

    @Implementation
    protected static int serviceUserInfoTagsTrade(int tradeTags) {
        return StubUserInfo.tags(32, "trade");
    }

    @Implementation
    protected static int serviceUserInfoTagsUniversitySearch(String universityname, int offset, int size) {
        return StubUserInfo.universitySearch(universityname, offset, size);
    }

    @Implementation
    protected static int serviceUserInfoSetReferer(String referer) {
        return StubUserInfo.setReferer(referer);
    }

    @Implementation
    protected static int serviceUserInfoSetting(int profile, int id) {
        return StubUserInfo.setting(profile, id);
    }

    @Implementation
    protected static void serviceNoticeGet() {
        StubUserInfo.noticeGet();
    }

    @Implementation
    protected static void serviceUserInfoGetAdminList(String account, int userType, String roomId, String status) {
        StubUserInfo.adminList(account, userType, roomId, status);
    }

    // ---- end of issue 4 ----

    // ---- issue 5: channels ----

    @Implementation
    protected static int serviceChannelListGet(int type) {
        return StubChannel.listGet(type);
    }

    @Implementation
    protected static void serviceChannelMembersGet(String channelId, int offset) {
        StubChannel.membersGet(channelId, offset);
    }

    @Implementation
    protected static int serviceChannelOnline() {
        return StubChannel.onlineGet();
    }

    @Implementation
    protected static void serviceChannelAlert(String channelId, int time) {
        StubChannel.alert(channelId, time);
    }

    @Implementation
    protected static void serviceChannelAlertIncomingClose(int time) {
        StubChannel.alertIncomingClose(time);
    }

    @Implementation
    protected static int serviceChannelSearch(String name, int offset, int size, int level) {
        return StubChannel.search(name, offset, size, level);
    }

    @Implementation
    protected static int serviceChannelSubscript(String account, int size) {
        return StubChannel.subscript(account, size);
    }

    @Implementation
    protected static int serviceChannelMemberConfrim(int channelId, String account, String confirmCode, String visitor) {
        return StubChannel.memberConfirm(channelId, account, confirmCode, visitor);
    }

    @Implementation
    protected static int serviceChannelMemberApply(String account, String visitor) {
        return StubChannel.memberApply(account, visitor);
    }

    @Implementation
    protected static int serviceChannelMemberExit(String account) {
        return StubChannel.memberExit(account);
    }

    @Implementation
    protected static int serviceChannelMemberModify(String account, String visitor, int channelId, int flag) {
        return StubChannel.memberModify(account, visitor, channelId, flag);
    }

    @Implementation
    protected static void serviceChannelSettingSet(String account, int channelId, int flag, int type) {
        StubChannel.settingSet(account, channelId, flag, type);
    }

    @Implementation
    protected static void serviceChannelGiftRankList(String channelId) {
        StubChannel.giftRankList(channelId);
    }

    @Implementation
    protected static int serviceChannelNoticeGet(String accountkj) {
        return StubChannel.noticeGet(accountkj);
    }

    @Implementation
    protected static int serviceChannelNoticePut(String accountkj, String style) {
        return StubChannel.noticePut(accountkj, style);
    }

    @Implementation
    protected static int serviceChannelPrivateCreate(com.valrenia.sdk.engine.StructChannelMemberInfo channelMemberInfo, String voiceUrl) {
        return StubChannel.privateCreate(channelMemberInfo, voiceUrl);
    }

    @Implementation
    protected static int serviceChannelPrivateUpdate(com.valrenia.sdk.engine.StructChannelMemberInfo channelMemberInfo) {
        return StubChannel.privateUpdate(channelMemberInfo);
    }

    @Implementation
    protected static int serviceChannelPrivateMemberAdd(com.valrenia.sdk.engine.StructChannelMemberInfo channelMemberInfo) {
        return StubChannel.privateMemberAdd(channelMemberInfo);
    }

    @Implementation
    protected static int serviceChannelPrivateMemberDel(com.valrenia.sdk.engine.StructChannelMemberInfo channelMemberInfo) {
        return StubChannel.privateMemberDel(channelMemberInfo);
    }

    @Implementation
    protected static int serviceChannelPrivateSettingGet(String channelId) {
        return StubChannel.privateSettingGet(channelId);
    }

    @Implementation
    protected static int serviceChannelPrivateDelete(String channelId) {
        return StubChannel.privateDelete(channelId);
    }

    @Implementation
    protected static int serviceUserInfoSetAutoAttachRoom(String roomid) {
        return StubChannel.autoAttach(roomid);
    }

    // ---- end of issue 5 ----

    // ---- issue 6: gamebox ----

    // ---- end of issue 6 ----

    // ---- issue 7: sessions, talk, listen and audio data ----

    @Implementation
    protected static int serviceDialogCall(int[] publisher, String target, StructUser[] subscribers, int caller, int media, int sdp, String extra) {
        return StubSession.call(publisher, target, subscribers, caller);
    }

    @Implementation
    protected static int serviceDialogCallInvite(int dialogId, StructUser[] subscribers, int caller, int media, int sdp) {
        return StubSession.invite(dialogId, subscribers);
    }

    @Implementation
    protected static int serviceDialogMemberUpdate(String dialogId, StructUser[] subscribers) {
        return StubSession.memberUpdate(dialogId, subscribers);
    }

    @Implementation
    protected static void serviceDialogMemberGet(String dialogId) {
        StubSession.memberGet(dialogId);
    }

    @Implementation
    protected static int serviceDialogAcceptCall(int dialogId) {
        return StubSession.accept(dialogId);
    }

    @Implementation
    protected static int serviceDialogRejectCall(int dialogId) {
        return StubSession.refuse(dialogId);
    }

    @Implementation
    protected static int serviceDialogBusyCall(int dialogId) {
        return StubSession.refuse(dialogId);
    }

    @Implementation
    protected static int serviceDialogBye(int dialogId) {
        return StubSession.bye(dialogId);
    }

    @Implementation
    protected static void serviceSessionChannelEnter(int[] channelId, String coinAccount) {
        StubSession.enter(channelId, coinAccount);
    }

    @Implementation
    protected static void serviceSessionChannelExit(String authId) {
        StubSession.exit(authId);
    }

    @Implementation
    protected static void serviceSessionLock(int flag, int type) {
        StubSession.lock(flag, type);
    }

    @Implementation
    protected static void serviceConfigMediaPreTalk(int pretalk) {
        StubServer.record("serviceConfigMediaPreTalk", pretalk);
    }

    @Implementation
    protected static void serviceMediaTalkRequest(int dialogId, int priority) {
        StubSession.talkRequest(dialogId, priority);
    }

    @Implementation
    protected static void serviceMediaTalkRelease() {
        StubSession.talkRelease();
    }

    @Implementation
    protected static void serviceAudioPlayerData(byte[] b, int[] offset) {
        StubAudio.get(StubAudio.RTP, b, offset);
    }

    @Implementation
    protected static void serviceAudioRecorderData(byte[] b, int len) {
        StubAudio.put(StubAudio.RTP, b, len);
    }

    @Implementation
    protected static void serviceRecPlayData(byte[] b, int[] offset) {
        StubAudio.get(StubAudio.REC, b, offset);
    }

    @Implementation
    protected static void serviceRecRecordData(byte[] b, int len) {
        StubAudio.put(StubAudio.REC, b, len);
    }

    // ---- end of issue 7 ----

    // ---- issue 8: messages, voice messages, location share ----

    @Implementation
    protected static String serviceMessageIdGenerate() {
        return StubMessage.newId();
    }

    @Implementation
    protected static String serviceMessageSend(int type, String user, StructUser[] userlist, String content, String extra, int msgid) {
        return StubMessage.send(type, user, userlist, content, extra);
    }

    @Implementation
    protected static String serviceMessageSendWithImage(int type, String user, StructUser[] userlist, String content, byte[] extra, int msgid) {
        return StubMessage.sendWithImage(type, user, userlist, content, extra);
    }

    @Implementation
    protected static void serviceMessageImageDownload(String target, String url, int type, String msgId) {
        StubMessage.download(target, url);
    }

    @Implementation
    protected static String serviceMessageSendDialogOpen(int type, String user, StructUser[] userList, int dialogId) {
        return StubMessage.recordOpen(user, userList);
    }

    @Implementation
    protected static void serviceMessageSendDialogExecute(String diglogId, String msgId, String content) {
        StubMessage.recordSend(diglogId, msgId, content);
    }

    @Implementation
    protected static void serviceMessageSendDialogClose(String diglogId) {
        StubMessage.recordClose(diglogId);
    }

    @Implementation
    protected static void serviceRecordStart(String path) {
        StubMessage.recordStart(path);
    }

    @Implementation
    protected static void serviceRecordStartLocal(String path, byte[] b, int filetype) {
        StubMessage.upload(path, b);
    }

    @Implementation
    protected static void serviceRecordStop(int filetype) {
        StubMessage.recordStop(filetype);
    }

    @Implementation
    protected static void serviceRecordPlayStart(String path, String account, int filetype, String style) {
        StubMessage.playStart(path, account);
    }

    @Implementation
    protected static void serviceRecordPlayStartLocal(String path, String session, byte[] b, int filetype) {
        StubMessage.play(path, session, b);
    }

    @Implementation
    protected static void serviceRecordPlayLoad(String path, String session) {
        StubMessage.load(path, session);
    }

    @Implementation
    protected static void serviceRecordPlayStop() {
        StubMessage.playStop();
    }

    @Implementation
    protected static void serviceConfigMediaRecordPath(String path) {
        StubMessage.recordPath(path);
    }

    // ---- end of issue 8 ----

    // ---- issue 9: contacts, presence, tasks, attendance ----

    @Implementation
    protected static void servicePresenceSubscribe(int type, String sense) {
        StubContact.subscribe(type, sense);
    }

    @Implementation
    protected static void servicePresenceUnsubscribe() {
        StubContact.unsubscribe();
    }

    @Implementation
    protected static void serviceContactSearchLocation(int type, String keyword, String location, int page, int pagnum, int distance) {
        StubContact.nearby(type, keyword, location, page, pagnum, distance);
    }

    // ---- end of issue 9 ----

    // ---- issue 10: reports, photos, gifts, coins, weibo ----

    @Implementation
    protected static int serviceLocationReport(String user, int internal, String lat, String lon, String altitude, String speed, String bearing, String poi, int source) {
        return StubResource.location(user, internal, lat, lon, altitude, speed, bearing, poi, source);
    }

    @Implementation
    protected static void serviceResourceReport(int type, String description, byte[] data, int len, String extName, int length, String lat, String lon) {
        StubResource.report("", type, description, data, len, extName, length, lat, lon);
    }

    @Implementation
    protected static void serviceResourceReportTask(String tag, int type, String description, byte[] data, int len, String extName, int length, String lat, String lon) {
        StubResource.report(tag, type, description, data, len, extName, length, lat, lon);
    }

    @Implementation
    protected static void serviceResourceReportOma(String tag, int type, String description, String uri, int length, String lat, String lon) {
        StubResource.reportFile(tag, type, description, uri, length, lat, lon);
    }

    @Implementation
    protected static void serviceResourceReportMulti(String tag, String description, com.valrenia.sdk.engine.StructImage[] files, String extName, int length, String lat, String lon) {
        StubResource.reportMulti(tag, description, files, extName, length, lat, lon);
    }

    @Implementation
    protected static void serviceResourceUpload(int fileid, int id, byte[] data, int len, String groupId) {
        StubResource.upload(fileid, id, data, len, groupId);
    }

    @Implementation
    protected static void serviceResourcePhotoGet(String style, String resId, int size) {
        StubResource.photoGet(style, resId, size);
    }

    @Implementation
    protected static void serviceResourcePhotoChange(String resId) {
        StubResource.photoChange(resId);
    }

    @Implementation
    protected static void serviceResourceRemove(int type, String resId) {
        StubResource.remove(type, resId);
    }

    @Implementation
    protected static void serviceResourceListGet(int type) {
        StubResource.listGet(type);
    }

    @Implementation
    protected static void serviceResourceHitTop(int type, int order, int size) {
        StubResource.hitTop(type, order, size);
    }

    @Implementation
    protected static void serviceResourceHitMine(int type, String ipocid, int limit) {
        StubResource.hitMine(type, ipocid, limit);
    }

    @Implementation
    protected static void serviceResourceNotesGet(int type, String resId, int begin, int count) {
        StubResource.notesGet(type, resId, begin, count);
    }

    @Implementation
    protected static void serviceResourceNoteRemove(int type, String resId, String noteId, String replyId) {
        StubResource.noteRemove(type, resId, noteId, replyId);
    }

    @Implementation
    protected static void serviceResourceNoteScore(int type, String resId, String noteId, String score) {
        StubResource.noteScore(type, resId, noteId, score);
    }

    @Implementation
    protected static void serviceResourceNoteComment(int type, String resId, String text) {
        StubResource.noteComment(type, resId, text);
    }

    @Implementation
    protected static void serviceResourceNoteReply(int type, String resId, String parent, String content) {
        StubResource.noteReply(type, resId, parent, content);
    }

    @Implementation
    protected static int serviceGiftListGet() {
        return StubGift.listGet();
    }

    @Implementation
    protected static int serviceGiftSend(String to, int giftId, int count, String toName, String tip, int toChannel) {
        return StubGift.send(to, giftId, count, toName, tip, toChannel);
    }

    @Implementation
    protected static int serviceGiftSendTry(String toId, String toName, int giftId) {
        return StubGift.sendTry(toId, toName, giftId);
    }

    @Implementation
    protected static int serviceGiftListTopUser(String giftId, int size, int begin) {
        return StubGift.listTopUser(giftId, size, begin);
    }

    @Implementation
    protected static int serviceGiftListCount() {
        return StubGift.listCount();
    }

    @Implementation
    protected static int serviceGiftListRecordRecv(int category, int begin, int size) {
        return StubGift.listRecords(true, category, begin, size);
    }

    @Implementation
    protected static int serviceGiftListRecordSent(int category, int begin, int size) {
        return StubGift.listRecords(false, category, begin, size);
    }

    @Implementation
    protected static int serviceCoinCharge(String orderId, String channel, String source, int amount) {
        return StubGift.coinCharge(orderId, channel, source, amount);
    }

    @Implementation
    protected static int serviceCoinSend(String toId, String toCoinAccount, String toMobile, int amount) {
        return StubGift.coinSend(toId, toCoinAccount, toMobile, amount);
    }

    @Implementation
    protected static void serviceWeiboBindInfo(int category) {
        StubGift.weiboBindInfo(category);
    }

    @Implementation
    protected static void serviceWeiboBindConfirm(int category, String token, String secret) {
        StubGift.weiboBindConfirm(category, token, secret);
    }

    @Implementation
    protected static void serviceWeiboSend(int[] categories, int n, String content, int linkType, String linkUrl, byte[] data, int len) {
        StubGift.weiboSend(categories, n, content, linkType, linkUrl, data, len);
    }

    // ---- end of issue 10 ----

    // ---- issue 11: media: audio control, visualizer, video ----

    @Implementation
    protected static void serviceAudioRecorderAmrMode(int mode) {
        StubServer.record("serviceAudioRecorderAmrMode", mode);
    }

    @Implementation
    protected static int serviceVideoRecordStart(String roomId, byte[] spsBuf, int spsLen, byte[] ppsBuf, int ppsLen, String videoSize, String videoWidth) {
        return StubMedia.recordStart(roomId, spsBuf, spsLen, ppsBuf, ppsLen, videoSize, videoWidth);
    }

    @Implementation
    protected static void serviceVideoRecordStop(int recordId) {
        StubMedia.recordStop(recordId);
    }

    @Implementation
    protected static void serviceVideoRecordVideoFrame(int recordId, byte[] buf, int frame, int width, int height, int lps) {
        StubMedia.videoFrame(recordId, buf, frame, width, height);
    }

    @Implementation
    protected static void serviceVideoRecordAudioFrame(int recordId, byte[] buf, int frame, int samplerate, int channelCount, int bitrate, int aps) {
        StubMedia.audioFrame(recordId, buf, frame);
    }

    @Implementation
    protected static int serviceVideoRecordGetBitrate() {
        return StubMedia.bitrate();
    }

    @Implementation
    protected static void serviceVideoRecordAudioStream(int recordId) {
        StubServer.record("serviceVideoRecordAudioStream", recordId);
    }

    @Implementation
    protected static void serviceVideoPlayAudioStream(int recordId) {
        StubServer.record("serviceVideoPlayAudioStream", recordId);
    }

    @Implementation
    protected static int serviceVideoProxyPlayStart(int type, String path, String filename, String callback) {
        return StubMedia.proxyStart(type, path, filename, callback);
    }

    @Implementation
    protected static void serviceVideoProxyPlayStop(int id) {
        StubMedia.proxyStop(id);
    }

    @Implementation
    protected static void serviceResourceReportCapture(String accountkj, String photoid, int type, String summary, byte[] apns_body, int cityName, String userid, String longtask) {
        StubMedia.reportCapture(accountkj, photoid, type, summary, apns_body, cityName, userid, longtask);
    }

    // ---- end of issue 11 ----
}
