package com.valrenia.sdk;

import android.content.Context;

import com.valrenia.sdk.controller.LocationShareController;
import com.valrenia.sdk.controller.MessageController;
import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.controller.SessionController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirLocationShare;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.LocationShareListener;
import com.valrenia.sdk.listener.MessageListener;
import com.valrenia.sdk.listener.ResRecordListener;
import com.valrenia.sdk.util.Log;

import java.util.List;
import java.util.Map;

/**
 * SDK消息管理类
 */
public class ValreniaMessage implements MessageListener, ResRecordListener, LocationShareListener {

    /**
     * Created eagerly when the class loads. This single instance is what the controllers call back
     * into, so every listener below is shared process-wide and a later setter replaces an earlier
     * one.
     */
    private static ValreniaMessage instance = new ValreniaMessage();

    private OnMessageListener messageListener = null;
    private OnMessageListListener messageListListener = null;
    private OnMessagePttListener messagePttListener = null;
    private OnLocationShareListener locationShareListener = null;

    public static final int REC_RESULT_OK = 0;
    public static final int REC_RESULT_ERROR = -1;
    public static final int REC_RESULT_ERR_SMALL = -2;
    public static final int REC_RESULT_CANCEL = -3;

    /**
     * 私有化构造函数
     */
    private ValreniaMessage() {
    }

    /**
     * 获取实例，单例模式
     * 
     * @return ValreniaMessage
     */
    public static ValreniaMessage getInstance() {
        return instance;
    }

    /**
     * 消息回调监听
     * 
     * @param listener
     *            {@link OnMessageListener} 消息回调监听
     */
    public void setOnMessageListener(OnMessageListener listener) {
        // The message listener decides whether this object is registered for record/playback
        // events; it stays registered with MessageController while a list or PTT listener is set.
        this.messageListener = listener;
        if (listener != null) {
            MessageController.SetMessageListener(this);
            ResRecordController.setRecordListener(this);
        } else {
            MessageController.SetMessageListener((messageListListener != null || messagePttListener != null) ? this : null);
            ResRecordController.setRecordListener(null);
        }
    }

    /**
     * 重要消息更多加载监听
     * 
     * @param listener
     *            {@link OnMessageListListener} 消息列表更多加载监听
     */
    public void setOnMessageListListener(OnMessageListListener listener) {
        this.messageListListener = listener;
        if (listener != null) {
            MessageController.SetMessageListener(this);
        }
    }

    /**
     * 对讲消息回调监听
     * 
     * @param listener
     *            {@link OnMessagePttListener} 消息回调监听
     */
    public void setOnMessagePttListener(OnMessagePttListener listener) {
        this.messagePttListener = listener;
        if (listener != null) {
            MessageController.SetMessageListener(this);
        }
    }

    /**
     * 位置共享监听
     * 
     * @param listener
     *            {@link OnLocationShareListener} 位置共享监听
     */
    public void setOnLocationShareListener(OnLocationShareListener listener) {
        // Unlike setOnMessageListener, this registers with the controller even when the listener
        // is null. The callbacks below then drop events until a listener is set.
        this.locationShareListener = listener;
        LocationShareController.setLocationShareListener(this);
    }

    /**
     * 定制消息列表在内存中最多条数
     */
    public void setMessageListNumberMax(int number) {
        // Applies to the controller globally, not to a single session.
        MessageController.setMessageListNumberMax(number);
    }

    /**
     * 定制对讲发送消息的最大总数量
     */
    public void setRecordPttMsgMaxCount(int number) {
        MessageController.setRecordPttMsgMaxCount(number);
    }

    /**
     * 是否开启会话模块功能
     * 
     * @param enable
     *            是否开启
     */
    public void setMessageFunctionality(boolean enable) {
        // Writes the controller's static flag directly, so it affects every session in the
        // process.
        MessageController.messageFunctionality = enable;
    }

    /**
     * 加载重要消息，结果通过监听返回
     * 
     * @param session
     *            会话对象
     * @param listener
     *            {@link OnMessageListListener} 加载消息回调监听
     */
    public void MessageListMoreLoad(AirSession session, OnMessageListListener listener) {
        // Replaces any list listener set earlier. The last caller receives the results, including
        // loads started through the String overload.
        setOnMessageListListener(listener);
        MessageController.messageListMoreLoad(session);
    }

    /**
     * 加载重要消息
     * 
     * @param sessionId
     *            会话ID
     */
    public void MessageListMoreLoad(String sessionId) {
        // Leaves the list listener unchanged, so results go to whichever listener was last set.
        MessageController.messageListMoreLoad(sessionId);
    }

    /**
     * 清除指定会话加载的重要消息记录
     * 
     * @param session
     *            会话对象
     */
    public void MessageListMoreClean(AirSession session) {
        MessageController.messageListMoreClean(session);
    }

    /**
     * 清除指定会话加载的重要消息记录
     * 
     * @param sessionId
     *            会话ID
     */
    public void MessageListMoreClean(String sessionId) {
        MessageController.MessageListMoreClean(sessionId);
    }

    /**
     * 清除指定会话消息内存缓存
     * 
     * @param session
     *            会话对象
     */
    public void MessageCleanBySession(AirSession session) {
        MessageController.messageCleanBySession(session);
    }

    /**
     * 设置语音文件存储路径
     * 
     * @param path
     *            语音文件存储路径
     */
    public void setMessageRecordPath(String path) {
        ResRecordController.setRecordPath(path);
    }

    /**
     * 本地生成系统消息（用户加入或离开等提示性消息）
     * 
     * @param session
     *            会话对象
     * @param content
     *            消息内容
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSystemGenerate(AirSession session, String content, boolean save) {
        return MessageController.MessageSystem(session, content, save);
    }

    /**
     * 本地生成系统消息（用户加入或离开等提示性消息）
     * 
     * @param session
     *            会话对象
     * @param from
     *            用户对象
     * @param content
     *            消息内容
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSystemGenerate(AirSession session, AirContact from, String content, boolean save) {
        return MessageController.MessageSystem(session, from, content, save);
    }

    /**
     * 发送快捷消息
     * 
     * @param session
     *            会话对象
     * @param content
     *            消息内容
     * @param editable
     *            true时以类型0发送，false时以类型2发送
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSend(AirSession session, String content, boolean editable, boolean save) {
        AirMessage msg = null;
        if (session != null) {
            // Type-0 sessions are sent as a session object with a null attachment. Any other
            // session type is addressed by its session code. The message type is 0 when editable
            // and 2 otherwise.
            if (session.getType() == AirSession.TYPE_DIALOG) {
                msg = MessageController.MessageSend(session, content, "", (editable ? 0 : 2), null, save);
            } else {
                msg = MessageController.MessageSend(session.getSessionCode(), content, "", (editable ? 0 : 2), save);
            }
        }
        // Null when the session is null. Nothing is sent in that case.
        return msg;
    }

    /**
     * 发送快捷消息
     * 
     * @param contact
     *            用户对象
     * @param content
     *            消息内容
     * @param editable
     *            true时以类型0发送，false时以类型2发送
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSend(AirContact contact, String content, boolean editable, boolean save) {
        AirMessage msg = null;
        if (contact != null) {
            // The contact is first resolved to a session. A null contact returns null without
            // calling the controller.
            AirSession session = SessionController.SessionMatch(contact);
            msg = MessageController.MessageSend(session, content, "", (editable ? 0 : 2), null, save);
        }
        return msg;
    }

    /**
     * 发送快捷消息
     * 
     * @param contacts
     *            用户列表对象集合
     * @param content
     *            消息内容
     * @param editable
     *            true时以类型0发送，false时以类型2发送
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSend(List<AirContact> contacts, String content, boolean editable, boolean save) {
        // A null or empty list returns null without resolving a session or sending.
        if (contacts != null && contacts.size() != 0) {
            AirSession session = SessionController.SessionMatch(contacts);
            return MessageController.MessageSend(session, content, "", (editable ? 0 : 2), null, save);
        }
        return null;
    }

    /**
     * 发送快捷消息
     * 
     * @param channelId
     *            频道Id
     * @param content
     *            消息内容
     * @param editable
     *            true时以类型0发送，false时以类型2发送
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageSend(String channelId, String content, boolean editable, boolean save) {
        // No null check: channelId is passed to the controller as is.
        return MessageController.MessageSend(channelId, content, "", (editable ? 0 : 2), save);
    }

    /**
     * 发送自定义位置消息
     * 
     * @param channelId
     *            频道Id
     * @param content
     *            消息内容
     * @return 消息实体
     */
    public AirMessage MessageLocationSend(String channelId, String content, boolean save) {
        // Location messages use type 8 with the same channel-code path as quick messages.
        return MessageController.MessageSend(channelId, content, "", AirMessage.TYPE_LOCATION, save);
    }

    /**
     * 发送自定义位置消息
     * 
     * @param session
     *            会话对象
     * @param content
     *            消息内容
     * @return 消息实体
     */
    public AirMessage MessageLocationSend(AirSession session, String content, boolean save) {
        AirMessage msg = null;
        if (session != null) {
            // Uses the same type-0 split as MessageSend, but with message type 8.
            if (session.getType() == AirSession.TYPE_DIALOG) {
                msg = MessageController.MessageSend(session, content, "", AirMessage.TYPE_LOCATION, null, save);
            } else {
                msg = MessageController.MessageSend(session.getSessionCode(), content, "", AirMessage.TYPE_LOCATION, save);
            }
        }
        return msg;
    }

    /**
     * 启动位置共享定制消息
     * 
     * @param session
     *            会话对象
     * @return 消息实体
     */
    public AirMessage LocationShareStart(AirSession session) {
        return LocationShareController.LocationShareStart(session);
    }

    /**
     * 停止位置共享定制消息
     * 
     * @param session
     *            会话对象
     * @return 消息实体
     */
    public AirMessage LocationShareStop(AirSession session) {
        return LocationShareController.LocationShareStop(session);
    }

    /**
     * 发送位置共享定制消息
     * 
     * @param session
     *            会话对象
     * @param latitude
     *            纬度
     * @param longitude
     *            经度
     * @return 消息实体
     */
    public AirMessage LocationSharePoiSend(AirSession session, double latitude, double longitude) {
        return LocationShareController.LocationSharePoiSend(session, latitude, longitude);
    }

    /**
     * 发送图片消息
     * 
     * @param channelId
     *            频道Id
     * @param imageData
     *            图片数据
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageImageSend(String channelId, byte[] imageData, boolean save) {
        // Resolves the channel to a session with the flag true. The image bytes then go as the
        // attachment of a type-4 message with empty content.
        AirSession session = SessionController.SessionMatchChannel(channelId, true);
        return MessageController.MessageSend(session, "", "", AirMessage.TYPE_PICTURE, imageData, save);
    }

    /**
     * 发送图片消息
     * 
     * @param session
     *            会话对象
     * @param imageData
     *            图片数据
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageImageSend(AirSession session, byte[] imageData, boolean save) {
        // No null check on session, unlike the text and location overloads.
        return MessageController.MessageSend(session, "", "", AirMessage.TYPE_PICTURE, imageData, save);
    }

    /**
     * 加载图片消息资源
     * 
     * @param message
     *            消息实体
     */
    public void MessageImageDownload(AirMessage message) {
        MessageController.MessageImageDownload(message);
    }

    /**
     * 发送视频消息
     * 
     * @param context
     *            上下文参数
     * @param message
     *            视频消息描述
     * @param channelId
     *            频道Id
     * @param fileName
     *            文件标识
     * @param videoData
     *            视频数据
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageVideoSend(Context context, String message, String channelId, String fileName, byte[] videoData, boolean save) {
        // Delegates to the session overload after resolving the channel, so both paths end in the
        // same type-6 send.
        return MessageVideoSend(context, message, SessionController.SessionMatchChannel(channelId, true), fileName, videoData, save);
    }

    /**
     * 发送视频消息
     * 
     * @param context
     *            上下文参数
     * @param message
     *            视频消息描述
     * @param session
     *            会话对象
     * @param fileName
     *            文件标识
     * @param videoData
     *            视频数据
     * @param save
     *            是否存储该消息
     * @return 消息实体
     */
    public AirMessage MessageVideoSend(Context context, String message, AirSession session, String fileName, byte[] videoData, boolean save) {
        // Video is sent as type 6 with the description as its content, the file as its local path.
        return MessageController.MessageSendVideo(context, fileName, session, message, "", AirMessage.TYPE_VIDEO, videoData, save);
    }

    /**
     * 加载视频消息资源
     * 
     * @param message
     *            消息实体
     */
    public void MessageVideoDownload(AirMessage message) {
        // Video resources are fetched through the same controller download call as images.
        MessageController.MessageImageDownload(message);
    }

    /**
     * 启动语音录制
     * 
     * @param session
     *            会话对象
     * @param save
     *            是否存储该消息
     */
    public void MessageRecordStart(AirSession session, boolean save) {
        // Every MessageRecordStart overload passes 0 as the first RecordStart argument.
        ResRecordController.RecordStart(ResRecordController.REC_TARGET_MESSAGE, session, save);
    }

    /**
     * 启动语音录制
     * 
     * @param contact
     *            用户对象
     * @param save
     *            是否存储该消息
     */
    public void MessageRecordStart(AirContact contact, boolean save) {
        // No null check on contact, unlike the list overload; SessionMatch receives it directly.
        AirSession session = SessionController.SessionMatch(contact);
        ResRecordController.RecordStart(ResRecordController.REC_TARGET_MESSAGE, session, save);
    }

    /**
     * 启动语音录制
     * 
     * @param contacts
     *            用户对象集合
     * @param save
     *            是否存储该消息
     */
    public void MessageRecordStart(List<AirContact> contacts, boolean save) {
        // A null or empty list starts no recording and produces no record callback.
        if (contacts != null && contacts.size() != 0) {
            AirSession session = SessionController.SessionMatch(contacts);
            ResRecordController.RecordStart(ResRecordController.REC_TARGET_MESSAGE, session, save);
        }
    }

    /**
     * 启动语音录制
     * 
     * @param channelId
     *            频道Id
     * @param save
     *            是否存储该消息
     */
    public void MessageRecordStart(String channelId, boolean save) {
        AirSession session = SessionController.SessionMatchChannel(channelId, true);
        ResRecordController.RecordStart(ResRecordController.REC_TARGET_MESSAGE, session, save);
    }

    /**
     * 录音文件发送失败后，该接口用于重发已录制文件
     * 
     * @param session
     *            会话对象
     * @param msgCode
     *            消息Id
     * @param imageUri
     *            文件URL
     * @param recordTime
     *            录音时长
     * @param save
     *            是否存储该消息
     * @return 重发结果
     */
    public String MessageRecordResend(AirSession session, String msgCode, String imageUri, int recordTime, boolean save) {
        return ResRecordController.RecordResend(ResRecordController.REC_TARGET_MESSAGE, session, msgCode, imageUri, recordTime, save);
    }

    /**
     * 录音文件发送失败后，该接口用于重发已录制文件
     * 
     * @param contact
     *            用户对象
     * @param msgCode
     *            消息Id
     * @param imageUri
     *            文件URL
     * @param recordTime
     *            录音时长
     * @param save
     *            是否存储该消息
     * @return 重发结果
     */
    public String MessageRecordResend(AirContact contact, String msgCode, String imageUri, int recordTime, boolean save) {
        AirSession session = SessionController.SessionMatch(contact);
        return ResRecordController.RecordResend(ResRecordController.REC_TARGET_MESSAGE, session, msgCode, imageUri, recordTime, save);
    }

    /**
     * 录音文件发送失败后，该接口用于重发已录制文件
     * 
     * @param contacts
     *            用户列表集合
     * @param msgCode
     *            消息Id
     * @param imageUri
     *            文件URL
     * @param recordTime
     *            录音时长
     * @param save
     *            是否存储该消息
     * @return 重发结果，列表为空时返回空字符串
     */
    public String MessageRecordResend(List<AirContact> contacts, String msgCode, String imageUri, int recordTime, boolean save) {
        if (contacts != null && contacts.size() != 0) {
            AirSession session = SessionController.SessionMatch(contacts);
            return ResRecordController.RecordResend(ResRecordController.REC_TARGET_MESSAGE, session, msgCode, imageUri, recordTime, save);
        }
        // An empty list returns an empty string without calling the controller.
        return "";
    }

    /**
     * 录音文件发送失败后，该接口用于重发已录制文件
     * 
     * @param channelId
     *            频道Id
     * @param msgCode
     *            消息Id
     * @param imageUri
     *            文件URL
     * @param recordTime
     *            录音时长
     * @param save
     *            是否存储该消息
     * @return 重发结果
     */
    public String MessageRecordResend(String channelId, String msgCode, String imageUri, int recordTime, boolean save) {
        // imageUri is logged under the key msgResId and save under allowOfflineSend.
        Log.i(ValreniaMessage.class, "MessageRecordResend channelId=" + channelId + " msgCode=" + msgCode + " msgResId=" + imageUri + " msgRecordSeconds=" + recordTime + " allowOfflineSend=" + save);
        return ResRecordController.RecordResend(ResRecordController.REC_TARGET_MESSAGE, SessionController.SessionMatchChannel(channelId, true), msgCode, imageUri, recordTime, save);
    }

    /**
     * 结束录音录制，结果通过eventRecordStop及eventRecordTransferred返回
     */
    public void MessageRecordStop(boolean rollback) {
        ResRecordController.RecordStop(rollback);
    }

    /**
     * 播放语音文件
     * 
     * @param session
     *            会话对象
     * @param recordCode
     *            语音文件在服务器端Id
     * @param recordUri
     *            语音文件URL来自{@link AirMessage#getImageUri()}
     */
    public void MessageRecordPlayStart(AirSession session, String recordCode, String recordUri) {
        // Marks the record as played in the session before playback starts. This overload passes a
        // fixed secret type of 0 and an empty key. Use the five-argument overload for messages
        // that carry secret data.
        MessageController.recordMessagePlay(session, recordCode);
        ResRecordController.RecPlayStart(recordCode, recordUri, 0, "");
    }

    /**
     * 播放语音文件
     * 
     * @param session
     *            会话对象
     * @param recordCode
     *            语音文件在服务器端Id
     * @param recordUri
     *            语音文件URL来自{@link AirMessage#getImageUri()}
     * @param secretType
     *            语音文件加密方式，来自{@link AirMessage#getSecretType()}
     * @param secretKey
     *            语音文件密钥，来自{@link AirMessage#getSecretKey()}
     */
    public void MessageRecordPlayStart(AirSession session, String recordCode, String recordUri, int secretType, String secretKey) {
        MessageController.recordMessagePlay(session, recordCode);
        ResRecordController.RecPlayStart(recordCode, recordUri, secretType, secretKey);
    }

    /**
     * 播放语音消息
     * 
     * @param session
     *            会话对象
     * @param message
     *            消息实体
     */
    public void MessageRecordPlayStart(AirSession session, AirMessage message) {
        // Both must be non-null. Otherwise nothing is played and no playback callback follows.
        if (session != null && message != null) {
            MessageController.recordMessagePlay(session, message.getMessageCode());
            ResRecordController.RecPlayStart(message.getMessageCode(), message.getImageUri(), message.getSecretType(), message.getSecretKey());
        }
    }

    /**
     * 播放语音文件
     * 
     * @param recordCode
     *            语音文件在服务器端Id
     * @param recordUri
     *            语音文件URL来自{@link AirMessage#getImageUri()}
     */
    public void MessageRecordPlayStart(String recordCode, String recordUri) {
        // Without a session, recordMessagePlay is skipped, so no session's played state is
        // updated.
        ResRecordController.RecPlayStart(recordCode, recordUri, 0, "");
    }

    /**
     * 播放语音文件
     * 
     * @param recordCode
     *            语音文件在服务器端Id
     * @param recordUri
     *            语音文件URL来自{@link AirMessage#getImageUri()}
     * @param secretType
     *            语音文件加密方式，来自{@link AirMessage#getSecretType()}
     * @param secretKey
     *            语音文件密钥，来自{@link AirMessage#getSecretKey()}
     */
    public void MessageRecordPlayStart(String recordCode, String recordUri, int secretType, String secretKey) {
        ResRecordController.RecPlayStart(recordCode, recordUri, secretType, secretKey);
    }

    /**
     * 播放语音消息
     * 
     * @param message
     *            消息实体
     */
    public void MessageRecordPlayStart(AirMessage message) {
        // A null message is ignored silently.
        if (message != null) {
            ResRecordController.RecPlayStart(message.getMessageCode(), message.getImageUri(), message.getSecretType(), message.getSecretKey());
        }
    }

    /**
     * 本地播放语音消息
     * 
     * @param message
     *            消息实体
     * @return true播放成功；false播放失败
     */
    public boolean MessageRecordPlayStartLocal(AirMessage message) {
        // Stays false when message is null.
        boolean res = false;
        if (message != null) {
            // Only the code and URI are passed; the message's secret type and key are not used on
            // this path.
            res = ResRecordController.RecPlayStartLocal(message.getMessageCode(), message.getImageUri());
        }
        return res;
    }

    /**
     * 下载聊天语音记录
     * 
     * @param message
     *            消息实体
     */
    public void MessageRecordPlayDownload(AirMessage message) {
        if (message != null) {
            // A null message starts no download and raises no loading callback.
            ResRecordController.RecPlayLoad(message.getMessageCode(), message.getImageUri());
        }
    }

    /**
     * 下载聊天语音记录
     * 
     * @param recordCode
     *            语音文件在服务器端Id
     * @param recordUri
     *            语音文件URL来自{@link AirMessage#getImageUri()}
     */
    public void MessageRecordPlayDownload(String recordCode, String recordUri) {
        ResRecordController.RecPlayLoad(recordCode, recordUri);
    }

    /**
     * 停止播放
     */
    public void MessageRecordPlayStop() {
        ResRecordController.RecPlayStop();
    }

    /**
     * 删除消息记录
     * 
     * @param sessionCode
     *            会话Id
     * @param messageCode
     *            消息Id
     */
    public void MessageRemove(String sessionCode, String messageCode) {
        MessageController.messageRemove(sessionCode, messageCode);
    }

    /**
     * 删除消息记录
     * 
     * @param sessionCode
     *            会话Id
     * @param message
     *            消息实体
     */
    public void MessageRemove(String sessionCode, AirMessage message) {
        MessageController.messageRemove(sessionCode, message);
    }

    /**
     * 删除会话全部消息记录
     * 
     * @param sessionCode
     *            会话Id
     */
    public void MessageRemoveAll(String sessionCode) {
        MessageController.messageRemoveAll(sessionCode);
    }

    /**
     * 清除指定语音资源文件
     *
     * @param recordUri
     *            需要清除的文件
     * @return true成功
     */
    public boolean RecordFileClean(String recordUri) {
        return ResRecordController.RecFileClean(recordUri);
    }

    /**
     * 清除指定语音资源文件
     *
     * @param recordUris
     *            需要清除的文件
     * @return true成功
     */
    public boolean RecordFileClean(String[] recordUris) {
        return ResRecordController.RecFileClean(recordUris);
    }

    /**
     * 清除所有语音资源文件
     *
     * @return true成功
     */
    public boolean RecordFileCleanAll() {
        return ResRecordController.RecFileCleanAll();
    }

    /** ##########################---- Message Interface ####################### **/

    @Override
    public void onMessageIncomingEvent(AirMessage message) {
        // isSingle is true only for message type 0. Incoming messages are dropped while no
        // listener is set.
        if (message != null && messageListener != null) {
            boolean isSingle = (message.getType() == 0);
            messageListener.onMessageIncomingRecv(isSingle, message);
        }
    }

    @Override
    public void onMessageIncomingListEvent(List<AirMessage> messages) {
        // A null list is not forwarded. An empty list is forwarded.
        if (messages != null && messageListener != null) {
            messageListener.onMessageIncomingRecv(messages);
        }
    }

    @Override
    public void onMessageOutgoingSentEvent(boolean isSentBySocket, AirMessage message, int resultCode) {
        if (message != null && messageListener != null) {
            boolean isSingle = (message.getType() == 0);
            // Success needs both a socket send and result code 0. For example, socket send with
            // code 5 reports false, and so does code 0 without a socket. The code itself is not
            // passed on.
            boolean isSuccess = isSentBySocket && resultCode == 0;
            messageListener.onMessageOutgoingSent(isSingle, message, isSuccess);
        }
    }

    @Override
    public void onMessagePttRecordEvent(AirSession session, AirMessage message) {
        if (message != null && messagePttListener != null) {
            // The session is forwarded even if null. Message code and image URI are taken from the
            // message, which must be non-null.
            messagePttListener.onMessagePttRecord(session, message, message.getMessageCode(), message.getImageUri());
        }
    }

    /** ##########################---- Message List More Interface ####################### **/

    @Override
    public void onMessageListMoreLoad(String sessionCode, List<AirMessage> messages) {
        // Forwards messages without a null check, so listeners must accept null or empty lists.
        if (messageListListener != null) {
            messageListListener.onMessageListLoad(sessionCode, messages);
        }
    }

    /** ##########################---- Message Update Interface ####################### **/

    @Override
    public void onMessageUpdatedEvent(AirMessage message) {
        // No null check on message here, unlike the incoming and sent callbacks.
        if (messageListener != null) {
            messageListener.onMessageUpdated(message);
        }
    }

    /** ##########################---- Media Interface ####################### **/

    @Override
    public void eventRecordPlayLoading(String recordCode, String recordUrl) {
        if (messageListener != null) {
            messageListener.onMessageRecordPlayLoading(recordCode, recordUrl);
        }
    }

    @Override
    public void eventRecordPlayLoaded(boolean success, String recordCode, String recordUrl, byte[] recordData) {
        // recordData is forwarded even when success is false.
        if (messageListener != null) {
            messageListener.onMessageRecordPlayLoaded(success, recordCode, recordUrl, recordData);
        }
    }

    @Override
    public void eventRecordPlayStart(String playId, String recordUrl) {
        if (messageListener != null) {
            messageListener.onMessageRecordPlayStart(playId, recordUrl);
        }
    }

    @Override
    public void eventRecordPlayStop(String playId, String recordUrl) {
        if (messageListener != null) {
            messageListener.onMessageRecordPlayStop(playId, recordUrl);
        }
    }

    @Override
    public void eventRecordStart() {
        if (messageListener != null) {
            messageListener.onMessageRecordStart();
        }
    }

    @Override
    public void eventRecordStop(int level, String path) {
        if (messageListener != null) {
            messageListener.onMessageRecordStop(level, path);
        }
    }

    @Override
    public void eventRecordTransferred(boolean success, String imageUrl, String downloadUrl) {
        if (messageListener != null) {
            // The success flag is not forwarded; the listener only receives the two URLs.
            messageListener.onMessageRecordTransfered(imageUrl, downloadUrl);
        }
    }

    /** ##########################---- Location Interface ####################### **/

    @Override
    public void onLocationShareStart(Map<String, Map<String, AirLocationShare>> locations) {
        // Location callbacks forward the controller's nested map unchanged; this class neither
        // copies nor filters it.
        if (locationShareListener != null) {
            locationShareListener.onLocationShareStart(locations);
        }

    }

    @Override
    public void onLocationShareStop(Map<String, Map<String, AirLocationShare>> locations, String sessionCode) {
        if (locationShareListener != null) {
            locationShareListener.onLocationShareStop(locations, sessionCode);
        }
    }

    @Override
    public void onLocationSharePoint(Map<String, Map<String, AirLocationShare>> locations) {
        if (locationShareListener != null) {
            locationShareListener.onLocationSharePoint(locations);
        }
    }

    @Override
    public void onLocationStateReceive(Map<String, Map<String, AirLocationShare>> locations, int code, String sessionCode, String userCode) {
        if (locationShareListener != null) {
            locationShareListener.onLocationStateReceive(locations, code, sessionCode, userCode);
        }
    }

}
