/*
 * Dispatches engine event messages to static callbacks on the SDK's controllers. handleMessage
 * switches on msg.what, turns arg1 into either a success flag (arg1 == 0) or passes it raw, casts
 * obj to the payload type of that event and calls at most one controller event method; for talk
 * end and the two listen events, a sound hook runs first. Resource image events add a second
 * switch on the payload's type or res_type field, so only photo resources reach
 * ResourceController. Every message ends with a finish log and an AirPower call tagged with its
 * id, whether its case matched, was ignored or threw. Whoever posts here must pair each event id
 * with the payload type its case casts to.
 */
package com.valrenia.sdk.engine;

import android.os.Handler;
import android.os.Message;

import com.valrenia.sdk.audio.StreamData;
import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.controller.AccountInterface;
import com.valrenia.sdk.controller.AirCoinController;
import com.valrenia.sdk.controller.AirGiftController;
import com.valrenia.sdk.controller.AirWeiboController;
import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.controller.ChannelController;
import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.controller.ResourceController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.controller.SessionMediaController;
import com.valrenia.sdk.entity.AirResPhoto;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

/**
 * Routes engine events to controllers. msg.what selects the event, arg1 carries a result code or
 * an id, and obj carries a payload whose type is fixed per event. Messages run one at a time on
 * this handler's Looper thread, so controllers see events in posting order.
 */
final class MmiEventHandler extends Handler {

    /**
     * Handler calls this on its Looper thread for each message that has no Runnable callback of
     * its own. The class has no fields, so each event is handled only from the what, arg1 and obj
     * of that one message.
     */
    @Override
    public final void handleMessage(Message msg) {
        // This is logged before the try, so every incoming message is recorded with its id and
        // arg1, even when its case later throws or the id is unknown.
        Log.i(AirEngine.class, "handleMessage MMI eventId=[" + msg.what + "]   (recv)arg=[" + msg.arg1 + "]");
        // One try covers every case. A mismatched payload type (ClassCastException), a non-numeric
        // id string (NumberFormatException) or a throwing controller drops only this event, and
        // the finish log and power call below still run.
        try {
            // arg1 == 0 means success
            switch (msg.what) {
                // Case labels must be compile-time constants with distinct values, so each
                // AirEngine event id matches at most one label, and two ids that shared a value
                // would not compile. The cast to StructVersion succeeds on a null obj and throws
                // only on a payload of another type.
                case AirEngine.EVENT_VERSION_CHECK: // 检测版本更新事件
                    // Some controllers take a success flag (arg1 == 0) and others the raw arg1.
                    // Keep each call in the form its controller already receives.
                    AccountInfoController.versionCheckEvent((msg.arg1 == 0), (StructVersion) msg.obj);
                    // Each case ends in break. Without it, control would fall into the next
                    // event's handler with the same message and a payload of the wrong type.
                    break;
                // Function settings carry no result code, so arg1 is ignored and only the
                // StructFuncSetting payload is passed on.
                case AirEngine.EVENT_FUNC_SETTING: // 服务功能配置事件
                    AccountController.serviceFunctionSetting((StructFuncSetting) msg.obj);
                    break;
                // Like function settings, the unified interface event forwards only its payload,
                // whatever arg1 holds.
                case AirEngine.EVENT_UNIFIED_INTERFACE: // 统一API事件
                    AccountInterface.systemInterfaceEvent((StructUnifiedInterface) msg.obj);
                    break;
                // Login passes arg1 unchanged, so AccountController sees the exact result code,
                // such as a particular non-zero failure code, rather than a collapsed true or
                // false.
                case AirEngine.EVENT_LOGIN: // 登录事件
                    AccountController.loginEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                // Logout carries no data, and both arg1 and obj are dropped.
                case AirEngine.EVENT_LOGOUT: // 登出事件
                    AccountController.logoutEvent();
                    break;
                // Heartbeat exceptions report only the code in arg1, and obj is not read.
                case AirEngine.EVENT_HEARTBEAT_EXCEPTION: // 心跳异常事件
                    AccountController.heartbeatExceptionEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_HEARTBEAT_RETRY: // 心跳重试事件
                    AccountController.heartbeatRetryEvent();
                    break;
                // Dialog state events pass the raw arg1 next to a typed payload: the doing state
                // carries a StructSessionDoing and an incoming alert carries a StructUser.
                case AirEngine.EVENT_SESSION_OUTGOING_DOING: // 点对点会话状态建立中事件
                    SessionController.SessionDialogStateDoingEvent(msg.arg1, (StructSessionDoing) msg.obj);
                    break;
                case AirEngine.EVENT_SESSION_INCOMING_ALERT: // 点对点会话请求呼入事件
                    SessionController.SessionDialogStateIncomingEvent(msg.arg1, (StructUser) msg.obj);
                    break;
                // The establish event forwards obj as a String with no parsing, so unlike the
                // release event a non-numeric value cannot throw here.
                case AirEngine.EVENT_SESSION_ESTABLISH: // 点对点会话已建立事件
                    SessionController.SessionDialogStateEstablishEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_SESSION_RELEASE: // 点对点会话关闭事件
                    // obj holds a number as a String, so "3" becomes 3. A null or non-numeric
                    // value throws, and the bye event is never delivered.
                    SessionController.SessionDialogStateByeEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                // Message events collapse arg1 to a flag. An arg1 of 0 gives true and any other
                // value, such as 1 or -1, gives false, so the controller cannot tell failure codes
                // apart.
                case AirEngine.EVENT_SESSION_MESSAGE_RECV: // 消息收到事件
                    MessageController.MessageRecvEvent((msg.arg1 == 0), (StructParamMessage) msg.obj);
                    break;
                case AirEngine.EVENT_SESSION_MESSAGE_SENT: // 消息发送事件
                    MessageController.MessageSendEvent((msg.arg1 == 0), (StructParamMessage) msg.obj);
                    break;
                // Offline messages arrive as a StructNotice rather than the StructParamMessage
                // used by received and sent messages.
                case AirEngine.EVENT_SESSION_MESSAGE_OFFLINE: // 离线消息接收事件
                    MessageController.MessageRecvOfflineEvent((msg.arg1 == 0), (StructNotice) msg.obj);
                    break;
                // Image download reports a StructImage while upload reports a StructUrl, so the
                // two directions need different payload types from the poster.
                case AirEngine.EVENT_SESSION_MESSAGE_IMAGE_DOWNLOAD: // 图片消息下载事件
                    MessageController.MessageImageDownloadEvent((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_SESSION_MESSAGE_IMAGE_UPLOAD: // 图片消息上传事件
                    MessageController.MessageImageUploadEvent((msg.arg1 == 0), (StructUrl) msg.obj);
                    break;
                // Auto registration reports success as a flag together with the resulting
                // StructUser.
                case AirEngine.EVENT_USER_REGISTER: // 用户自动注册事件
                    AccountController.userAutoRegisterEvent((msg.arg1 == 0), (StructUser) msg.obj);
                    break;
                // These account info results pass arg1 raw with a String or struct payload, which
                // leaves the meaning of the code to AccountInfoController.
                case AirEngine.EVENT_USER_SETTING: // 用户信息设置事件
                    AccountInfoController.userInfoSettingEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_USER_IPOCID_GET: // 获取用户IPOCID事件
                    AccountInfoController.userIpocidGetEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                case AirEngine.EVENT_USER_REGISTER_BY_PHONENUMBER: // 用户通过手机号注册事件
                    AccountInfoController.userRegisterByPhoneNumberEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_USER_GETBACKACCOUNT_BY_PHONENUMBER: // 用户通过手机号获取账户事件
                    AccountInfoController.userGetbackAccountByPhoneNumberEvent(msg.arg1, (StructParamInfo) msg.obj);
                    break;
                case AirEngine.EVENT_USER_TEMPCODE_GET: // 生成临时验证码事件
                // 28 shares this handler with 25. Only the success flag is passed and obj is
                // ignored.
                case AirEngine.EVENT_USER_BIND_PHONE_CODE_GET:
                    AccountInfoController.userGenerateTempCodeByPhoneNumberEvent((msg.arg1 == 0));
                    break;
                // The account check result carries a StructIpocids payload with the success flag.
                case AirEngine.EVENT_USER_ACCOUNT_CHECK: // 用户账户检测事件
                    AccountController.userAccountCheckEvent((msg.arg1 == 0), (StructIpocids) msg.obj);
                    break;
                // Setting a password yields a flag and a String payload, while updating the phone
                // number yields only the flag.
                case AirEngine.EVENT_USER_SET_PASSWORD: // 用户设置密码事件
                    AccountInfoController.userSetPasswordEvent((msg.arg1 == 0), (String) msg.obj);
                    break;
                case AirEngine.EVENT_USER_UPDATE_PHONENUM: // 用户更新手机号事件
                    AccountInfoController.userUpdatePhoneNumEvent((msg.arg1 == 0));
                    break;
                // The hobby, trade and university tag lookups all share the StructTags payload and
                // the flag form of arg1.
                case AirEngine.EVENT_USER_INFO_TAGS_HOBBY: // 用户爱好标签拉取事件
                    AccountInfoController.userInfoTagsHobbyGetEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                case AirEngine.EVENT_USER_INFO_TAGS_TRADE: // 用户行业标签拉取事件
                    AccountInfoController.userInfoTagsTradeGetEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                case AirEngine.EVENT_USER_INFO_TAGS_UNIVERSITY: // 用户大学信息搜索事件
                    AccountInfoController.userInfoTagsUniversitySearchEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                // Setting a referer passes the raw arg1, unlike the flag-based tag lookups just
                // above.
                case AirEngine.EVENT_USER_SET_REFERER: // 用户设置推荐人事件
                    AccountInfoController.userInfoSetRefererEvent(msg.arg1, (String) msg.obj);
                    break;
                // Channel auto attach reports only success, and any payload in obj is not read.
                case AirEngine.EVENT_USER_CHANNEL_ATTACH_SET: // 频道自动加入事件
                    ChannelController.channelAutoAttachSetEvent(msg.arg1 == 0);
                    break;
                // Account matching returns a StructUser with the flag form of arg1.
                case AirEngine.EVENT_USER_ACCOUNT_MATCH: // 用户账户匹配事件
                    AccountController.userAccountMatchEvent((msg.arg1 == 0), (StructUser) msg.obj);
                    break;
                // Both password recovery steps pass only the raw arg1 code, and obj is ignored for
                // them.
                case AirEngine.EVENT_USER_PWD_FIND_VERIFY_CODE: // 用户找回密码-获取验证码事件
                    AccountInfoController.userPwdFindGetVerifyCodeEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_USER_PWD_FIND_UPDATED: // 用户找回密码-更新新密码事件
                    AccountInfoController.userPwdFindUpdateNewEvent(msg.arg1);
                    break;
                // The admin check pairs the raw code with a String payload.
                case AirEngine.EVENT_USER_GET_ADMINS: // 检测用户管理员身份事件
                    AccountInfoController.userAdminsEvent(msg.arg1, (String) msg.obj);
                    break;
                // Nearby contacts come back as a StructParamInfo with arg1 reduced to a flag.
                case AirEngine.EVENT_CONTACT_SEARCH_LOCATION: // 附近联系人事件
                    ContactController.contactNearbyEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case AirEngine.EVENT_MEDIA_CHANNEL_CONNECTING: // 频道连接中事件
                    // arg1 is logged as the channel session ID, and the same value goes to the
                    // controller for 58, 59 and 60.
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECTING");
                    // The connecting step takes only the id and has no payload to parse.
                    SessionController.SessionChannelEnteringEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_MEDIA_CHANNEL_CONNECT: // 频道连接事件
                    // The log is written before parsing, so a connect event whose obj fails to
                    // parse still appears in the log.
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECT");
                    // Parsed like 10. A bad string means the enter event is lost.
                    SessionController.SessionChannelEnterEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case AirEngine.EVENT_MEDIA_CHANNEL_DISCONNECT: // 频道断开事件
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_DISCONNECT");
                    // Channel exit parses obj the same way as connect. If parsing throws, the exit
                    // callback is skipped even though the log line above has already been written.
                    SessionController.SessionChannelExitEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                // Talk begin and the queue in and out events pass only arg1. obj is not read, so
                // no cast can fail on them.
                case AirEngine.EVENT_MEDIA_STATE_TALK_BEGIN: // 讲话开始事件
                    SessionMediaController.MediaStateTalkBeginEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_MEDIA_STATE_TALK_END: // 讲话结束事件
                    // The sound hook gets the raw what, arg1 and still-unparsed obj before the
                    // state event, as in 65 and 66. If parseInt then throws, the sound hook has
                    // already run but the talk-end event has not.
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    SessionMediaController.MediaStateTalkEndEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case AirEngine.EVENT_MEDIA_STATE_TALK_QUEUE_IN: // 排队
                    SessionMediaController.MediaStateTalkQueueInEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_MEDIA_STATE_TALK_QUEUE_OUT: // 取消排队
                    SessionMediaController.MediaStateTalkQueueOutEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_MEDIA_STATE_LISTEN_BEGIN: // 收听开始事件
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    // The cast to StructUserMark comes after the sound hook, so a payload of
                    // another type throws only once the hook has already seen it.
                    SessionMediaController.MediaStateListenBeginEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                // Voice refresh passes only arg1 and, unlike listen begin and end, skips the sound
                // hook.
                case AirEngine.EVENT_MEDIA_STATE_LISTEN_VOICE: // 收听过程(声音刷新)
                    SessionMediaController.MediaStateListenVoiceEvent(msg.arg1);
                    break;
                // 67 is listed before 66, and 96 before 97. Case order has no effect on dispatch.
                case AirEngine.EVENT_MEDIA_STATE_LISTEN_END: // 收听完毕事件
                    // Listen end has no cast or parse between the sound hook and the state event,
                    // so both run unless the hook itself throws.
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    SessionMediaController.MediaStateListenEndEvent(msg.arg1);
                    break;
                // The queue list is a StructPush payload, and arg1 is not forwarded.
                case AirEngine.EVENT_MEDIA_QUEUE: // 排队列表事件
                    SessionMediaController.MediaQueueListEvent((StructPush) msg.obj);
                    break;
                // Record start forwards nothing from the message.
                case AirEngine.EVENT_REC_RECORD_START:// 录音开始
                    ResRecordController.RecordStartEvent();
                    break;
                // Record stop passes arg1 raw, whereas the transferred and loaded events below
                // turn it into a flag. All of them carry a StructImage.
                case AirEngine.EVENT_REC_RECORD_STOP: // 录音停止
                    ResRecordController.RecordStopEvent(msg.arg1, (StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_REC_RECORD_TRANSFERRED: // 录音传输完毕事件
                    ResRecordController.RecordTransferredEvent(msg.arg1 == 0, (StructImage) msg.obj);
                    break;
                // Play loading, play start, play stop and RTP data carry only the StructImage, and
                // arg1 is dropped.
                case AirEngine.EVENT_REC_PLAY_LOADING: // 录音播放正在下载事件
                    ResRecordController.RecPlayLoadingEvent((StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_REC_PLAY_LOADED: // 录音播放已下载事件
                    ResRecordController.RecPlayLoadedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_REC_PLAY_START: // 录音播放开始事件
                    ResRecordController.RecPlayStartEvent((StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_REC_PLAY_STOP: // 录音播放停止事件
                    ResRecordController.RecPlayStopEvent((StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_REC_RTP_DATA: // 语音数据接收事件
                    ResRecordController.RecRtpDataEvent((StructImage) msg.obj);
                    break;
                // System notices arrive as a StructNotice with no result code.
                case AirEngine.EVENT_MY_NOTICE_LIST: // 系统通知事件
                    AccountInfoController.systemNoticeEvent((StructNotice) msg.obj);
                    break;
                // Channel list and search results use StructParamInfo with the flag form of arg1.
                case AirEngine.EVENT_CHANNEL_LIST_GET: // 频道列表拉取事件
                    ChannelController.ChannelListGetEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_ONLINE: // 频道在线数拉取事件
                    // A failed online-count result is dropped, so the controller only receives
                    // successes.
                    if (msg.arg1 == 0)
                        ChannelController.ChannelOnlineCountEvent((StructParamInfo) msg.obj);
                    break;
                // Member info arrives without a result code, and only the StructChannelMemberInfo
                // is passed on.
                case AirEngine.EVENT_CHANNEL_MEMBER_lIST: // 频道成员信息获取事件
                    ChannelController.ChannelMemberGetEvent((StructChannelMemberInfo)msg.obj);
                    break;
                // Channel presence goes to SessionController, not ChannelController, with the raw
                // arg1 and a StructPush.
                case AirEngine.EVENT_CHANNEL_MEMBER_PRESENCE: // 频道状态变更事件
                    SessionController.SessionChannelPresenceEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_SEARCH:// 频道搜索
                    ChannelController.ChannelSearchGetEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_SUBSCRIPT:// 频道订阅
                    // This extra log marks that the subscription callback arrived before the
                    // controller runs.
                    Log.i(AirEngine.class, "EVENT_CHANNEL_SUBSCRIPT-----CALLBACK");
                    ChannelController.channelSubscriptEvent(msg.arg1, (String) msg.obj);
                    break;
                // Apply, confirm and modify pass arg1 raw with a String payload, while member exit
                // below passes a flag instead.
                case AirEngine.EVENT_CHANNEL_MEMBER_APPLY: // 申请加入频道事件
                    ChannelController.channelMemberApplyEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_MEMBER_CONFRIM: // 确认加入频道事件
                    ChannelController.channelMemberConfrimEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_MEMBER_MODIFY: // 修改成员信息事件
                    ChannelController.channelMemberModifyEvent(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_MEMBER_EXIT: // 成员退出频道事件
                    ChannelController.channelMemberExitEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                // Notice fetch returns a StructChannelNoticeList and notice publishing returns a
                // String. Both reduce arg1 to a flag.
                case AirEngine.EVENT_CHANNEL_NOTICE_GET: // 获取频道公告信息
                    ChannelController.channelNoticeGetEvent(msg.arg1 == 0, (StructChannelNoticeList) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_NOTICE_PUT: // 发布频道公告信息
                    ChannelController.channelNoticePutEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                // Private channel create, update and member add and delete pass the raw arg1 with
                // a StructChannelMemberInfo, while delete and the settings fetch use the flag.
                case AirEngine.EVENT_CHANNEL_PRIVATE_CREATE: // 创建私有频道事件
                    ChannelController.channelPrivateCreateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_PRIVATE_UPDATE: // 更新私有频道事件
                    ChannelController.channelPrivateUpdateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_PRIVATE_DELETE: // 删除私有频道事件
                    ChannelController.channelPrivateDeleteEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_PRIVATE_MEMBER_ADD: // 添加私有频道成员事件
                    ChannelController.channelPrivateMemberAddEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_PRIVATE_MEMBER_DEL: // 删除私有频道成员事件
                    ChannelController.channelPrivateMemberDelEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_PRIVATE_SETTING: // 获取私有频道配置事件
                    ChannelController.channelPrivateSettingGetEvent(msg.arg1 == 0, (StructChannelMemberInfo) msg.obj);
                    break;
                // Channel settings results use a StructChannelSetting payload with the flag form
                // of arg1.
                case AirEngine.EVENT_CHANNEL_SETTING_SET: // 频道设置
                    ChannelController.channelSettingSetEvent(msg.arg1 == 0, (StructChannelSetting) msg.obj);
                    break;
                // The blacklist notice carries a StructParamMessage and no result code.
                case AirEngine.EVENT_CHANNEL_BLACK_NOTIFY: // 频道黑名单通知事件
                    ChannelController.channelBlackEvent((StructParamMessage) msg.obj);
                    break;
                // Alert sent and incoming stop report only a flag, while incoming start carries a
                // StructParamMessage and no code.
                case AirEngine.EVENT_CHANNEL_SESSION_ALERT_SENT: // 频道提示发送事件
                    ChannelController.ChannelAlertSentEvent(msg.arg1 == 0);
                    break;
                case AirEngine.EVENT_CHANNEL_SESSION_ALERT_INCOMING_START: // 频道提示响应开始事件
                    ChannelController.ChannelAlertIncomingStart((StructParamMessage) msg.obj);
                    break;
                case AirEngine.EVENT_CHANNEL_SESSION_ALERT_INCOMING_STOP: // 频道提示响应结束事件
                    ChannelController.ChannelAlertIncomingStop(msg.arg1 == 0);
                    break;
                // Channel gifts go to ChannelController with a StructParamInfo, while the other
                // gift events here go to AirGiftController with StructGifts.
                case AirEngine.EVENT_GIFT_FROM_CHANNEL: // 频道礼物事件
                    ChannelController.channelGiftEvent(msg.arg1 == 0, (StructParamInfo) msg.obj);
                    break;
                // Sending a gift passes the raw code, whereas the try step and the list queries
                // below pass a flag.
                case AirEngine.EVENT_GIFT_SEND: // 赠送礼物事件
                    AirGiftController.giftSendEvent(msg.arg1, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_SEND_TRY: // 赠送礼物准备事件
                    AirGiftController.giftSendTryEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_LIST_TOP_USER: // 礼物土豪榜统计事件
                    AirGiftController.giftListTopUserEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_LIST_COUNT: // 我的礼物统计事件
                    AirGiftController.giftListMyCountEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_LIST_RECORD_RECV: // 我的收到礼物事件
                    AirGiftController.giftListMyRecordRecvEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_LIST_RECORD_SENT: // 我的送出礼物事件
                    AirGiftController.giftListMyRecordSentEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case AirEngine.EVENT_GIFT_LIST_GET: // 礼物盒子事件
                    AirGiftController.giftBoxEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                // The gift rank list is routed to ChannelController and carries a StructUserTree
                // with no result code.
                case AirEngine.EVENT_GIFT_RANK_LIST: // 频道礼物总榜统计事件
                    ChannelController.channelGiftRankListEvent((StructUserTree) msg.obj);
                    break;
                // Upload progress hands arg1 over unchanged and reads nothing from obj.
                case AirEngine.EVENT_RESOURCE_UPLOAD_PROGRESS: // 图像资源上传进度事件
                	ResourceController.PhotoUploadProgressEvent(msg.arg1);
                    break;
                case AirEngine.EVENT_RESOURCE_GET: // 获取图像事件
                    // For resource image events, a null payload is skipped before its type is
                    // read. Only type 1 reaches ResourceController, and any other type is consumed
                    // with no callback. The same pattern runs through 134, which reads res_type
                    // for note payloads.
                    if (msg.obj == null) break;
                    // The payload is cast once to read type and again for the call. With type
                    // equal to SERVICE_RESOURCE_TYPE_PHOTO the callback runs; any other type falls
                    // to the empty default and the outer break ends the case.
                    switch (((StructImage) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoGetEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                // Upload, remove and photo change repeat the fetch gate exactly, each with its own
                // ResourceController callback and the flag form of arg1.
                case AirEngine.EVENT_RESOURCE_UPLOADED: // 图像上传事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoUploadEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_REMOVED: // 图像移除事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoRemovedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_PHOTO_CHANGED: // 修改图像事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoChangedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                // List, hot and mine queries cast to StructImages and read its type. A single
                // StructImage sent here would throw ClassCastException in the switch, before any
                // callback.
                case AirEngine.EVENT_RESOURCE_LIST_GET: // 图像列表拉取事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoListGetEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_LIST_HIT_TOP: // 拉取图像热门事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoHitTopEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_LIST_HIT_MINE: // 拉取我的图像事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoHitMineEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                // Notes payloads are gated on res_type instead of type. The fetch casts to
                // StructNotes, while remove, score and comment cast to StructNote.
                case AirEngine.EVENT_RESOURCE_COMMENTS_GET: // 获取资源标注事件
                    if (msg.obj == null) break;
                    switch (((StructNotes) msg.obj).res_type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoNotesGetEvent((msg.arg1 == 0), (StructNotes) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_COMMENT_REMOVE: // 移除资源标注事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoNoteRemoveEvent((msg.arg1 == 0), (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_COMMENT_SCORE: // 资源标注点赞事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            // Scoring and commenting (132, 133) pass the raw arg1 instead of a
                            // success flag.
                            ResourceController.PhotoNoteScoreEvent(msg.arg1, (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                case AirEngine.EVENT_RESOURCE_COMMENT_SUBMIT: // 资源标注评论事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoNoteCommentEvent(msg.arg1, (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                // Replies use a StructNoteThread payload, gated on its res_type, with the flag
                // form of arg1.
                case AirEngine.EVENT_RESOURCE_COMMENT_REPLY: // 资源标注回复事件
                    if (msg.obj == null) break;
                    switch (((StructNoteThread) msg.obj).res_type) {
                        case AirEngine.SERVICE_RESOURCE_TYPE_PHOTO: // 资源图像
                            ResourceController.PhotoNoteReplyEvent((msg.arg1 == 0), (StructNoteThread) msg.obj);
                            break;
                        default:
                    }
                    break;
                // The report event has no null or type gate, so the raw code and the StructImage
                // go straight to the controller, and a null obj arrives as null.
                case AirEngine.EVENT_RESOURCE_REPORTED: // 举报事件
                    ResourceController.ResourceReportEvent(msg.arg1, (StructImage) msg.obj);
                    break;
                // The multi-report events turn arg1 into a flag even for file progress, so an arg1
                // of 50 reaches the progress callback only as false.
                case AirEngine.EVENT_RESOURCE_MULTI_RESULT: // 多举报事件
                    ResourceController.OnResourceMultiReportResult((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_RESOURCE_MULTI_FILE: // 多举报-上传文件事件
                    ResourceController.OnResourceMultiReportFile((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case AirEngine.EVENT_RESOURCE_MULTI_FILE_PROGRESS: // 多举报-上传文件进度事件
                    ResourceController.OnResourceMultiReportFileProgress((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                // Weibo bind info and bind confirmation share StructWeiboBind, while sending uses
                // StructWeiboSent.
                case AirEngine.EVENT_WEIBO_BIND_INFO: // 获取绑定微博数据事件
                    AirWeiboController.WeiboBindInfoEvent((msg.arg1 == 0), (StructWeiboBind) msg.obj);
                    break;
                case AirEngine.EVENT_WEIBO_BIND_CONFIRM: // 绑定微博事件
                    AirWeiboController.WeiboBindConfirmEvent((msg.arg1 == 0), (StructWeiboBind) msg.obj);
                    break;
                case AirEngine.EVENT_WEIBO_SENT: // 发送微博事件
                    AirWeiboController.WeiboSendEvent((msg.arg1 == 0), (StructWeiboSent) msg.obj);
                    break;
                case AirEngine.EVENT_COIN_CHARGE: // 积分充值事件
                    // The payload is passed uncast, so its type is up to AirCoinController.
                    AirCoinController.eventCoinCharge((msg.arg1 == 0), msg.obj);
                    break;
                // Coin spending reports only the raw arg1, and obj is ignored.
                case AirEngine.EVENT_COIN_SEND: // 积分消耗事件
                    AirCoinController.eventCoinSend(msg.arg1);
                    break;
                // Location reports pass only the success flag.
                case AirEngine.EVENT_LOCATION_REPORT: // 位置上报事件
                    ResourceController.ResLocationReportEvent((msg.arg1 == 0));
                    break;
                // Dialog member update and update notify pass the raw arg1, while the member fetch
                // uses the flag. Update and fetch carry StructChannelMemberInfo, and the notify
                // carries a StructPush.
                case AirEngine.EVENT_DIALOG_MEMBER_UPDATE: // 私信群组信息更新事件
                    SessionController.SessionDialogMemberUpdateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_DIALOG_MEMBER_GET: // 私信群组信息获取事件
                    SessionController.SessionDialogMemberGetEvent((msg.arg1 == 0), (StructChannelMemberInfo) msg.obj);
                    break;
                case AirEngine.EVENT_DIALOG_MEMBER_UPDATE_NOTIFY: // 私信群组信息更新通知事件
                    SessionController.SessionDialogMemberUpdateNotifyEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                // Dialog presence goes to SessionController and contact presence to
                // ContactPresenceController, and only the dialog variant forwards arg1.
                case AirEngine.EVENT_DIALOG_PRESENCE: // 私信群组状态改变通知
                    SessionController.SessionDialogPresenceEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PRESENCE: // 联系人状态改变通知
                    ContactPresenceController.ContactPresenceEvent((StructPush) msg.obj);
                    break;
                // The custom push of the unified interface passes the raw arg1 with a String
                // payload to AccountInterface.
                case AirEngine.EVENT_PUSH_CONTENT: // 统一接口的自定义推送通知
                    AccountInterface.systemInterfacePushEvent(msg.arg1, (String) msg.obj);
                    break;
                // A single system push carries no result code, so arg1 is dropped.
                case AirEngine.EVENT_PUSH_CUSTOM: // 系统推送
                    AccountInfoController.systemPushEvent((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_CUSTOM_OFFLINE: // 系统推送列表
                    // This uses the same method name as 151. The StructPushList cast selects the
                    // list overload.
                    AccountInfoController.systemPushEvent((StructPushList) msg.obj);
                    break;
                // Create and delete pushes carry a StructPush, while the update push carries only
                // a String.
                case AirEngine.EVENT_PUSH_CHANNEL_PRIVATE_CREATE: // 私有频道创建通知
                    ChannelController.channelPrivateCreatePushEvent((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_CHANNEL_PRIVATE_DELETE: // 私有频道删除通知
                    ChannelController.channelPrivateDeletePushEvent((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_CHANNEL_PRIVATE_UPDATE: // 私有频道更新通知
                    ChannelController.channelPrivateUpdatePushEvent((String) msg.obj);
                    break;
                // Broadcast, user control and call limit pushes all hand a StructPush to
                // AccountInfoController with no result code.
                case AirEngine.EVENT_PUSH_BROADCAST: // 广播
                    AccountInfoController.systemBroadcastPushEvent((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_REMOTE_UCTL: // 用户控制
                    AccountInfoController.systemUserControl((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_REMOTE_CALL_LIMIT: // 呼叫限制
                	AccountInfoController.systemCallLimit((StructPush)msg.obj);
                	break;
                // Contact notices go to ContactController as a StructPush.
                case AirEngine.EVENT_PUSH_CONTACT_NOTIFY: // 联系人消息推送通知
                    ContactController.ContactPushEvent((StructPush) msg.obj);
                    break;
                // The share, choose and forward video pushes each hand ResVideoController a
                // StructPush.
                case AirEngine.EVENT_PUSH_VIDEO_SHARE: // 视频实时共享通知
                    ResVideoController.VideoRealtimeShare((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_VIDEO_CHOOSE: // 视频共享二次确认通知
                    ResVideoController.VideoRealtimeChoose((StructPush) msg.obj);
                    break;
                case AirEngine.EVENT_PUSH_VIDEO_FORWARD: // 视频回复/转发
                    ResVideoController.VideoForwardEvent((StructPush) msg.obj);
                    break;
                // Proxy play start passes arg1 with a String payload, and stop passes arg1 alone.
                case AirEngine.EVENT_VIDEO_PROXY_PLAY_START: // 视频播放事件
                    ResVideoController.onVideoPlayerStart(msg.arg1, (String) msg.obj);
                    break;
                case AirEngine.EVENT_VIDEO_PROXY_PLAY_STOP: // 视频播放信息停止
                    ResVideoController.onVideoPlayerStop(msg.arg1);
                    break;
                case AirEngine.EVENT_VIDEO_RECORD_START: // 视频录制事件
                    // obj is parsed as an int, like the session events: with obj "5" the
                    // controller receives 5, while a null or non-numeric obj throws
                    // NumberFormatException and onVideoRecorderStart never runs.
                    ResVideoController.onVideoRecorderStart(msg.arg1, Integer.parseInt((String)msg.obj));
                    break;
                case AirEngine.EVENT_VIDEO_RECORD_STOP: // 视频停止事件
                    ResVideoController.onVideoRecorderStop(msg.arg1);
                    break;
                // The extended recorder events ignore arg1: start takes a StructVideoParam, stop
                // takes nothing and data takes a StructVideoData.
                case AirEngine.EVENT_VIDEO_RECORD_EXT_START_VIDEO: // 视频录制事件-扩展
                    ResVideoController.onVideoRecorderStartEx((StructVideoParam) msg.obj);
                    break;
                case AirEngine.EVENT_VIDEO_RECORD_EXT_STOP_VIDEO: // 视频停止事件-扩展
                    ResVideoController.onVideoRecorderStopEx();
                    break;
                case AirEngine.EVENT_VIDEO_RECORD_EXT_H264_DATA: // 视频数据-扩展
                    ResVideoController.onVideoRecorderDataEx((StructVideoData) msg.obj);
                    break;
                // Wave updates go to StreamData rather than a controller, with arg1 passed as is
                // and obj unused.
                case AirEngine.EVENT_MMI_AUDIO_WAVE: // 录音波浪信息刷新界面事件
                    StreamData.computeWaveVolumeListener(msg.arg1);
                    break;
                // Player visualizer clean takes no arguments from the message.
                case AirEngine.EVENT_MMI_AUDIO_VISUALIZER_PLAYER: // 音频渲染数据-播放-清理
                    AudioController.onAudioVisualizerPlayerClean();
                    break;
                case AirEngine.EVENT_MMI_AUDIO_VISUALIZER_RECORDER: // 音频渲染数据-录制-数据
                    // The payload must be a byte[] of visualizer data. Any other type throws and
                    // is logged below.
                    AudioController.onAudioVisualizerRecorderData((byte[]) msg.obj);
                    break;
                case AirEngine.EVENT_MMI_PHOTO_UPLOAD: // 上传图片事件
                	// This is a different overload from 124. It takes the raw arg1 and an
                	// AirResPhoto, with no null or type check.
                	ResourceController.PhotoUploadEvent(msg.arg1, (AirResPhoto)msg.obj);
                    break;
                case AirEngine.EVENT_MMI_MSG_LIST_LOAD:	// 更多消息事件
                	// The payload is passed uncast.
                	MessageController.messageListMoreLoadEvent(msg.arg1, msg.obj);
                	break;
                // Unknown ids are ignored but still reach the finish log and power call.
                default:
                    break;
            }
        } catch (Exception e) {
            // Only Exception is caught here. An Error thrown by a controller escapes handleMessage
            // and skips both the finish log and the power call.
            Log.e(AirEngine.class, "MMI eventId=[" + msg.what + "]" + " [Exception] = " + e.toString());
            Log.e(AirEngine.class, "handler.handleMessage: Call stack:\n" + Utils.getStrCallStack(e));
        }
        // This runs after the try for handled, ignored and failed events alike, so each id logged
        // on entry gets a matching finish line unless an Error escaped.
        Log.i(AirEngine.class, "MMI eventId=[" + msg.what + "]" + "   FINISHED!!");
        // This runs after every message, including unknown ids and ones whose handling threw,
        // tagged with the event id.
        AirPower.PowerManagerSleep("MMIEVENT-" + msg.what);
    }

}
