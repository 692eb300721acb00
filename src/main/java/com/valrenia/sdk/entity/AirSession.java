/*
 * Holds the client-side state of one conversation, either a dialog or a channel (sessionType
 * derives this from the code's first letter). It tracks call, media and talk flags, messages, a
 * member roster and an online-presence set. Setters enforce links between flags: setSessionState
 * resets media state, call direction and the voice flags. The voice flags can only be set, or read
 * as true, in the listening media state or the dialog session state. MembersSort scores each
 * roster contact from chat and contact presence, then orders the roster with
 * sessionMembersComparator. Online members live in a list and an id-keyed map that
 * SessionPresenceAdd and SessionPresenceDel update together.
 */
package com.valrenia.sdk.entity;

import com.valrenia.sdk.controller.AccountController;
import com.valrenia.sdk.controller.ContactPresenceController;
import com.valrenia.sdk.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AirSession implements Serializable {

	/**
	 * Prefix for a provisional session code; sessionCodeIsTemp and sessionCodeTempFilter both test
	 * it with startsWith, so any code beginning with these letters counts as temporary.
	 */
	public static final String SESSION_TEMP_CODE = "TEMP";
	
	public static final int SESSION_STATE_IDLE = 0;
	public static final int SESSION_STATE_CALLING = 1;
	public static final int SESSION_STATE_DIALOG = 2;

	public static final int MEDIA_STATE_IDLE = 0;
	public static final int MEDIA_STATE_LISTEN = 1;
	public static final int MEDIA_STATE_TALK = 2;

	public static final int MEDIA_BUTTON_STATE_IDLE = 0;
	public static final int MEDIA_BUTTON_STATE_CONNECTING = 1;
	public static final int MEDIA_BUTTON_STATE_REQUESTING = 2;
	public static final int MEDIA_BUTTON_STATE_RELEASING = 3;
	public static final int MEDIA_BUTTON_STATE_QUEUE = 4;
	public static final int MEDIA_BUTTON_STATE_TALKING = 5;

	public static final int SESSION_RELEASE_REASON_GENERAL = 0;
	public static final int SESSION_RELEASE_REASON_ERROR = 1;
	public static final int SESSION_RELEASE_REASON_NOTREACH = 2;
	public static final int SESSION_RELEASE_REASON_BUSY = 3;
	public static final int SESSION_RELEASE_REASON_FORBIDDEN = 4;
	public static final int SESSION_RELEASE_REASON_REJECTED = 5;
	public static final int SESSION_RELEASE_REASON_NOANSWER = 6;
	public static final int SESSION_RELEASE_REASON_EXPIRE = 7;
	public static final int SESSION_RELEASE_REASON_FREQUENTLY = 8;
	public static final int SESSION_RELEASE_REASON_NETWORK_TERMINATE = 9;// 网络端的强制终止
	public static final int SESSION_RELEASE_REASON_ISB = 10;

	public static final int SESSION_CONNECT_RESULT_OK = 1;
	public static final int SESSION_CONNECT_RESULT_FAIL = 0;
	public static final int SESSION_CONNECT_RESULT_LIMIT = -1;
	public static final int SESSION_CONNECT_RESULT_NOSECRET = -2;

	public static final int CALL_DIRECTION_NONE = 0;
	public static final int CALL_DIRECTION_INCOMING = 1;
	public static final int CALL_DIRECTION_OUTGOING = 2;

	public static final int TYPE_DIALOG = 0;
	public static final int TYPE_CHANNEL = 1;

	public static final int CLS_NORMAL = 0;
	public static final int CLS_SPECIAL = 1;
	
	public static final int INCOMING_MODE_AUTO = 0;
	public static final int INCOMING_MODE_MANUALLY = 1;

	/**
	 * Quiet period used by isAllowTalk: talking is re-enabled once the clock reading has moved
	 * more than this amount past previousInMillis.
	 */
	public static final int MILLIS_TIME_TAG = 5000;

	private int sessionIndex = 0;
	private int sessionState = SESSION_STATE_IDLE;
	private int mediaState = MEDIA_STATE_IDLE;
	private int mediaButtonState = MEDIA_BUTTON_STATE_IDLE;
	private boolean soundState = true;
	private String sessionCode = "";
	private String displayName = "";
	private int type = TYPE_DIALOG;
	private AirChannel channel = null;
	private byte[] photo = null;
	private String photoId = null;
	private int callDirection = CALL_DIRECTION_NONE;
	/**
	 * Starts true, unlike the other call fields; only setCallHandled changes it.
	 */
	private boolean callHandled = true;
	private AirContact caller;
	private List<AirMessage> messages = new ArrayList<AirMessage>();
	private int messageUnreadCount = 0;
	private String messageTextDraft = "";
	private boolean messageMore = false;
	private AirMessage messagePlayback = null;
	private AirMessage messageLast = null;
	private AirContact speaker = null;
	/**
	 * Reference point for isAllowTalk; with the 0 default the first check passes as soon as the
	 * clock reading exceeds 5000.
	 */
	private long previousInMillis = 0L;
	private boolean allowTalk = false;
	/**
	 * Kept false outside MEDIA_STATE_LISTEN: setMediaState and setSessionState clear it, and its
	 * setter and getter ignore it in other media states.
	 */
	private boolean voicePlaying = false;
	/**
	 * Same gating as voicePlaying, but tied to SESSION_STATE_DIALOG; setSessionState clears it
	 * whenever the new state is anything else.
	 */
	private boolean voiceLocked = false;

	private boolean sessionMemberGetting = false;
	/**
	 * Session roster; setMember replaces it, MemberUpdate and MemberRemove edit it in place, and
	 * MembersSort reorders it.
	 */
	private List<AirContact> memberAll = new ArrayList<>();
	/** 在线成员列表 **/
	private List<AirContact> sessionPresenceList = new ArrayList<>();
	/**
	 * Index of sessionPresenceList keyed by getIpocId, used to reject duplicates and to find
	 * entries for removal; the two collections must change together.
	 */
	private HashMap<String, AirContact> sessionPresenceMap = new HashMap<>();
	private int sessionMemberOnlineCount = 0;

	private int specialNumber = 0;
	private boolean visible = false;
	
	private int recordPttPlayIndex = 0;
	/**
	 * Reached only through usersQueues(), which hands out this list itself; nothing in this class
	 * adds to it or clears it.
	 */
	private ArrayList<AirContact> usersQueues = new ArrayList<AirContact>();
	
	private String customContent = "";

	public AirSession() {

	}

	/**
	 * Leaves every state field at its idle default; unreadCount is stored as given here, without
	 * the clamping that setMessageUnreadCount applies.
	 */
	public AirSession(String sessionCode, String name, int type, byte[] photo, String photoId, int unreadCount) {
		this.sessionCode = sessionCode;
		this.displayName = name;
		this.type = type;
		this.photo = photo;
		this.photoId = photoId;
		this.messageUnreadCount = unreadCount;
		this.recordPttPlayIndex = 0;
	}

	public void setSessionIndex(int sessionIndex) {
		this.sessionIndex = sessionIndex;
	}

	public int getSessionIndex() {
		return sessionIndex;
	}

	public String getSessionCode() {
		return sessionCode;
	}

	public void setSessionCode(String sessionCode) {
		this.sessionCode = sessionCode;
	}

	/**
	 * True for codes that Utils.isEmpty treats as empty or that start with SESSION_TEMP_CODE; e.g.
	 * "TEMP7" gives true and "C7" gives false.
	 */
	public static boolean sessionCodeIsTemp(String sCode) {
		boolean isTemp = false;
		if (Utils.isEmpty(sCode) || sCode.startsWith(SESSION_TEMP_CODE)) isTemp = true;
		return isTemp;
	}

	/**
	 * Mirror of sessionCodeIsTemp: passes a real code through unchanged and turns a temporary or
	 * empty one into an empty string.
	 */
	public static String sessionCodeTempFilter(String sCode) {
		String code = "";
		if (!Utils.isEmpty(sCode) && !sCode.startsWith(SESSION_TEMP_CODE)) code = sCode;
		return code;
	}

	/**
	 * Only the first character decides: codes starting with "C" or "G" are channels, and
	 * everything else, including "TEMP" codes, is a dialog. A null code throws
	 * NullPointerException from startsWith.
	 */
	public static int sessionType(String sCode) {
		if (sCode.startsWith("C") || sCode.startsWith("G")) return TYPE_CHANNEL;
		return TYPE_DIALOG;
	}

	public static String sessionNameBuild(List<AirContact> members) {
		String name = "";
		int step = 3;
		// Caps the names at three. For example, five members A to E give shown = 3 and the result
		// "A, B, C...", two members give "A, B" with no ellipsis, and an empty list gives an empty
		// name.
		int shown = members.size() > step ? step : members.size();

		for (int i = 0; i < shown; i++) {
			String e = ", ";
			// The last shown name gets no separator, so the text never ends in ", " before the
			// optional "...".
			if (i == shown - 1) e = "";
			name += members.get(i).getDisplayName() + e;
		}
		if (shown < members.size()) name += "...";
		return name;
	}

	public void setVisible(boolean state) {
		this.visible = state;
	}

	public boolean isVisible() {
		return this.visible;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		this.displayName = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public byte[] getPhoto() {
		return photo;
	}

	public void setPhoto(byte[] photo) {
		this.photo = photo;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setMessageTextDraft(String draft) {
		this.messageTextDraft = draft;
	}

	public String getMessageTextDraft() {
		return messageTextDraft;
	}

	public List<AirMessage> getMessages() {
		return messages;
	}

	public void setMessages(List<AirMessage> messages) {
		this.messages = messages;
	}

	public int getMessageUnreadCount() {
		return messageUnreadCount;
	}

	public void setMessageUnreadCount(int unreadCount) {
		// Negative counts clamp to 0, e.g. -2 stores 0, so decrementing callers cannot drive the
		// count below zero.
		if (unreadCount < 0) this.messageUnreadCount = 0;
		else this.messageUnreadCount = unreadCount;
	}

	public void setMessageMore(boolean more) {
		messageMore = more;
	}

	public boolean isMessageMore() {
		return messageMore;
	}

	public void setMessagePlayback(AirMessage message) {
		this.messagePlayback = message;
		// A new playback target always restarts its play index at 0.
		this.recordPttPlayIndex = 0;
	}

	public AirMessage getMessagePlayback() {
		return messagePlayback;
	}

	public void setMediaState(int mediaState) {
		this.mediaState = mediaState;
		// Any state other than listening drops voicePlaying, so a later return to listening starts
		// with it false.
		if (this.mediaState != MEDIA_STATE_LISTEN) voicePlaying = false;
	}

	public int getMediaState() {
		return mediaState;
	}

	public void setMediaButtonState(int buttonState) {
		this.mediaButtonState = buttonState;
	}

	public int getMediaButtonState() {
		return mediaButtonState;
	}

	public int getCallDirection() {
		return callDirection;
	}

	public void setCallDirection(int callDirection) {
		this.callDirection = callDirection;
	}

	public void setCallHandled(boolean handled) {
		callHandled = handled;
	}

	public boolean isCallHandled() {
		return callHandled;
	}

	public void setCaller(AirContact caller) {
		this.caller = caller;
	}

	public AirContact getCaller() {
		return this.caller;
	}

	public void setSessionState(int sessionState) {
		// Keeps the current callDirection, though the two-argument form still resets it to NONE
		// when the new state is idle.
		setSessionState(sessionState, callDirection);
	}

	public void setSessionState(int sessionState, int callDirection) {
		this.sessionState = sessionState;
		this.callDirection = callDirection;

		// Written directly rather than through setMediaState; voicePlaying is still cleared by the
		// non-dialog block below, because IDLE and CALLING are not DIALOG.
		if (this.sessionState == SESSION_STATE_IDLE || this.sessionState == SESSION_STATE_CALLING) mediaState = MEDIA_STATE_IDLE;

		if (this.sessionState == SESSION_STATE_IDLE) {
			// Overrides the argument: e.g. setSessionState(SESSION_STATE_IDLE,
			// CALL_DIRECTION_INCOMING) ends with callDirection NONE.
			this.callDirection = CALL_DIRECTION_NONE;
		}
		
		// Both voice flags therefore start false each time the session re-enters DIALOG.
		if (this.sessionState != SESSION_STATE_DIALOG) {
			voicePlaying = false;
			voiceLocked = false;
		}
	}

	public int getSessionState() {
		return sessionState;
	}

	public boolean isSoundState() {
		return soundState;
	}

	public void setSoundState(boolean state) {
		this.soundState = state;
	}

	public AirContact getSpeaker() {
		return speaker;
	}

	public void setSpeaker(AirContact speaker) {
		this.speaker = speaker;
	}

	public void setPreviousInMillis(long time) {
		this.previousInMillis = time;
	}

	public boolean isAllowTalk() {
		long currentInMillis = Utils.getCurrentTimeInMillis();
		// allowTalk latches. With previousInMillis 10000 and a reading of 15001, the gap 5001
		// exceeds 5000, so it becomes true and stays true until setAllowTalk(false). At a reading
		// of exactly 15000 the stored value is returned unchanged.
		if (currentInMillis - previousInMillis > MILLIS_TIME_TAG) allowTalk = true;
		return allowTalk;
	}

	public void setAllowTalk(boolean allowTalk) {
		this.allowTalk = allowTalk;
	}

	public int getSpecialNumber() {
		return specialNumber;
	}

	public void setSpecialNumber(int specialNumber) {
		this.specialNumber = specialNumber;
	}

	public int getRecordPttPlayIndex() {
		return this.recordPttPlayIndex;
	}

	public void setRecordPttPlayIndex(int recordPttPlayIndex) {
		this.recordPttPlayIndex = recordPttPlayIndex;
	}

	public void setMember(List<AirContact> list) {
		// Replaces the whole roster; a null list leaves it empty.
		memberAll.clear();
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// Each stored member is a fresh AirContact passed with the input entry to
				// AirContact.swap, so later MemberUpdate edits act on these objects, not on the
				// caller's list entries.
				AirContact contact = new AirContact();
				AirContact.swap(contact, list.get(i));
				memberAll.add(contact);
			}
		}
	}

	public List<AirContact> getMemberAll() {
		return memberAll;
	}

	/**
	 * Linear scan by getIpocId; returns the first match, or null when no member has that id.
	 */
	public AirContact MemberFind(String userId) {
		AirContact contact = null;
		for (AirContact item : memberAll) {
			if (item.getIpocId().equals(userId)) {
				contact = item;
				break;
			}
		}
		return contact;
	}

	public void MemberUpdate(AirContact update) {
		boolean isExist = false;
		for (AirContact item : memberAll) {
			if (item.getIpocId().equals(update.getIpocId())) {
				isExist = true;
				// Ignores a display name that merely repeats the id, so an update whose id and
				// name are both "1001" keeps the existing name.
				if (!update.getIpocId().equals(update.getDisplayName())) item.setDisplayName(update.getDisplayName());
				break;
			}
		}
		// Unknown members are appended as the given object itself, not as a new instance as in
		// setMember.
		if (!isExist) memberAll.add(update);
	}

	public void MemberRemove(String userId) {
		for (AirContact item : memberAll) {
			if (item.getIpocId().equals(userId)) {
				// The break right after removing is required, because continuing the for-each over
				// an ArrayList after a structural change throws ConcurrentModificationException.
				// Only the first member with the id is removed.
				memberAll.remove(item);
				break;
			}
		}
	}

	public void MemberRemove(AirContact member) {
		// Uses List.remove(Object), so it removes the first element equal to member and does
		// nothing if none matches.
		memberAll.remove(member);
	}

	public void setSessionMemberGetting(boolean getting) {
		sessionMemberGetting = getting;
	}

	public boolean isSessionMemberGetting() {
		return this.sessionMemberGetting;
	}

	public void setSessionMemberOnlineCount(int count) {
		// Zero and negative counts both store 0.
		if (count > 0) sessionMemberOnlineCount = count;
		else sessionMemberOnlineCount = 0;
	}

	public int getSessionMemberOnlineCount() {
		return sessionMemberOnlineCount;
	}

	public List<AirContact> SessionPresenceList() {
		// Returns the live list; adding or removing through it bypasses sessionPresenceMap, so
		// changes should go through SessionPresenceAdd and SessionPresenceDel.
		return sessionPresenceList;
	}

	public void SessionPresenceAdd(AirContact member) {
		// Null members and ids already present are ignored, so the first object added for an id
		// stays until SessionPresenceDel removes it.
		if (member != null && !sessionPresenceMap.containsKey(member.getIpocId())) {
			sessionPresenceMap.put(member.getIpocId(), member);
			sessionPresenceList.add(member);
		}
	}

	public void SessionPresenceDel(String memberId) {
		AirContact member = sessionPresenceMap.get(memberId);
		if (member != null) {
			sessionPresenceMap.remove(memberId);
			// Removes the instance taken from the map, which is the same object SessionPresenceAdd
			// put in the list.
			sessionPresenceList.remove(member);
		}
	}

	public void SessionPresenceClean() {
		sessionPresenceList.clear();
		sessionPresenceMap.clear();
	}

	public int SessionPresenceState(String memberId) {
		// Absent members report IN_CHAT_STATE_OFFLINE; present ones report their own
		// getStateInChat.
		int state = AirContact.IN_CHAT_STATE_OFFLINE;
		AirContact member = sessionPresenceMap.get(memberId);
		if (member != null) state = member.getStateInChat();
		return state;
	}

	public void MemberPresenceClean() {
		// Only resets the roster's chat state; the presence list and map stay as they are, so
		// clearing all presence also needs SessionPresenceClean.
		for (AirContact member : memberAll) {
			member.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
		}
	}
	
	/**
	 * Must be Serializable because AirSession is and this field is not transient; otherwise
	 * serializing a session would throw NotSerializableException.
	 */
	private Comparator<AirContact> membersComparator = new sessionMembersComparator(this);
	/**
	 * Builds chatSortSeed before sorting. The own account gets 1000. Otherwise chat state 1 sets
	 * 100 and any other chat state sets 0; then contact state 1 adds 40 and contact state 2 adds
	 * 20. Example: chat state 1 with contact state 2 gives 120.
	 */
	public void MembersSort() {
		for (int i = 0; i < memberAll.size(); i++) {
			AirContact m = memberAll.get(i);
			if (m != null) {
				// When getUserIpocId returns null, no member gets the 1000 seed and every member
				// is scored from presence alone.
				if (AccountController.getUserIpocId() != null && AccountController.getUserIpocId().equals(m.getIpocId())) {
					m.chatSortSeed = 1000;
				} else {
					switch (m.getStateInChat()) {
					case AirContact.IN_CHAT_STATE_ONLINE:
						m.chatSortSeed = 100;
						break;
					case AirContact.IN_CHAT_STATE_OFFLINE:
					default:
						m.chatSortSeed = 0;
						break;
					}

					// Contact presence adds on top of the chat score, so the highest score for
					// another member is 100 + 40 = 140, below the own account's 1000, which
					// therefore sorts first.
					int contactState = ContactPresenceController.getContactState(m.getIpocId());
					switch (contactState) {
					case AirContact.CONTACT_STATE_NONE:
						break;
					case AirContact.CONTACT_STATE_ONLINE:
						m.chatSortSeed += 40;
						break;
					case AirContact.CONTACT_STATE_ONLINE_BG:
						m.chatSortSeed += 20;
						break;
					default:
						break;
					}
				}
			}
		}
		// Collections.sort is stable, so members with equal seeds keep their current relative
		// order.
		Collections.sort(memberAll, membersComparator);
	}

	public AirMessage getMessageLast() {
		return messageLast;
	}

	public void setMessageLast(AirMessage messageLast) {
		this.messageLast = messageLast;
	}

	public ArrayList<AirContact> usersQueues() {
		return this.usersQueues;
	}

	public AirChannel getChannel() {
		return channel;
	}

	public void setChannel(AirChannel channel) {
		this.channel = channel;
	}

	public boolean isVoicePlaying() {
		boolean isPlaying = false;
		// Outside MEDIA_STATE_LISTEN this reports false, whatever the stored flag holds.
		if (mediaState == MEDIA_STATE_LISTEN) {
			isPlaying = voicePlaying;
		}
		return isPlaying;
	}

	public void setVoicePlaying(boolean voicePlaying) {
		// Calls made in any other media state are dropped, not deferred.
		if (mediaState == MEDIA_STATE_LISTEN) {
			this.voicePlaying = voicePlaying;
		}
	}

	public boolean isVoiceLocked() {
		boolean isLocked = false;
		if (sessionState == SESSION_STATE_DIALOG) {
			isLocked = voiceLocked;
		}
		return isLocked;
	}

	public void setVoiceLocked(boolean voiceLocked) {
		// Ignored unless the session is in DIALOG; isVoiceLocked applies the same condition when
		// reading.
		if (sessionState == SESSION_STATE_DIALOG) {
			this.voiceLocked = voiceLocked;
		}
	}

	public String getCustomContent() {
		return customContent;
	}

	public void setCustomContent(String customContent) {
		this.customContent = customContent;
	}

	public static class sessionMembersComparator implements Serializable, Comparator<AirContact> {
		public sessionMembersComparator(AirSession session) {
		}

		// Sorts by chatSortSeed, highest first
		@Override
		public int compare(AirContact c1, AirContact c2) {
			// Seeds 120 and 1000, for example, give 1, which places the 1000 member first; equal
			// seeds give 0.
			int ret = 0;

			if (c1.chatSortSeed > c2.chatSortSeed) {
				ret = -1;
			} else if (c1.chatSortSeed < c2.chatSortSeed) {
				ret = 1;
			}

			return ret;
		}
	}
}
