/*
 * Tests ValreniaSessionManager the way an app drives it: outgoing calls to contacts, special
 * numbers and channels, incoming calls, member changes, the session list, and settings forwarded
 * to the engine. Each test starts from a logout and a fresh login as 1001, with the session and
 * incoming listeners recording into calls. The tests issue a request, run idle() so queued
 * callbacks reach the listeners, then check recorded names and arguments. In a recorded call,
 * index 1 is the session and index 2 is its result, reason or member list. StubSession,
 * StubChannel and StubServer play the far side and record the engine configuration.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.stub.StubChannel;
import com.valrenia.stub.StubServer;
import com.valrenia.stub.StubSession;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Calls, channel sessions, incoming calls, members and the session list, as an app makes them. */
public class ValreniaSessionManagerTest extends AppTestBase {

    /**
     * This is a singleton shared by every test, so a clean state depends on the logout in
     * loginAndListen.
     */
    final ValreniaSessionManager vsm = ValreniaSessionManager.getInstance();
    final ListenerCalls calls = new ListenerCalls();

    @Before
    public void loginAndListen() {
        account.Logout(); // the SDK's session list of an earlier test goes with the logout
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        vsm.setOnSessionListener(calls.listener(OnSessionListener.class));
        vsm.setOnSessionIncomingListener(calls.listener(OnSessionIncomingListener.class));
        // Clearing here makes names() and heard() start from an empty record in every test.
        calls.calls.clear();
    }

    /**
     * The id doubles as the display name; real names such as Bob come back from the server side in
     * later assertions.
     */
    static List<AirContact> contacts(String... ids) {
        List<AirContact> list = new ArrayList<>();
        for (String id : ids) {
            AirContact c = new AirContact();
            c.setIpocId(id);
            c.setDisplayName(id);
            list.add(c);
        }
        return list;
    }

    /**
     * Recorded arguments are plain Objects, so a member list is cast back to a list of AirContact
     * before its ids are read.
     */
    static List<String> ids(Object members) {
        List<String> ids = new ArrayList<>();
        for (Object c : (List<?>) members) {
            ids.add(((AirContact) c).getIpocId());
        }
        return ids;
    }

    /** The names of the calls the listeners heard. */
    List<String> names() {
        List<String> names = new ArrayList<>();
        for (Object[] c : calls.calls) {
            names.add((String) c[0]);
        }
        return names;
    }

    /** The names of the calls the listeners heard, then forgets them. */
    List<String> heard() {
        // Because this also clears the record, consecutive heard() calls each cover only the
        // callbacks since the previous one.
        List<String> names = names();
        calls.calls.clear();
        return names;
    }

    /**
     * The callback order of a successful outgoing dialog call. A channel call skips
     * onSessionOutgoingRinging, as the channel test shows.
     */
    static final List<String> ESTABLISHED = Arrays.asList("onSessionEstablishing", "onSessionOutgoingRinging", "onSessionEstablished", "onSessionPresence");

    @Test
    public void callToContactsIsEstablishedAndHungUp() {
        AirSession s = vsm.SessionCall(contacts("1002"));
        idle();
        assertSame(s, calls.last("onSessionEstablished")[1]);
        // A dialog call reports result 1 in onSessionEstablished.
        assertEquals(1, calls.last("onSessionEstablished")[2]);
        assertEquals(ESTABLISHED, heard());
        assertTrue(vsm.isSessionDialoging());
        String code = s.getSessionCode();
        vsm.SessionBye(s);
        idle();
        assertEquals(0, calls.last("onSessionReleased")[2]);
        assertEquals(Arrays.asList("onSessionReleased"), heard());
        assertFalse(vsm.isSessionDialoging());

        // A video call on the released session reuses the same object and keeps its session code
        // instead of creating a new session.
        assertSame(s, vsm.SessionVideoCall(s, true, true, "extra"));
        idle();
        assertEquals(ESTABLISHED, heard());
        assertEquals(code, s.getSessionCode());
        vsm.SessionBye(s);
        idle();
    }

    @Test
    public void callsTheServerCannotMakeEndWithItsReason() {
        AirSession unknown = vsm.SessionCall(contacts("9999"));
        AirSession empty = vsm.SessionCall(contacts());
        AirSession special = vsm.SessionCallSpecial(999, "Nobody");
        AirSession channel = vsm.SessionCall("2002"); // a channel the user is no member of
        // All four requests are queued before one idle. So the three failing ones first each
        // report establishing, their releases follow in request order, and the channel's two
        // callbacks come last.
        idle();
        assertEquals(Arrays.asList("onSessionEstablishing", "onSessionEstablishing", "onSessionEstablishing",
                "onSessionReleased", "onSessionReleased", "onSessionReleased", "onSessionEstablishing", "onSessionEstablished"),
                names());
        // Indices 3 to 5 are the three releases. The unknown account and the unknown special
        // number end with NOTREACH; the empty contact list ends with ERROR.
        assertEquals(AirSession.SESSION_RELEASE_REASON_NOTREACH, calls.calls.get(3)[2]);
        assertSame(unknown, calls.calls.get(3)[1]);
        assertEquals(AirSession.SESSION_RELEASE_REASON_ERROR, calls.calls.get(4)[2]);
        assertSame(empty, calls.calls.get(4)[1]);
        assertEquals(AirSession.SESSION_RELEASE_REASON_NOTREACH, calls.calls.get(5)[2]);
        assertSame(special, calls.calls.get(5)[1]);
        // The refused channel still reports onSessionEstablished, but with CONNECT_RESULT_FAIL,
        // and its session stays idle.
        assertEquals(AirSession.SESSION_CONNECT_RESULT_FAIL, calls.calls.get(7)[2]);
        assertEquals(AirSession.SESSION_STATE_IDLE, channel.getSessionState());
    }

    @Test
    public void specialNumberCallFetchesItsMembers() {
        AirSession s = vsm.SessionCallSpecial(ValreniaSessionManager.SPECIAL_NUMBER_DISPATCHER, "Dispatch");
        idle();
        assertTrue(names().containsAll(ESTABLISHED));
        Object[] update = calls.last("onSessionMemberUpdate");
        assertSame(s, update[1]);
        // After connecting, the special-number call fetches its members, which arrive with the
        // display name Bob filled in.
        assertEquals(Arrays.asList("1002"), ids(update[2]));
        assertEquals("Bob", s.getMemberAll().get(0).getDisplayName());
        assertEquals("Dispatch", s.getDisplayName());
        vsm.SessionBye(s);
        // SessionBye is not idled before the video call, yet the same session object is returned
        // and connects again.
        assertSame(s, vsm.SessionVideoCallSpecial(s, false, true, "x"));
        idle();
        assertEquals(1, calls.last("onSessionEstablished")[2]);
    }

    @Test
    public void channelAndBroadcastSessionsAreEnteredAndLeft() {
        // Marking 1002 online is what puts that user beside 1001 in the presence list checked
        // below.
        StubChannel.setOnline("1002", true);
        AirSession s = vsm.SessionCall("2001");
        idle();
        assertEquals(AirSession.SESSION_CONNECT_RESULT_OK, calls.last("onSessionEstablished")[2]);
        assertEquals(Arrays.asList("1001", "1002"), ids(calls.last("onSessionPresence")[3]));
        assertEquals(Arrays.asList("onSessionEstablishing", "onSessionEstablished", "onSessionPresence"), heard());
        // Hanging up by channel code returns the session it ended.
        assertSame(s, vsm.SessionBye("2001"));
        idle();
        assertEquals(0, calls.last("onSessionReleased")[2]);

        vsm.GroupBroadcastRun();
        idle();
        // After GroupBroadcastRun the broadcast session has code G0 and is in dialog state.
        AirSession g = vsm.GroupBroadcastSession();
        assertEquals("G0", g.getSessionCode());
        assertSame(g, calls.last("onSessionEstablished")[1]);
        assertEquals(AirSession.SESSION_STATE_DIALOG, g.getSessionState());
    }

    @Test
    public void incomingCallsAreAcceptedRefusedOrGivenUp() {
        // incoming returns a handle that hangUp later uses to end that same call from the far
        // side.
        int first = StubSession.incoming("1002");
        idle();
        Object[] alert = calls.last("onSessionIncomingAlertStart");
        AirSession s = (AirSession) alert[1];
        assertEquals("Bob", ((AirContact) alert[2]).getDisplayName());
        vsm.SessionIncomingAccept(s);
        idle();
        // Accepting adds the same callbacks as an outgoing call, minus ringing, after the alert.
        assertEquals(Arrays.asList("onSessionIncomingAlertStart", "onSessionEstablishing", "onSessionEstablished", "onSessionPresence"), heard());
        StubSession.hangUp(first);
        idle();
        assertEquals(Arrays.asList("onSessionReleased"), heard());

        StubSession.incoming("1003");
        idle();
        AirSession rejected = (AirSession) calls.last("onSessionIncomingAlertStart")[1];
        vsm.SessionIncomingReject(rejected);
        idle();
        // Rejecting releases the incoming session with reason 0.
        assertEquals(0, calls.last("onSessionReleased")[2]);

        StubSession.incoming("1002", "1003"); // a group call: its members are fetched
        idle();
        AirSession busy = (AirSession) calls.last("onSessionIncomingAlertStart")[1];
        assertEquals(Arrays.asList("1002", "1003"), ids(calls.last("onSessionMemberUpdate")[2]));
        heard();
        // Answering busy makes no callback at all and leaves the session idle.
        vsm.SessionIncomingBusy(busy);
        idle();
        assertEquals(AirSession.SESSION_STATE_IDLE, busy.getSessionState());
        assertTrue(heard().isEmpty());

        int givenUp = StubSession.incoming("1003");
        idle();
        AirSession ringing = (AirSession) calls.last("onSessionIncomingAlertStart")[1];
        // When the caller gives up before an answer, the alert is stopped and then the session is
        // released.
        StubSession.hangUp(givenUp);
        idle();
        assertSame(ringing, calls.last("onSessionIncomingAlertStop")[1]);
        assertEquals(Arrays.asList("onSessionIncomingAlertStart", "onSessionIncomingAlertStop", "onSessionReleased"), heard());
    }

    @Test
    public void membersAreJoinedUpdatedAndPushed() {
        // SessionMatch creates the session without calling. The join is queued before any idle.
        AirSession s = vsm.SessionMatch(contacts("1002"));
        vsm.SessionCallJoin(s.getSessionCode(), Arrays.asList("1003"));
        idle();
        Object[] update = calls.last("onSessionMemberUpdate");
        assertSame(s, update[1]);
        assertEquals(Arrays.asList("1002", "1003"), ids(update[2]));
        // The fourth argument of onSessionMemberUpdate is true when the member change went through
        // and false for an id the server does not know.
        assertEquals(true, update[3]);
        vsm.sessionMemberUpdate(s.getSessionCode(), contacts("9999")); // not an account of the server
        idle();
        assertEquals(false, calls.last("onSessionMemberUpdate")[3]);

        AirSession call = vsm.SessionCall(contacts("1002"));
        idle();
        StubSession.membersAddedBy("1002", call.getSessionCode(), "1003"); // Bob adds Carol to the dialog (147)
        idle();
        assertSame(call, calls.last("onSessionMemberUpdate")[1]);
        assertEquals("Carol", call.MemberFind("1003").getDisplayName());
        // Once the call is live, joining invites Carol, and presence then lists all three users.
        vsm.SessionCallJoin(call.getSessionCode(), Arrays.asList("1003")); // in the call: Carol is invited
        idle();
        assertEquals(Arrays.asList("1001", "1002", "1003"), ids(calls.last("onSessionPresence")[3]));
    }

    @Test
    public void theAppStoreKeepsOneRowPerSessionUnderItsServerCode() {
        // A one-element array lets the anonymous subclass count duplicates from inside its
        // override.
        int[] duplicates = {0};
        MemoryDb db = new MemoryDb() {
            @Override
            public void SessionDbAppend(AirSession session) {
                duplicates[0] += sessions.containsKey(session.getSessionCode()) ? 1 : 0; // a second row in a real store
                super.SessionDbAppend(session);
            }
        };
        // The finally block restores a null proxy, so later tests do not write into this store.
        account.dbProxySet(db);
        try {
            AirSession special = vsm.SessionCallSpecial(ValreniaSessionManager.SPECIAL_NUMBER_DISPATCHER, "Dispatch");
            idle(); // 7 stores the row, the members fetched (146) update it
            assertEquals(0, duplicates[0]);
            assertTrue(db.sessions.containsKey(special.getSessionCode()));

            AirSession s = vsm.SessionCall(contacts("1003"));
            idle();
            String one = s.getSessionCode();
            vsm.SessionBye(s);
            // The dialog's session code changes; the row under the old code goes, and the same
            // object is stored under the new code.
            vsm.sessionMemberUpdate(s, contacts("1002")); // a one-to-one dialog grows into another one
            idle();
            assertNotEquals(one, s.getSessionCode());
            assertFalse(db.sessions.containsKey(one));
            assertSame(s, db.sessions.get(s.getSessionCode()));
        } finally {
            account.dbProxySet(null);
        }
    }

    @Test
    public void anInviteOverTheMemberLimitIsNotSent() {
        AirSession call = vsm.SessionCall(contacts("1002"));
        idle();
        List<String> many = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            many.add("u" + i);
        }
        many.add("1003");
        // The 31 ids are refused as a whole: the update reports false, and Carol, though a real
        // account, is not added to the call's presence.
        vsm.SessionCallJoin(call.getSessionCode(), many);
        idle();
        assertEquals(false, calls.last("onSessionMemberUpdate")[3]);
        assertEquals(Arrays.asList("1001", "1002"), ids(calls.last("onSessionPresence")[3]));
    }

    @Test
    public void sessionsAreFoundListedAndRemoved() {
        AirSession bob = vsm.SessionMatch(contacts("1002"));
        // A single contact finds the same session as a one-element list, and a group session is
        // found whatever the order of its ids.
        assertSame(bob, vsm.SessionMatch(contacts("1002").get(0)));
        AirSession both = vsm.SessionMatch(contacts("1003", "1002"));
        assertNotEquals(bob, both);
        assertSame(both, vsm.SessionMatch(contacts("1002", "1003")));
        AirSession channel = vsm.SessionMatch("2001");
        assertEquals(AirSession.TYPE_CHANNEL, channel.getType());

        vsm.SessionCall(bob);
        idle();
        String code = bob.getSessionCode();
        assertSame(bob, vsm.SessionFindByCode(code));
        assertSame(bob, vsm.getSessionByCode(code));
        // Without the create flag an unknown code gives null. With it, a numeric code creates a
        // dialog and a G-prefixed code creates a channel.
        assertNull(vsm.getSessionByCode("7999"));
        assertEquals(AirSession.TYPE_DIALOG, vsm.getSessionByCode("7999", true).getType());
        assertEquals(AirSession.TYPE_CHANNEL, vsm.getSessionByCode("G5", true).getType());
        // Channels appear in the list only while setShowChannelsInSessionList is true, so the flag
        // is reset to keep later tests unaffected.
        assertEquals(Arrays.asList(bob), vsm.getSessionList());
        vsm.setShowChannelsInSessionList(true);
        assertTrue(vsm.getSessionList().contains(channel));
        vsm.setShowChannelsInSessionList(false);

        vsm.SessionRemove(code); // a session in a call is hung up as it goes
        idle();
        assertNull(vsm.SessionFindByCode(code));
        assertEquals(AirSession.SESSION_STATE_IDLE, bob.getSessionState());
        assertFalse(vsm.isSessionDialoging());
    }

    @Test
    public void settingsReachTheEngine() {
        AirSession s = vsm.SessionCall("2001");
        idle();
        int first = s.getSessionIndex();
        vsm.SessionLock(s, true);
        // StubServer.config records each engine call's arguments: here the session index and 1 for
        // locked.
        assertEquals(Arrays.asList(first, 1), StubServer.config.get("serviceSessionLock"));
        vsm.SessionBye(s);
        vsm.SessionCall("2001"); // the lock follows the channel to its new session
        idle();
        assertNotEquals(first, s.getSessionIndex());
        // The channel's new session gets a new index, and the lock is sent again with it.
        assertEquals(Arrays.asList(s.getSessionIndex(), 1), StubServer.config.get("serviceSessionLock"));
        assertTrue(s.isVoiceLocked());

        vsm.setSessionDialogSetIsbMode(true);
        vsm.setMediaEngineSetting(30, 3);
        vsm.setMediaEnginePreTalk(true);
        // Boolean settings reach the engine as 1.
        assertEquals(Arrays.asList(1), StubServer.config.get("serviceDialogSetIsb"));
        assertEquals(Arrays.asList(30, 3), StubServer.config.get("serviceConfigHbSetting"));
        assertEquals(Arrays.asList(1), StubServer.config.get("serviceConfigMediaPreTalk"));

        vsm.setSessionDialogSetAnswerMode(AirSession.INCOMING_MODE_AUTO); // the engine answers by itself
        StubSession.incoming("1002");
        idle();
        AirSession in = (AirSession) calls.last("onSessionIncomingAlertStart")[1];
        // In auto answer mode the incoming session is established without any accept call.
        assertSame(in, calls.last("onSessionEstablished")[1]);
    }
}
