/*
 * Keeps the in-memory message lists of chat sessions in step with a database proxy and with
 * AirEngine, and reports each change to one registered listener. Outgoing messages are sent
 * through AirEngine first, which returns the message id. A local AirMessage is then built by
 * messageGenerate, appended to the session and stored, and later engine callbacks
 * (MessageSendEvent, MessageImageUploadEvent, MessageImageDownloadEvent) find it again by that id
 * to update it. Incoming messages enter through MessageRecvEvent, which filters them, matches a
 * session by class, builds the message by type and updates unread counts. All state is static: the
 * listener, the database proxy, a map of messages waiting on image or video transfers, and tunable
 * limits; until SetDbProxy and SetMessageListener are called, storage and callbacks are skipped.
 */
package com.valrenia.sdk.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.valrenia.sdk.ValreniaAccount;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructNotice;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructUrl;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.MessageListener;
import com.valrenia.sdk.util.IOoperate;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MessageController {

    /**
     * Receives every callback this class raises; each call site checks it for null first, so
     * events are dropped silently while it is unset.
     */
    public static MessageListener messageListener = null;
    /**
     * Database proxy for message rows; every use in this class is guarded by a null check, so with
     * no proxy only the in-memory lists change.
     */
    static DBProxy dbProxy = null;
    /**
     * Messages waiting for an engine image or video transfer result, keyed by message code.
     * Entries are added when a picture or video is sent or a download starts, and removed when the
     * matching upload or download event arrives.
     */
    private static HashMap<String, AirMessage> imageMessages = new HashMap<String, AirMessage>();
    public static boolean recvChannelImage = true;
    public static final int UI_MESSAGE_FLAG_OFFLINE = 1;
    public static final int UI_MESSAGE_FLAG_NDN = 3;
    public static final int UI_MESSAGE_FLAG_SEND_FAST = 4;
    public static final int UI_MESSAGE_FLAG_RECV_BUSY = 5;
    public static final int UI_MESSAGE_FLAG_MEDIA_TYPE_UNSUPPORT = 6;
    /**
     * Page size for history loads and the number of messages messageListMoreClean keeps; the
     * "more" flag is set only when a load returns exactly this many rows.
     */
    public static int messageListMaxNumber = 20;
    /**
     * When false, MessageRecvEvent and MessageRecvOfflineEvent return before touching any session,
     * so incoming messages are dropped entirely.
     */
    public static boolean messageFunctionality = true;
    /**
     * Number of push-to-talk recordings kept per session; recordPttMessage passes it as the limit
     * of its cleanup query.
     */
    public static int RECORD_PTT_MESSAGE_MAX_COUNT = 50;

    /**
     * Set the call back for message callback.
     *
     * @param listener message callback
     */
    public static void SetMessageListener(MessageListener listener) {
        MessageController.messageListener = listener;
    }

    // user db function -------------------------
    public static void SetDbProxy(DBProxy p) {
        MessageController.dbProxy = p;
    }

    /**
     * Changing this affects the next history load, the next trim and the "more" test, because all
     * three read the same field.
     */
    public static void setMessageListNumberMax(int count) {
        messageListMaxNumber = count;
    }

    /**
     * Scans the session's list from newest to oldest and returns the first match, so the latest
     * message with that code wins. Returns null when the session, the code or the list is null, or
     * when nothing matches.
     */
    public static AirMessage getMessageByMessageCode(AirSession session, String messageCode) {
        AirMessage aim = null;

        if (session != null) {
            if (messageCode != null) {
                List<AirMessage> messages = session.getMessages();
                if (messages != null) {
                    for (int n = messages.size() - 1; n >= 0; n--) {
                        AirMessage msg = messages.get(n);
                        if (msg != null && msg.getMessageCode().equals(messageCode)) {
                            return messages.get(n);
                        }
                    }
                }
            }
        }

        return aim;
    }

    /**
     * Searches every session in the session list, each from newest to oldest. The break leaves
     * only the inner loop, so the outer loop keeps going and a match in a later session replaces
     * one found earlier; the result is the match from the last session in list order that has one.
     */
    public static AirMessage getMessageByMessageCode(String messageCode) {
        AirMessage aim = null;

        for (int i = 0; i < SessionController.SessionListGet().size(); i++) {
            AirSession session = SessionController.SessionListGet().get(i);
            if (session != null) {
                if (messageCode != null) {
                    List<AirMessage> messages = session.getMessages();
                    if (messages != null) {
                        for (int n = messages.size() - 1; n >= 0; n--) {
                            AirMessage msg = messages.get(n);
                            if (msg != null && msg.getMessageCode().equals(messageCode)) {
                                aim = messages.get(n);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return aim;
    }

    /**
     * Writes the message back only when both the message and the database proxy are present;
     * otherwise nothing happens.
     */
    public static void messageDbUpdate(AirMessage aim) {
        if (aim != null && dbProxy != null) {
            dbProxy.MessageDbUpdate(aim);
        }
    }

    /**
     * Uses the current date and time and appends and stores the message, through the
     * seven-argument overload.
     */
    public static AirMessage messageGenerate(AirSession session, String id, int type, AirContact uif, String msg) {
        return messageGenerate(session, id, type, uif, msg, null, null);
    }

    /**
     * Builds a message for the session. Empty date or time default to now, and a null contact
     * leaves sender id, name and photo as empty strings. With dispatch true the message is
     * appended to the session list, made the session's last message and appended to the database;
     * with dispatch false it is only returned and is neither listed nor stored. The session must
     * not be null, because its list is read first.
     */
    public static AirMessage messageGenerate(AirSession session, String id, int type, AirContact uif, String msg, String date, String time, boolean dispatch) {
        AirMessage aim = null;
        List<AirMessage> messages = session.getMessages();
        if (Utils.isEmpty(date)) {
            date = Utils.getDate();
        }
        if (Utils.isEmpty(time)) {
            time = Utils.getTime();
        }
        if (uif != null) {
            aim = new AirMessage(id, session.getSessionCode(), session, type, uif.getIpocId(), uif.getDisplayName(), uif.getPhotoId(), msg, time, date);
        } else {
            aim = new AirMessage(id, session.getSessionCode(), session, type, "", "", "", msg, time, date);
        }
        // Picture and video messages always get a fixed placeholder body, whatever text was passed
        // in msg.
        if (type == AirMessage.TYPE_PICTURE) {
            aim.setBody("(图片)");
        }
        if (type == AirMessage.TYPE_VIDEO) {
            aim.setBody("(视频)");
        }
        // append db table tb and data base
        if (dispatch) {
            messages.add(aim);
            session.setMessageLast(aim);
            session.setMessages(messages);
            if (dbProxy != null) {
                dbProxy.MessageDbAppend(session.getSessionCode(), aim);
            }
        }
        return aim;
    }

    /**
     * Same as the full overload with dispatch true, so the message is always appended and stored.
     */
    public static AirMessage messageGenerate(AirSession session, String id, int type, AirContact uif, String msg, String date, String time) {
        return messageGenerate(session, id, type, uif, msg, date, time, true);
    }

    /**
     * Finds a message sent by the current user, using the id the engine returned at send time;
     * messages from others are skipped even if their code matches. As in getMessageByMessageCode,
     * the break exits only the inner loop, so a match in a later session wins. messageCode must be
     * non-null, because equals is called on it.
     */
    public static AirMessage messageSendFind(String messageCode) {
        AirMessage aim = null;

        List<AirSession> sessionList = SessionController.SessionListGet();
        for (int i = 0; i < sessionList.size(); i++) {
            List<AirMessage> aims;
            aims = sessionList.get(i).getMessages();
            for (int n = aims.size() - 1; n >= 0; n--) {
                if (AccountController.getUserInfo().getIpocId().equals(aims.get(n).getIpocidFrom())) {
                    if (messageCode.equals(aims.get(n).getMessageCode())) {
                        aim = aims.get(n);
                        break;
                    }
                }
            }
        }

        return aim;
    }

    /**
     * Remove the message from specified session and message id from local cache and database(.db)
     *
     * @param sessionCode the session id
     * @param messageCode the message id
     */
    public static void messageRemove(String sessionCode, String messageCode) {
        // Resolves the session and the message by their codes; if either is missing, nothing is
        // removed, not even the database row.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            AirMessage message = getMessageByMessageCode(session, messageCode);
            if (message != null) {
                messageRemove(sessionCode, message);
            }
        }
    }

    /**
     * Remove the message from specified session from local cache and database(.db)
     *
     * @param sessionCode the session id
     * @param message     the message
     */
    public static void messageRemove(String sessionCode, AirMessage message) {
        // For voice records, the image URI holds the record file reference, so playback is stopped
        // and that file cleaned before the row is deleted. If the session is no longer found, only
        // the database row is removed and no list is changed.
        if (message != null) {
            AirSession session = SessionController.sessionFindByCode(sessionCode);
            // Stops whatever is playing, not only this record, before its file is cleaned.
            if (message.getType() == AirMessage.TYPE_RECORD) {
                ResRecordController.RecPlayStop();
                ResRecordController.RecFileClean(message.getImageUri());
            }

            if (dbProxy != null) {
                dbProxy.MessageDbDelete(sessionCode, message.getMessageCode());
            }
            if (session != null) {
                session.getMessages().remove(message);
            }
        }
    }

    /**
     * Remove all saved messages of specified session from local cache and database(.db)
     *
     * @param sessionCode the session id
     */
    public static void messageRemoveAll(String sessionCode) {
        // Walks the whole list; each voice record has its file cleaned, and playback is stopped
        // only for a record marked as playing. The database rows are then cleared and the list
        // emptied. If the session code is unknown, neither memory nor database is touched.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        if (session != null) {
            List<AirMessage> aims = session.getMessages();
            if (aims != null) {
                for (int idx = aims.size() - 1; idx >= 0; idx--) {
                    AirMessage msg = aims.get(idx);
                    if (msg != null && msg.getType() == AirMessage.TYPE_RECORD) {
                        if (msg.isRecordPlaying()) {
                            ResRecordController.RecPlayStop();
                        }
                        ResRecordController.RecFileClean(msg.getImageUri());
                    }
                }
            }
            if (dbProxy != null) {
                dbProxy.MessageDbClean(sessionCode);
            }
            session.getMessages().clear();
        }
    }

    /**
     * Clears memory only; the database rows remain, so messageListMoreLoad can bring them back.
     */
    public static void messageCleanBySession(AirSession session) {
        if (session != null && session.getMessages() != null) {
            session.getMessages().clear();
        }
    }

    /**
     * Load more history messages of specified session
     *
     * @param session the session
     */
    public static void messageListMoreLoad(AirSession session) {
        // Loads one older page from the database, using the current in-memory count as the offset.
        // For example, with 20 messages in memory and a page size of 20, it asks for up to 20 rows
        // starting after the first 20; 20 returned sets "more" to true, while 7 returned sets it
        // to false. Rows are inserted at index 0 so older messages stay in front. An event
        // carrying only the new page is then posted for messageListMoreLoadEvent.
        if (session != null) {
            List<AirMessage> list = null;
            if (dbProxy != null) {
                Log.i(MessageController.class, "messageListMoreLoad 1");
                // The offset is read before addAll, so it counts only what was already loaded.
                list = dbProxy.MessageDbLoad(session.getSessionCode(), session.getMessages().size(), messageListMaxNumber);
                Log.i(MessageController.class, "messageListMoreLoad sessionCode=" + session.getSessionCode() + " currentMsgSize=" + session.getMessages().size() + " expectMsgCount" + messageListMaxNumber + " actualMsgCountLoaded=" + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    session.getMessages().addAll(0, list);
                    session.setMessageMore(list.size() == messageListMaxNumber);
                } else {
                    session.setMessageMore(false);
                }
                Log.i(MessageController.class, "messageListMoreLoad sessionCode=" + session.getSessionCode() + " totalMsgSize=" + session.getMessages().size());
            }
            // Posted even without a database proxy; the holder then carries an empty list, so
            // listeners still get a load result.
            SessionMessageHolder sessionMessageHolder = new SessionMessageHolder();
            sessionMessageHolder.sessionCode = session.getSessionCode();
            sessionMessageHolder.messages = (list == null) ? new ArrayList<AirMessage>() : list;
            AirEngine.SendMessage(AirEngine.EVENT_MMI_MSG_LIST_LOAD, session.getType(), 0, sessionMessageHolder);
        }
    }

    /**
     * Load more history messages of specified session
     *
     * @param sessionCode the session id
     */
    public static void messageListMoreLoad(String sessionCode) {
        // A null session from an unknown code makes the call do nothing.
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        messageListMoreLoad(session);
    }

    /**
     * Handles the posted load event: obj must be a SessionMessageHolder and type is the session
     * type sent with the event. For each loaded message not sent by the current user, the sender
     * name is refreshed from the dialog's or the channel's member list when the sender is still a
     * member; otherwise the stored name stays. The listener is called with the page even when the
     * session can no longer be found.
     */
    public static void messageListMoreLoadEvent(int type, Object obj) {
        String sessionCode = ((SessionMessageHolder) obj).sessionCode;
        List<AirMessage> imsgs = ((SessionMessageHolder) obj).messages;
        AirSession ais = SessionController.sessionFindByCode(sessionCode);
        if (ais != null) {
            if (imsgs != null && imsgs.size() > 0) {
                for (AirMessage am : imsgs) {
                    // Own messages keep their stored name; only other senders' names are
                    // refreshed.
                    if (am != null && !TextUtils.equals(am.getIpocidFrom(), AccountController.getUserIpocId())) {
                        String iname = am.getInameFrom();
                        if (type == AirSession.TYPE_DIALOG) {
                            AirContact mi = ais.MemberFind(am.getIpocidFrom());
                            if (mi != null) {
                                iname = mi.getDisplayName();
                            }
                        } else if (type == AirSession.TYPE_CHANNEL) {
                            // For channels the member list comes from the channel data, not the
                            // session, and a missing channel leaves the stored name.
                            AirChannel channel = ChannelController.dataChannelGet(sessionCode);
                            if (channel != null) {
                                AirContact mi = channel.MembersFind(am.getIpocidFrom());
                                if (mi != null) {
                                    iname = mi.getDisplayName();
                                }
                            }
                        }
                        am.setInameFrom(iname);
                    }
                }
            }
            Log.i(MessageController.class, "messageListMoreLoadEvent sessionCode=" + sessionCode + " allMsgLoadedSize=" + ais.getMessages().size());
        }
        if (messageListener != null) {
            messageListener.onMessageListMoreLoad(sessionCode, imsgs);
        }
    }

    /**
     * Clears the "more" flag and trims the list to the page size, so the next history load starts
     * again from that offset.
     */
    public static void messageListMoreClean(AirSession session) {
        if (session != null) {
            int nums = session.getMessages().size();
            session.setMessageMore(false);
            if (nums > messageListMaxNumber) {
                // Removes nums - messageListMaxNumber entries from the front, the oldest end.
                // For example, 25 messages with a maximum of 20 removes 5 and leaves 20.
                for (int i = nums - 1; i >= messageListMaxNumber; i--) {
                    session.getMessages().remove(0);
                }
            }
        }
    }

    /**
     * Trims the session found by code; an unknown code does nothing.
     */
    public static void MessageListMoreClean(String sessionCode) {
        AirSession session = SessionController.sessionFindByCode(sessionCode);
        messageListMoreClean(session);
    }

    /**
     * Call back triggered when there was a new incoming message
     *
     * @param message
     */
    public static void MessageNewCallback(AirMessage message) {
        // Passes the message to the listener as is; nothing is stored here.
        if (messageListener != null) {
            messageListener.onMessageIncomingEvent(message);
        }
    }

    /**
     * Create a system message with current account information for specified session
     *
     * @param session
     * @param body
     * @param unread  true is the message is unread, otherwise false
     */
    public static AirMessage MessageSystem(AirSession session, String body, boolean unread) {
        // Uses the current account as the sender and the standard system type.
        return MessageSystem(session, AccountController.getUserInfo(), body, unread);
    }

    /**
     * Create a system message with specified type for specified session
     *
     * @param session
     * @param body
     * @param unread  true is the message is unread, otherwise false
     * @param type    the defined message type
     */
    public static AirMessage MessageSystem(AirSession session, String body, boolean unread, int type) {
        // Uses the current account as the sender with a caller-chosen message type.
        return MessageSystem(session, AccountController.getUserInfo(), body, unread, type);
    }

    /**
     * Create a system message with specified user information for specified session
     *
     * @param session
     * @param uif     the specified user information
     * @param body
     * @param unread  true is the message is unread, otherwise false
     */
    public static AirMessage MessageSystem(AirSession session, AirContact uif, String body, boolean unread) {
        // Uses the standard system type with a caller-chosen sender.
        return MessageSystem(session, uif, body, unread, AirMessage.TYPE_SYSTEM);
    }

    /**
     * Builds a message with an engine-issued id and the current date and time, appending and
     * storing it. The session is saved and reordered whether or not the message is unread, but
     * only an unread one raises its unread count by one and reaches the listener. A null session
     * returns null with no effects.
     */
    public static AirMessage MessageSystem(AirSession session, AirContact uif, String body, boolean unread, int type) {
        AirMessage message = null;
        if (session != null) {
            // A null contact falls back to the current account, so system messages always carry a
            // sender.
            uif = (uif == null) ? AccountController.getUserInfo() : uif;
            message = messageGenerate(session, AirEngine.serviceMessageIdGenerate(), type, uif, body);
            if (unread) {
                session.setMessageUnreadCount(session.getMessageUnreadCount() + 1);
            }
            SessionController.sessionDbUpdate(session.getSessionCode(), session);
            SessionController.sessionOrder(session);
            // Update surface
            if (unread && messageListener != null)
                messageListener.onMessageIncomingEvent(message);
        }
        return message;
    }

    /**
     * Send a text message to the specified channel by engine.
     *
     * @param sessionCode
     * @param message
     * @param mediaUri
     * @param type
     * @param delayed
     */
    public static AirMessage MessageSend(String sessionCode, String message, String mediaUri, int type, boolean delayed) {
        // Sends through the engine first so the returned id becomes the local message code.
        // Location-share points are sent but get no local message, so the result is null for them.
        // Other types are appended to the session matched by SessionMatchChannel with state NONE,
        // waiting for MessageSendEvent to report the outcome.
        AirMessage aim = null;
        String messageId = AirEngine.serviceMessageSend(type, sessionCode, null, message, mediaUri, delayed);

        if (type != AirMessage.TYPE_LOCATION_SHARE_POINT) {
            // dispatch the message to the session
            AirSession session = SessionController.SessionMatchChannel(sessionCode, true);
            aim = messageGenerate(session, messageId, type, AccountController.getUserInfo(), message);
            aim.setState(AirMessage.STATE_NONE);
            // Update surface
            SessionController.sessionOrder(session);
        }
        return aim;
    }

    /**
     * Like the five-argument form, but needDispatch decides whether a local message is built; with
     * false, the message is sent and the session reordered, and null is returned.
     */
    public static AirMessage MessageSend(String sessionCode, String message, String mediaUri, int type, boolean delayed, boolean needDispatch) {
        AirMessage aim = null;
        String messageId = AirEngine.serviceMessageSend(type, sessionCode, null, message, mediaUri, delayed);
        AirSession session = SessionController.SessionMatchChannel(sessionCode, true);
        if (needDispatch) {
            aim = messageGenerate(session, messageId, type, AccountController.getUserInfo(), message);
        }
        if (aim != null) {
            aim.setState(AirMessage.STATE_NONE);
        }
        // Update surface
        SessionController.sessionOrder(session);
        return aim;
    }

    /**
     * Send a message with media image/file to the session by engine SDK.
     *
     * @param type
     * @param session
     * @param message
     * @param image
     * @param delayed
     */
    public static AirMessage MessageSend(int type, AirSession session, String message, byte[] image, boolean delayed) {
        // Delegates with an empty media URI, which only non-picture types pass to the engine.
        return MessageSend(session, message, "", type, image, delayed);
    }

    /**
     * Collects every member's id as the recipient list, which stays null for a session without
     * members. Pictures are sent with their bytes, kept on the message, written to a local file
     * named by the message id, and registered in imageMessages so MessageImageUploadEvent can
     * attach the remote URL later. Other types are sent with mediaUri. Dialog sessions are made
     * visible before the visible list is refreshed and the session reordered; a null session
     * returns null.
     */
    public static AirMessage MessageSend(AirSession session, String message, String mediaUri, int type, byte[] image, boolean delayed) {
        if (session == null) {
            return null;
        }
        String messageId;
        String sessionCode = session.getSessionCode();
        String[] uids = null;
        // For example, three members give an array of three ids in member order.
        if (session.getMemberAll().size() > 0) {
            uids = new String[session.getMemberAll().size()];
            for (int idx = 0; idx < session.getMemberAll().size(); idx++) {
                uids[idx] = session.getMemberAll().get(idx).getIpocId();
            }
        }
        AirMessage aim = null;
        if (type == AirMessage.TYPE_PICTURE) {
            messageId = AirEngine.serviceMessageSendWithImage(type, AirSession.sessionCodeTempFilter(sessionCode), uids, message, image, delayed);
            aim = messageGenerate(session, messageId, type, AccountController.getUserInfo(), message);
            aim.setImage(image);
            IOoperate ioOperate = new IOoperate();
            // The local path stored is whatever imageWrite returns for the file it wrote.
            aim.setLocalPath(ioOperate.imageWrite(messageId, aim.getImage()));
            // Keyed by the engine id, which is what the upload event reports back as its code.
            imageMessages.put(messageId, aim);
        } else {
            messageId = AirEngine.serviceMessageSend(type, AirSession.sessionCodeTempFilter(sessionCode), uids, message, mediaUri, delayed);
            aim = messageGenerate(session, messageId, type, AccountController.getUserInfo(), message);
        }
        aim.setState(AirMessage.STATE_NONE);
        if (session.getType() == AirSession.TYPE_DIALOG) {
            session.setVisible(true);
        }
        SessionController.SessionListVisibleRefresh();
        // Update surface
        SessionController.sessionOrder(session);

        return aim;
    }

    /**
     * Only TYPE_VIDEO is handled, so callers pass that type. The video bytes in image go to the
     * engine and are written under the message id, while the local path points at videoPath. A
     * thumbnail taken from videoPath is saved as a JPEG under the message id with a ".jpg" suffix,
     * and the message is registered in imageMessages for the upload result.
     */
    public static AirMessage MessageSendVideo(Context context, String videoPath, AirSession session, String message, String mediaUri, int type, byte[] image, boolean delayed) {
        if (session == null) {
            return null;
        }
        String messageId;
        String sessionCode = session.getSessionCode();
        String[] uids = null;
        if (session.getMemberAll().size() > 0) {
            uids = new String[session.getMemberAll().size()];
            for (int idx = 0; idx < session.getMemberAll().size(); idx++) {
                uids[idx] = session.getMemberAll().get(idx).getIpocId();
            }
        }
        AirMessage aim = null;
        if (type == AirMessage.TYPE_VIDEO) {
            messageId = AirEngine.serviceMessageSendWithImage(type, AirSession.sessionCodeTempFilter(sessionCode), uids, message, image, delayed);
            aim = messageGenerate(session, messageId, type, AccountController.getUserInfo(), message);

            aim.setLocalPath(videoPath);
            aim.setImage(image);
            IOoperate ioOperate = new IOoperate();
            ioOperate.videoWrite(messageId, image);
            Bitmap videoImage = Utils.getVideoImage(context, videoPath);
            if (videoImage != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Quality 100 keeps the thumbnail at full JPEG quality; the bitmap is recycled
                // right after, since only the compressed bytes are used from here on.
                videoImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                videoImage.recycle();
                byte[] videoImageData = baos.toByteArray();
                try {
                    // A failure closing the in-memory stream is ignored; the bytes were already
                    // copied out.
                    baos.close();
                } catch (Exception ee) {
                }
                // The ".jpg" suffix keeps the thumbnail file apart from the video file written
                // under the bare message id.
                ioOperate.imageWrite(messageId + ".jpg", videoImageData);
            }
            imageMessages.put(messageId, aim);
        }
        aim.setState(AirMessage.STATE_NONE);
        if (session.getType() == AirSession.TYPE_DIALOG) {
            session.setVisible(true);
        }
        SessionController.SessionListVisibleRefresh();
        SessionController.sessionOrder(session);

        return aim;
    }

    /**
     * Handles the engine's send result; content.m_id is the id returned when the message was sent.
     * If the server assigned a real session code (non-empty and not "0") while the session still
     * has a temporary one, both the message and its session take the new code. The message then
     * takes secret fields and state from the result, is stored, and is reported to the listener
     * with the accept value. Any exception is logged and swallowed, so a failed update leaves the
     * message as it was.
     */
    public static void MessageSendEvent(boolean ndn, StructParamMessage content) {
        try {
            if (content == null) {
                return;
            }
            // Update channel
            AirMessage msg = messageSendFind(content.m_id);
            if (msg != null) {
                if (msg.getSession() != null) {
                    String sessionId = msg.getSession().getSessionCode();
                    if (!Utils.isEmpty(content.m_code) && !content.m_code.equals("0") && AirSession.sessionCodeIsTemp(sessionId)) {
                        msg.setSessionCode(content.m_code);
                        msg.getSession().setSessionCode(content.m_code);
                    }
                    if (content.accept != -1) {
                        // Passes sessionId, the code held before any rename above, with the
                        // session object that may now carry the new code; an accept of -1 skips
                        // this save.
                        SessionController.sessionDbUpdate(sessionId, msg.getSession());
                    }
                }
                msg.setSecretType(content.secret);
                msg.setSecretKey(content.secret_key);
                msg.setState(content.state);
                if (dbProxy != null) {
                    dbProxy.MessageDbUpdate(msg);
                }
                if (messageListener != null) {
                    messageListener.onMessageOutgoingSentEvent(ndn, msg, content.accept);
                }
                // Location-share state messages also notify LocationShareController once their
                // send outcome is known.
                if (content.type == AirMessage.TYPE_LOCATION_SHARE_STATE) {
                    LocationShareController.OnLocationShareSendEvent(msg);
                }
            }
        } catch (Exception e) {
            Log.e(MessageController.class, "MessageSendEvent Exception e=" + e.toString());
        }
    }

    public static AirMessage MessageRecvEvent(boolean ndn, StructParamMessage content) {
        return MessageRecvEvent(ndn, content, false);
    }

    /**
     * Accepts only the listed types, a session code in m_code that is non-empty and not "0", and a
     * non-empty sender id; anything else returns null before any session is touched. cls 0 selects
     * a dialog session, which is made visible; cls 1 selects a channel session, which is hidden;
     * other classes are dropped. append marks list or offline delivery, which refreshes names from
     * member data and suppresses the per-message listener call. Exceptions are logged, and
     * whatever message was built before the failure is returned.
     */
    public static AirMessage MessageRecvEvent(boolean ndn, StructParamMessage content, boolean append) {
        if (!messageFunctionality) {
            return null;
        }
        AirMessage aim = null;
        String sessionCode;
        if (content == null) {
            return null;
        }
        int msgtype = content.type;
        // Any type outside this list, for example one added to AirMessage later, is dropped here.
        if (msgtype != AirMessage.TYPE_CUSTOM && msgtype != AirMessage.TYPE_TEXT && msgtype != AirMessage.TYPE_SYSTEM && msgtype != AirMessage.TYPE_PICTURE && msgtype != AirMessage.TYPE_RECORD && msgtype != AirMessage.TYPE_VIDEO && msgtype != AirMessage.TYPE_VIDEO_PULL && msgtype != AirMessage.TYPE_VIDEO_SHARE_REAL
                && msgtype != AirMessage.TYPE_VIDEO_SHARE_STORE && msgtype != AirMessage.TYPE_WEB && msgtype != AirMessage.TYPE_LOCATION && msgtype != AirMessage.TYPE_LOCATION_SHARE_POINT && msgtype != AirMessage.TYPE_LOCATION_SHARE_STATE) {
            return null;
        }
        int cls = content.cls;
        // drop the message id invalid
        if (Utils.isEmpty(content.m_code)) {
            return null;
        }
        if (content.m_code.equals("0")) {
            return null;
        }
        // drop the ipocid invalid
        if (Utils.isEmpty(content.ipocid)) {
            return null;
        }
        if (Utils.isEmpty(content.name)) {
            // An empty sender name is replaced by the sender id, which changes the caller's
            // content object too.
            content.name = content.ipocid;
        }
        Log.i(MessageController.class, "MessageRecvEvent isList=" + append + " cls=" + cls + " type=" + msgtype + " sid=" + content.m_code + " uid=" + content.ipocid + " uname=" + content.name);

        try {
            // Create dummy user
            AirContact uif = ContactController.getContact(content.ipocid);
            // An unknown sender gets a contact built only from the content fields, used as the
            // message's sender info.
            if (uif == null) {
                uif = new AirContact();
                uif.setPhoto(null);
                uif.setIpocId(content.ipocid);
                uif.setDisplayName(content.name);
                uif.setPhotoId(content.photo);
            }
            sessionCode = content.m_code;

            // Dispatch message to session
            AirSession session;
            if (cls == 0) {
                session = SessionController.sessionMatchCode(sessionCode);
                // 没有指定用户，用新收到的数据做显示
                if (session.getMemberAll().size() == 0) {
                    // A dialog with no known members takes the sender's name and photo as its own
                    // display name and photo.
                    session.setDisplayName(content.name);
                    session.setPhotoId(content.photo);
                }
                session.setVisible(true);
            } else if (cls == 1) {
                session = SessionController.SessionMatchChannel(sessionCode, true);
                session.setVisible(false);
                // Channels of category G also trigger a Gamebox channel info request.
                if (AirChannel.getCategory(sessionCode) == AirChannel.CATEGORY_G) {
                    GameboxController.GameboxChannelInfo(sessionCode);
                }
            } else {
                return null;
            }

            // s 刷新信息
            // 频道信息刷新
            if (append) {
                if (cls == 0) {
                    // In dialogs the known member's name replaces the sender name, and the session
                    // name is rebuilt from all members.
                    AirContact m = session.MemberFind(uif.getIpocId());
                    if (m != null) {
                        uif.setDisplayName(m.getDisplayName());
                        session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
                        session.setPhotoId(m.getPhotoId());
                    }
                } else if (cls == 1) {
                    AirChannel channel = ChannelController.dataChannelGet(sessionCode);
                    if (channel != null) {
                        // 1 刷新uif信息
                        AirContact m = channel.MembersFind(uif.getIpocId());
                        if (m != null) {
                            uif.setDisplayName(m.getDisplayName());
                        }
                        // 2 刷新session channel
                        session.setDisplayName(channel.getDisplayName());
                        session.setPhotoId(channel.getPhotoId());
                    }
                }
            }
            // 单聊信息刷新
            if (cls == 0) {
                // Dialog sessions always refresh the visible list and request the member data,
                // passing the member count sent with the message.
                SessionController.SessionListVisibleRefresh();
                SessionController.SessionDialogMemberGet(session, content.member_count);
            }
            // e 刷新信息

            // Dispatch message to message bag
            boolean bDispatch = true;
            boolean bUpdateSession = true;
            boolean bNotice = true;
            // Pictures start in state DOWNLOADING. Encrypted ones (secret above 0) start a
            // download now; unencrypted ones are marked OK at once and keep only the trimmed URI.
            if (content.type == AirMessage.TYPE_PICTURE) {
                String imageuri = content.messageExtra;
                if (imageuri != null) {
                    imageuri = imageuri.trim();
                }
                aim = messageGenerate(session, content.m_id, msgtype, uif, "(图片)", content.dt_date, content.dt_time);
                aim.setImageUri(imageuri);
                aim.setState(AirMessage.STATE_DOWNLOADING);
                aim.setSecretType(content.secret);
                aim.setSecretKey(content.secret_key);
                if (content.secret > 0) {
                    MessageImageDownload(aim);
                } else {
                    aim.setState(AirMessage.STATE_RESULT_OK);
                }
            } else if (content.type == AirMessage.TYPE_VIDEO) {
                String imageuri = content.messageExtra;
                if (imageuri != null) {
                    imageuri = imageuri.trim();
                }
                aim = messageGenerate(session, content.m_id, msgtype, uif, "(视频)", content.dt_date, content.dt_time);
                aim.setImageUri(imageuri);
                aim.setState(AirMessage.STATE_DOWNLOADING);
                aim.setSecretType(content.secret);
                aim.setSecretKey(content.secret_key);
                // Videos are always downloaded, whatever their secret type.
                MessageImageDownload(aim);
            } else if (content.type == AirMessage.TYPE_VIDEO_SHARE_STORE) {
                String imageuri = content.messageExtra;
                if (imageuri != null) {
                    imageuri = imageuri.trim();
                }
                // Stored video shares keep their URI in state NEW and are not downloaded here.
                aim = messageGenerate(session, content.m_id, msgtype, uif, "(视频)", content.dt_date, content.dt_time);
                aim.setImageUri(imageuri);
                aim.setState(AirMessage.STATE_NEW);
                aim.setSecretType(content.secret);
                aim.setSecretKey(content.secret_key);
            } else if (content.type == AirMessage.TYPE_RECORD) {
                aim = messageGenerate(session, content.m_id, msgtype, uif, "(语音)", content.dt_date, content.dt_time);
                aim.setImageUri(content.messageExtra);
                // The duration arrives as text in message; empty text gives 0, and "12", for
                // example, gives 12.
                if (!Utils.isEmpty(content.message)) {
                    aim.setImageLength(Integer.parseInt(content.message));
                } else {
                    aim.setImageLength(0);
                }
                aim.setState(AirMessage.STATE_NEW);
            } else if (content.type == AirMessage.TYPE_WEB) {
                aim = messageGenerate(session, content.m_id, msgtype, uif, content.message, content.dt_date, content.dt_time);
                aim.setImageUri(content.messageExtra);
                aim.setState(AirMessage.STATE_NEW);
            } else if (content.type == AirMessage.TYPE_LOCATION_SHARE_STATE) {
                // The body must be JSON with an integer "state" field; bad JSON or a missing field
                // throws before generation, so the outer catch logs it and no message is created.
                JSONObject jsonObject = new JSONObject(content.message);
                int state = jsonObject.getInt("state");
                aim = messageGenerate(session, content.m_id, msgtype, uif, content.message, content.dt_date, content.dt_time);
                aim.setState(AirMessage.STATE_RESULT_OK);
                LocationShareController.OnLocationShareStateReceive(state, aim.getSessionCode(), aim.getIpocidFrom(), aim.getInameFrom());
            } else if (msgtype == AirMessage.TYPE_LOCATION_SHARE_POINT) {
                // Location points are built with dispatch false, so they are not listed, stored,
                // counted as unread or used to reorder the session; only LocationShareController
                // receives them.
                bDispatch = false;
                bUpdateSession = false;
                bNotice = false;
                aim = messageGenerate(session, content.m_id, msgtype, uif, content.message, content.dt_date, content.dt_time, false);
                aim.setState(AirMessage.STATE_RESULT_OK);
                LocationShareController.OnLocationSharePointReceive(aim);
            } else if (msgtype == AirMessage.TYPE_VIDEO_PULL) {
                // A video pull builds no message, so aim stays null and the method returns null
                // after passing the session and sender on.
                bDispatch = false;
                bUpdateSession = false;
                bNotice = false;
                ResVideoController.VideoPullEvent(session, uif);
            } else {
                aim = messageGenerate(session, content.m_id, msgtype, uif, content.message, content.dt_date, content.dt_time);
                aim.setState(AirMessage.STATE_RESULT_OK);
            }
            // Class and secret fields are applied to every built message, repeating the values
            // some branches set above.
            if (aim != null) {
                aim.setCls(cls);
                aim.setSecretType(content.secret);
                aim.setSecretKey(content.secret_key);
            }
            // The message was already appended by messageGenerate; this update stores the state
            // and fields set after that.
            if (dbProxy != null && bDispatch) {
                dbProxy.MessageDbUpdate(aim);
            }
            // unread count
            if (bNotice) {
                // Unread counts rise for offline list messages too, but the listener hears about
                // those only in the batch sent by MessageRecvOfflineEvent.
                session.setMessageUnreadCount(session.getMessageUnreadCount() + 1);
            }
            // callback to dispatch message
            if (bNotice && !append && messageListener != null) {
                messageListener.onMessageIncomingEvent(aim);
            }
            // UI update
            if (bUpdateSession) {
                // Session save and reorder are skipped only for location points and video pulls.
                SessionController.sessionDbUpdate(session.getSessionCode(), session);
                SessionController.sessionOrder(session);
            }
        } catch (Exception e) {
            Log.i(MessageController.class, "eventMessageRecv--->error-->" + e.toString());
        }
        return aim;
    }

    /**
     * Only acts when ndn is true and a notice is present. Each offline message gets its date and
     * time reformatted and goes through MessageRecvEvent with append set; non-null results are
     * collected and reported once as a list, which may be empty if every message was dropped. A
     * positive system message count is passed on separately.
     */
    public static void MessageRecvOfflineEvent(boolean ndn, StructNotice notice) {
        if (!messageFunctionality) {
            return;
        }
        StructParamMessage msg;
        if (ndn) {
            if (notice != null) {
                // Offline messages
                if (notice.messages != null && notice.messages.length > 0) {
                    List<AirMessage> alist = new ArrayList<AirMessage>();
                    for (int idx = 0; idx < notice.messages.length; idx++) {
                        msg = notice.messages[idx];
                        // Both the date and the time fields go through getDateFormatted before the
                        // message is built.
                        msg.dt_date = Utils.getDateFormatted(msg.dt_date);
                        msg.dt_time = Utils.getDateFormatted(msg.dt_time);
                        AirMessage am = MessageRecvEvent(true, msg, true);
                        if (am != null) {
                            alist.add(am);
                        }
                    }

                    if (messageListener != null)
                        messageListener.onMessageIncomingListEvent(alist);
                }
                // System messages
                if (notice.count > 0) {
                    AccountInfoController.systemBroadcastNumberEvent(notice.count);
                }
            }
        }
    }

    public static void MessageRecvChannelBlackEvent(StructParamMessage content) {
    }

    /**
     * Registers the message under its code so MessageImageDownloadEvent can find it, replacing any
     * earlier entry for that code. It then asks the engine to download its URI with its secret
     * type and key, and tells the listener the state is now DOWNLOADING.
     */
    public static void MessageImageDownload(AirMessage message) {
        if (message != null) {
            imageMessages.put(message.getMessageCode(), message);
            message.setState(AirMessage.STATE_DOWNLOADING);
            AirEngine.serviceMessageImageDownload(message.getMessageCode(), message.getImageUri(), message.getSecretType(), message.getSecretKey());
            if (messageListener != null)
                messageListener.onMessageUpdatedEvent(message);
        }
    }

    /**
     * Handles a download result keyed by image.code. On success the bytes are kept on the message
     * and written to storage: videos as a video file plus a JPEG thumbnail, which is skipped when
     * no context is available, and other types as an image under the message code. A write
     * exception or a failed result marks the message FAIL. The entry is then stored and removed
     * from the pending map, so a repeated result for the same code finds nothing.
     */
    public static void MessageImageDownloadEvent(boolean ndn, StructImage image) {
        AirMessage message;
        if (image == null) {
            return;
        }
        message = imageMessages.get(image.code);
        if (message != null) {
            if (ndn) {
                try {
                    message.setImage(image.buf);
                    // The state is set to OK before writing, so a write exception below is what
                    // turns it into FAIL.
                    message.setState(AirMessage.STATE_RESULT_OK);
                    IOoperate ioOperate = new IOoperate();
                    if (message.getType() == AirMessage.TYPE_VIDEO) {
                        String videoName = ioOperate.videoWrite(message.getMessageCode(), message.getImage());
                        Context mContext = ValreniaAccount.getInstance().getContext();
                        // The thumbnail is taken from the file just written, named by what
                        // videoWrite returned.
                        Bitmap videoImage = mContext == null ? null : Utils.getVideoImage(mContext, videoName);
                        if (videoImage != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            videoImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            videoImage.recycle();
                            byte[] videoImageData = baos.toByteArray();
                            try {
                                baos.close();
                            } catch (Exception ee) {
                            }
                            ioOperate.imageWrite(message.getMessageCode() + ".jpg", videoImageData);
                        }
                    } else {
                        ioOperate.imageWrite(message.getMessageCode(), message.getImage());
                    }
                } catch (Exception e) {
                    Log.i(MessageController.class, "[ERROR]=" + e.toString());
                    message.setState(AirMessage.STATE_RESULT_FAIL);
                }
            } else {
                message.setState(AirMessage.STATE_RESULT_FAIL);
            }
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(message);
            }
            // Removed after either outcome, so a failed download must be started again with
            // MessageImageDownload.
            imageMessages.remove(image.code);
        }
        // Also called when the code was not pending; the listener then receives null.
        if (messageListener != null) {
            messageListener.onMessageUpdatedEvent(message);
        }
    }

    /**
     * Handles an upload result keyed by url.code: success stores the remote URL on the message.
     * The entry is stored and dropped from the pending map either way; the listener is not called.
     */
    public static void MessageImageUploadEvent(boolean ndn, StructUrl url) {
        if (url == null) {
            return;
        }
        AirMessage message;
        message = imageMessages.get(url.code);
        if (message != null) {
            if (ndn) {
                message.setImageUri(url.url);
            }
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(message);
            }
            imageMessages.remove(url.code);
        }
    }

    // record function
    public static void recordMessagePlay(AirSession session, String messageCode) {
        // On first play of a voice record received from someone else, the state is set to OK,
        // stored and reported; the received record was left in state NEW. Own records and records
        // already OK are left as they are.
        AirMessage aim = null;
        aim = getMessageByMessageCode(session, messageCode);
        if (aim != null) {
            if (aim.getState() != AirMessage.STATE_RESULT_OK) {
                if (!aim.getIpocidFrom().equals(AccountController.getUserIpocId())) {
                    aim.setState(AirMessage.STATE_RESULT_OK);
                    if (dbProxy != null) {
                        dbProxy.MessageDbUpdate(aim);
                    }
                    if (messageListener != null)
                        messageListener.onMessageUpdatedEvent(aim);
                }
            }
        }
    }

    /**
     * Opens an engine send dialog for a voice record and returns the engine's code, which is also
     * the local message code. The local message is appended and stored in state GENERATING. It is
     * then finished by recordMessageStop and recordMessageSend, or discarded by
     * recordMessageRemove. The session must not be null.
     */
    public static String recordMessageStart(AirSession session, boolean isAndio) {
        String sessionCode = session.getSessionCode();
        String messageCode;

        String[] uids = null;
        // Recipients are all session members, or null when the session has none.
        if (session.getMemberAll().size() > 0) {
            uids = new String[session.getMemberAll().size()];
            for (int idx = 0; idx < session.getMemberAll().size(); idx++) {
                uids[idx] = session.getMemberAll().get(idx).getIpocId();
            }
        }
        messageCode = AirEngine.serviceMessageSendDialogOpen(AirMessage.TYPE_RECORD, AirSession.sessionCodeTempFilter(sessionCode), uids, isAndio);
        Log.i(MessageController.class, "recordMessageStart sessionCode=" + session.getSessionCode());
        AirMessage aim = messageGenerate(session, messageCode, AirMessage.TYPE_RECORD, AccountController.getUserInfo(), "(语音)");
        aim.setState(AirMessage.STATE_GENERATING);

        if (messageListener != null)
            messageListener.onMessageUpdatedEvent(aim);

        return aim.getMessageCode();
    }

    /**
     * Marks the record as being processed, uses its own code as the record file reference and
     * stores its length in the units the caller passes; nothing is written to the database here,
     * recordMessageSend does that.
     */
    public static void recordMessageStop(AirSession session, String messageCode, int time) {
        AirMessage msg = getMessageByMessageCode(session, messageCode);
        if (msg != null) {
            msg.setState(AirMessage.STATE_RES_DOING);
            msg.setImageUri(messageCode);
            msg.setImageLength(time);
            if (messageListener != null) {
                messageListener.onMessageUpdatedEvent(msg);
            }
        }
    }

    /**
     * Removes only the newest message with that code from the list and the database, closes its
     * engine dialog and reports the removed message; a null session does nothing.
     */
    public static void recordMessageRemove(AirSession session, String messageCode) {
        AirMessage msg;
        if (session != null) {
            List<AirMessage> msgs = session.getMessages();
            for (int idx = msgs.size() - 1; idx >= 0; idx--) {
                if (msgs.get(idx).getMessageCode().equals(messageCode)) {
                    msg = msgs.get(idx);
                    msgs.remove(idx);
                    if (dbProxy != null) {
                        dbProxy.MessageDbDelete(session.getSessionCode(), messageCode);
                    }
                    // Engine remove
                    AirEngine.serviceMessageSendDialogClose(messageCode);

                    // Update surface
                    if (messageListener != null)
                        messageListener.onMessageUpdatedEvent(msg);
                    break;
                }
            }
        }
    }

    /**
     * With ndn true the engine dialog is executed with the length as text and the resource URI,
     * the state becomes SENDING and the URI replaces the code set by recordMessageStop. With ndn
     * false the record is marked FAIL. In both cases the session is shown and reordered, the
     * message stored and the listener told, with accept -1.
     */
    public static void recordMessageSend(boolean ndn, AirSession session, String messageCode, String resUri) {
        AirMessage msg;
        msg = getMessageByMessageCode(session, messageCode);
        if (msg != null) {
            if (ndn) {
                // The length is sent as a decimal string; for example 7 becomes "7".
                AirEngine.serviceMessageSendDialogExecute(messageCode, msg.getImageLength() + "", resUri);
                msg.setState(AirMessage.STATE_SENDING);
                msg.setImageUri(resUri);
            } else {
                msg.setState(AirMessage.STATE_RESULT_FAIL);
            }
            if (session.getType() == AirSession.TYPE_DIALOG) {
                session.setVisible(true);
            }
            SessionController.SessionListVisibleRefresh();
            SessionController.sessionOrder(session);
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(msg);
            }
            if (messageListener != null)
                messageListener.onMessageOutgoingSentEvent(ndn, msg, -1);
        }
    }

    /**
     * Searches every session for the record, marks it playing and resets its timer to the full
     * length; for example, a record of length 12 gets a timer of 12.
     */
    public static void recordMessagePlayStateStart(String msgId) {
        AirMessage msg = getMessageByMessageCode(msgId);
        if (msg != null) {
            msg.setRecordPlaying(true);
            Log.d(MessageController.class, "[RECORD] TEST MessageController recordMessagePlayStateStart playing = " + msg.isRecordPlaying());
            msg.setRecordTimer(msg.getImageLength());
        }
    }

    /**
     * Clears the playing mark and resets the timer to the full length, so the next play starts
     * from the beginning.
     */
    public static void recordMessagePlayStateStop(String msgId) {
        AirMessage msg = getMessageByMessageCode(msgId);
        if (msg != null) {
            msg.setRecordPlaying(false);
            Log.d(MessageController.class, "[RECORD] TEST MessageController recordMessagePlayStateStop playing = " + msg.isRecordPlaying());
            msg.setRecordTimer(msg.getImageLength());
        }
    }

    /**
     * Takes effect on the next recordPttMessage cleanup; earlier recordings are not trimmed by
     * this call.
     */
    public static void setRecordPttMsgMaxCount(int count) {
        RECORD_PTT_MESSAGE_MAX_COUNT = count;
    }

    /**
     * Records a push-to-talk clip as an OK voice message in the session at that index. The file
     * name serves as the message code and URI. The sender is the current account, a dialog member,
     * a channel member, or a contact named by the uid alone. The message is stored and set as the
     * session's playback message. Old recordings are then trimmed, and the listener gets the PTT
     * event; an unknown index does nothing.
     */
    public static void recordPttMessage(String uid, int sessionIndex, String recordFileName, int recordTime) {
        AirSession session;
        session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null) {
            AirContact contact = null;
            // uid must be non-null, because equals is called on it.
            if (uid.equals(AccountController.getUserIpocId())) {
                contact = AccountController.getUserInfo();
            } else if (session.getType() == AirSession.TYPE_DIALOG) {
                contact = session.MemberFind(uid);
            } else if (session.getType() == AirSession.TYPE_CHANNEL) {
                AirChannel ch = ChannelController.dataChannelGet(session.getSessionCode());
                if (ch != null) {
                    contact = ch.MembersFind(uid);
                }
            }
            if (contact == null) {
                contact = new AirContact();
                contact.setIpocId(uid);
                contact.setDisplayName(uid);
            }
            AirMessage msg = messageGenerate(session, recordFileName, AirMessage.TYPE_RECORD, contact, "(语音)", Utils.getDate(), Utils.getTime());
            msg.setImageUri(recordFileName);
            msg.setImageLength(recordTime);
            msg.setRecordType(AirMessage.RECORD_TYPE_PTT);
            msg.setState(AirMessage.STATE_RESULT_OK);
            if (dbProxy != null) {
                dbProxy.MessageDbUpdate(msg);
            }
            session.setMessagePlayback(msg);

            if (session != null && dbProxy != null) {
                String sessionCode = session.getSessionCode();
                // After the new record is saved, older push-to-talk records returned by the
                // database, beyond RECORD_PTT_MESSAGE_MAX_COUNT, have their files and rows
                // deleted, the files from the record folder in use.
                List<AirMessage> msgs = dbProxy.MessageBbPttRecordQuery(sessionCode, RECORD_PTT_MESSAGE_MAX_COUNT);
                Log.i(MessageController.class, "MessageController recordPttMessageClean size = " + msgs.size());
                for (int i = 0; i < msgs.size(); i++) {
                    Log.i(MessageController.class, "MessageController recordPttMessageClean imageuri = " + msgs.get(i).getImageUri() + ", resId = " + msgs.get(i).getMessageCode());
                    ResRecordController.RecFileClean(msgs.get(i).getImageUri());
                    if (dbProxy != null) {
                        dbProxy.MessageDbDelete(sessionCode, msgs.get(i).getMessageCode());
                    }
                }
            }

            if (messageListener != null)
                messageListener.onMessagePttRecordEvent(session, msg);
        }
    }

    /**
     * Sums unread counts over visible sessions only, so hidden sessions such as channels set
     * invisible on receive are left out; for example, counts 2, 0 and 5 give 7.
     */
    public static int checkUnReadMessage() {
        AirSession session;
        int messageCount = 0;
        for (int i = 0; i < SessionController.SessionListVisibleGet().size(); i++) {
            session = SessionController.SessionListVisibleGet().get(i);
            if (session != null) {
                messageCount += session.getMessageUnreadCount();
            }
        }
        return messageCount;
    }
}
