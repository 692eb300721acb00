/*
 * Singleton facade for push-to-talk sessions: application calls are forwarded to
 * SessionController, SessionMediaController, AudioController and related controllers, and
 * controller events come back through this object, which implements their listener interfaces and
 * relays each event to the On*Listener the application registered. The incoming, session, media
 * and wave setters install this object as the controller's listener for a non-null listener and
 * clear it for null, then store the application listener, which every relay callback checks for
 * null before use. Dialog and channel events are merged onto the same OnSessionListener methods.
 * When setPttBroadcast has supplied a context and action strings, talk start and talk end also
 * send an Intent broadcast before the media listener is told.
 */
package com.valrenia.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valrenia.sdk.audio.StreamDataWaveListener;
import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.controller.SessionMediaController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.SessionIncomingListener;
import com.valrenia.sdk.listener.SessionListener;
import com.valrenia.sdk.listener.SessionMediaListener;
import com.valrenia.sdk.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 对讲会话管理
 */
public class ValreniaSessionManager implements StreamDataWaveListener, SessionIncomingListener, SessionListener, SessionMediaListener {

    /**
     * Public special-number constants exposed to callers; their meaning is defined outside this
     * class.
     */
    public static final int SPECIAL_NUMBER_DISPATCHER = 101;

    public static final int SPECIAL_NUMBER_ATTENDENCE = 102;

    /**
     * Public talk-finish reason codes, numbered 0 to 6.
     */
    public static final int TALK_FINISH_REASON_RELEASED = 0;

    public static final int TALK_FINISH_REASON_GRABED = 1;

    public static final int TALK_FINISH_REASON_TIMEOUT = 2;

    public static final int TALK_FINISH_REASON_TIMEUP = 3;

    public static final int TALK_FINISH_REASON_EXCEPTION = 4;

    public static final int TALK_FINISH_REASON_LISTEN_ONLY = 5;

    public static final int TALK_FINISH_REASON_SPEAKING_FULL = 6;
    /**
     * Set only by setPttBroadcast; while the context is null or an action is empty, the matching
     * talk broadcast is skipped.
     */
    private Context mContext = null;
    private String talkBroadcastAction = "";
    private String talkEndBroadcastAction = "";

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one relay.
     */
    private static ValreniaSessionManager instance = new ValreniaSessionManager();

    public static ValreniaSessionManager getInstance() {
        return instance;
    }

    /**
     * Application listeners that the controller callbacks below forward to; null means the event
     * is dropped here.
     */
    private OnSessionListener sessionListener = null;
    private OnSessionIncomingListener sessionIncomingListener = null;
    private OnMediaWaveListener mediaWaveListener = null;
    private OnMediaListener mediaListener = null;

    private ValreniaSessionManager() {
    }

    /**
     * 会话接入监听设置（含邀请对话和广播）
     * 
     * @param listener
     */
    public void setOnSessionIncomingListener(OnSessionIncomingListener listener) {
        // Registering this object rather than the caller's listener keeps the controller bound to
        // the relay; passing null detaches the relay so the controller stops calling back.
        if (listener == null)
            SessionController.SetIncomingListener(null);
        else
            SessionController.SetIncomingListener(this);
        sessionIncomingListener = listener;
    }

    /**
     * 会话状态监听（含群组状态、对话状态）
     * 
     * @param listener
     */
    public void setOnSessionListener(OnSessionListener listener) {
        if (listener == null)
            SessionController.SetSessionListener(null);
        else
            SessionController.SetSessionListener(this);
        sessionListener = listener;
    }

    /**
     * 会话媒体状态监听（含群组媒体、对话媒体）
     * 
     * @param listener
     */
    public void setOnMediaListener(OnMediaListener listener) {
        if (listener == null)
            SessionMediaController.SetSessionMediaListener(null);
        else
            SessionMediaController.SetSessionMediaListener(this);
        mediaListener = listener;
    }

    /**
     * 语音提示音监听
     * 
     * @param listener
     */
    public void setOnMediaSoundListener(OnMediaSoundListener listener) {
        // Unlike the other setters, the sound listener goes straight to the controller with no
        // relay through this class.
        SessionMediaController.MediaSoundListenrSet(listener);
    }

    /**
     * 音频采集波形映射监听。用于显示话筒采集波形，或作为播放接收流时音频波形显示
     * 
     * @param listener
     */
    public void setOnMediaWaveListener(OnMediaWaveListener listener) {
        if (listener == null)
            AudioController.setAudioWaveListener(null);
        else
            AudioController.setAudioWaveListener(this);
        mediaWaveListener = listener;
    }

    public void setAudioAmplifier(boolean on) {
        AudioController.setPlayerAmplifier(on);
    }

    public void setMediaEngineSetting(int key, int value) {
        // Both values are passed through unchanged; their meaning is defined by the engine.
        AirEngine.serviceConfigHbSetting(key, value);
    }

    public void setMediaEnginePreTalk(boolean preTalk) {
        AirEngine.serviceConfigMediaPreTalk(preTalk);
    }

    public void MediaRealtimeRecordEnable() {
        ResRecordController.RecordRealtimeEnable();
    }

    public void MediaRealtimeRecordDisable() {
        ResRecordController.RecordRealtimeDisable();
    }

    public void setShowChannelsInSessionList(boolean show) {
        SessionController.SetShowChannelSessions(show);
    }

    // ----------------------------------------------------------------
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Session API <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Session API >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // ----------------------------------------------------------------

    /**
     * 判断是否有会话正在连接
     */

    public boolean isSessionDialoging() {
        return SessionController.isSessionDialoging();
    }

    /**
     * Enables talk-start and talk-end Intent broadcasts; passing an empty action turns the
     * matching broadcast off again.
     */
    public void setPttBroadcast(Context context,String talkAction, String talkEndAction) { 
        mContext = context;
        talkBroadcastAction = talkAction;
        talkEndBroadcastAction = talkEndAction;
    }

    /**
     * 查找或分配频道ID的会话
     * 
     * @param channelId
     *            频道ID
     * @return 没有分配的会话将返回null
     */
    public AirSession SessionMatch(String channelId) {
        // Passes true as the second argument, so a channel id goes through the same
        // find-or-allocate path that getSessionByCode uses for channel codes.
        return SessionController.SessionMatchChannel(channelId, true);
    }

    /**
     * 查找或分配频道的会话
     * 
     * @param channel
     * @return 没有分配的会话将返回null
     */
    public AirSession SessionMatch(AirChannel channel) {
        return SessionController.SessionMatchChannel(channel);
    }

    /**
     * 查找或分配会话，对话或群组会话。用于发起通话
     * 
     * @param memberList
     * @return 没有分配的会话将返回null
     */
    public AirSession SessionMatch(List<AirContact> memberList) {
        return SessionController.SessionMatch(memberList);
    }

    /**
     * 通过指定的联系人信息，分配对讲会话
     * 
     * @param contact
     */
    public AirSession SessionMatch(AirContact contact) {
        return SessionController.SessionMatch(contact);
    }

    /**
     * 锁定对讲会话
     * 
     * @param session
     * @param isLock
     */
    public void SessionLock(AirSession session, boolean isLock) {
        SessionController.SessionLock(session, isLock);
    }

    /**
     * 向目标创建对讲连接
     * 登录成功后通过SessionMatch(memberList)分配的session
     * @param session
     */
    public AirSession SessionCall(AirSession session) {
        // Delegates with an empty callExtra.
        return SessionCall(session, "");
    }

    /**
     * 向目标创建对讲连接
     * 
     * @param session
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionCall(AirSession session, String callExtra) {
        // Both video flags are false, making this an audio-only dialog call; the session passed in
        // is returned unchanged.
        SessionController.SessionDialogCall(session, false,false, callExtra);
        return session;
    }

    /**
     * 向目标创建对讲连接，如果没有创建session，则自动创建
     * 
     * @param memberList
     */
    public AirSession SessionCall(List<AirContact> memberList) {
        return SessionCall(memberList, "");
    }

    /**
     * 向目标创建对讲连接，如果没有创建session，则自动创建
     * 
     * @param memberList
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionCall(List<AirContact> memberList, String callExtra) {
        // Matches or allocates the session for the member list first, then dials it, so the
        // returned session is the one that was called.
        AirSession session = SessionController.SessionMatch(memberList);
        SessionController.SessionDialogCall(session, false,false, callExtra);
        return session;
    }

    /**
     * 向频道发起对讲连接
     * 
     * @param channelId
     */
    public AirSession SessionCall(String channelId) {
        // Channel ids do not go through SessionDialogCall; entering the channel is the call, and
        // the controller's session is returned.
        return SessionController.SessionChannelEnter(channelId);
    }

    /**
     * 向目标创建音视频对讲连接
     * 
     * @param session
     * @param uploadVideo
     * @param needVideo
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionVideoCall(AirSession session,boolean uploadVideo, boolean needVideo, String callExtra) {
        // Same dialog path as SessionCall, but with the caller's upload and receive video flags
        // instead of false.
        SessionController.SessionDialogCall(session,uploadVideo,  needVideo, callExtra);
        return session;
    }

    /**
     * 向目标创建音视频对讲连接，如果没有创建session，则自动创建
     * 
     * @param memberList
     * @param uploadVideo
     * @param needVideo
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionVideoCall(List<AirContact> memberList, boolean uploadVideo, boolean needVideo, String callExtra) {
        AirSession session = SessionController.SessionMatch(memberList);
        SessionController.SessionDialogCall(session,uploadVideo, needVideo, callExtra);
        return session;
    }

    /**
     * 选择用户加入对话
     * 
     * @param sessionCode
     *            通过SessionMatch（memberList）分配的 sessionCode
     * @param memberIds
     *            需要邀请加入的成员ID列表
     */
    public void SessionCallJoin(String sessionCode, List<String> memberIds) {
        // A null or empty id list is only logged; nothing is sent.
        if (memberIds != null && memberIds.size() > 0) {
            AirSession session = SessionController.sessionMatchCode(sessionCode);
            // Only an existing dialog session can gain members; an unknown code or a channel
            // session is logged and the call ends.
            if (session == null || session.getType() != AirSession.TYPE_DIALOG) {
                Log.i(this.getClass(), "Session " + sessionCode + " is not a dialog!");
                return;
            }
            // Each id becomes a minimal contact whose id and display name are both the raw id; for
            // example, ids ["a","b"] give two contacts named "a" and "b".
            List<AirContact> contacts = new ArrayList<AirContact>();
            for (int i=0; i<memberIds.size(); i++) {
                AirContact contact = new AirContact();
                contact.setIpocId(memberIds.get(i));
                contact.setDisplayName(memberIds.get(i));
                contacts.add(contact);
            }
            SessionController.SessionDialogMemberUpdate(session, contacts);
        } else {
            Log.i(this.getClass(), "memberIds is null!");
        }
    }
    
    /**
     * 向特殊号码创建对讲连接
     * 
     * @param callType
     * @param name
     */
    public AirSession SessionCallSpecial(int callType, String name) {
        return SessionCallSpecial(callType, name, "");
    }

    /**
     * 向特殊号码创建对讲连接，如果没有创建session，则自动创建
     * 
     * @param callType
     * @param name
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionCallSpecial(int callType, String name, String callExtra) {
        // The session is resolved from the call type and name, then dialled through the overload
        // whose extra leading int is 1, unlike the plain SessionCall path.
        AirSession session = SessionController.SessionMatchSpecial(callType, name);
        SessionController.SessionDialogCall(session, 1,false,false, callExtra);
        return session;
    }

    /**
     * 向特殊号码创建对讲连接
     * 
     * @param session
     */
    public AirSession SessionCallSpecial(AirSession session) {
        return SessionCallSpecial(session, "");
    }

    /**
     * 向特殊号码（弹性号码）发起对话
     * 
     * @param session
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionCallSpecial(AirSession session, String callExtra) {
        // Same dial as the callType form, but for a session the caller already holds.
        SessionController.SessionDialogCall(session, 1,false,false, callExtra);
        return session;
    }

    /**
     * 向特殊号码创建视频对讲连接，如果没有创建session，则自动创建
     * 
     * @param callType
     * @param name
     * @param uploadVideo
     * @param needVideo
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionVideoCallSpecial(int callType, String name,boolean uploadVideo,boolean needVideo,  String callExtra) {
        AirSession session = SessionController.SessionMatchSpecial(callType, name);
        // Video variant of the special call: the same leading 1, with the caller's upload and
        // receive video flags.
        SessionController.SessionDialogCall(session, 1,uploadVideo,  needVideo, callExtra);
        return session;
    }

    /**
     * 向特殊号码（弹性号码）发起视频对话
     * 
     * @param session
     * @param uploadVideo
     * @param needVideo
     * @param callExtra
     *            呼叫应用层扩展数据，传递到对方会话
     */
    public AirSession SessionVideoCallSpecial(AirSession session,boolean uploadVideo, boolean needVideo, String callExtra) {
        SessionController.SessionDialogCall(session, 1,uploadVideo,  needVideo, callExtra);
        return session;
    }

    /**
     * 发起广播
     */
    public void GroupBroadcastRun() {
        // Starts the broadcast in the controller; GroupBroadcastSession returns the session it
        // uses.
        SessionController.SessionBroadcast();
    }

    /**
     * 获取广播会话
     */
    public AirSession GroupBroadcastSession() {
        return SessionController.SessionBroadcastGet();
    }

    /**
     * 关闭语音连接。频道会话则退出频道，否则结束对话
     * 
     * @param session
     */
    public AirSession SessionBye(AirSession session) {
        // A null session is returned as is and nothing is closed.
        if (session != null) {
            // A channel session leaves the channel; any other type ends the dialog.
            if (session.getType() == AirSession.TYPE_CHANNEL) {
                Log.i(this.getClass(), "SessionBye - SessionChannelExit");
                SessionController.SessionChannelExit(session);
            } else {
                SessionController.SessionDialogBye(session);
            }
        }
        // The same object is returned so callers can chain or update their state.
        return session;
    }

    /**
     * 退出一个频道
     * 
     * @param channelId
     */
    public AirSession SessionBye(String channelId) {
        // Goes straight to the channel-exit path by id, with no session type check.
        Log.i(this.getClass(), "SessionBye - by channelId");
        return SessionController.SessionChannelExit(channelId);
    }

    /**
     * 远程对话时接受语音连接
     * 
     * @param session
     */
    public void SessionIncomingAccept(AirSession session) {
        // The listener hears establishing before the controller accepts, so the UI can show the
        // connecting state before any established or released event follows.
        if (sessionListener != null)
            sessionListener.onSessionEstablishing(session);
        SessionController.SessionDialogIncomingAccept(session);
    }

    /**
     * 远程对话时拒绝语音连接
     * 
     * @param session
     */
    public void SessionIncomingReject(AirSession session) {
        SessionController.SessionDialogIncomingReject(session);
    }

    /**
     * 远程对话时忙碌回复
     * 
     * @param session
     */
    public void SessionIncomingBusy(AirSession session) {
        SessionController.SessionDialogIncomingBusy(session);
    }

    public AirSession SessionFindByCode(String sessionCode) {
        return SessionController.sessionFindByCode(sessionCode);
    }

    /**
     * 根据sessionCode查找并释放一个对话会话
     * 
     * @param sessionCode
     */
    public void SessionRemove(String sessionCode) {
        // Unknown codes and non-dialog sessions are ignored; only a dialog session is removed.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            if (session.getType() == AirSession.TYPE_DIALOG) {
                SessionController.SessionDialogRemove(session);
            }
        }
    }

    /**
     * 更新当前对话的会话成员
     * 
     * @param session
     * @param memberList
     */
    public void sessionMemberUpdate(AirSession session, List<AirContact> memberList) {
        SessionController.SessionDialogMemberUpdate(session, memberList);
    }

    public void sessionMemberUpdate(String sessionCode, List<AirContact> memberList) {
        // The code is resolved with sessionMatchCode, the same lookup SessionCallJoin uses, and
        // the result goes straight to the member update.
        AirSession session = SessionController.sessionMatchCode(sessionCode);
        SessionController.SessionDialogMemberUpdate(session, memberList);
    }

    /**
     * 设置远程对话时的应答模式
     * 
     * @param mode
     */
    public void setSessionDialogSetAnswerMode(int mode) {
        // The mode value is passed through unchanged; its meaning is defined by SessionController.
        SessionController.SessionDialogSetAnswerMode(mode);
    }

    /**
     * 设置Isb辅助点触方式
     * 
     * @param isb
     *            on/off
     */
    public void setSessionDialogSetIsbMode(boolean isb) {
        SessionController.SessionDialogSetIsb(isb);
    }

    // ----------------------------------------------------------------
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Talking Media API <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Talking Media API >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // ----------------------------------------------------------------

    /**
     * 消息录音用对讲回放
     */
    public boolean MessageRecordPttMessagePlay(AirSession session) {
        return ChannelController.MessageRecordPttMessagePlay(session);
    }

    /**
     * 请求发言
     * 
     * @param session
     *            会话对象
     */
    public boolean TalkRequest(AirSession session) {
        return TalkRequest(session, false);
    }

    public boolean TalkRequest(AirSession session, boolean heavy) {
        // Press-down step of push-to-talk; the boolean result comes from the media controller, and
        // TalkRelease is the matching release.
        return SessionMediaController.VoicePressDown(session, heavy);
    }

    /**
     * 释放发言
     * 
     * @param session
     *            会话对象
     */
    public void TalkRelease(AirSession session) {
        SessionMediaController.VoicePressUp(session);
    }

    public boolean TalkButtonClick(AirSession session) {
        return TalkButtonClick(session, false);
    }

    public boolean TalkButtonClick(AirSession session, boolean heavy) {
        // Single-call toggle form of push-to-talk, in contrast to the separate press and release
        // calls above.
        return SessionMediaController.VoicePress(session, heavy);
    }

    // ----------------------------------------------------------------
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Session Callback <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Session Callback >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // ----------------------------------------------------------------

    @Override
    public void onSessionDialogEstablish(AirSession session) {
        // A dialog that comes up always reports SESSION_CONNECT_RESULT_OK, while channel connects
        // pass their own state.
        if (sessionListener != null)
            sessionListener.onSessionEstablished(session, AirSession.SESSION_CONNECT_RESULT_OK);
    }

    @Override
    public void onSessionDialogMemberUpdate(AirSession session, List<AirContact> memberList, boolean isAdded) {
        if (sessionListener != null)
            sessionListener.onSessionMemberUpdate(session, memberList, isAdded);
    }

    @Override
    public void onSessionDialogOutgoingCall(AirSession session) {
        // Outgoing dialog calls and channel connects both show up as onSessionEstablishing.
        if (sessionListener != null)
            sessionListener.onSessionEstablishing(session);
    }

    @Override
    public void onSessionDialogOutgoingRinging(AirSession session) {
        if (sessionListener != null)
            sessionListener.onSessionOutgoingRinging(session);
    }

    @Override
    public void onSessionPresenceEvent(AirSession session, List<AirContact> streamOn, List<AirContact> streamOff) {
        if (sessionListener != null)
            sessionListener.onSessionPresence(session, streamOn, streamOff);
    }

    @Override
    public void onSessionDialogRelease(AirSession session, int reason) {
        // The dialog release reason is passed through as is; channel disconnects use the same
        // callback with their state.
        if (sessionListener != null)
            sessionListener.onSessionReleased(session, reason);
    }

    public AirSession getSessionByCode(String sessionCode) {
        return SessionController.sessionFindByCode(sessionCode);
    }

    public AirSession getSessionByCode(String sessionCode, boolean isFindByMember) {
        // Looks up an existing session first; the flag allows a fallback match only when nothing
        // is found.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session == null && isFindByMember){
            // The session type is read from the code itself, so a channel code is matched or
            // allocated as a channel and any other code as a dialog.
            int type = AirSession.sessionType(sessionCode);
            if (type == AirSession.TYPE_CHANNEL)
                session = SessionController.SessionMatchChannel(sessionCode, true);
            else
                session = SessionController.sessionMatchCode(sessionCode);
        }
        return session;
    }

    public List<AirSession> getSessionList() {
        // The same flag set by setShowChannelsInSessionList picks the full list or only the
        // visible sessions.
        if (SessionController.isShowChannelSessions()) {
            return SessionController.SessionListGet();
        } else {
            return SessionController.SessionListVisibleGet();
        }
    }

    @Override
    public void onSessionChannelConnect(AirSession session, int state) {
        // The channel state becomes the result argument, so the listener must compare it with the
        // result codes rather than assume success.
        if (sessionListener != null)
            sessionListener.onSessionEstablished(session, state);
    }

    @Override
    public void onSessionChannelConnecting(AirSession session) {
        if (sessionListener != null)
            sessionListener.onSessionEstablishing(session);
    }

    @Override
    public void onSessionChannelDisconnect(AirSession session, int state) {
        // Channel disconnect state arrives where dialog release reasons do, on onSessionReleased.
        if (sessionListener != null)
            sessionListener.onSessionReleased(session, state);
    }

    @Override
    public void onIncomingCallAlertStart(AirSession session, AirContact remote, boolean isGrab, boolean isVibrate, boolean isVibrateOnly) {
        // Alert start and stop go to the incoming listener, not to the session listener.
        if (sessionIncomingListener != null)
            sessionIncomingListener.onSessionIncomingAlertStart(session, remote, isGrab, isVibrate, isVibrateOnly);
    }

    @Override
    public void onIncomingCallAlertStop(AirSession session) {
        if (sessionIncomingListener != null)
            sessionIncomingListener.onSessionIncomingAlertStop(session);
    }

    // ----------------------------------------------------------------
    // >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> Talking Media Callback <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<
    // <<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< Talking Media Callback >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
    // ----------------------------------------------------------------

    @Override
    public void onMediaStateTalkPreparing(AirSession session) {
        if (mediaListener != null)
            mediaListener.onMediaStateTalkPreparing(session);
    }
    
    /**
     * When configured, the talk-end Intent is sent before the media listener is called, so
     * receivers of the broadcast may see it first.
     */
    @Override
    public void onMediaStateTalkEnd(AirSession session, int reason) {
        //发出一个对讲结束的广播
        if(!TextUtils.isEmpty(talkEndBroadcastAction) && mContext != null) {
            Intent intent = new Intent();  
            intent.setAction(talkEndBroadcastAction); 
            mContext.sendBroadcast(intent);
            Log.i(this.getClass(), "broadcast  " + talkEndBroadcastAction + "  send!!!" );
        }
        if (mediaListener != null)
            mediaListener.onMediaStateTalkEnd(session, reason);
    }

    /**
     * Talk start follows the same order as talk end: the broadcast is sent if configured, then the
     * listener is told.
     */
    @Override
    public void onMediaStateTalk(AirSession session) {
        // 发出一个对讲开始的广播
        if(!TextUtils.isEmpty(talkBroadcastAction) && mContext != null) {
            Intent intent = new Intent();  
            intent.setAction(talkBroadcastAction); 
            mContext.sendBroadcast(intent);
            Log.i(this.getClass(), "broadcast  " + talkBroadcastAction + "  send!!!" );
        }
            
        // The media listener is notified even when no broadcast was sent.
        if (mediaListener != null)
            mediaListener.onMediaStateTalk(session);
    }

    @Override
    public void onMediaStateListen(AirSession session, AirContact member) {
        if (mediaListener != null)
            mediaListener.onMediaStateListen(session, member);
    }

    @Override
    public void onMediaStateListenEnd(AirSession session) {
        if (mediaListener != null)
            mediaListener.onMediaStateListenEnd(session);
    }

    @Override
    public void onMediaStateListenVoice(AirSession session) {
        if (mediaListener != null)
            mediaListener.onMediaStateListenVoice(session);
    }

    @Override
    public void onMediaQueue(AirSession session, ArrayList<AirContact> userList) {
        if (mediaListener != null)
            mediaListener.onMediaQueue(session, userList);
    }

    @Override
    public void onMediaQueueIn(AirSession session) {
        if (mediaListener != null)
            mediaListener.onMediaQueueIn(session);
    }

    @Override
    public void onMediaQueueOut(AirSession session) {
        if (mediaListener != null)
            mediaListener.onMediaQueueOut(session);
    }

    /**
     * The wave value from AudioController is forwarded unchanged; it arrives only while a wave
     * listener is registered.
     */
    @Override
    public void onAudioDataWaveChange(int wave) {
        if (mediaWaveListener != null)
            mediaWaveListener.onMediaAudioWaveChanged(wave);
    }

}
