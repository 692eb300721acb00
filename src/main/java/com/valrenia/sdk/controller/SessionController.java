/*
 * Keeps the app's in-memory list of call sessions, both dialogs and channel sessions, and turns
 * user actions and engine events into session state changes. All state is static: the ordered
 * session list, a cached view of the visible dialogs that is rebuilt when visibleDirty is set, a
 * set of codes that already have database rows, a locked session and a pending member update.
 * User-facing methods call AirEngine and put the session into a transitional state. The matching
 * ...Event methods are called back with a session index, code or push; they look the session up,
 * move it on and then tell the registered listeners. Database writes go through an optional
 * DBProxy and are skipped when none has been set.
 */
package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.ValreniaSessionManager;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructChannelMember;
import com.valrenia.sdk.engine.StructChannelMemberInfo;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructSessionDoing;
import com.valrenia.sdk.engine.StructUser;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.DBProxy;
import com.valrenia.sdk.listener.SessionIncomingListener;
import com.valrenia.sdk.listener.SessionListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionController
{
	/**
	 * Upper bound on member count: SessionMatch returns null for larger lists, and member updates
	 * above it are reported with error -1 instead of reaching the engine.
	 */
	public static final int		SESSION_MEMBER_MAX = 30;
    /**
     * Off by default; while false, channel sessions are neither reordered by sessionOrder nor
     * written by sessionDbUpdate.
     */
    private static boolean showChannelSessions = false;
	/**
	 * Receives dialog, channel and presence callbacks; every call site checks it for null, so
	 * leaving it unset simply drops those notifications.
	 */
	private static SessionListener sessionListener = null;
	public static void SetSessionListener(SessionListener listener)
	{
		sessionListener = listener;
	}
	/**
	 * Told only when an incoming call starts ringing and when it is released while still ringing.
	 */
	private static SessionIncomingListener incomingListener = null;
	public static void SetIncomingListener(SessionIncomingListener listener)
	{
		incomingListener = listener;
	}

    /**
     * Set the value indicating to show the channel sessions in MMI
     *
     * @param value
     *
     */
    public static void SetShowChannelSessions(boolean value) {
        showChannelSessions = value;
    }

    /**
     * Check if show the channel seesion in MMI
     *
     * @return boolean
     *
     */
    public static boolean isShowChannelSessions() {
        return showChannelSessions;
    }
	
	/**
	 * Master list in display order, where index 0 is the most recently ordered session.
	 * DbSessionListLoad replaces it with the list the database returns, so a reference kept across
	 * a reload goes stale.
	 */
	private static List<AirSession> sessions = new ArrayList<AirSession>();
	/**
	 * Cached subset of sessions, reused and refilled in place by SessionListVisibleGet.
	 */
	private static List<AirSession> visibleSessions = new ArrayList<AirSession>();
	/**
	 * Used as a set: each key maps to itself and marks a session code that already has a database
	 * row, which decides between append and update in sessionDbUpdate.
	 */
	private static HashMap<String,String> sessionCodes = new HashMap<String, String>();
	/**
	 * Set by every change that could alter the visible subset; it starts true so the first read
	 * builds the cache.
	 */
	private static boolean visibleDirty = true;
	
	/**
	 * The session whose voice lock is on; kept so the lock can be sent again when that channel
	 * reconnects in SessionChannelEnterEvent.
	 */
	private static AirSession lockedSession = null;
	
	public static String incomingSessionCode = null;
	
	/**
	 * Package-private and empty, because every field and method here is static.
	 */
	SessionController()
	{
		
	}
	

	/**
	 * While null, loads, deletes, ordering and row writes are skipped, but in-memory changes still
	 * happen.
	 */
	private static DBProxy dbProxy = null;
	public static void SetDbProxy(DBProxy db)
	{
		dbProxy = db;
	}
	
	/**
	 * Rebuilds the list from storage and does nothing without a DBProxy. Each loaded session gets
	 * its members, and a message load with arguments 0 and 1 supplies its last message: the first
	 * result, if any, becomes that message and sets the more-messages flag. Every loaded session
	 * is made visible and its code recorded in sessionCodes, so later saves update the row instead
	 * of appending a new one.
	 */
	public static void DbSessionListLoad()
	{
		if (dbProxy != null)
		{
			sessionCodes.clear();
			sessions = dbProxy.SessionDbLoad();
			for (int i = 0; i < sessions.size(); i++)
			{
				AirSession session = sessions.get(i);
				dbProxy.SessionMemberDbLoad(session);
				List<AirMessage> messages = dbProxy.MessageDbLoad(session.getSessionCode(), 0, 1);
				if (messages != null && messages.size() > 0)
				{
					session.setMessageLast(messages.get(0));
					session.setMessageMore(true);
				}
				session.setVisible(true);
				sessionCodes.put(session.getSessionCode(), session.getSessionCode());
			}
			visibleDirty = true;
		}
	}
	
	/**
	 * Returns the live list, not a copy; changes made through it bypass visibleDirty, so a caller
	 * that alters it should call SessionListVisibleRefresh.
	 */
	public static List<AirSession> SessionListGet()
	{
		return sessions;
	}
	
	/**
	 * Rebuilds the cache only when dirty, keeping the sessions that are visible and of dialog type
	 * in their list order. Channel sessions never appear here, whatever showChannelSessions says.
	 * The same list object is returned each time and is cleared on the next rebuild.
	 */
	public static List<AirSession> SessionListVisibleGet()
	{
		if (visibleDirty)
		{
			visibleSessions.clear();
			for (int i = 0; i < sessions.size(); i++)
			{
				if (sessions.get(i).isVisible() && 
						sessions.get(i).getType() == AirSession.TYPE_DIALOG) 
				{
					visibleSessions.add(sessions.get(i));
				}
			}
			visibleDirty = false;
		}
		return visibleSessions;
	}
	
	public static void SessionListVisibleRefresh() 
	{
		visibleDirty = true;
	} 
	
	/**
	 * Gives the new session the code TEMP followed by the current time in milliseconds and appends
	 * it to the end of the list. It gets no database row until sessionDbUpdate is called for it.
	 */
	private static AirSession createTempSession()
	{
		AirSession s = new AirSession();
		s.setSessionCode("TEMP" + Utils.getCurrentTimeInMillis());
		sessions.add(s);
		visibleDirty = true;
		return s;
	}
	
	/**
	 * The row and the recorded code are removed only when a DBProxy is set; the in-memory removal
	 * happens either way.
	 */
	public static void sessionListDel(AirSession session)
	{ 
		if (dbProxy != null) 
		{
			dbProxy.SessionDbDelete(session.getSessionCode());
			sessionCodes.remove(session.getSessionCode());
		}
		sessions.remove(session);
		visibleDirty = true; 
	}
	
	/**
	 * Clears memory only; database rows are left in place.
	 */
	public static void sessionListClean()
	{ 
		sessionCodes.clear();
		sessions.clear();
		visibleSessions.clear(); 
		visibleDirty = true; 
	}
	
	/**
	 * Moves a dialog session, or a channel session while showChannelSessions is on, to index 0 and
	 * persists the new order. A session that is not in the list is ignored. For example, ordering
	 * C in [A, B, C] gives [C, A, B].
	 */
	public static void sessionOrder(AirSession session) 
	{
		if (session != null 
				&& ((session.getType() == AirSession.TYPE_CHANNEL && showChannelSessions)
					|| session.getType() == AirSession.TYPE_DIALOG)
				)
		{
			if (sessions.indexOf(session) >= 0) 
			{
				sessions.remove(session);
				sessions.add(0, session);
				visibleDirty = true;
				if (dbProxy != null) 
				{
					dbProxy.SessionDbOrder(session.getSessionCode());
				}
			} 
		}
	} 
	
	/**
	 * Linear scan on the engine's session index that returns null when nothing matches. Any
	 * exception during the scan is swallowed and also yields null, because a match breaks out
	 * before any further iteration.
	 */
	public static AirSession sessionFindByIndex(int sessionIndex) 
	{
		AirSession session = null;
		try {
			for (AirSession s : sessions) 
			{
				if (s.getSessionIndex() == sessionIndex) 
				{
					session = s;
					break;
				}
			}  
		} catch (Exception e) 
		{ 
		}
		return session; 
	} 
	
	/**
	 * equals is called on the argument, so sessionCode must not be null; the first session with
	 * that code wins.
	 */
	public static AirSession sessionFindByCode(String sessionCode) 
	{
		AirSession session = null;
		for (AirSession s : sessions) 
		{
			if (sessionCode.equals(s.getSessionCode())) 
			{
				session = s;
				break;
			}
		} 
		return session;
	} 
	
	/**
	 * Writes only dialog sessions, or channel sessions while showChannelSessions is on, and only
	 * when a DBProxy is set. If oldCode has no recorded row, a new row is appended under the
	 * current code. Otherwise the recorded code is swapped and the row keyed by oldCode is
	 * rewritten. For example, a session stored as "abc" that now has code "xyz" arrives with
	 * oldCode "abc": "abc" leaves sessionCodes, "xyz" is added, and SessionDbUpdate("abc",
	 * session) runs. A temp code that was never recorded always leads to an append.
	 */
	public static void sessionDbUpdate(String oldCode, AirSession session)
	{ 
		if (dbProxy != null && session != null
				&& (session.getType() == AirSession.TYPE_DIALOG
						|| (session.getType() == AirSession.TYPE_CHANNEL && showChannelSessions))
				) 
		{
			if (!sessionCodes.containsKey(oldCode))
			{         
				dbProxy.SessionDbAppend(session);
				sessionCodes.put(session.getSessionCode(), session.getSessionCode());
			} else 
			{ 
				sessionCodes.remove(oldCode);
				sessionCodes.put(session.getSessionCode(), session.getSessionCode());
				dbProxy.SessionDbUpdate(oldCode, session);
			}
		} 
	}
	
	/**
	 * True when any dialog-type session is in the established dialog state; a channel session in a
	 * call does not count.
	 */
	public static boolean isSessionDialoging()
	{
		boolean isDialoging = false;
		for (AirSession s : sessions)
		{
			if (s.getSessionState() == AirSession.SESSION_STATE_DIALOG
					&& s.getType() == AirSession.TYPE_DIALOG)
			{
				isDialoging = true; 
				Log.i(SessionController.class, "One dialog call is doing!!! sessionCode=" + s.getSessionCode());
				break;
			}
		} 
		return isDialoging;
	}
	
	/**
	 * Reuses the first dialog session with this special number, or creates an idle temp dialog for
	 * it. Either way, the display name is overwritten with name. For the attendance special
	 * number, the code of the session found is blanked.
	 */
	public static AirSession SessionMatchSpecial(int special, String name)
	{
		AirSession session;
		session = null;
		for (AirSession s : sessions)
		{
			if (s.getType() == AirSession.TYPE_DIALOG
					&& s.getSpecialNumber() == special)
			{
				session = s;
				if (special == ValreniaSessionManager.SPECIAL_NUMBER_ATTENDENCE)
				{ 
					s.setSessionCode("");
				}
				break;
			}
		}
		
		if (session == null)
		{
			session = createTempSession();
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setType(AirSession.TYPE_DIALOG);
			session.setSpecialNumber(special);
		}
		session.setDisplayName(name);
		return session;
	}
	
	/**
	 * Find-or-create by code: an unknown code gets a new idle dialog session that keeps the given
	 * code rather than a temp one. Like sessionFindByCode, it needs a non-null code.
	 */
	public static AirSession sessionMatchCode(String sessionCode)
	{
		AirSession session = sessionFindByCode(sessionCode);
		if (session == null)
		{ 
			session = createTempSession();
			session.setSessionCode(sessionCode);
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setType(AirSession.TYPE_DIALOG); 
		}
		return session;
	}
	
	public static AirSession SessionMatch(AirContact member)
	{
		return SessionMatch(member, false);
	}
	
	/**
	 * With temporary set, a new single-member dialog is always created, even when one already
	 * exists for this contact; otherwise the normal member match runs.
	 */
	public static AirSession SessionMatch(AirContact member, boolean temporary)
	{
		ArrayList<AirContact> members = new ArrayList<AirContact>();
		members.add(member);
		AirSession session;
		if (temporary)
		{
			session = createTempSession();
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMember(members);
			session.setType(AirSession.TYPE_DIALOG);
			session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
		} else
		{
			session = SessionMatch(members); 
		}
		return session;
	}
	
	/**
	 * Returns null for a null list or one longer than SESSION_MEMBER_MAX. Otherwise it returns the
	 * first matching dialog session, or a new idle temp one, and sorts its members in both cases.
	 */
	public static AirSession SessionMatch(List<AirContact> members)
	{
		AirSession session = null;
		if (members == null || members.size() > SessionController.SESSION_MEMBER_MAX)
		{ 
			return session;
		} 
		
		boolean match = false;
		for (AirSession s : sessions)
		{
			match = false;
			if (s.getType() == AirSession.TYPE_DIALOG)
			{
				// A single member matches only a non-special dialog whose sole member has the same
				// ipoc id; getIpocId is called on both, so neither id may be null.
				if (members.size() == 1)
				{
					if (s.getSpecialNumber() == 0
							&& s.getMemberAll().size() == 1
							&& s.getMemberAll().get(0) != null
							&& members.get(0) != null
							&& s.getMemberAll().get(0).getIpocId().equals(members.get(0).getIpocId()))
					{
						match = true; 
					}
				} else
				{
					if (s.getMemberAll().size() == members.size())
					{
						// Matching by id set: each of the session's ids is marked 1, ids that are
						// also in the request become 2, and the session matches when the count of
						// 2s equals its member count. For session {A, B, C} and request {C, A, B},
						// three ids reach 2, so it matches; request {A, B, D} gives only two, so
						// it does not. An empty request matches a dialog with no members, since
						// both counts are zero.
						HashMap<String, Integer> mm = new HashMap<String, Integer>();
						for (int i = 0; i < s.getMemberAll().size(); i++)
						{
							mm.put(s.getMemberAll().get(i).getIpocId(), 1);
						}
						for (int j = 0; j < members.size(); j++)
						{
							Integer m = mm.get(members.get(j).getIpocId());
							if (m != null && m == 1 )
							{
								mm.put(members.get(j).getIpocId(), 2);
							}
						}
						int num = 0;
						for (int value : mm.values())
						{
							if (value == 2)
							{
								num++;
							}
						}
						if (num == s.getMemberAll().size())
						{ 
							match = true;
						} 
					}
				}
			}
			
			if (match)
			{
				session = s;
				break;
			}
		} 
		
		if (session == null)
		{
			// The new session starts with cleared presence and a name built from its members, and
			// takes the first member's photo when there is one.
			session = createTempSession();
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMember(members);
			session.SessionPresenceClean();
			session.MemberPresenceClean();
			session.setType(AirSession.TYPE_DIALOG); 
			session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
			if (members.size() > 0)
			{
				session.setPhotoId(members.get(0).getPhotoId());
			} 
		}
		
		session.MembersSort();
		return session;
	}
	
	/**
	 * A session still in a call is hung up before it is deleted from memory and storage; channel
	 * sessions are left alone.
	 */
	public static void SessionDialogRemove(AirSession session)
	{
		if (session != null && session.getType() == AirSession.TYPE_DIALOG)
		{
			if (session.getSessionState() != AirSession.SESSION_STATE_IDLE)
			{
				SessionDialogBye(session);
			}
			sessionListDel(session);
		}
	}
	
	/**
	 * Walks the cached visible list, which sessionListDel does not shrink, so the stored size
	 * stays valid while sessions leave the master list. The cache is marked dirty at the end so
	 * the next read drops the removed sessions.
	 */
	public static void SessionDialogRemoveAll()
	{
		int size = visibleSessions.size();
		for (int i = 0; i < size; i++)
		{
			AirSession session = visibleSessions.get(i);
			if (session != null && session.getType() == AirSession.TYPE_DIALOG)
			{
				if (session.getSessionState() != AirSession.SESSION_STATE_IDLE)
				{
					SessionDialogBye(session);
				}
				sessionListDel(session);
			}
		}
		visibleDirty = true;
	}
	
	/**
	 * Asks the engine for the member list only when the caller's relation count exceeds the
	 * members known locally, the code is not temp and no request is pending. For example, relation
	 * 5 with 3 known members sends a request, while relation 3 does not. The pending flag is
	 * cleared in SessionDialogMemberGetEvent.
	 */
	public static void SessionDialogMemberGet(AirSession session, int relation)
	{
		if (!session.isSessionMemberGetting())
		{
			if (relation > session.getMemberAll().size() && !AirSession.sessionCodeIsTemp(session.getSessionCode()))
			{
				AirEngine.serviceSessionMemberGet(session.getSessionCode());
				session.setSessionMemberGetting(true);
			}
		}
	}
	
	/**
	 * Same request without the count check; SessionDialogStateDoingEvent uses it for
	 * special-number sessions.
	 */
	public static void SessionDialogMemberGet(AirSession session)
	{
		if (!session.isSessionMemberGetting())
		{
			if (!AirSession.sessionCodeIsTemp(session.getSessionCode()))
			{
				AirEngine.serviceSessionMemberGet(session.getSessionCode());
				session.setSessionMemberGetting(true);
			}
		}
	}
	
	/**
	 * Engine reply to a member request, matched by result.roomid. On success the member list is
	 * rebuilt from the reply. A known contact is used where there is one; otherwise a contact is
	 * named by userName, or by its id when userName is empty. Sender names on the loaded messages
	 * are updated to match. The pending flag is cleared on success and failure alike, so another
	 * request can be made.
	 */
	public static void SessionDialogMemberGetEvent(boolean success, StructChannelMemberInfo result)
	{
		AirSession session = SessionController.sessionFindByCode(result.roomid);
		if (session != null)
		{
			if (success)
			{
				session.getMemberAll().clear();
				for (int i = 0; i < result.roomMembers.length; i++)
				{
					AirContact member = ContactController.getContact(result.roomMembers[i].ipocid);
					if (member == null)
					{
						member = new AirContact();
						member.setIpocId(result.roomMembers[i].ipocid);
						member.setDisplayName(Utils.isEmpty(result.roomMembers[i].userName)? result.roomMembers[i].ipocid : result.roomMembers[i].userName);
						member.setPhotoId(result.roomMembers[i].photoid);
					}
					// Each member's in-chat state is taken from the session's current presence
					// set.
					member.setStateInChat(session.SessionPresenceState(result.roomMembers[i].ipocid));
					session.MemberUpdate(member);

					// refresh the sender names of the loaded messages
					for (AirMessage msg : session.getMessages()) {
						if (msg != null && TextUtils.equals(msg.getIpocidFrom(), member.getIpocId())) {
							msg.setInameFrom(member.getDisplayName());
						}
					}
				}
				session.MembersSort();
				// Special-number sessions keep the display name that SessionMatchSpecial gave
				// them.
				if (session.getSpecialNumber() == 0)
				{
					session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
				}
				SessionController.sessionDbUpdate(session.getSessionCode(), session);
				if (SessionController.sessionListener != null)
				{
					SessionController.sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), true);
				}
			}
			session.setSessionMemberGetting(false);
		}
	} 

	/**
	 * Adds members to a dialog, and the path depends on whether the call is established; a null
	 * session or member list does nothing.
	 */
	public static void SessionDialogMemberUpdate(AirSession session, List<AirContact> members)
	{
		if (session == null || members == null)
		{
			return;
		}
		
		if (session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
		{
			// In an established call (state 2) members are invited into the call and the result is
			// reported locally as a member update event, with -1 and no invite when they exceed
			// SESSION_MEMBER_MAX. This path does not set pendingSession.
			String[] ipocid = new String[members.size()];
			for (int i = 0; i < members.size(); i++)
			{
				ipocid[i] = members.get(i).getIpocId();
			}
			StructChannelMemberInfo result = new StructChannelMemberInfo();
			result.roomid = session.getSessionCode();
			result.roomMembers = new StructChannelMember[ipocid.length];
			for (int i = 0; i < ipocid.length; i++)
			{
				result.roomMembers[i] = new StructChannelMember();
				result.roomMembers[i].ipocid = ipocid[i];
			}
			
			if (result.roomMembers.length > SessionController.SESSION_MEMBER_MAX)
			{
				SessionController.SessionDialogMemberUpdateEvent(-1, result);
			} else
			{
				AirEngine.serviceSessionCallInvite(session.getSessionIndex(), ipocid, 0, false, false);
				SessionController.SessionDialogMemberUpdateEvent(0, result);
			}
		} else
		{
			// Outside an established call, the request covers the full merged list: existing
			// members first, then new ones the list's contains check does not already find. That
			// list and the session are kept in pendingMembers and pendingSession for the reply.
			// Above SESSION_MEMBER_MAX, the failure is reported locally with names filled in.
			// Otherwise the engine is asked to update the members under the code returned by
			// sessionCodeTempFilter.
			List<AirContact> updateList = new ArrayList<AirContact>();
			for (int i = 0; i < session.getMemberAll().size(); i++)
			{
				updateList.add(session.getMemberAll().get(i));
			}
			for (int i = 0; i < members.size(); i++)
			{
				if (!updateList.contains(members.get(i)))
				{
					updateList.add(members.get(i));
				}
			}
			String[] ipocids = new String[updateList.size()];
			String[] names = new String[updateList.size()];
			pendingMembers.clear();
			for (int i = 0; i < updateList.size(); i++)
			{
				ipocids[i] = updateList.get(i).getIpocId();
				names[i] = updateList.get(i).getDisplayName();
				pendingMembers.add(updateList.get(i));
				
			}
			pendingSession = session;
			if (ipocids.length > SessionController.SESSION_MEMBER_MAX)
			{
				StructChannelMemberInfo result = new StructChannelMemberInfo();
				result.roomid = session.getSessionCode();
				result.roomMembers = new StructChannelMember[ipocids.length];
				for (int i = 0; i < ipocids.length; i++)
				{
					result.roomMembers[i] = new StructChannelMember();
					result.roomMembers[i].ipocid = ipocids[i];
					result.roomMembers[i].userName = names[i];
				}
				SessionController.SessionDialogMemberUpdateEvent(-1, result);
			} else
			{
				String code = AirSession.sessionCodeTempFilter(session.getSessionCode());
				AirEngine.serviceSessionMemberUpdate(code, ipocids);
			}
		}
	}

	/**
	 * Filled only by SessionDialogMemberUpdate outside an established call and read by the next
	 * update event. The session is the fallback when the reply's room id matches no session, and
	 * the members supply names for ids that have no contact and no user name. Each new update
	 * overwrites both.
	 */
	private static List<AirContact> pendingMembers = new ArrayList<AirContact>();
	private static AirSession pendingSession = null;
	/**
	 * Handles the result of a member update, whether it came from the engine or was reported
	 * locally. errCode 0 with members merges them, rebuilds the name of a non-special session,
	 * adopts result.roomid as the code, makes the session visible and saves it. Any other code
	 * leaves the session untouched. With a non-null result the listener is always told, and it
	 * receives nulls when no session could be found.
	 */
	public static void SessionDialogMemberUpdateEvent(int errCode, StructChannelMemberInfo result)
	{
		if (result != null)
		{ 
			AirSession session = SessionController.sessionFindByCode(result.roomid);
			boolean memberUpdated = false;
			if (session == null)
			{
				// A session still on its temp code cannot be found by the new room id, so the
				// session that started the update is used, and the fallback is cleared so it
				// serves only once.
				session = pendingSession;
				pendingSession = null;
			}
			if (session != null)
			{
				if (errCode == 0 && result.roomMembers != null)
				{
					memberUpdated = true;
					for (int i = 0; i < result.roomMembers.length; i++)
					{
						AirContact m = ContactController.getContact(result.roomMembers[i].ipocid);
						if (m == null)
						{
							String memberName = result.roomMembers[i].ipocid;
							if (Utils.isEmpty(result.roomMembers[i].userName))
							{
								for (int j = 0; j < pendingMembers.size(); j++)
								{
									if (TextUtils.equals(pendingMembers.get(j).getIpocId(), result.roomMembers[i].ipocid))
									{
										memberName = pendingMembers.get(j).getDisplayName();
										break;
									}
								}
							} else
							{
								memberName = result.roomMembers[i].userName;
							}
						
							m = new AirContact();
							m.setIpocId(result.roomMembers[i].ipocid);
							m.setDisplayName(memberName);
							m.setPhotoId(result.roomMembers[i].photoid);
						}
						m.setStateInChat(session.SessionPresenceState(result.roomMembers[i].ipocid));
						session.MemberUpdate(m);
					}
				
					if (session.getSpecialNumber() == 0 )
					{
						session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
					}
					// The code is replaced only after the members are merged; the code it had
					// before is passed as oldCode, so its row is renamed rather than duplicated.
					String oldCode = session.getSessionCode();
					session.setSessionCode(result.roomid);
					session.setPhotoId("");
					session.setVisible(true);
					session.MembersSort();
					SessionController.sessionDbUpdate(oldCode, session); 
				}
				if (SessionController.sessionListener != null)
				{
					SessionController.sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), memberUpdated);
				}
			} else
			{
				if (SessionController.sessionListener != null)
				{
					SessionController.sessionListener.onSessionDialogMemberUpdate(null, null, false);
				}
			}
		}
	}
	
	/**
	 * Server push announcing member changes in the dialog found by push.sid; pushes for unknown
	 * sessions are ignored. The owner is added unless it is the current user, and so is every
	 * listed member except the current user, with names taken from known contacts or from the
	 * push. The push text is then delivered as a system message through MessageController before
	 * the listener is told.
	 */
	public static void SessionDialogMemberUpdateNotifyEvent(int eventId, StructPush push)
	{
		if (push != null && push.tos != null)
		{ 
			AirSession session = SessionController.sessionFindByCode(""+push.sid);
			if (session == null)
			{
				return;
			}
			
			if (AccountController.getUserIpocId() != null &&
					!AccountController.getUserIpocId().equals(push.owner_uid))
			{
				AirContact sender = ContactController.getContact(push.owner_uid);
				if (sender == null)
				{
					sender = new AirContact();
					sender.setIpocId(push.owner_uid);
					sender.setDisplayName(push.owner_name);
					sender.setPhotoId(push.owner_photoid); 
				}
				sender.setStateInChat(session.SessionPresenceState(push.owner_uid));
				session.MemberUpdate(sender);
			}
			
			for (int i = 0; i < push.tos.length; i++)
			{ 
				if (!AccountController.getUserInfo().getIpocId().equals(push.tos[i].ipocid))
				{ 
					AirContact m = ContactController.getContact(push.tos[i].ipocid);
					if (m == null)
					{
						m = new AirContact();
						m.setIpocId(push.tos[i].ipocid);
						m.setDisplayName(push.tos[i].userName);
						m.setPhotoId(push.tos[i].photoId);
					} 
					m.setStateInChat(session.SessionPresenceState(push.tos[i].ipocid));
					session.MemberUpdate(m);
				}
			}
			
			if (session.getSpecialNumber() == 0 ) 
			{
				session.setDisplayName(AirSession.sessionNameBuild(session.getMemberAll()));
			}
			session.setSessionCode(""+push.sid); 
			// With more than one member, the session photo is cleared; a single-member session
			// keeps its photo.
			if (session.getMemberAll().size() > 1)
			{
				session.setPhotoId("");
			}
			session.setVisible(true);
			session.MembersSort();
			// Passing the current code as oldCode appends a row the first time this code is seen
			// and updates that row afterwards.
			SessionController.sessionDbUpdate(session.getSessionCode(), session); 
			 
			StructParamMessage data = new StructParamMessage();
			data.type = AirMessage.TYPE_SYSTEM;
			data.m_id = ""+push.push_id;
			data.m_code = ""+push.sid; 
			data.message = push.content_text;
			data.ipocid = push.owner_uid;
			data.name = push.owner_name;
			data.photo = push.owner_photoid;
			MessageController.MessageRecvEvent(true, data);
			
			if (SessionController.sessionListener != null && session != null)
            {
                SessionController.sessionListener.onSessionDialogMemberUpdate(session, session.getMemberAll(), true);
            }
		} 
	}
	
	/**
	 * Replaces the presence set with exactly the listed ids, each marked online; ids that are not
	 * yet members get a contact named by the id. The online count is the length of the pushed
	 * list.
	 */
	public static void SessionDialogPresenceEvent(int eventId, StructPush push)
	{
		if (push != null && push.tos != null)
		{
			AirSession session = SessionController.sessionFindByCode(""+push.sid);
			if (session != null)
			{
				session.SessionPresenceClean();
				session.MemberPresenceClean();
				for (int i = 0; i < push.tos.length; i++)
				{
					AirContact c = session.MemberFind(push.tos[i].ipocid);
					if (c == null)
					{
						c = new AirContact();
	                	c.setIpocId(push.tos[i].ipocid);
	                	c.setDisplayName(push.tos[i].ipocid);
					}
					c.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
					session.SessionPresenceAdd(c);
				}
				session.MembersSort();
				session.setSessionMemberOnlineCount(push.tos.length);
				if (SessionController.sessionListener != null)
				{
					SessionController.sessionListener.onSessionPresenceEvent(session, session.getMemberAll(), session.SessionPresenceList());
				}
			}
		}
	}
	
	public static void SessionDialogSetAnswerMode(int anwerMode)
	{
		AirEngine.serviceSessionSetAnswerMode(anwerMode);
	}
	
	public static void SessionDialogSetIsb(boolean isb)
	{
		AirEngine.serviceSessionSetIsb(isb);
	}
	
	/**
	 * Places a type 0 call; see the overload below.
	 */
	public static void SessionDialogCall(AirSession session, boolean isPush, boolean isPull, String text)
	{
		SessionDialogCall(session, 0, isPush, isPull, text);
	}
	
	/**
	 * A temp session has no server code yet, so its call is placed with an empty code and the ids
	 * to dial: all members for type 0, or the special number as a string for type 1. Any other
	 * type sends null ids. A stored session is called by its code with null ids. Talk is released
	 * first, and the index the engine returns is stored so that later events keyed by index find
	 * this session.
	 */
	public static void SessionDialogCall(AirSession session, int type, boolean isPush, boolean isPull, String text)
	{
		if (session == null) 
		{
			return;
		}
		
		AirEngine.serviceMediaTalkRelease();
		
		String sessionCode = "";
		String[] ipocid = null;
		
		if (AirSession.sessionCodeIsTemp(session.getSessionCode())) 
		{
			if (type == 0)
			{
				ipocid = new String[session.getMemberAll().size()];
				for (int i = 0; i < ipocid.length; i++) 
				{
					ipocid[i] = session.getMemberAll().get(i).getIpocId();
				} 
			} else if (type == 1)
			{
				ipocid = new String[1]; 
				ipocid[0] = session.getSpecialNumber() + ""; 
			}
		} else 
		{
			sessionCode = session.getSessionCode();
		} 
		
		int sessionIndex = AirEngine.serviceSessionCall(sessionCode, ipocid, type, isPush, isPull, text);
		
		session.setCallHandled(true);
		session.setCallDirection(AirSession.CALL_DIRECTION_OUTGOING);
		session.setSessionState(AirSession.SESSION_STATE_CALLING);
		session.setMediaState(AirSession.MEDIA_STATE_IDLE);
		session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_CONNECTING);
		session.setSessionIndex(sessionIndex);
		session.setType(AirSession.TYPE_DIALOG);
		// An outgoing call moves its session to the top of the list.
		SessionController.sessionOrder(session);
		 
		if (sessionListener != null)
		{
			sessionListener.onSessionDialogOutgoingCall(session);
		}
	}
	
	public static void SessionDialogCallInvite(AirSession session, String member, boolean isPush, boolean isPull)
	{
		SessionDialogCallInvite(session, member, 0, isPush, isPull);
	}

	/**
	 * Invites only into an established call; in any other state the request is dropped without
	 * notice.
	 */
	public static void SessionDialogCallInvite(AirSession session, String member, int type, boolean isPush, boolean isPull)
	{
		if (session != null && session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
		{
			String[] ipocid = new String[] { member };
			AirEngine.serviceSessionCallInvite(session.getSessionIndex(), ipocid, type, isPush, isPull);
		}
	}
	
	public static void SessionDialogCallInvite(AirSession session, String[] member, boolean isPush, boolean isPull)
	{
		SessionDialogCallInvite(session, member, 0, isPush, isPull);
	}

	public static void SessionDialogCallInvite(AirSession session, String[] member, int type, boolean isPush, boolean isPull)
	{
		if (session != null && session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
		{
			AirEngine.serviceSessionCallInvite(session.getSessionIndex(), member, type, isPush, isPull);
		}
	}
	
	/**
	 * Listening media is ended first, then the engine leaves the call. The local call, presence
	 * and lock state is reset at once, without waiting for a bye event, and
	 * ResRecordController.RecPlayStop is called.
	 */
	public static void SessionDialogBye(AirSession session)
	{
		if (session != null)
		{ 
			if (session.getMediaState() == AirSession.MEDIA_STATE_LISTEN)
			{
				SessionMediaController.MediaStateListenEndEvent(session.getSessionIndex());
			}
			
			AirEngine.serviceSessionLeaveCall(session.getSessionIndex());
			
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.MemberPresenceClean();
			session.SessionPresenceClean();
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			session.setSessionMemberOnlineCount(0);
			session.setVoiceLocked(false);
			ResRecordController.RecPlayStop();
		}
	}
	
	/**
	 * Only marks the call handled and asks the engine to accept. The state stays CALLING until
	 * SessionDialogStateEstablishEvent sets dialog state for this index.
	 */
	public static void SessionDialogIncomingAccept(AirSession session)
	{
		if (session != null)
		{
			AirEngine.serviceMediaTalkRelease();
			session.setCallHandled(true);
			AirEngine.serviceSessionAcceptCall(session.getSessionIndex());
			
		}
	}
	
	/**
	 * Reject and busy both return the session to idle; only reject notifies the listener, using
	 * the general release reason.
	 */
	public static void SessionDialogIncomingReject(AirSession session)
	{
		if (session != null)
		{ 
			AirEngine.serviceSessionRejectCall(session.getSessionIndex());
			session.setCallHandled(true);
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			if (sessionListener != null)
			{
				sessionListener.onSessionDialogRelease(session, AirSession.SESSION_RELEASE_REASON_GENERAL);
			}
		}
	}
	
	public static void SessionDialogIncomingBusy(AirSession session)
	{
		if (session != null)
		{ 
			AirEngine.serviceSessionBusyCall(session.getSessionIndex());
			session.setCallHandled(true);
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
		}
	}
	
	/**
	 * Engine progress for an outgoing call. The session found by index takes the server code in
	 * state.sid, and its previous code is passed to sessionDbUpdate, so a temp session gets its
	 * first row and a renamed one has its row rewritten. Special-number sessions fetch their
	 * members here. The ringing callback fires only when is_ring is 1.
	 */
	public static void SessionDialogStateDoingEvent(int sessionIndex, StructSessionDoing state)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			String code = session.getSessionCode();
			session.setSessionCode(state.sid);
            session.setVisible(true);
			if (session.getSpecialNumber() != 0) {
				SessionController.SessionDialogMemberGet(session);
			}
            SessionController.sessionDbUpdate(code, session);
			SessionController.visibleDirty = true;
			if (state.is_ring == 1)
			{
				if (SessionController.sessionListener != null) {
					SessionController.sessionListener.onSessionDialogOutgoingRinging(session);
				}
			}
		}
	}
	
	/**
	 * An incoming call whose tag is empty or "0" is dropped before any state changes. The tag is
	 * used as the session code to find or create a dialog, which takes the caller's name only if
	 * its own name is empty. The caller is added as a member, and a member fetch is made when the
	 * relation count exceeds the known members. The session is then moved to the top and saved
	 * before the alert starts.
	 */
	public static void SessionDialogStateIncomingEvent(int sessionIndex, StructUser incoming)
	{
		if (incoming != null)
		{
			if (Utils.isEmpty(incoming.tag) || incoming.tag.equals("0"))
			{
				return;
			}
			
			AirContact caller = new AirContact();
			caller.setIpocId(incoming.ipocid);
			caller.setPhotoId(incoming.photoId);
			caller.setDisplayName(incoming.name); 
			
			AirSession session = SessionController.sessionMatchCode(incoming.tag);
			if (Utils.isEmpty(session.getDisplayName()))
			{
				session.setDisplayName(incoming.name);
			}
			session.setSessionIndex(sessionIndex);
			session.setCallHandled(false);
			session.setCallDirection(AirSession.CALL_DIRECTION_INCOMING);
			session.setSessionState(AirSession.SESSION_STATE_CALLING);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_CONNECTING);
			session.setType(AirSession.TYPE_DIALOG);
			session.setCaller(caller);
			session.setCustomContent(incoming.referrer);
			session.setVisible(true);
			SessionController.visibleDirty = true;
			session.MemberUpdate(caller);
			session.MembersSort();
			 
			SessionController.SessionDialogMemberGet(session, incoming.relation);
			SessionController.sessionOrder(session);
			SessionController.sessionDbUpdate(session.getSessionCode(), session);
			
			if (SessionController.incomingListener != null)
			{
				// Flags passed: whether incoming.state equals 1, and whether the video push and
				// pull values are above 0.
				SessionController.incomingListener.onIncomingCallAlertStart(session, caller, incoming.state == 1, incoming.video_push > 0, incoming.video_pull > 0);
			}
		}
	}

	/**
	 * Updates memory only; the new code is not written to the database here.
	 */
	public static void SessionDialogStateEstablishEvent(int sessionIndex, String sessionCode)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			session.setSessionCode(sessionCode);
			session.setSessionState(AirSession.SESSION_STATE_DIALOG);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			
			if (sessionListener != null)
			{
				sessionListener.onSessionDialogEstablish(session);
			}
		}
	}

	/**
	 * Direction and state are read before the reset because the alert stop depends on them: the
	 * alert stops only for an incoming call released while still CALLING, that is, before it was
	 * established. The release listener is told whenever the session is found, with the engine's
	 * result as the reason.
	 */
	public static void SessionDialogStateByeEvent(int sessionIndex, int result)
	{
		Log.i(SessionController.class, "SessionDialogStateByeEvent result=" + result);
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			int callDirection = session.getCallDirection();
			int sessionState = session.getSessionState();
			
			if (session.getMediaState() == AirSession.MEDIA_STATE_LISTEN)
			{
				SessionMediaController.MediaStateListenEndEvent(session.getSessionIndex());
			}
			session.MemberPresenceClean();
			session.SessionPresenceClean();
			session.setSpeaker(null);
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			session.setSessionMemberOnlineCount(0);
			session.setVoiceLocked(false);

			if (incomingListener != null && callDirection == AirSession.CALL_DIRECTION_INCOMING 
				&& sessionState == AirSession.SESSION_STATE_CALLING)
			{
				Log.i(SessionController.class, "SessionDialogStateByeEvent onIncomingCallAlertStop");
				incomingListener.onIncomingCallAlertStop(session);
			}
			
			if (sessionListener != null)
			{
				sessionListener.onSessionDialogRelease(session, result);
			}
		} 
	}
	
	/**
	 * Links an existing channel to its session by channel id, or creates a hidden idle channel
	 * session for it; the channel and the session then point at each other.
	 */
	public static AirSession SessionMatchChannel(AirChannel channel)
	{
		AirSession session = null;
		if (channel != null)
		{
			session = sessionFindByCode(channel.getId());
			if (session == null)
			{
				session = createTempSession();
				session.setSessionCode(channel.getId());
				session.setVisible(false);
				session.setSessionState(AirSession.SESSION_STATE_IDLE);
				session.setMediaState(AirSession.MEDIA_STATE_IDLE);
				session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
				session.setDisplayName(channel.getDisplayName());
				session.setPhotoId(channel.getPhotoId());
				session.setType(AirSession.TYPE_CHANNEL);
			}
			session.setChannel(channel);
			channel.setSession(session);
		}
		return session;
	}
	
	public static AirSession SessionMatchChannel(String ipocid)
	{
		return SessionMatchChannel(ipocid, false);
	}
	
	/**
	 * A known channel is passed to the overload above. An unknown one is created only when
	 * isCreate is set, named by its id and registered with ChannelController; otherwise null is
	 * returned. A session created on that path gets the id as its name and "0" as its photo.
	 */
	public static AirSession SessionMatchChannel(String ipocid, boolean isCreate)
	{
		AirSession session = null;
		if (ipocid != null)
		{
			AirChannel channel = ChannelController.dataChannelGet(ipocid);
			if (channel != null)
			{
				session = SessionMatchChannel(channel);
			} else
			{
				AirChannel newChannel = null;
				if (isCreate)
				{
					newChannel = new AirChannel();
					newChannel.setId(ipocid);
					newChannel.setDisplayName(ipocid);
					ChannelController.dataChannelAppend(newChannel);
				}
				
				if (newChannel != null)
				{
					session = SessionController.sessionFindByCode(ipocid);
					if (session == null)
					{
						session = SessionController.createTempSession();
						session.setSessionCode(ipocid);
						session.setVisible(false);
						session.setSessionState(AirSession.SESSION_STATE_IDLE);
						session.setMediaState(AirSession.MEDIA_STATE_IDLE);
						session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
						session.setDisplayName(ipocid);
						session.setPhotoId("0");
						session.setType(AirSession.TYPE_CHANNEL);
					}
					session.setChannel(newChannel);
					newChannel.setSession(session);
				}
			}
		}
		return session;
	}
	
	/**
	 * Uses the id as both channel and session code. Because an unknown channel is created, a
	 * non-null id always yields a session. Talk is released after the enter request, and the
	 * session waits in CALLING until SessionChannelEnterEvent.
	 */
	public static AirSession SessionChannelEnter(String ipocid)
	{
		AirSession session = null; 
		session = SessionMatchChannel(ipocid, true);
		if (session != null)
		{
			session.setSessionIndex(AirEngine.serviceSessionChannelEnter(ipocid));
			session.setSessionCode(ipocid);
			session.setSessionState(AirSession.SESSION_STATE_CALLING);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_CONNECTING); 
			 
			AirEngine.serviceMediaTalkRelease();
		}
		return session;
	}
	
	public static void SessionChannelEnter(AirSession session)
	{
		if (session != null) 
		{
			session.setSessionIndex(AirEngine.serviceSessionChannelEnter(session.getSessionCode()));
			session.setSessionState(AirSession.SESSION_STATE_CALLING);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_CONNECTING); 
			 
			AirEngine.serviceMediaTalkRelease();
		} 
	}
	
	/**
	 * Acts only when the channel is already known, so isCreate creates nothing here; an unknown
	 * channel returns null.
	 */
	public static AirSession SessionChannelExit(String ipocid)
	{
		AirSession session = null;
		AirChannel channel = ChannelController.dataChannelGet(ipocid);
		if (channel != null)
		{
			session = SessionMatchChannel(ipocid, true);
			SessionChannelExit(session);
		}
		return session;
	}
	
	/**
	 * The exit request is sent first. Any listening or talking media is then closed with its end
	 * sound and end event, talk with the released reason. Finally the session is reset to idle
	 * with its lock cleared. A later SessionChannelExitEvent for the same index repeats the idle
	 * reset.
	 */
	public static AirSession SessionChannelExit(AirSession session)
	{
		if (session != null)
		{
			Log.i(SessionController.class, "MMI-EVENT-SessionChannelExit IN");
			AirEngine.serviceSessionChannelExit(session.getSessionCode());
			if (session.getMediaState() == AirSession.MEDIA_STATE_LISTEN)
			{
				Log.i(SessionController.class, "MMI-EVENT-SessionChannelExit MEDIA_STATE_LISTEN IN");
				SessionMediaController.MediaSoundHandle(AirEngine.EVENT_MEDIA_STATE_LISTEN_END, session.getSessionIndex(), "");
				SessionMediaController.MediaStateListenEndEvent(session.getSessionIndex());
			} else if (session.getMediaState() == AirSession.MEDIA_STATE_TALK)
			{
				SessionMediaController.MediaSoundHandle(AirEngine.EVENT_MEDIA_STATE_TALK_END, session.getSessionIndex(), "0");
				SessionMediaController.MediaStateTalkEndEvent(session.getSessionIndex(), SessionMediaController.TALK_FINISH_REASON_RELEASED);
			}
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			session.setVoiceLocked(false);
			ResRecordController.RecPlayStop();
		}
		return session;
	}
	
	public static void SessionChannelEnteringEvent(int sessionIndex)
	{
		Log.i(SessionController.class, "MMI-EVENT-SessionChannelEnteringEvent sessionIndex=" + sessionIndex);
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			session.setSessionState(AirSession.SESSION_STATE_CALLING);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_CONNECTING);
			
			if (sessionListener != null)
			{
				sessionListener.onSessionChannelConnecting(session);
			} 
		}
	}
	
    /**
     * The media button goes idle on both outcomes. On SESSION_CONNECT_RESULT_OK the session enters
     * dialog state. If its code matches the remembered locked session, the lock is sent again, so
     * a locked channel stays locked across reconnects.
     */
    public static void SessionChannelEnterEvent(int sessionIndex, int result)
    {
    	Log.i(SessionController.class, "MMI-EVENT-SessionChannelEnterEvent sessionIndex=" + sessionIndex + " result=" + result);
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null)
        {  
        	session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
            if (result == AirSession.SESSION_CONNECT_RESULT_OK)
            {
                session.setSessionState(AirSession.SESSION_STATE_DIALOG);
                if (SessionController.lockedSession != null 
                		&& session.getSessionCode().equals(SessionController.lockedSession.getSessionCode()))
                {
                	SessionController.SessionLock(session, true);
                }
                if (sessionListener != null)
                {
                	sessionListener.onSessionChannelConnect(session, result);
                } 
            } else
            {
                session.setSessionState(AirSession.SESSION_STATE_IDLE);
                if (sessionListener != null)
                {
                	sessionListener.onSessionChannelConnect(session, result); 
                }
            }
        }
    }

    /**
     * Clears the channel's hung flags and member states, ends any listening media, resets session
     * state and presence, and empties the session's user queue before passing the reason to the
     * listener.
     */
    public static void SessionChannelExitEvent(int sessionIndex, int reason)
    {
    	Log.i(SessionController.class, "MMI-EVENT-SessionChannelExitEvent sessionIndex=" + sessionIndex + " reason=" + reason);
        AirSession session = SessionController.sessionFindByIndex(sessionIndex);
        if (session != null)
        {
            AirChannel channel = ChannelController.dataChannelGet(session.getSessionCode());
            if (channel != null)
            {
            	channel.setSetHungMessage(false);
            	channel.setSetHungVoice(false);
            	channel.setSetHungPicture(false);
            	channel.MembersCleanState(); 
            }
            
            if (session.getMediaState() == AirSession.MEDIA_STATE_LISTEN)
			{
				SessionMediaController.MediaStateListenEndEvent(session.getSessionIndex());
			}
			session.setSessionState(AirSession.SESSION_STATE_IDLE);
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			session.setSessionMemberOnlineCount(0);
			session.SessionPresenceClean();
			session.usersQueues().clear();
			
			if (sessionListener != null)
            {
            	sessionListener.onSessionChannelDisconnect(session, reason);
            }
        }
    }
    
    /**
     * The channel and the session are both looked up by push.sname, and neither is created.
     * presence_type 0 is a full list sent in pages: page 0 clears presence first and later pages
     * add to it, so pages of 3 and 2 ids leave 5 online. Type 1 adds the owner as online; type 2
     * marks the owner offline and removes them. Afterwards the online count is the presence list
     * size, and the listener gets the channel's members when the channel is known, or else the
     * presence list.
     */
    public static void SessionChannelPresenceEvent(int sessionIndex, StructPush push)
    {
    	if (push != null)
        {
    		Log.i(SessionController.class, "SessionChannelPresenceEvent: sessionIndex=" + sessionIndex);
    		AirChannel channel = ChannelController.dataChannelGet(push.sname);
    		AirSession session = SessionController.SessionMatchChannel(push.sname, false);
    		
    		if (session != null)
            {
	    		if (push.presence_type == 0)
                { 
                	if (push.presence_page == 0)
                	{
                		session.SessionPresenceClean();
                		if (channel != null)
                		{
                			channel.MembersCleanState(); 
                		}
                	}
                	for (int i = 0; i < push.tos.length; i++) 
                	{ 
                		AirContact m = null;
                		if (channel != null)
                		{
                			m = channel.MembersFind(push.tos[i].ipocid);
                		}
                		if (m == null)
                		{
                			m = new AirContact();
                			m.setIpocId(push.tos[i].ipocid);
                			m.setDisplayName(push.tos[i].ipocid);
                		} 
                    	m.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
                    	session.SessionPresenceAdd(m);
                    	if (channel != null)
                		{
                    		channel.MemberSortSeedUpdate(m);
                		} 
                	} 
                } else if (push.presence_type == 1)
                {
                	AirContact m = null; 
                	if (channel != null)
            		{
            			m = channel.MembersFind(push.owner_uid);
            		}
            		if (m == null)
            		{
            			m = new AirContact();
            			m.setIpocId(push.owner_uid);
            			m.setDisplayName(push.owner_uid);
            		}
			        m.setStateInChat(AirContact.IN_CHAT_STATE_ONLINE);
                	session.SessionPresenceAdd(m);
                	if (channel != null)
            		{
                		channel.MemberSortSeedUpdate(m);
            		}
                } else if (push.presence_type == 2)
                {
                	if (channel != null)
                	{
                		AirContact m = channel.MembersFind(push.owner_uid);
                		if (m != null)
                		{
                    		m.setStateInChat(AirContact.IN_CHAT_STATE_OFFLINE);
                		}
                		channel.MemberSortSeedUpdate(m);
                	}
                	session.SessionPresenceDel(push.owner_uid);
                }
	    		if (channel != null)
	    		{
	    			channel.MembersSort(); 
	    		}
                session.setSessionMemberOnlineCount(session.SessionPresenceList().size());
                if (SessionController.sessionListener != null)
                {
                	SessionController.sessionListener.onSessionPresenceEvent(session, 
                			channel != null? channel.MembersGet() : session.SessionPresenceList(), 
                			session.SessionPresenceList());
                }
            }
        }
    }
    
    /**
     * Ignored for a null or idle session. Every session's lock is cleared first, so at most one is
     * ever locked. Locking then marks this session and remembers it, while unlocking forgets the
     * remembered one. The engine is told in both cases.
     */
    public static void SessionLock(AirSession session, boolean isLock)
    {
    	if (session != null && session.getSessionState() != AirSession.SESSION_STATE_IDLE)
		{
        	for (int i = 0; i < sessions.size(); i++)
        	{
        		sessions.get(i).setVoiceLocked(false);
        	}
			if (isLock)
			{
				session.setVoiceLocked(true);
				SessionController.lockedSession = session;
			} else
			{
				SessionController.lockedSession = null;
			}
			AirEngine.serviceSessionLock(session.getSessionIndex(), isLock);
		}
    }
    
    /**
     * Prefix of the broadcast channel id; SessionBroadcast appends the user's group id, so group
     * 12 gives "G12".
     */
    public static final String CALL_BROADCAST = "G";
	public static AirSession sessionBroadcast = null; 
	/**
	 * Enters the broadcast channel, creating it if needed, and keeps its session for
	 * SessionBroadcastGet.
	 */
	public static void SessionBroadcast()
	{
		Log.i(SessionController.class, "Session Broadcast: G" + AccountController.getUserGroupId());
		sessionBroadcast = SessionChannelEnter(CALL_BROADCAST + AccountController.getUserGroupId());
	}
	
	public static AirSession SessionBroadcastGet()
	{
		return sessionBroadcast;
	}
}
