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

    @Override
    public final void handleMessage(Message msg) {
        Log.i(AirEngine.class, "handleMessage MMI eventId=[" + msg.what + "]   (recv)arg=[" + msg.arg1 + "]");
        // One try covers every case. A mismatched payload type (ClassCastException), a non-numeric
        // id string (NumberFormatException) or a throwing controller drops only this event, and
        // the finish log and power call below still run.
        try {
            // arg1 == 0 means success
            switch (msg.what) {
                case 0: // 检测版本更新事件
                    // Some controllers take a success flag (arg1 == 0) and others the raw arg1.
                    // Keep each call in the form its controller already receives.
                    AccountInfoController.versionCheckEvent((msg.arg1 == 0), (StructVersion) msg.obj);
                    break;
                case 1: // 服务功能配置事件
                    AccountController.serviceFunctionSetting((StructFuncSetting) msg.obj);
                    break;
                case 2: // 统一API事件
                    AccountInterface.systemInterfaceEvent((StructUnifiedInterface) msg.obj);
                    break;
                case 3: // 登录事件
                    AccountController.loginEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                case 4: // 登出事件
                    AccountController.logoutEvent();
                    break;
                case 5: // 心跳异常事件
                    AccountController.heartbeatExceptionEvent(msg.arg1);
                    break;
                case 6: // 心跳重试事件
                    AccountController.heartbeatRetryEvent();
                    break;
                case 7: // 点对点会话状态建立中事件
                    SessionController.SessionDialogStateDoingEvent(msg.arg1, (StructSessionDoing) msg.obj);
                    break;
                case 8: // 点对点会话请求呼入事件
                    SessionController.SessionDialogStateIncomingEvent(msg.arg1, (StructUser) msg.obj);
                    break;
                case 9: // 点对点会话已建立事件
                    SessionController.SessionDialogStateEstablishEvent(msg.arg1, (String) msg.obj);
                    break;
                case 10: // 点对点会话关闭事件
                    // obj holds a number as a String, so "3" becomes 3. A null or non-numeric
                    // value throws, and the bye event is never delivered.
                    SessionController.SessionDialogStateByeEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case 11: // 消息收到事件
                    MessageController.MessageRecvEvent((msg.arg1 == 0), (StructParamMessage) msg.obj);
                    break;
                case 12: // 消息发送事件
                    MessageController.MessageSendEvent((msg.arg1 == 0), (StructParamMessage) msg.obj);
                    break;
                case 13: // 离线消息接收事件
                    MessageController.MessageRecvOfflineEvent((msg.arg1 == 0), (StructNotice) msg.obj);
                    break;
                case 14: // 图片消息下载事件
                    MessageController.MessageImageDownloadEvent((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case 15: // 图片消息上传事件
                    MessageController.MessageImageUploadEvent((msg.arg1 == 0), (StructUrl) msg.obj);
                    break;
                case 17: // 用户自动注册事件
                    AccountController.userAutoRegisterEvent((msg.arg1 == 0), (StructUser) msg.obj);
                    break;
                case 19: // 用户信息设置事件
                    AccountInfoController.userInfoSettingEvent(msg.arg1, (String) msg.obj);
                    break;
                case 22: // 获取用户IPOCID事件
                    AccountInfoController.userIpocidGetEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                case 23: // 用户通过手机号注册事件
                    AccountInfoController.userRegisterByPhoneNumberEvent(msg.arg1, (String) msg.obj);
                    break;
                case 24: // 用户通过手机号获取账户事件
                    AccountInfoController.userGetbackAccountByPhoneNumberEvent(msg.arg1, (StructParamInfo) msg.obj);
                    break;
                case 25: // 生成临时验证码事件
                // 28 shares this handler with 25. Only the success flag is passed and obj is
                // ignored.
                case 28:
                    AccountInfoController.userGenerateTempCodeByPhoneNumberEvent((msg.arg1 == 0));
                    break;
                case 26: // 用户账户检测事件
                    AccountController.userAccountCheckEvent((msg.arg1 == 0), (StructIpocids) msg.obj);
                    break;
                case 27: // 用户设置密码事件
                    AccountInfoController.userSetPasswordEvent((msg.arg1 == 0), (String) msg.obj);
                    break;
                case 30: // 用户更新手机号事件
                    AccountInfoController.userUpdatePhoneNumEvent((msg.arg1 == 0));
                    break;
                case 31: // 用户爱好标签拉取事件
                    AccountInfoController.userInfoTagsHobbyGetEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                case 32: // 用户行业标签拉取事件
                    AccountInfoController.userInfoTagsTradeGetEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                case 33: // 用户大学信息搜索事件
                    AccountInfoController.userInfoTagsUniversitySearchEvent((msg.arg1 == 0), (StructTags) msg.obj);
                    break;
                case 35: // 用户设置推荐人事件
                    AccountInfoController.userInfoSetRefererEvent(msg.arg1, (String) msg.obj);
                    break;
                case 36: // 频道自动加入事件
                    ChannelController.channelAutoAttachSetEvent(msg.arg1 == 0);
                    break;
                case 37: // 用户账户匹配事件
                    AccountController.userAccountMatchEvent((msg.arg1 == 0), (StructUser) msg.obj);
                    break;
                case 38: // 用户找回密码-获取验证码事件
                    AccountInfoController.userPwdFindGetVerifyCodeEvent(msg.arg1);
                    break;
                case 39: // 用户找回密码-更新新密码事件
                    AccountInfoController.userPwdFindUpdateNewEvent(msg.arg1);
                    break;
                case 40: // 检测用户管理员身份事件
                    AccountInfoController.userAdminsEvent(msg.arg1, (String) msg.obj);
                    break;
                case 54: // 附近联系人事件
                    ContactController.contactNearbyEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case 58: // 频道连接中事件
                    // arg1 is logged as the channel session ID, and the same value goes to the
                    // controller for 58, 59 and 60.
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECTING");
                    SessionController.SessionChannelEnteringEvent(msg.arg1);
                    break;
                case 59: // 频道连接事件
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_CONNECT");
                    // Parsed like 10. A bad string means the enter event is lost.
                    SessionController.SessionChannelEnterEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case 60: // 频道断开事件
                    Log.i(AirEngine.class, "[CHANNEL-SESSION-EVENT][ID:" + msg.arg1 + "] EVENT_MEDIA_CHANNEL_DISCONNECT");
                    SessionController.SessionChannelExitEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case 61: // 讲话开始事件
                    SessionMediaController.MediaStateTalkBeginEvent(msg.arg1);
                    break;
                case 62: // 讲话结束事件
                    // The sound hook gets the raw what, arg1 and still-unparsed obj before the
                    // state event, as in 65 and 66. If parseInt then throws, the sound hook has
                    // already run but the talk-end event has not.
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    SessionMediaController.MediaStateTalkEndEvent(msg.arg1, Integer.parseInt((String) msg.obj));
                    break;
                case 63: // 排队
                    SessionMediaController.MediaStateTalkQueueInEvent(msg.arg1);
                    break;
                case 64: // 取消排队
                    SessionMediaController.MediaStateTalkQueueOutEvent(msg.arg1);
                    break;
                case 65: // 收听开始事件
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    SessionMediaController.MediaStateListenBeginEvent(msg.arg1, (StructUserMark) msg.obj);
                    break;
                case 67: // 收听过程(声音刷新)
                    SessionMediaController.MediaStateListenVoiceEvent(msg.arg1);
                    break;
                // 67 is listed before 66, and 96 before 97. Case order has no effect on dispatch.
                case 66: // 收听完毕事件
                    SessionMediaController.MediaSoundHandle(msg.what, msg.arg1, msg.obj);
                    SessionMediaController.MediaStateListenEndEvent(msg.arg1);
                    break;
                case 68: // 排队列表事件
                    SessionMediaController.MediaQueueListEvent((StructPush) msg.obj);
                    break;
                case 76:// 录音开始
                    ResRecordController.RecordStartEvent();
                    break;
                case 77: // 录音停止
                    ResRecordController.RecordStopEvent(msg.arg1, (StructImage) msg.obj);
                    break;
                case 78: // 录音传输完毕事件
                    ResRecordController.RecordTransferredEvent(msg.arg1 == 0, (StructImage) msg.obj);
                    break;
                case 79: // 录音播放正在下载事件
                    ResRecordController.RecPlayLoadingEvent((StructImage) msg.obj);
                    break;
                case 80: // 录音播放已下载事件
                    ResRecordController.RecPlayLoadedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case 81: // 录音播放开始事件
                    ResRecordController.RecPlayStartEvent((StructImage) msg.obj);
                    break;
                case 82: // 录音播放停止事件
                    ResRecordController.RecPlayStopEvent((StructImage) msg.obj);
                    break;
                case 83: // 语音数据接收事件
                    ResRecordController.RecRtpDataEvent((StructImage) msg.obj);
                    break;
                case 84: // 系统通知事件
                    AccountInfoController.systemNoticeEvent((StructNotice) msg.obj);
                    break;
                case 86: // 频道列表拉取事件
                    ChannelController.ChannelListGetEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case 89: // 频道在线数拉取事件
                    // A failed online-count result is dropped, so the controller only receives
                    // successes.
                    if (msg.arg1 == 0)
                        ChannelController.ChannelOnlineCountEvent((StructParamInfo) msg.obj);
                    break;
                case 90: // 频道成员信息获取事件
                    ChannelController.ChannelMemberGetEvent((StructChannelMemberInfo)msg.obj);
                    break;
                case 91: // 频道状态变更事件
                    SessionController.SessionChannelPresenceEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                case 92:// 频道搜索
                    ChannelController.ChannelSearchGetEvent((msg.arg1 == 0), (StructParamInfo) msg.obj);
                    break;
                case 93:// 频道订阅
                    Log.i(AirEngine.class, "EVENT_CHANNEL_SUBSCRIPT-----CALLBACK");
                    ChannelController.channelSubscriptEvent(msg.arg1, (String) msg.obj);
                    break;
                case 94: // 申请加入频道事件
                    ChannelController.channelMemberApplyEvent(msg.arg1, (String) msg.obj);
                    break;
                case 95: // 确认加入频道事件
                    ChannelController.channelMemberConfrimEvent(msg.arg1, (String) msg.obj);
                    break;
                case 97: // 修改成员信息事件
                    ChannelController.channelMemberModifyEvent(msg.arg1, (String) msg.obj);
                    break;
                case 96: // 成员退出频道事件
                    ChannelController.channelMemberExitEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                case 100: // 获取频道公告信息
                    ChannelController.channelNoticeGetEvent(msg.arg1 == 0, (StructChannelNoticeList) msg.obj);
                    break;
                case 101: // 发布频道公告信息
                    ChannelController.channelNoticePutEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                case 102: // 创建私有频道事件
                    ChannelController.channelPrivateCreateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case 103: // 更新私有频道事件
                    ChannelController.channelPrivateUpdateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case 104: // 删除私有频道事件
                    ChannelController.channelPrivateDeleteEvent(msg.arg1 == 0, (String) msg.obj);
                    break;
                case 105: // 添加私有频道成员事件
                    ChannelController.channelPrivateMemberAddEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case 106: // 删除私有频道成员事件
                    ChannelController.channelPrivateMemberDelEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case 107: // 获取私有频道配置事件
                    ChannelController.channelPrivateSettingGetEvent(msg.arg1 == 0, (StructChannelMemberInfo) msg.obj);
                    break;
                case 108: // 频道设置
                    ChannelController.channelSettingSetEvent(msg.arg1 == 0, (StructChannelSetting) msg.obj);
                    break;
                case 109: // 频道黑名单通知事件
                    ChannelController.channelBlackEvent((StructParamMessage) msg.obj);
                    break;
                case 110: // 频道提示发送事件
                    ChannelController.ChannelAlertSentEvent(msg.arg1 == 0);
                    break;
                case 111: // 频道提示响应开始事件
                    ChannelController.ChannelAlertIncomingStart((StructParamMessage) msg.obj);
                    break;
                case 112: // 频道提示响应结束事件
                    ChannelController.ChannelAlertIncomingStop(msg.arg1 == 0);
                    break;
                case 113: // 频道礼物事件
                    ChannelController.channelGiftEvent(msg.arg1 == 0, (StructParamInfo) msg.obj);
                    break;
                case 114: // 赠送礼物事件
                    AirGiftController.giftSendEvent(msg.arg1, (StructGifts) msg.obj);
                    break;
                case 115: // 赠送礼物准备事件
                    AirGiftController.giftSendTryEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 116: // 礼物土豪榜统计事件
                    AirGiftController.giftListTopUserEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 117: // 我的礼物统计事件
                    AirGiftController.giftListMyCountEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 118: // 我的收到礼物事件
                    AirGiftController.giftListMyRecordRecvEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 119: // 我的送出礼物事件
                    AirGiftController.giftListMyRecordSentEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 120: // 礼物盒子事件
                    AirGiftController.giftBoxEvent(msg.arg1 == 0, (StructGifts) msg.obj);
                    break;
                case 121: // 频道礼物总榜统计事件
                    ChannelController.channelGiftRankListEvent((StructUserTree) msg.obj);
                    break;
                case 122: // 图像资源上传进度事件
                	ResourceController.PhotoUploadProgressEvent(msg.arg1);
                    break;
                case 123: // 获取图像事件
                    // For resource image events, a null payload is skipped before its type is
                    // read. Only type 1 reaches ResourceController, and any other type is consumed
                    // with no callback. The same pattern runs through 134, which reads res_type
                    // for note payloads.
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoGetEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 124: // 图像上传事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoUploadEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 125: // 图像移除事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoRemovedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 126: // 修改图像事件
                    if (msg.obj == null) break;
                    switch (((StructImage) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoChangedEvent((msg.arg1 == 0), (StructImage) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 127: // 图像列表拉取事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoListGetEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 128: // 拉取图像热门事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoHitTopEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 129: // 拉取我的图像事件
                    if (msg.obj == null) break;
                    switch (((StructImages) msg.obj).type) {
                        case 1: // 资源图像
                            ResourceController.PhotoHitMineEvent((msg.arg1 == 0), (StructImages) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 130: // 获取资源标注事件
                    if (msg.obj == null) break;
                    switch (((StructNotes) msg.obj).res_type) {
                        case 1: // 资源图像
                            ResourceController.PhotoNotesGetEvent((msg.arg1 == 0), (StructNotes) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 131: // 移除资源标注事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case 1: // 资源图像
                            ResourceController.PhotoNoteRemoveEvent((msg.arg1 == 0), (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 132: // 资源标注点赞事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case 1: // 资源图像
                            // Scoring and commenting (132, 133) pass the raw arg1 instead of a
                            // success flag.
                            ResourceController.PhotoNoteScoreEvent(msg.arg1, (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 133: // 资源标注评论事件
                    if (msg.obj == null) break;
                    switch (((StructNote) msg.obj).res_type) {
                        case 1: // 资源图像
                            ResourceController.PhotoNoteCommentEvent(msg.arg1, (StructNote) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 134: // 资源标注回复事件
                    if (msg.obj == null) break;
                    switch (((StructNoteThread) msg.obj).res_type) {
                        case 1: // 资源图像
                            ResourceController.PhotoNoteReplyEvent((msg.arg1 == 0), (StructNoteThread) msg.obj);
                            break;
                        default:
                    }
                    break;
                case 135: // 举报事件
                    ResourceController.ResourceReportEvent(msg.arg1, (StructImage) msg.obj);
                    break;
                case 136: // 多举报事件
                    ResourceController.OnResourceMultiReportResult((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case 137: // 多举报-上传文件事件
                    ResourceController.OnResourceMultiReportFile((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case 138: // 多举报-上传文件进度事件
                    ResourceController.OnResourceMultiReportFileProgress((msg.arg1 == 0), (StructImage) msg.obj);
                    break;
                case 139: // 获取绑定微博数据事件
                    AirWeiboController.WeiboBindInfoEvent((msg.arg1 == 0), (StructWeiboBind) msg.obj);
                    break;
                case 140: // 绑定微博事件
                    AirWeiboController.WeiboBindConfirmEvent((msg.arg1 == 0), (StructWeiboBind) msg.obj);
                    break;
                case 141: // 发送微博事件
                    AirWeiboController.WeiboSendEvent((msg.arg1 == 0), (StructWeiboSent) msg.obj);
                    break;
                case 142: // 积分充值事件
                    // The payload is passed uncast, so its type is up to AirCoinController.
                    AirCoinController.eventCoinCharge((msg.arg1 == 0), msg.obj);
                    break;
                case 143: // 积分消耗事件
                    AirCoinController.eventCoinSend(msg.arg1);
                    break;
                case 144: // 位置上报事件
                    ResourceController.ResLocationReportEvent((msg.arg1 == 0));
                    break;
                case 145: // 私信群组信息更新事件
                    SessionController.SessionDialogMemberUpdateEvent(msg.arg1, (StructChannelMemberInfo) msg.obj);
                    break;
                case 146: // 私信群组信息获取事件
                    SessionController.SessionDialogMemberGetEvent((msg.arg1 == 0), (StructChannelMemberInfo) msg.obj);
                    break;
                case 147: // 私信群组信息更新通知事件
                    SessionController.SessionDialogMemberUpdateNotifyEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                case 148: // 私信群组状态改变通知
                    SessionController.SessionDialogPresenceEvent(msg.arg1, (StructPush) msg.obj);
                    break;
                case 149: // 联系人状态改变通知
                    ContactPresenceController.ContactPresenceEvent((StructPush) msg.obj);
                    break;
                case 150: // 统一接口的自定义推送通知
                    AccountInterface.systemInterfacePushEvent(msg.arg1, (String) msg.obj);
                    break;
                case 151: // 系统推送
                    AccountInfoController.systemPushEvent((StructPush) msg.obj);
                    break;
                case 152: // 系统推送列表
                    // This uses the same method name as 151. The StructPushList cast selects the
                    // list overload.
                    AccountInfoController.systemPushEvent((StructPushList) msg.obj);
                    break;
                case 153: // 私有频道创建通知
                    ChannelController.channelPrivateCreatePushEvent((StructPush) msg.obj);
                    break;
                case 154: // 私有频道删除通知
                    ChannelController.channelPrivateDeletePushEvent((StructPush) msg.obj);
                    break;
                case 155: // 私有频道更新通知
                    ChannelController.channelPrivateUpdatePushEvent((String) msg.obj);
                    break;
                case 156: // 广播
                    AccountInfoController.systemBroadcastPushEvent((StructPush) msg.obj);
                    break;
                case 157: // 用户控制
                    AccountInfoController.systemUserControl((StructPush) msg.obj);
                    break;
                case 158: // 呼叫限制
                	AccountInfoController.systemCallLimit((StructPush)msg.obj);
                	break;
                case 159: // 联系人消息推送通知
                    ContactController.ContactPushEvent((StructPush) msg.obj);
                    break;
                case 160: // 视频实时共享通知
                    ResVideoController.VideoRealtimeShare((StructPush) msg.obj);
                    break;
                case 161: // 视频共享二次确认通知
                    ResVideoController.VideoRealtimeChoose((StructPush) msg.obj);
                    break;
                case 162: // 视频回复/转发
                    ResVideoController.VideoForwardEvent((StructPush) msg.obj);
                    break;
                case 163: // 视频播放事件
                    ResVideoController.onVideoPlayerStart(msg.arg1, (String) msg.obj);
                    break;
                case 164: // 视频播放信息停止
                    ResVideoController.onVideoPlayerStop(msg.arg1);
                    break;
                case 165: // 视频录制事件
                    ResVideoController.onVideoRecorderStart(msg.arg1, Integer.parseInt((String)msg.obj));
                    break;
                case 166: // 视频停止事件
                    ResVideoController.onVideoRecorderStop(msg.arg1);
                    break;
                case 167: // 视频录制事件-扩展
                    ResVideoController.onVideoRecorderStartEx((StructVideoParam) msg.obj);
                    break;
                case 168: // 视频停止事件-扩展
                    ResVideoController.onVideoRecorderStopEx();
                    break;
                case 169: // 视频数据-扩展
                    ResVideoController.onVideoRecorderDataEx((StructVideoData) msg.obj);
                    break;
                case 173: // 录音波浪信息刷新界面事件
                    StreamData.computeWaveVolumeListener(msg.arg1);
                    break;
                case 174: // 音频渲染数据-播放-清理
                    AudioController.onAudioVisualizerPlayerClean();
                    break;
                case 175: // 音频渲染数据-录制-数据
                    // The payload must be a byte[] of visualizer data. Any other type throws and
                    // is logged below.
                    AudioController.onAudioVisualizerRecorderData((byte[]) msg.obj);
                    break;
                case 176: // 上传图片事件
                	// This is a different overload from 124. It takes the raw arg1 and an
                	// AirResPhoto, with no null or type check.
                	ResourceController.PhotoUploadEvent(msg.arg1, (AirResPhoto)msg.obj);
                    break;
                case 178:	// 更多消息事件
                	// The payload is passed uncast.
                	MessageController.messageListMoreLoadEvent((int)msg.arg1, msg.obj);
                	break;
                // Unknown ids are ignored but still reach the finish log and power call.
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(AirEngine.class, "MMI eventId=[" + msg.what + "]" + " [Exception] = " + e.toString());
            Log.e(AirEngine.class, "handler.handleMessage: Call stack:\n" + Utils.getStrCallStack(e));
        }
        Log.i(AirEngine.class, "MMI eventId=[" + msg.what + "]" + "   FINISHED!!");
        // This runs after every message, including unknown ids and ones whose handling threw,
        // tagged with the event id.
        AirPower.PowerManagerSleep("MMIEVENT-" + msg.what);
    }

}
