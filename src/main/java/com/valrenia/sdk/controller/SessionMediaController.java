/*
 * Runs push-to-talk for sessions. VoicePress, VoicePressDown and VoicePressUp turn a button press
 * into a talk request, a talk release, a call, a channel entry or a hang-up, chosen by the session
 * state and the media button state. The Media*Event methods take engine events by session index,
 * update the session's speaker, media state and button state, and pass them on to the static
 * SessionMediaListener. MediaSoundHandle maps the same events to cue callbacks on the static
 * OnMediaSoundListener. Events whose index SessionController cannot resolve are ignored.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.ValreniaSessionManager;
import com.valrenia.sdk.OnMediaSoundListener;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructUserMark;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.SessionMediaListener;
import com.valrenia.sdk.util.Log;

import java.util.ArrayList;

public class SessionMediaController
{
	/**
	 * Talk-end reason codes. MediaSoundHandle plays the talk-off cue for 0, 1 and 3 and the deny
	 * cue for 2, 4, 5 and 6.
	 */
	public static final int TALK_FINISH_REASON_RELEASED = 0;
	public static final int TALK_FINISH_REASON_GRABED = 1;
	public static final int TALK_FINISH_REASON_TIMEOUT = 2;
	public static final int TALK_FINISH_REASON_TIMEUP = 3;
	public static final int TALK_FINISH_REASON_EXCEPTION = 4;
	public static final int TALK_FINISH_REASON_LISTEN_ONLY = 5;
	public static final int TALK_FINISH_REASON_SPEAKING_FULL = 6;

	/**
	 * Shared by every handler below. While it is null their callbacks are skipped, except in
	 * MediaStateTalkBeginEvent.
	 */
	private static SessionMediaListener mediaListener = null;
	
	/**
	 * 设置媒体监听器
	 */
	public static void SetSessionMediaListener(SessionMediaListener listener)
	{
		mediaListener = listener;
	}

	/**
	 * 设置session为说话状态
	 */
	public static boolean VoicePressDown(AirSession session, boolean isForce)
	{
		// Returns true only when an idle session was asked to open. Sending a talk request in a
		// dialog, or doing nothing, returns false.
		if (session != null)
		{
			if (session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
			{
				// The request-begin cue is played before the engine request is sent.
				playMediaSound(session, MEDIA_SOUND_TALK_REQUEST_BEGIN, "");
				AirEngine.serviceMediaTalkRequest(session.getSessionIndex(),
						isForce ? 1 : 0);
				// REQUESTING makes the next VoicePress call VoicePressUp, so a second press while
				// waiting cancels the request.
				session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_REQUESTING);
				if (mediaListener != null)
					mediaListener.onMediaStateTalkPreparing(session);
				return false;
			} else if (session.getSessionState() == AirSession.SESSION_STATE_IDLE)
			{
				// An idle session does not ask to talk. A dialog dials out and a channel is
				// entered. Other types do nothing, yet the method still returns true.
				switch (session.getType())
				{
				case AirSession.TYPE_DIALOG:
					SessionController.SessionDialogCall(session, false, false, "");
					break;
				case AirSession.TYPE_CHANNEL:
					SessionController.SessionChannelEnter(session
							.getSessionCode());
					break;
				default:
					break;
				}
				return true;
			} else
			{
				return false;
			}
		} else
		{
			return false;
		}
	}

	/**
	 * 释放session的说话状态
	 */
	public static void VoicePressUp(AirSession session)
	{
		if (session != null)
		{
			if (session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
			{
				// The button stays RELEASING until MediaStateTalkEndEvent sets it back to IDLE.
				AirEngine.serviceMediaTalkRelease();
				session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_RELEASING);
			} else if (session.getSessionState() == AirSession.SESSION_STATE_CALLING)
			{
				// While a dialog call is still CALLING, a release hangs it up. Channel sessions
				// ignore it.
				switch (session.getType())
				{
				case AirSession.TYPE_DIALOG:
					SessionController.SessionDialogBye(session);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Toggles on each press. Trace: an idle dialog session dials and returns true. A press while
	 * CALLING hangs up. In DIALOG with an IDLE button a talk request is sent and the button
	 * becomes REQUESTING. The next press releases it.
	 */
	public static boolean VoicePress(AirSession session, boolean isForce)
	{
		boolean ret = false;
		if (session != null)
		{
			if (session.getSessionState() == AirSession.SESSION_STATE_IDLE)
			{
				ret = VoicePressDown(session, isForce);
			} else if (session.getSessionState() == AirSession.SESSION_STATE_CALLING)
			{
				VoicePressUp(session);
			} else if (session.getSessionState() == AirSession.SESSION_STATE_DIALOG)
			{
				switch (session.getMediaButtonState())
				{
				case AirSession.MEDIA_BUTTON_STATE_IDLE:
					ret = VoicePressDown(session, isForce);
					break;
				case AirSession.MEDIA_BUTTON_STATE_REQUESTING:
					VoicePressUp(session);
					break;
				// RELEASING is handled like IDLE, so a press during a release asks for the floor
				// again.
				case AirSession.MEDIA_BUTTON_STATE_RELEASING:
					ret = VoicePressDown(session, isForce);
					break;
				case AirSession.MEDIA_BUTTON_STATE_QUEUE:
					VoicePressUp(session);
					break;
				case AirSession.MEDIA_BUTTON_STATE_TALKING:
					VoicePressUp(session);
					break;
				default:
					break;
				}
			}
		}
		return ret;
	}
	
	public static final int MEDIA_SOUND_ME_ON 					= 0;
	public static final int MEDIA_SOUND_ME_OFF 					= 1;
	public static final int MEDIA_SOUND_OTHER_ON 				= 2;
	public static final int MEDIA_SOUND_OTHER_OFF 				= 3;
	public static final int MEDIA_SOUND_TALK_DENY 				= 4;
	public static final int MEDIA_SOUND_TALK_REQUEST_BEGIN 		= 5;
	public static final int MEDIA_SOUND_TALK_REQUEST_END 		= 6;
	
	private static OnMediaSoundListener soundListener = null;
	
	public static void MediaSoundListenrSet(OnMediaSoundListener listener)
	{
		soundListener = listener;
	}
	
	private static void playMediaSound(AirSession session, int sound, String userCode)
	{
		try
		{
			// No cue plays when no sound listener is set or while ResRecordController reports
			// recording or playback. Exceptions from the listener are swallowed, so a failing cue
			// never stops the caller.
			if (soundListener != null && !ResRecordController.isRecordingOrPlaying())
			{
				Log.i(SessionMediaController.class, "MEDIA MediaSoundPlay soundId = " + sound);
				switch (sound)
				{
				case MEDIA_SOUND_ME_ON:
					soundListener.onMediaSoundTalkBegin(session);
					break;
				case MEDIA_SOUND_ME_OFF:
					soundListener.onMediaSoundTalkEnd(session);
					break;
				case MEDIA_SOUND_OTHER_ON:
					soundListener.onMediaSoundListenBegin(session, userCode);
					break;
				case MEDIA_SOUND_OTHER_OFF:
					soundListener.onMediaSoundListenEnd(session);
					break;
				case MEDIA_SOUND_TALK_DENY:
					soundListener.onMediaSoundTalkDeny(session);
					break;
				case MEDIA_SOUND_TALK_REQUEST_BEGIN:
					soundListener.onMediaSoundTalkRequestBegin(session);
					break;
				case MEDIA_SOUND_TALK_REQUEST_END:
					soundListener.onMediaSoundTalkRequestEnd(session);
					break;
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * The type of event depends on eventID. For TALK_END it must be a String holding a numeric
	 * reason. For LISTEN_BEGIN it is a StructUserMark, which may be null.
	 */
	public static void MediaSoundHandle(int eventID, int sessionIndex, Object event)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			Log.i(SessionMediaController.class, "MEDIA MediaSoundHandle eventId = " + eventID);
			if (eventID == AirEngine.EVENT_MEDIA_STATE_TALK_BEGIN)
			{
				playMediaSound(session, MEDIA_SOUND_ME_ON, "");
			} else if (eventID == AirEngine.EVENT_MEDIA_STATE_TALK_END)
			{
				// Reasons outside 0 to 6 reach the default branch and play no cue.
				switch (Integer.parseInt((String) event))
				{
				case TALK_FINISH_REASON_RELEASED:
				case TALK_FINISH_REASON_GRABED:
				case TALK_FINISH_REASON_TIMEUP:
					playMediaSound(session, MEDIA_SOUND_ME_OFF, "");
					break;
				case TALK_FINISH_REASON_TIMEOUT:
				case TALK_FINISH_REASON_EXCEPTION:
				case TALK_FINISH_REASON_LISTEN_ONLY:
				case TALK_FINISH_REASON_SPEAKING_FULL:
					playMediaSound(session, MEDIA_SOUND_TALK_DENY, "");
					break;
				default:
					break;
				}	
			} else if (eventID == AirEngine.EVENT_MEDIA_STATE_LISTEN_BEGIN)
			{
				StructUserMark userMark = (StructUserMark) event;
				String userCode = "";
				// A missing user mark gives the listener an empty user code.
				if (userMark != null)
				{
					userCode = userMark.userName;
				}
				playMediaSound(session, MEDIA_SOUND_OTHER_ON, userCode);
			} else if (eventID == AirEngine.EVENT_MEDIA_STATE_LISTEN_END)
			{
				playMediaSound(session, MEDIA_SOUND_OTHER_OFF, "");
			}
		}
	}
	
	public static void MediaStateTalkBeginEvent(int sessionIndex)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			// The local user becomes the speaker, since this device now holds the floor.
			session.setSpeaker(AccountController.getUserInfo());
			session.setMediaState(AirSession.MEDIA_STATE_TALK);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_TALKING);
			Log.i(SessionMediaController.class, "MEDIA MediaStateTalkBeginEvent");
			// Unlike the other handlers, a missing listener is replaced with
			// ValreniaSessionManager, so this callback is always delivered and that listener
			// stays set afterwards.
			if (mediaListener != null)
			{
				mediaListener.onMediaStateTalk(session);
			} else
			{
				// The fallback listener stays stored, so later events also reach
				// ValreniaSessionManager.
				mediaListener = ValreniaSessionManager.getInstance();
				mediaListener.onMediaStateTalk(session);
			}
		}
	}

	public static void MediaStateTalkEndEvent(int sessionIndex, int reason)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			// Only TALK is reset to IDLE, so a LISTEN state set in the meantime is kept. The
			// button always returns to IDLE, so the next press requests again.
			if (session.getMediaState() == AirSession.MEDIA_STATE_TALK)
				session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			Log.i(SessionMediaController.class, "MEDIA MediaStateTalkEndEvent reason = " + reason);
			if (mediaListener != null)
				mediaListener.onMediaStateTalkEnd(session, reason);
		}
	}
	
	public static void MediaStateTalkQueueInEvent(int sessionIndex)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			// QUEUE makes the next VoicePress call VoicePressUp. Queue in and queue out both play
			// the request-end cue.
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_QUEUE);
			playMediaSound(session, MEDIA_SOUND_TALK_REQUEST_END, "");
			if (mediaListener != null)
				mediaListener.onMediaQueueIn(session);
		}
	}
	
	public static void MediaStateTalkQueueOutEvent(int sessionIndex)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			session.setMediaButtonState(AirSession.MEDIA_BUTTON_STATE_IDLE);
			playMediaSound(session, MEDIA_SOUND_TALK_REQUEST_END, "");
			if (mediaListener != null)
				mediaListener.onMediaQueueOut(session);
		}		
	}
	
	public static void MediaStateListenBeginEvent(int sessionIndex, StructUserMark userMark)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			AirContact speaker = null;
			Log.i(SessionMediaController.class, "MEDIA MediaStateListenBeginEvent");
			// Channel sessions look the speaker up in the channel's member list by session code,
			// and other sessions in their own members. userMark is read with no null check here.
			if (session.getType() == AirSession.TYPE_CHANNEL)
			{
				AirChannel channel = ChannelController.dataChannelGet(session.getSessionCode());
				if (channel != null)
					speaker = channel.MembersFind(userMark.ipocid);
			}
			else
			{
				speaker = session.MemberFind(userMark.ipocid);
			}
			// An unknown speaker gets a new contact built from the user mark's id, name and photo
			// id.
			if (speaker == null)
			{
				speaker = new AirContact();
				speaker.setIpocId(userMark.ipocid);
				speaker.setDisplayName(userMark.userName);
				speaker.setPhotoId(userMark.photoId);
			}
			session.setSpeaker(speaker);
			// The speaker is stored on the session before the listener is called, so the listener
			// can read it from either argument.
			session.setMediaState(AirSession.MEDIA_STATE_LISTEN);
			if (mediaListener != null)
				mediaListener.onMediaStateListen(session, speaker);
		}
	}
	
	public static void MediaStateListenEndEvent(int sessionIndex)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			session.setMediaState(AirSession.MEDIA_STATE_IDLE);
			Log.i(SessionMediaController.class, "MEDIA MediaStateListenEndEvent");
			if (mediaListener != null)
				mediaListener.onMediaStateListenEnd(session);
		}
	}
	
	public static void MediaStateListenVoiceEvent(int sessionIndex)
	{
		AirSession session = SessionController.sessionFindByIndex(sessionIndex);
		if (session != null)
		{
			session.setVoicePlaying(true);
			Log.i(SessionMediaController.class, "MEDIA-ListenVoice");
			if (mediaListener != null)
				mediaListener.onMediaStateListenVoice(session);
		}
	}
	
	public static void MediaQueueListEvent(StructPush push)
	{
		// The session is matched by the channel name in the push.
		AirSession session = SessionController.SessionMatchChannel(push.sname, true);
		if (session != null)
		{
			ArrayList<AirContact> aMembers = session.usersQueues();
			// The session's own queue list is cleared and refilled in place, so onMediaQueue
			// receives that same list object.
			aMembers.clear();
			// When tos is null or empty, the queue stays empty and the listener is still told.
			for (int i = 0; push.tos != null && i < push.tos.length; i++)
			{
				AirContact waiter = null;
				if (session.getType() == AirSession.TYPE_CHANNEL)
				{
					AirChannel channel = ChannelController.dataChannelGet(push.sname);
					if (channel != null)
						waiter = channel.MembersFind(push.tos[i].ipocid);
				}
				else
				{
					waiter = session.MemberFind(push.tos[i].ipocid);
				}
				// Waiters not found in the member lists get new contacts built from the push
				// entry, in the same way as an unknown speaker.
				if (waiter == null)
				{
					waiter = new AirContact();
					waiter.setIpocId(push.tos[i].ipocid);
					waiter.setDisplayName(push.tos[i].userName);
					waiter.setPhotoId(push.tos[i].photoId);
				}
				aMembers.add(waiter);
			}
			if (mediaListener != null)
				mediaListener.onMediaQueue(session, aMembers);
		}
	}


}
