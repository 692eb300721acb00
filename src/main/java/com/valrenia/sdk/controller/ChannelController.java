/*
 * Keeps the SDK's in-memory store of channels and relays channel results to the app. Request
 * methods pass their arguments to AirEngine and return its rc. The event methods, documented as
 * callbacks, take the engine's answers, update the stored AirChannel objects, members, notices and
 * sessions, and then call whichever static listener is set. All state is static and shared, and
 * channelList and channelMap must always hold the same channels. An optional DBProxy loads and
 * saves that list, and an alert arriving through ChannelAlertIncomingStart is cached until
 * ChannelAlertIncomingStop turns it into a message.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.ValreniaMessage;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructChannel;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructChannelNoticeList;
import com.valrenia.sdk.engine.StructChannelSetting;
import com.valrenia.sdk.engine.StructParamInfo;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructUserTree;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirContactList;
import com.valrenia.sdk.entity.AirContactTiny;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.ChannelAlertListener;
import com.valrenia.sdk.listener.ChannelAttachListener;
import com.valrenia.sdk.listener.ChannelListener;
import com.valrenia.sdk.listener.ChannelNoticeListener;
import com.valrenia.sdk.listener.ChannelPrivateListener;
import com.valrenia.sdk.listener.ChannelSearchListener;
import com.valrenia.sdk.listener.GiftChannelListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.TimeOut;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道管理控制器
 * 
 */
public class ChannelController {
	
	// 频道的回调事件
	private static GiftChannelListener giftChannelListener = null;
	/**
	 * Each listener is a single static slot, so a later setter replaces the earlier listener. Most
	 * event methods check their slot for null and just drop the event when it is unset.
	 */
	private static ChannelListener channelListener = null;
	private static ChannelAlertListener channelAlertListener = null;
	private static ChannelNoticeListener channelNoticeListener = null;
	/**
	 * Two setters write this one field, setSearchListener and setChannelSearchListener, and
	 * whichever is called last wins.
	 */
	private static ChannelSearchListener channelSearchListener = null;
	/**
	 * Besides the private-channel callbacks, this listener also receives the renames made by
	 * channelChangeUserName.
	 */
	private static ChannelPrivateListener channelPrivateListener = null;
	private static ChannelAttachListener channelAttachListener = null;

	// 频道的各个UI操作
	public static final int UI_OP_CHANNEL_MEMBER_FULL = 444;
	public static final int UI_OP_CHANNEL_NOT_EXIST = 445;
	public static final int UI_OP_CHANNEL_NO_ENOUGH_INTERGRAL = 446;
	public static final int UI_OP_CHANNEL_NO_ENOUGH_FRIENDS = 447;
	public static final int UI_OP_CHANNEL_INVITATIONCODE_ERROR = 450;
	public static final int UI_OP_CHANNEL_ALREADY_IS_VIP = 460;

	// 使用DBProxy来操作频道在数据库中的存储操作
	private static DBProxy dbProxy = null;

	// 使用LinkedHashMap和List来存储SDK收到的频道（包括他们的全部成员）信息
	private static LinkedHashMap<String, AirChannel> channelMap = new LinkedHashMap<String, AirChannel>();
	/**
	 * channelList keeps channels in insertion order and channelMap indexes the same objects by id.
	 * dataChannelAppend, dataChannelRemove and dataChannelClean change both together, and
	 * DbChannelLoad rebuilds the map from the list. Editing the list returned by dataChannelsGet
	 * directly leaves the map out of step.
	 */
	private static List<AirChannel> channelList = new ArrayList<AirChannel>();
	/**
	 * Cleared and refilled on every ChannelOnlineCountEvent. It holds every id in the response,
	 * including channels that are not stored, and the listener is handed this live map.
	 */
	private static LinkedHashMap<String, Integer> channelOnlineCounts = new LinkedHashMap<String, Integer>();
	/**
	 * Replaced only when a member list arrives for a channel whose level is AirChannel.LEVEL_ALL.
	 * Member lists for other channels leave it unchanged.
	 */
	private static List<AirContact> allChannelMembers = new ArrayList<AirContact>();

	// PTT语音回放索引的上限
	private static int pttPlayIndexLimit = 10;

	// 用来存放收到的频道报警消息内容
	private static AirMessage channelAlertMessage = new AirMessage();

	/**
	 * This contact and channelAlertMessage are reused objects rather than replaced ones.
	 * ChannelAlertIncomingStart overwrites their fields and ChannelAlertIncomingStop reads them,
	 * so a stop always uses the most recent start.
	 */
	private static AirContact channelAlertContact = new AirContact();

	/**
	 * 初始化数据代理，频道对象在 SDK 中的存储，由用户实现接口 DBProxy，传递到 SDK 内部
	 * 
	 * @param proxy
	 */
	public static void SetDbProxy(DBProxy proxy) {
		// A null proxy is accepted. Every database step in this class checks for it and skips
		// persistence when it is missing.
		dbProxy = proxy;
	}

	/**
	 * When no gift listener is set, a single-user gift event in channelGiftEvent calls
	 * AirEngine.serviceChannelGiftRoseGet instead of notifying.
	 */
	public static void setGiftChannelListener(GiftChannelListener _listener) {
		giftChannelListener = _listener;
	}

	/**
	 * 设置频道事件的监听
	 * 
	 * @param listener
	 */
	public static void setChannelListener(ChannelListener listener) {
		channelListener = listener;
	}

	/**
	 * 设置频道报警的监听
	 * 
	 * @param _listener
	 */
	public static void setChannelAlertListener(ChannelAlertListener _listener) {
		channelAlertListener = _listener;
	}

	/**
	 * 设置频道公告的监听
	 * 
	 * @param _listener
	 */
	public static void setChannelNoticeListener(ChannelNoticeListener _listener) {
		channelNoticeListener = _listener;
	}
	
	/**
	 * 设置用户绑定业务频道的自动挂载的监听
	 * 
	 * @param _listener
	 */
	public static void setUserAttachRoomListener(ChannelAttachListener _listener) {
		// Only channelAutoAttachSetEvent reads this listener.
		channelAttachListener = _listener;
	}

	/**
	 * 设置频道查询的监听
	 * 
	 * @param listener
	 */
	public static void setSearchListener(ChannelSearchListener listener) {
		channelSearchListener = listener;
	}

	/**
	 * 设置私有频道创建与管理的监听
	 * 
	 * @param listener
	 */
	public static void setPrivateChannelListener(ChannelPrivateListener listener) {
		channelPrivateListener = listener;
	}

	/**
	 * 设置频道查询的监听
	 * 
	 * @param listener
	 */
	public static void setChannelSearchListener(ChannelSearchListener listener) {
		channelSearchListener = listener;
	}

	/**
	 * 获取 SDK 中存储的频道全部成员列表
	 * 
	 * @return List<AirContact>
	 */
	public static List<AirContact> dataChannelAllMembers() {
		// Returns the live list rather than a copy, so its contents change whenever a LEVEL_ALL
		// channel's members are loaded.
		return allChannelMembers;
	}

	/**
	 * 获取 SDK 中存储的所有最新频道列表
	 * 
	 * @return List<AirChannel>
	 */
	public static List<AirChannel> dataChannelsGet() {
		// Returns the live list. Adding or removing items here bypasses channelMap, so use
		// dataChannelAppend or dataChannelRemove instead.
		return channelList;
	}

	/**
	 * 获取 SDK 中存储的所有最新频道列表的 Map，以频道idgroup为 key
	 * 
	 * @return LinkedHashMap<String, AirChannel>
	 */
	public static LinkedHashMap<String, AirChannel> dataChannelsMapGet() {
		return channelMap;
	}

	/**
	 * 根据 idgroup 获取指定的 AirChannel 对象
	 * 
	 * @param idgroup 频道id
	 */
	public static AirChannel dataChannelGet(String idgroup) {
		// Returns null for an unknown id. The match is exact, and ChannelListGetEvent stores ids
		// that have already been trimmed.
		return channelMap.get(idgroup);
	}

	/**
	 * 根据 AirChannel 对象保存频道列表，使其在 SDK 中持久存储
	 * 
	 * @param channel
	 */
	public static void dataChannelAppend(AirChannel channel) {
		// Channels with a null id or an id starting with "G" are never stored, and duplicates are
		// ignored. For example, appending id "G12" does nothing, and appending a second object
		// with an id already present leaves the first object in place.
		if (channel.getId() != null && !channel.getId().startsWith("G")) {
			AirChannel item = channelMap.get(channel.getId());
			if (item == null) {
				channelList.add(channel);
				channelMap.put(channel.getId(), channel);
			}
		}
	}

	/**
	 * 根据 idgroup 移除指定的 AirChannel 对象
	 * 
	 * @param idgroup 频道id
	 */
	public static void dataChannelRemove(String idgroup) {
		// An unknown id is a no-op. The object mapped under the id is taken out of the list before
		// the map entry itself is removed.
		AirChannel item = channelMap.get(idgroup);
		if (item != null) {
			channelList.remove(item);
			channelMap.remove(idgroup);
		}
	}

	/**
	 * 清空存储在 SDK 中所有的频道列表
	 */
	public static void dataChannelClean() {
		// Both collections are cleared together so the list and map never disagree.
		channelList.clear();
		channelMap.clear();
	}

	/**
	 * 重新加载所有频道数据
	 */
	public static void DbChannelLoad() {
		// The live list is handed to the proxy. The map is then rebuilt from whatever the list
		// holds, even when no proxy is set.
		if (dbProxy != null)
			dbProxy.ChannelDbLoad(channelList);
		// Clearing first drops map entries for channels no longer in the list. This loop applies
		// no "G" or duplicate filter, so for a repeated id the later list entry wins in the map.
		channelMap.clear();
		for (int i = 0; i < channelList.size(); i++) {
			channelMap.put(channelList.get(i).getId(), channelList.get(i));
		}
	}

	/**
	 * 重新加载所有频道消息
	 */
	public static void DbChannelMessageLoad() {
		// For each stored channel with a session and a proxy, the first message the proxy returns
		// becomes the session's last message. The returned list is then walked from its end, and
		// the first local PTT recording found becomes the playback message.
		for (int i = 0; i < channelList.size(); i++) {
			AirSession session = SessionController.SessionMatchChannel(channelList.get(i).getId(), true);
			if (dbProxy != null && session != null) {
				List<AirMessage> msgs = dbProxy.MessageDbLoad(channelList.get(i).getId(), 0, 1);
				if (msgs != null && msgs.size() > 0) {
					session.setMessageLast(msgs.get(0));
					for (int j = msgs.size() - 1; j >= 0; j--) {
						AirMessage msg = msgs.get(j);
						// 类型 5 / 录音类型 1：本地 PTT 录音
						if (msg.getType() == AirMessage.TYPE_RECORD
								&& msg.getRecordType() == AirMessage.RECORD_TYPE_PTT) {
							session.setMessagePlayback(msg);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 按会话中当前的回放索引播放一条本地 PTT 录音
	 * 
	 * @param session
	 * @return 是否开始播放
	 */
	public static boolean MessageRecordPttMessagePlay(AirSession session) {
		// PTT recordings are counted from the end of the session's message list, so the recording
		// nearest the end is index 0, and the session's play index picks one. Example with three
		// recordings and play index 0: calls play index 0, 1 and 2 in turn, and after the third
		// the index reaches 3, which equals the count, so it resets to 0 and playback cycles. A
		// proxy must be set even though this method never reads it.
		boolean played = false;
		if (dbProxy != null && session != null) {
			Log.i(ChannelController.class, "MessageRecordPttMessagePlay  PlayIndex:" + session.getRecordPttPlayIndex());
			// Resetting before the scan means an index at or above the limit of 10 starts again at
			// the recording nearest the end.
			if (session.getRecordPttPlayIndex() >= pttPlayIndexLimit) {
				session.setRecordPttPlayIndex(0);
			}
			List<AirMessage> msgs = session.getMessages();
			if (msgs != null && msgs.size() > 0) {
				boolean isPlayNew = false;
				// msgsCount is only logged. The reset check below uses index, which counts PTT
				// recordings rather than all messages.
				int msgsCount = msgs.size();
				int index = 0;
				Log.i(ChannelController.class, "MessageRecordPttMessagePlay  msgsCount:" + msgsCount);
				for (int i = msgs.size() - 1; i >= 0; i--) {
					AirMessage msg = msgs.get(i);
					Log.i(ChannelController.class, "MessageRecordPttMessagePlay  Type:: " + msg.getType() + " RecordType:: " + msg.getRecordType() + " RecordTime:: " + msg.getRecordTimer());
					if (msg.getType() == AirMessage.TYPE_RECORD && msg.getRecordType() == AirMessage.RECORD_TYPE_PTT) {
						Log.i(ChannelController.class, "MessageRecordPttMessagePlay  Index:" + index);
						// isPlayNew limits each call to one playback. The play index advances
						// whenever an ValreniaMessage instance exists, even if
						// MessageRecordPlayStartLocal returns false. With no instance, nothing
						// plays and the index stays put.
						if (!isPlayNew && index == session.getRecordPttPlayIndex()) {
							if (ValreniaMessage.getInstance() != null){
								played = ValreniaMessage.getInstance().MessageRecordPlayStartLocal(msg);
								session.setRecordPttPlayIndex(session.getRecordPttPlayIndex() + 1);
								isPlayNew = true;
								Log.i(ChannelController.class, "MessageRecordPttMessagePlay  Played!!!");
							}
						}
						// index counts only PTT recordings, so after the loop it equals the number
						// of recordings in the session.
						index++;
					}
				}
				Log.i(ChannelController.class, "MessageRecordPttMessagePlay  exit index:: " + index +" PlayIndex::" + session.getRecordPttPlayIndex());
				// The reset compares against the count of recordings, and also fires when the list
				// holds at most one message. When no recording sits at the current index the call
				// plays nothing and returns false.
				if ((msgs.size() <= 1 || session.getRecordPttPlayIndex() >= pttPlayIndexLimit || session.getRecordPttPlayIndex() >= index)) {
					session.setRecordPttPlayIndex(0);
				}
			}
		}
		// Returns false with no proxy, a null session, an empty message list, no recording at the
		// current index, or no ValreniaMessage instance. Otherwise it returns whatever
		// MessageRecordPlayStartLocal reported.
		return played;
	}

	/**---------------------------------------------------------------------------------------------------------------------*/
	/**---------------------------------------------常规频道相关接口----------------------------------------------------*/
	/**---------------------------------------------------------------------------------------------------------------------*/

	/**
	 * 从服务器获取指定 type 的频道列表
	 * 
	 * @param type
	 */
	public static void ChannelListGetByType(int type) {
		// The answer comes back later through ChannelListGetEvent.
		AirEngine.serviceChannelListGet(type);
	}

	/**
	 * 频道列表获取回调事件 ServiceChannelListGetEvent
	 * 
	 * @param success 是否操作成功
	 * @param info 消息体结构
	 *            <p>
	 */
	public static void ChannelListGetEvent(boolean success, StructParamInfo info) {
		Log.i(ChannelController.class, "ChannelListGetEvent begin");
		// Both stores are emptied before the response is read; a channel is looked up among those
		// appended earlier in this loop, then among those held before, so an app's focus flag and
		// unread count survive the refresh.
		LinkedHashMap<String, AirChannel> previous = new LinkedHashMap<String, AirChannel>(dataChannelsMapGet());
		dataChannelsGet().clear();
		dataChannelsMapGet().clear();
		// When info or its channel array is null, the store stays empty. That empty list is still
		// saved and the listener is still called.
		if (info != null && info.channels != null) {
			List<AirChannel> channels = new ArrayList<AirChannel>();
			for (int i = 0; i < info.channels.length; i++) {
				boolean focus = false;
				AirChannel channel = dataChannelGet(info.channels[i].id.trim());
				if (channel == null)
					channel = previous.get(info.channels[i].id.trim());
				// A new channel is appended at once, so a repeated id later in the same response
				// is found and updated instead of being created twice.
				if (channel == null) {
					channel = new AirChannel();
					channel.setId(info.channels[i].id.trim());
					dataChannelAppend(channel);
				} else {
					// Only channels already known keep their focus flag. New ones are set
					// unfocused.
					focus = channel.isFocused();
				}

				channel.setDisplayName(info.channels[i].name.trim());
				channel.setMemberCount(info.channels[i].memUser);
				channel.setPhoto(info.channels[i].photo);
				channel.setPhotoId(info.channels[i].photoId);
				channel.setCreatorId(info.channels[i].creator);
				channel.setMaxNumber(info.channels[i].maxUser);
				channel.setDescription(info.channels[i].description);
				// type must be a decimal integer string. Otherwise parseInt throws, and the rest
				// of this method, including the save and the listener call, does not run while the
				// store is already cleared.
				channel.setRoomType(Integer.parseInt(info.channels[i].type));
				// 如果频道未读计数为 0，则使用服务器返回的频道未读计数
				if (channel.getThreadUnReadCount() == 0) {
					// A local unread count wins over the server's. For example, a local count of 3
					// stays 3 even when noticeCount is 5, and a local 0 becomes 5.
					channel.setThreadUnReadCount(info.channels[i].noticeCount);
				}
				channel.setFocused(focus);
				// A server value of 0 means allowed. For example, allowSpeak 0 gives true and
				// allowSpeak 1 gives false.
				channel.setSetAllowSpeak((info.channels[i].allowSpeak == 0) ? true : false);
				channel.setSetAllowMessage((info.channels[i].allowMessage == 0) ? true : false);
				channel.setSetAllowGame((info.channels[i].allowGame == 0) ? true : false);
				channel.setLevel(info.channels[i].level);

				channels.add(channel);

			}
			// This loop adds the channels reused from before the refresh. New channels were
			// already added during the first loop, so they are skipped as duplicates, and "G" ids
			// are rejected again. With a response of A (new), B (known), C (new), the stored order
			// becomes A, C, B.
			for (int i = 0; i < channels.size(); i++) {
				dataChannelAppend(channels.get(i));
			}
			// Sends one online-count request after the refresh without registering the repeating
			// timer.
			ChannelOnlineCount(false);
		}
		if (dbProxy != null) {
			dbProxy.ChannelDbSave(dataChannelsGet());
		}
		// The listener receives the success flag as given, but the store was rebuilt from info
		// whether or not success was true.
		if (channelListener != null)
			channelListener.eventChannelListGet(success);
		Log.i(ChannelController.class, "ChannelListGetEvent end");
	}

	/**
	 * 搜索频道
	 * 
	 * @param word 搜索关键字
	 * @param offset
	 * @param limit
	 * @param type
	 * @return 返回 rc
	 */
	public static int ChannelSearch(String word, int offset, int limit, int type) {
		// Returns the engine's rc. Results arrive later through ChannelSearchGetEvent.
		return AirEngine.serviceChannelSearch(word, offset, limit, type);
	}

	/**
	 * 搜索频道回调事件 ServiceChannelSearchEvent
	 * 
	 * @param success 是否查询成功
	 * @param info 消息体结构
	 */
	public static void ChannelSearchGetEvent(boolean success, StructParamInfo info) {
		// On failure the search listener is not called at all.
		if (!success)
			return;

		LinkedHashMap<String, AirChannel> channels = new LinkedHashMap<String, AirChannel>();

		if (info != null && info.channels != null) {
			for (int i = 0; i < info.channels.length; i++) {
				// The lookup uses the raw id, unlike ChannelListGetEvent, which trims it. A stored
				// channel is returned as is, without search data merged in, and an unknown channel
				// is built here but never added to the store.
				AirChannel channel = dataChannelGet(info.channels[i].id);

				if (channel == null) {
					channel = new AirChannel();
					channel.setDisplayName(info.channels[i].name.trim());
					channel.setId(info.channels[i].id.trim());
					channel.setPhoto(info.channels[i].photo);
					channel.setMaxNumber(info.channels[i].maxUser);
					channel.setMemberCount(info.channels[i].memUser);
					channel.setDescription(info.channels[i].description);
					channel.setRoomType(Integer.parseInt(info.channels[i].type));
					channel.setSetAllowSpeak((info.channels[i].allowSpeak == 0) ? true : false);
					channel.setSetAllowMessage((info.channels[i].allowMessage == 0) ? true : false);
					channel.setSetAllowGame((info.channels[i].allowGame == 0) ? true : false);
				}
				// Repeated ids in the response collapse to one map entry, which keeps its first
				// position and holds the last value.
				channels.put(channel.getId(), channel);
			}
		}

		if (channelSearchListener != null)
			channelSearchListener.onChannelSearchEvent(channels);

	}

	/**
	 * Renames the current user in every stored channel's member list. The inner loop stops at the
	 * first match in each channel, and channels whose members are not loaded have nothing to
	 * rename.
	 */
	public static void ChannelMemberUpdateMyDisplay(String displayName) {
		for (int i = 0; i < channelList.size(); i++) {
			List<AirContact> members = channelList.get(i).MembersGet();
			for (int j = 0; j < members.size(); j++) {
				if (TextUtils.equals(members.get(j).getIpocId(), AccountController.getUserIpocId())) {
					members.get(j).setDisplayName(displayName);
					break;
				}
			}
		}
	}

	/**
	 * 根据频道 idgroup 获取频道的成员列表
	 * <p>
	 * 先从已保存的频道列表寻找
	 * <p>
	 * 已保存的频道列表中如果没找到，再从服务器请求获取 <p>
	 * 
	 * @param idgroup 频道idgroup
	 */
	public static void ChannelMemberGet(String idgroup) {
		// A channel whose members are already loaded is answered immediately from the cache.
		// Otherwise a server request is sent, and the listener is called later from
		// ChannelMemberGetEvent.
		AirChannel channel = dataChannelGet(idgroup);
		boolean getSuccess = false;
		if (channel != null && channel.isMemberLoaded()) {
			if (channelListener != null)
				channelListener.eventChannelMemberGet(channel.MembersGet(), idgroup);
			getSuccess = true;
		}
		if (!getSuccess) {
			AirEngine.serviceChannelMemberGet(idgroup, 0);
		}
	}

	/**
	 * 获取频道的成员列表回调事件 ServiceChannelMemberGetEvent
	 * 
	 * @param info 消息体结构 <p>
	 */
	public static void ChannelMemberGetEvent(StructChannelMemberInfo info) {
		List<AirContact> list = null;
		String idgroup = "";
		// idgroup stays an empty string when info is null, and the listener then receives an empty
		// list.
		if (info != null) {
			idgroup = info.roomid;
			AirChannel channel = dataChannelGet(info.roomid);
			// Members for a channel that is not stored are discarded, and the listener still
			// receives an empty list.
			if (channel != null && info.roomMembers != null) {
				// The session for this room supplies each member's presence state and lets earlier
				// messages pick up the member's current name.
				AirSession session = SessionController.sessionFindByCode(info.roomid);
				for (int i = 0; i < info.roomMembers.length; i++) {
					StructChannelMember smember = info.roomMembers[i];
					if (smember != null) {
						AirContact member = new AirContact();
						member.setIpocId(smember.ipocid.trim());
						member.setDisplayName(smember.userName.trim());
						// Without a session every member is marked offline.
						member.setStateInChat((session != null ? session.SessionPresenceState(smember.ipocid.trim()) : AirContact.IN_CHAT_STATE_OFFLINE));
						member.setLevelInChannel(smember.level);
						member.setSex(smember.sex);
						member.setPhotoId(smember.photoid);
						member.setCusertype(smember.curseType);
						member.setIpocidType(smember.ipocid_type);
						channel.MembersPut(member);

						// The manage role follows the current user's entry: creator or manager
						// allows it, and any other type clears it. If the user is not in the
						// response, the role is left unchanged.
						if (TextUtils.equals(smember.ipocid, AccountController.getUserIpocId())) {
							if (smember.curseType == AirContact.CURSETYPE_CREATEER || smember.curseType == AirContact.CURSETYPE_MANAGER) {
								channel.setRoleAllowManage(true);
							} else
								channel.setRoleAllowManage(false);
						}

						// Every message in the session from this member gets the member's trimmed
						// name, so the work grows with members times messages.
						if (session != null) {
							List<AirMessage> msgs = session.getMessages();
							for (AirMessage msg : msgs) {
								if (msg != null && TextUtils.equals(msg.getIpocidFrom(), smember.ipocid.trim())) {
									msg.setInameFrom(smember.userName.trim());
								}
							}
						}
					}
				}
				// Marking the channel loaded makes later ChannelMemberGet calls answer from the
				// cache instead of asking the server.
				channel.MembersSort();
				channel.setMemberLoaded(true);
				list = channel.MembersGet();
				if (channel.getLevel() == AirChannel.LEVEL_ALL) {
					allChannelMembers.clear();
					allChannelMembers.addAll(list);
				}
			}
		}

		// The listener always receives a non-null list.
		if (list == null)
			list = new ArrayList<AirContact>();
		if (channelListener != null) {
			channelListener.eventChannelMemberGet(list, idgroup);
		}
	}

	/**
	 * Updates the state of the account in every stored channel that lists it, and only those
	 * channels are re-sorted. The member's sort seed is refreshed before MembersSort runs.
	 */
	public static void ChannelMemberPresenceUpdate(String account, int type) {
		for (int i = 0; i < channelList.size(); i++) {
			AirChannel channel = channelList.get(i);
			if (channel != null) {
				AirContact contact = null;
				boolean update = false;
				contact = channel.MembersFind(account);
				if (contact != null) {
					contact.setState(type);
					update = true;
				}
				if (update) {
					channel.MemberSortSeedUpdate(contact);
					channel.MembersSort();
				}
			}
		}
	}

	// =================== Channel OnlineCount =======================
	/**
	 * 设置频道在线人数
	 */
	public static void ChannelOnlineCount(boolean loop) {
		// The default interval is 20 * 1000 = 20000 ms.
		ChannelOnlineCount(loop, 20 * 1000);
	}

	/**
	 * 设置频道在线人数
	 * 
	 * @param loop true 为设置定时循环获取频道在线人数；false 只获取一次频道在线人数 <p>
	 * @param interval loop＝true 的时候，定时获取间隔的时间（ms）
	 */
	public static void ChannelOnlineCount(boolean loop, int interval) {
		// The request is sent on every call. When loop is true, timer 4 is first unregistered and
		// then registered again with the interval, so repeated calls do not stack timers, and any
		// exception is swallowed.
		try {
			AirEngine.serviceChannelOnline();
			if (loop) {
				TimeOut.UnregisteTimeOutMessage(4);
				TimeOut.RegisteTimeOutMessage(4, interval, null);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 取消频道在线人数定时获取
	 */
	public static void ChannelOnlineCountTerminate() {
		Log.i(ChannelController.class, "ChannelOnlineCountTerminate terminated");
		// Cancels only timer 4, which ChannelOnlineCount registers. A request already sent still
		// produces its event.
		TimeOut.UnregisteTimeOutMessage(4);
	}

	/**
	 * 获取频道在线人数回调事件 ChannelOnlineCountEvent
	 * <p>
	 * 
	 * @param info 消息体结构
	 */
	public static void ChannelOnlineCountEvent(StructParamInfo info) {
		// Stored channels missing from the response keep their old online number, but the shared
		// count map holds only this response. The listener gets the no-argument call first and
		// then the live map.
		if (info != null && info.channels != null) {
			Log.i(ChannelController.class, "ChannelOnlineCountEvent");
			channelOnlineCounts.clear();
			for (StructChannel channel : info.channels) {
				AirChannel airChannel = dataChannelGet(channel.id);
				if (airChannel != null) {
					airChannel.setOnlineNumber(channel.onlineCount);
				}
				channelOnlineCounts.put(channel.id, channel.onlineCount);
			}
			if (channelListener != null) {
				channelListener.eventChannelOnLineCountGet();
				channelListener.eventChannelOnLineCountGet(channelOnlineCounts);
			}
		}
	}

	/**
	 * 发送频道订阅请求
	 * 
	 * @param cid 频道 id
	 * @param enable true 为订阅，false 为退订
	 * @return rc
	 */
	public static int channelSubscript(String cid, boolean enable) {
		return AirEngine.serviceChannelSubscript(cid, enable);
	}

	/**
	 * 频道订阅请求的回调事件
	 * 
	 * @param success 结果
	 * @param cid 频道id
	 */
	public static void channelSubscriptEvent(int success, String cid) {
		// The result is forwarded with the channel id first.
		if (channelSearchListener != null)
			channelSearchListener.onChatSubscriptEvent(cid, success);
	}

	public static void channelBlackEvent(StructParamMessage info) {

	}

	// ========================= Thread ==============================

	/**
	 * 获取频道的公告
	 * 
	 * @param idgroup 频道id <p>
	 */
	public static void channelNoticeGet(String idgroup) {
		// No request is sent for a channel that is not stored, so no notice event follows.
		AirChannel channel = dataChannelGet(idgroup);
		if (channel != null) {
			AirEngine.serviceChannelNoticeGet(idgroup);
		}
	}

	/**
	 * 获取频道的公告回调事件 ServiceChannelNoticeGetEvent
	 * 
	 * @param success 是否获取成功
	 * @param channelNoticeList 公告列表 <p>
	 */
	public static void channelNoticeGetEvent(boolean success, StructChannelNoticeList channelNoticeList) {
		// Notices are replaced only on success with at least one notice. An empty response leaves
		// the old notices in place.
		if (success && channelNoticeList != null && channelNoticeList.threads != null && channelNoticeList.threads.length > 0) {
			AirChannel channel = dataChannelGet(channelNoticeList.roomId);
			if (channel != null) {
				// The channel's own list is cleared and refilled in place, so earlier references
				// to it see the new notices.
				channel.getThreadList().clear();
				List<AirNotice> threads = channel.getThreadList();
				for (int i = 0; i < channelNoticeList.threads.length; i++) {
					AirNotice thread = new AirNotice();
					thread.setIpocid(channelNoticeList.threads[i].ownerIpocId);
					thread.setDisplayName(channelNoticeList.threads[i].ownerDisplayName);
					thread.setDateTime(channelNoticeList.threads[i].datetime);
					thread.setDescription(channelNoticeList.threads[i].content);
					thread.setType(channelNoticeList.threads[i].type);
					threads.add(thread);
				}
			}
		}

		// The notice listener is told the outcome even when nothing was stored.
		if (channelNoticeListener != null)
			channelNoticeListener.eventChannelThreadGet(success);
	}

	/**
	 * 将公告条目提交到服务器
	 * 
	 * @param idgroup 频道id
	 * @param content 公告内容 <p>
	 */
	public static void channelNoticePut(String idgroup, String content) {
		AirEngine.serviceChannelNoticePut(idgroup, content);

	}

	/**
	 * 将公告条目提交到服务器回调事件 ServiceChannelNoticePutEvent
	 * 
	 * @param idgroup 频道id
	 * @param success 是否提交成功 <p>
	 */
	public static void channelNoticePutEvent(boolean success, String idgroup) {
		// On success for a stored channel the notices are fetched again. The put listener fires
		// now, and eventChannelThreadGet follows when that fetch answers.
		AirChannel channel = null;
		if (success) {
			channel = dataChannelGet(idgroup);
			if (channel != null)
				channelNoticeGet(idgroup);
		}
		
		if (channelNoticeListener != null)
			channelNoticeListener.eventChannelThreadPut(success);
	}

	// ========================= Change User ==============================
	/**
	 * 修改各频道中指定成员的显示名称
	 * 
	 * @param account 成员id
	 * @param displayname 新的显示名称 <p>
	 */
	public static void channelChangeUserName(String account, String displayname) {
		// Each channel that lists the member renames it, and the private listener is called once
		// per such channel with that single contact.
		for (int i = 0; i < channelList.size(); i++) {
			AirContact item = channelList.get(i).MembersFind(account);
			if (item != null) {
				item.setDisplayName(displayname);
				if (channelPrivateListener != null)
					channelPrivateListener.eventChannelPrivateMemberUpdatePush(channelList.get(i), item);
			}
		}
	}

	/**
	 * 退出频道成员身份
	 * 
	 * @param idgroup 频道id
	 */
	public static int channelMemberExit(String idgroup) {
		return AirEngine.serviceChannelMemberExit(idgroup);
	}

	/**
	 * 退出频道成员身份的回调事件
	 * 
	 * @param success 是否成功
	 * @param idgroup 频道id <p>
	 */
	public static void channelMemberExitEvent(boolean success, String idgroup) {
		// The channel stays in the store. The current user's member entry is kept but set to
		// CURSETYPE_NONE, and the channel is unfocused.
		if (success && idgroup != null) {
			AirChannel channel = dataChannelGet(idgroup);
			if (channel != null) {
				AirContact member = channel.MembersFind(AccountController.getUserInfo().getIpocId());
				if (member != null) {
					member.setCusertype(AirContact.CURSETYPE_NONE);
				}
			}
			channel = dataChannelGet(idgroup);
			if (channel != null) {
				channel.setFocused(false);
			}
		}
		
		// The listener is told through eventChannelExitVip whether or not anything was changed.
		if (channelListener != null) {
			channelListener.eventChannelExitVip(success);
		}

	}

	// =========================== member modify ===================
	/**
	 * 修改频道的成员信息
	 * 
	 * @param idgroup 频道id
	 * @param channelType
	 * @param option
	 * @param level
	 */
	public static int channelMemberModify(String idgroup, String channelType, int option, int level) {
		return AirEngine.serviceChannelMemberModify(idgroup, channelType, option, level);
	}

	/**
	 * 修改频道的成员信息回调事件 ServiceChannelMemberModifyEvent
	 * 
	 * @param result
	 * @param idgroup 频道id
	 */
	public static void channelMemberModifyEvent(int result, String idgroup) {
		if (channelListener != null) {
			channelListener.eventChannelMemberModify(result);
		}
	}

	/**
	 * 频道成员确认
	 * 
	 * @param channeType
	 * @param cid 频道id
	 * @param member
	 * @param print
	 * @param thread
	 * @param aitNotice
	 * @return rc
	 */
	public static int channelMemberConfrim(int channeType, String cid, String member, String print, String thread, AirNotice aitNotice) {
		// member and thread are joined with no separator and sent as one argument. For example,
		// "u1" and "t9" become "u1t9".
		return AirEngine.serviceChannelMemberConfrim(channeType, cid, print, member + thread);
	}

	/**
	 * ServiceChannelMemberConfrimEvent
	 * 
	 * @param result //返回的结果
	 * @param idgroup
	 */
	public static void channelMemberConfrimEvent(int result, String idgroup) {
		if (channelListener != null) {
			channelListener.eventChannelMemberConfrim(result);
		}
	}

	/**
	 * 授权申请
	 * 
	 * @param idgroup
	 * @param grant
	 * @return rc
	 */
	public static int channelMemberApply(String idgroup, String grant) {
		return AirEngine.serviceChannelMemberApply(idgroup, grant);
	}

	/**
	 * ServiceChannelMemberApplyEvent
	 * 
	 * @param result
	 */
	public static void channelMemberApplyEvent(int result, String idgroup) {
		if (channelListener != null) {
			channelListener.eventChannelMemberApply(result);
		}
	}

	/**
	 * 创建自建频道
	 * 
	 * @param channel 自建频道信息
	 * @param adminIpocid
	 * @return Rc 或者-1，-1 表示创建失败
	 */
	public static int channelPrivateCreate(AirChannel channel, String adminIpocid) {
		// Delegates with no member list, so no roomMembers are sent.
		return channelPrivateCreate(channel, null, adminIpocid);
	}

	/**
	 * Returns -1 without calling the engine when channel is null. Otherwise it returns the
	 * engine's rc, and the outcome arrives through channelPrivateCreateEvent.
	 */
	public static int channelPrivateCreate(AirChannel channel, List<AirContactTiny> members, String adminIpocid) {
		int rc = -1;
		if (channel != null) {
			int i = 0;
			StructChannelMemberInfo info = new StructChannelMemberInfo();
			info.maxMember = channel.getMaxNumber();
			info.maxQueue = channel.getQueueMax();
			info.photo = channel.getPhoto();
			info.roomName = channel.getDisplayName();
			info.talkDuration = channel.getTalkDuration();
			info.roomDesc = channel.getDescription();
			info.roomTyp = channel.getRoomType();
			if (members != null) {
				// Each contact is copied into a StructChannelMember at the same index. With a null
				// list, roomMembers is left unset.
				StructChannelMember[] smembers = new StructChannelMember[members.size()];
				for (i = 0; i < members.size(); i++) {
					AirContactTiny member = members.get(i);
					StructChannelMember smember = new StructChannelMember();
					smember.ipocid = member.getIpocId();
					smember.userPhone = member.getiPhoneNumber();
					smember.userName = member.getDisplayName();
					smember.photoid = member.getPhotoId();
					smember.sex = member.getSex();
					smember.ipocid_type = member.getType();
					smembers[i] = smember;
				}
				info.roomMembers = smembers;
			}
			rc = AirEngine.serviceChannelPrivateCreate(info, "0");
		}
		return rc;
	}

	/**
	 * 创建自建频道的回调事件
	 * 
	 * @param result
	 * @param info
	 */
	public static void channelPrivateCreateEvent(int result, StructChannelMemberInfo info) {
		// On result 0 with info, a new private channel is built with the current user as creator
		// and appended to the store. On any other result the listener receives a null channel and
		// an empty failure list.
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();
		if (result == 0) {
			if (info != null) {
				channel = new AirChannel();
				channel.setId(info.roomid);
				channel.setCreatorId(AccountController.getUserIpocId());
				channel.setDisplayName(info.roomName);
				channel.setDescription(info.roomDesc);
				channel.setMaxNumber(info.maxMember);
				channel.setQueueMax(info.maxQueue);
				channel.setTalkDuration(info.talkDuration);
				channel.setPhoto(info.photo);
				channel.setPhotoId(info.photoId);
				channel.setRoomType(AirChannel.TYPE_PRIVATE);
				// The channel is appended before its members are filled. If the id is already
				// stored or starts with "G", the append is ignored and the listener receives an
				// object that is not the stored one.
				dataChannelAppend(channel);
				boolean memberSelf = false;
				if (info.roomMembers != null) {
					channel.MembersClean();
					for (int i = 0; i < info.roomMembers.length; i++) {
						// Entries with result 200 become members. Any other result goes into the
						// list passed to the listener, with that result kept as the contact's
						// code.
						if (info.roomMembers[i].result == 200) {
							AirContact member = new AirContact();
							member.setIpocId(info.roomMembers[i].ipocid);
							member.setDisplayName(info.roomMembers[i].userName);
							member.setCusertype(info.roomMembers[i].curseType);
							channel.MembersPut(member);
							if (AccountController.getUserIpocId().equals(member.getIpocId())) {
								memberSelf = true;
							}
						} else {
							AirContactTiny member = new AirContactTiny();
							member.setIpocId(info.roomMembers[i].ipocid);
							member.setiPhoneNumber(info.roomMembers[i].userPhone);
							member.setDisplayName(info.roomMembers[i].userName);
							member.setCode(info.roomMembers[i].result);
							members.add(member);
						}
					}

					if (!memberSelf) {
						// 服务器返回新创建的成员列表不包含管理员自己
						AirContact member = new AirContact();
						member.setIpocId(AccountController.getUserInfo().getIpocId());
						member.setDisplayName(AccountController.getUserInfo().getDisplayName());
						member.setCusertype(AirContact.CURSETYPE_CREATEER);
						channel.MembersPut(member);
					}

					// The channel is marked loaded and sorted only when roomMembers was present.
					// Otherwise a later ChannelMemberGet asks the server.
					channel.setMemberLoaded(true);
					channel.MembersSort();
				}
			}
		}
		if (channelPrivateListener != null)
			channelPrivateListener.eventChannelPrivateCreate(result, channel, members);
	}

	/**
	 * 创建自建频道的Push
	 * 
	 * @param push
	 */
	public static void channelPrivateCreatePushEvent(StructPush push) {

		// content_res carries the new channel's id. The channel is built with the private defaults
		// and appended, then ChannelMemberGet requests its members because a new channel is not
		// loaded. If the id was already stored, the member lookup uses the stored channel while
		// the listener receives this new object.
		if (!TextUtils.isEmpty(push.content_res)) {
			AirChannel channel = new AirChannel();
			channel.setId(push.content_res.trim());
			channel.setDisplayName(push.content_text);
			channel.setDescription("");
			channel.setCreatorId(push.owner_uid);
			channel.setCreatorName(push.owner_name);
			channel.setMaxNumber(AirChannel.PRIVATE_MEMBER_DEFAULT);
			channel.setQueueMax(AirChannel.PRIVATE_QUEUE_DEFAULT);
			channel.setTalkDuration(AirChannel.PRIVATE_TALK_DURATION_DEFAULT);
			channel.setRoomType(AirChannel.TYPE_PRIVATE);
			dataChannelAppend(channel);
			ChannelMemberGet(channel.getId());
			if (channelPrivateListener != null)
				channelPrivateListener.eventChannelPrivateCreatePush(channel);
		}
	}

	/**
	 * 修改自建频道信息
	 * 
	 * @param channel
	 * @return Rc
	 */
	public static int channelPrivateUpdate(AirChannel channel) {
		// Returns -1 for a null channel. Only id, sizes, photo, name, talk duration and
		// description are sent, not the room type.
		int rc = -1;
		if (channel != null) {
			StructChannelMemberInfo info = new StructChannelMemberInfo();
			info.roomid = channel.getId();
			info.maxMember = channel.getMaxNumber();
			info.maxQueue = channel.getQueueMax();
			info.photo = channel.getPhoto();
			info.roomName = channel.getDisplayName();
			info.talkDuration = channel.getTalkDuration();
			info.roomDesc = channel.getDescription();
			rc = AirEngine.serviceChannelPrivateUpdate(info);
		}
		return rc;
	}

	/**
	 * 修改自建频道信息的回调事件
	 * 
	 * @param result
	 * @param info
	 */
	public static void channelPrivateUpdateEvent(int result, StructChannelMemberInfo info) {
		// Only a stored channel is updated. The listener receives null when the result is not 0,
		// info is null or the id is unknown.
		AirChannel channel = null;
		if (result == 0 && info != null) {
			channel = dataChannelGet(info.roomid);
			if (channel != null) {
				channel.setId(info.roomid);
				channel.setDisplayName(info.roomName);
				channel.setDescription(info.roomDesc);
				channel.setMaxNumber(info.maxMember);
				channel.setQueueMax(info.maxQueue);
				channel.setTalkDuration(info.talkDuration);
				channel.setPhoto(info.photo);
				channel.setPhotoId(info.photoId);
				channel.setRoomType(AirChannel.TYPE_PRIVATE);
			}
		}
		if (channelPrivateListener != null)
			channelPrivateListener.eventChannelPrivateUpdate(result, channel);
	}

	public static void channelPrivateUpdatePushEvent(String content) {
		JSONObject obj = null;
		try {
			obj = new JSONObject(content);
		} catch (JSONException e) {
		}
		int action = obj.optInt("t");
		String uid = obj.optString("iid");
		String uname = obj.optString("in");
		String cid = obj.optString("cr");
		String cname = obj.optString("ct");
		int act = obj.optInt("act");
		JSONArray users = obj.optJSONArray("users");
		// Key "cr" names the channel, "act" picks the action, and "users" lists entries with
		// "uid", "uname" and "t". A channel that is not stored is ignored, and act values other
		// than 1, 2 and 3 change nothing.
		AirChannel channel = dataChannelGet(cid);
		if (channel != null) {
			List<AirContact> members = new ArrayList<AirContact>();
			// act: 1 添加成员，2 删除成员，3 修改权限

			if (act == 1) {
				// Each user object becomes a member whose type comes from "t". Entries that are
				// not JSON objects are skipped, and the listener is called only when the array is
				// non-empty.
				if (users != null && users.length() > 0) {
					for (int j = 0; j < users.length(); j++) {
						JSONObject user = null;
						try {
							user = users.getJSONObject(j);
						} catch (JSONException e) {
						}
						if (user != null) {
							AirContact item = new AirContact();
							item.setIpocId(user.optString("uid"));
							item.setDisplayName(user.optString("uname"));
							item.setCusertype(user.optInt("t"));
							channel.MembersPut(item);
							members.add(item);
						}
					}
					if (channelPrivateListener != null)
						channelPrivateListener.eventChannelPrivateMemberAddPush(channel, members);
				}
			} else if (act == 2) {
				// Members are removed by "uid". The listener receives fresh contacts that carry
				// the uid, the name and a type of 3.
				if (users != null && users.length() > 0) {
					for (int j = 0; j < users.length(); j++) {
						JSONObject user = null;
						try {
							user = users.getJSONObject(j);
						} catch (JSONException e) {
						}
						if (user != null) {
							AirContact item = new AirContact();
							item.setIpocId(user.optString("uid"));
							item.setDisplayName(user.optString("uname"));
							item.setCusertype(3);
							channel.MembersRemove(user.optString("uid"));
							members.add(item);
						}
					}
					if (channelPrivateListener != null)
						channelPrivateListener.eventChannelPrivateMemberDelPush(channel, members);
				}
			} else if (act == 3) {
				// The stored member's type is changed in place and put back. Users not found in
				// the channel are left out of the list sent to the listener.
				if (users != null && users.length() > 0) {
					for (int j = 0; j < users.length(); j++) {
						JSONObject user = null;
						try {
							user = users.getJSONObject(j);
						} catch (JSONException e) {
						}
						// A member not loaded here is skipped.
						AirContact item = (user != null) ? channel.MembersFind(user.optString("uid")) : null;
						if (item != null) {
							int t = user.optInt("t");
							item.setCusertype(t);
							channel.MembersPut(item);
							members.add(item);
						}
					}
					if (channelPrivateListener != null)
						channelPrivateListener.eventChannelPrivateMemberUpdatePush(channel, members);
				}
			}
		}
	}

	/**
	 * 自建频道删除
	 * 
	 * @param idgroup
	 * @return
	 */
	public static int channelPrivateDelete(String idgroup) {
		return AirEngine.serviceChannelPrivateDelete(idgroup);
	}

	/**
	 * 自建频道删除事件
	 * 
	 * @param idgroup
	 * @param success
	 */
	public static void channelPrivateDeleteEvent(boolean success, String idgroup) {
		// The channel is looked up before removal, so the listener still receives it. The session
		// exit runs while the channel is still stored, and the listener gets null for an unknown
		// id.
		AirChannel resultChannel = dataChannelGet(idgroup);
		if (success && resultChannel != null) {
			Log.i(ChannelController.class, "channelPrivateDeleteEvent ChannelId=" + idgroup);
			SessionController.SessionChannelExit(idgroup);
			dataChannelRemove(idgroup);

		}
		if (channelPrivateListener != null)
			channelPrivateListener.eventChannelPrivateDelete(success, resultChannel);
	}

	/**
	 * 自建频道删除的 Push
	 * 
	 * @param push
	 */
	public static void channelPrivateDeletePushEvent(StructPush push) {
		// When the channel's session is not idle, it is exited and its exit event is fired. The
		// session is then deleted, and the channel is removed before the listener is notified.
		if (!TextUtils.isEmpty(push.content_res)) {
			AirChannel channel = dataChannelGet(push.content_res.trim());
			if (channel != null) {
				if (channel.getSession() != null) {
					if (channel.getSession().getSessionState() != AirSession.SESSION_STATE_IDLE) {
						SessionController.SessionChannelExit(channel.getId());
						SessionController.SessionChannelExitEvent(channel.getSession().getSessionIndex(), 0);
					}
					SessionController.sessionListDel(channel.getSession());
				}
				dataChannelRemove(channel.getId());

				if (channelPrivateListener != null) {
					channelPrivateListener.eventChannelPrivateDeletePush(channel);
				}
			}
		}
	}

	// 添加成员
	public static int channelPrivateMemberAdd(StructChannelMemberInfo info) {
		return AirEngine.serviceChannelPrivateMemberAdd(info);
	}

	/**
	 * Mirrors channelPrivateCreateEvent: entries with result 200 are put as members, and the
	 * others are returned with their result as code. Sorting happens only when roomMembers was
	 * present.
	 */
	public static void channelPrivateMemberAddEvent(int result, StructChannelMemberInfo info) {
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();
		if (result == 0 && info != null) {
			channel = dataChannelGet(info.roomid);
			if (channel != null && info != null) {
				if (info.roomMembers != null) {
					for (int i = 0; i < info.roomMembers.length; i++) {
						if (info.roomMembers[i].result == 200) {
							AirContact member = new AirContact();
							member.setIpocId(info.roomMembers[i].ipocid);
							member.setDisplayName(info.roomMembers[i].userName);
							member.setCusertype(info.roomMembers[i].curseType);
							channel.MembersPut(member);
						} else {
							AirContactTiny member = new AirContactTiny();
							member.setIpocId(info.roomMembers[i].ipocid);
							member.setiPhoneNumber(info.roomMembers[i].userPhone);
							member.setDisplayName(info.roomMembers[i].userName);
							member.setCode(info.roomMembers[i].result);
							members.add(member);
						}
					}
					channel.MembersSort();
				}
			}
		}
		if (channelPrivateListener != null)
			channelPrivateListener.eventChannelPrivateMemberAdd(result, channel, members);
	}

	// 删除成员
	public static int channelPrivateMemberDel(StructChannelMemberInfo info) {
		return AirEngine.serviceChannelPrivateMemberDel(info);
	}

	/**
	 * Entries with result 200 are removed from the stored channel and the others are returned with
	 * their code. There is no re-sort, since removal alone does not change the relative order.
	 */
	public static void channelPrivateMemberDelEvent(int result, StructChannelMemberInfo info) {
		AirChannel channel = null;
		List<AirContactTiny> members = new ArrayList<AirContactTiny>();
		if (result == 0 && info != null && info.roomMembers != null) {
			channel = dataChannelGet(info.roomid);
			if (channel != null) {
				for (int i = 0; i < info.roomMembers.length; i++) {
					if (info.roomMembers[i].result == 200) {
						channel.MembersRemove(info.roomMembers[i].ipocid);
					} else {
						AirContactTiny member = new AirContactTiny();
						member.setIpocId(info.roomMembers[i].ipocid);
						member.setiPhoneNumber(info.roomMembers[i].userPhone);
						member.setDisplayName(info.roomMembers[i].userName);
						member.setCode(info.roomMembers[i].result);
						members.add(member);
					}
				}
			}
		}
		if (channelPrivateListener != null)
			channelPrivateListener.eventChannelPrivateMemberDel(result, channel, members);
	}

	// 获取设置
	public static int channelPrivateSettingGet(String idgroup) {
		return AirEngine.serviceChannelPrivateSettingGet(idgroup);
	}

	/**
	 * Only size, queue and talk duration are copied. The listener is called only on success, and
	 * receives null when the id is not stored.
	 */
	public static void channelPrivateSettingGetEvent(boolean success, StructChannelMemberInfo info) {
		if (success && info != null) {
			AirChannel channel = dataChannelGet(info.roomid);
			if (channel != null) {
				channel.setMaxNumber(info.maxMember);
				channel.setQueueMax(info.maxQueue);
				channel.setTalkDuration(info.talkDuration);
			}
			if (channelPrivateListener != null)
				channelPrivateListener.eventChannelPrivateSettingGet(channel);
		}
	}

	// 送礼情况
	public static void channelGiftEvent(boolean success, StructParamInfo info) {
		AirChannel channel;
		List<AirContact> members;

		// A null info or an unknown room id leaves every member untouched and notifies no one.
		channel = (info != null) ? dataChannelGet(info.room_id) : null;

		if (channel != null && info.userList != null) {
			members = channel.MembersGet();
			if (members != null) {
				for (int i = 0; i < info.userList.length; i++) {
					for (int j = 0; j < members.size(); j++) {
						// Every reported user is matched against every member, so the cost grows
						// with users times members.
						if (members.get(j).getIpocId().equals(info.userList[i].ipocid)) {
							members.get(j).updateGift(0, info.userList[i].giftId, info.userList[i].giftCount);
							members.get(j).setGiftIdInChannel(info.userList[i].giftId);
						}
					}
				}

				// Only a channel-level gift from exactly one user is announced. Without a gift
				// listener, the rose request is sent to the engine instead.
				if (info.channelFlag == 1 && info.userList.length == 1) {
					if (giftChannelListener != null) {
						giftChannelListener.eventChannelGift(info.userList[0].ipocid, info.userList[0].userName, info.userList[0].giftId, info.userList[0].giftLevel,
								info.userList[0].giftCount);
					} else {
						AirEngine.serviceChannelGiftRoseGet();
					}
				}
			}
		}
	}

	public static void channelGiftRankList(String is_channel) {
		AirEngine.serviceChannelGiftRankList(is_channel);
	}

	public static void channelGiftRankListEvent(StructUserTree structUserTree) {
		// Each group that has a users array becomes one titled list, and groups without one are
		// dropped. The listener is called even when the result is empty.
		List<AirContactList> rankList = new ArrayList<AirContactList>();

		if (structUserTree != null) {
			if (structUserTree.userList != null) {
				for (int i = 0; i < structUserTree.userList.length; i++) {
					AirContactList airContactList = new AirContactList();
					airContactList.setTitle(structUserTree.userList[i].listTitle);

					List<AirContact> airContacts = new ArrayList<AirContact>();
					if (structUserTree.userList[i].users != null) {
						for (int j = 0; j < structUserTree.userList[i].users.length; j++) {
							AirContact airContact = new AirContact();
							AirContact.ConvertStructUserToContact(airContact, structUserTree.userList[i].users[j]);
							airContacts.add(airContact);
						}

						airContactList.setContacts(airContacts);
						rankList.add(airContactList);
					}
				}
			}
		}
		if (channelListener != null)
			channelListener.eventChannelRank(rankList);
	}

	public static void channelSettingSet(String idgroup, boolean allowSpeak, boolean allowMessage, boolean allowGame) {
		AirEngine.serviceChannelSettingSet(idgroup, allowSpeak, allowMessage, allowGame);
	}

	/**
	 * Flags use 0 for allowed, as in ChannelListGetEvent. The listener receives the flags decoded
	 * from resultStruct whether or not success is true, while the stored channel changes only on
	 * success.
	 */
	public static void channelSettingSetEvent(boolean success, StructChannelSetting resultStruct) {
		if (success) {
			AirChannel channel = dataChannelGet(resultStruct.roomId);
			if (channel != null) {
				channel.setSetAllowSpeak((resultStruct.allowSpeak == 0) ? true : false);
				channel.setSetAllowMessage((resultStruct.allowMessage == 0) ? true : false);
				channel.setSetAllowGame((resultStruct.allowGame == 0) ? true : false);
			}
		}

		if (channelListener != null)
			channelListener.eventChannelSettingSet(success, (resultStruct.allowSpeak == 0) ? true : false, (resultStruct.allowMessage == 0) ? true : false,
					(resultStruct.allowGame == 0) ? true : false);
	}
	
	// 设置自动加载频道
	public static void channelAutoAttachSet(String idgroup) {
		AirEngine.serviceUserInfoSetAutoAttachRoom(idgroup);
	}
	
	public static void channelAutoAttachSetEvent(boolean enable) {
		if (channelAttachListener != null)
			channelAttachListener.onChannelAttachSet(enable);
	}

	// 发送指令到服务器
	public static void ChannelAlert(String code, boolean enable) {
		AirEngine.serviceChannelAlert(code, enable);
	}

	// 报警完成的事件
	public static void ChannelAlertSentEvent(boolean success) {
		// 给监听器传递报警的标志
		if (channelAlertListener != null)
			channelAlertListener.onChannelAlertSent(success);
	}

	public static void ChannelAlertIncomingClose(boolean enable) {
		AirEngine.serviceChannelAlertIncomingClose(enable);
	}

	// 频道被人报警
	public static void ChannelAlertIncomingStart(StructParamMessage info) {
		// Alerts for channels that are not stored are ignored. For stored ones, the shared message
		// and contact are overwritten, and an accept value of 1 is passed as true.
		AirChannel channel = dataChannelGet(info.m_code);
		if (channel != null) {
			channelAlertMessage.setMessageCode(info.m_id);
			channelAlertMessage.setSessionCode(info.m_code);
			channelAlertMessage.setType(AirMessage.TYPE_CHANNEL_ALERT);
			channelAlertMessage.setIpocidFrom(info.ipocid);
			channelAlertMessage.setInameFrom(info.name);
			channelAlertMessage.setIphotoIdFrom(info.photo);
			channelAlertMessage.setDate(info.dt_date);
			channelAlertMessage.setTime(info.dt_time);
			
            channelAlertContact.setIpocId(info.ipocid);
            channelAlertContact.setDisplayName(info.name);
            channelAlertContact.setPhotoId(info.photo);

			if (channelAlertListener != null)
				channelAlertListener.onChannelAlertIncomingStart(channel, channelAlertContact, info.accept == 1 ? true : false);
		}
	}

	// 频道报警结束，未被中断时生成一条报警消息
	public static void ChannelAlertIncomingStop(boolean interrupt) {
		// Unless interrupted, a channel-alert message is generated in the channel's session from
		// the fields cached by the last start. The session's unread count goes up by one, the
		// session is saved, and the message listener is notified. The alert listener's stop
		// callback runs in both cases.
		if (!interrupt) {
			AirSession session = SessionController.SessionMatchChannel(channelAlertMessage.getSessionCode(), true);
			AirMessage msg = MessageController.messageGenerate(session, channelAlertMessage.getMessageCode(), AirMessage.TYPE_CHANNEL_ALERT, channelAlertContact, "",
					channelAlertMessage.getDate(), channelAlertMessage.getTime());
			session.setMessageUnreadCount(session.getMessageUnreadCount() + 1);
			SessionController.sessionDbUpdate(session.getSessionCode(), session);
			if (MessageController.messageListener != null)
				MessageController.messageListener.onMessageIncomingEvent(msg);
		}
		if (channelAlertListener != null)
			channelAlertListener.onChannelAlertIncomingStop();
	}
}
