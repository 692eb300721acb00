/*
 * Drives ValreniaContactPresence against the stub server while logged in as 1001, with
 * ListenerCalls capturing every listener call in order. Each test subscribes and runs idle()
 * before checking both the callback arguments and what getContactStateById holds, which must agree
 * with each other.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.valrenia.stub.StubContact;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

public class ValreniaContactPresenceTest extends AppTestBase {

    private final ValreniaContactPresence presence = ValreniaContactPresence.getInstance();
    private final ListenerCalls app = new ListenerCalls();

    @Before
    public void loginAlice() {
        presence.setContactPresenceListener(app.listener(OnContactPresenceListener.class));
        assertEquals(0, login("1001", "pw"));
    }

    @Test
    public void anOrganisationSubscriptionReportsItsMembersAndTheirChanges() {
        presence.ContactPresenceSubscribe(1, true);
        idle();
        // This is the first captured call. Index 0 is the callback name, index 1 is true, and
        // index 2 maps each member id to its state.
        Object[] snapshot = app.calls.get(0);
        assertEquals(true, snapshot[1]);
        assertEquals(Map.of("1001", 1, "1002", 1, "1003", 2), snapshot[2]);
        assertEquals(2, presence.getContactStateById("1003"));
        StubContact.presence("1003", 0);
        idle();
        assertArrayEquals(new Object[]{"onContactPresence", true, "1003", 0}, app.calls.get(1));
        assertEquals(0, presence.getContactStateById("1003"));
    }

    @Test
    public void anIdSubscriptionEndsAtUnsubscribe() {
        // Id 9999 is unknown to the stub, so the snapshot leaves it out rather than listing it
        // with state 0.
        presence.ContactPresenceSubscribe("1002,1003,9999");
        idle();
        assertEquals(Map.of("1002", 1, "1003", 2), app.last("onContactPresence")[2]);
        // Unsubscribing resets the held states to 0 at once, without idle(), and later changes
        // produce no callback at all.
        presence.ContactPresenceUnsubscribe();
        assertEquals(0, presence.getContactStateById("1003"));
        app.calls.clear();
        StubContact.presence("1003", 1);
        idle();
        assertEquals(0, app.calls.size());
    }

    @Test
    public void changesOfAFollowedContactComeUnsubscribed() {
        // The false passed here comes back as false in index 1 of the later change callback, and
        // the held state still follows the change.
        presence.ContactPresenceSubscribe(2, false);
        idle();
        app.calls.clear();
        StubContact.presence("1002", 2);
        idle();
        assertArrayEquals(new Object[]{"onContactPresence", false, "1002", 2}, app.calls.get(0));
        assertEquals(2, presence.getContactStateById("1002"));
    }
}
