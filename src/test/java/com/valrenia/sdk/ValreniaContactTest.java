/*
 * Exercises ValreniaContact and ContactController against the stub server while logged in as 1001,
 * whose follow list starts with 1002. One ListenerCalls proxy serves as both the contact listener
 * and the blacklist listener, so app.last finds the newest call of any callback by its name. The
 * tests check that each callback agrees with what getContactById, getContacts and
 * getContactBlacklist hold afterward. They also check that refused or unsent requests change
 * neither.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.listener.ContactListener;
import com.valrenia.stub.StubContact;
import com.valrenia.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ValreniaContactTest extends AppTestBase {

    private final ValreniaContact contacts = ValreniaContact.getInstance();
    private final ListenerCalls app = new ListenerCalls();

    @Before
    public void loginAlice() {
        // The proxy implements both interfaces, which is why the same object can be cast and
        // registered as the blacklist listener too.
        OnContactListener l = app.listener(OnContactListener.class, OnContactBlacklistListener.class);
        contacts.setContactListener(l);
        contacts.setContactBlacklistListener((OnContactBlacklistListener) l);
        assertEquals(0, login("1001", "pw"));
    }

    /**
     * Builds a contact carrying only its id, which is all the add, delete and blacklist calls are
     * given here.
     */
    private static AirContact contact(String id) {
        AirContact c = new AirContact();
        c.setIpocId(id);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(Object list) {
        List<String> ids = new ArrayList<>();
        for (AirContact c : (List<AirContact>) list) {
            ids.add(c.getIpocId());
        }
        return ids;
    }

    /**
     * The list arrives only after idle(), so the helper runs it and returns the ids in argument 1
     * of the newest onContactListGet call.
     */
    private List<String> listed(int relation) {
        contacts.ContactList(relation);
        idle();
        return ids(app.last("onContactListGet")[1]);
    }

    @Test
    public void contactsAreListedAddedAndDeleted() {
        assertEquals(List.of("1002"), listed(ValreniaContact.CONTACT_RELATION_FOLLOW));
        assertEquals(AirContact.CONTACT_RELATION_FIRENDS, contacts.getContactById("1002").getRelation());
        AirContact carol = contact("1003");
        contacts.ContactOperationAdd(carol);
        idle();
        assertEquals(true, app.last("onContactOperationAdd")[1]);
        // The callback hands back the very object passed in, and getContactById then returns that
        // same object.
        assertEquals(carol, app.last("onContactOperationAdd")[2]);
        assertEquals(carol, contacts.getContactById("1003"));
        contacts.ContactOperationDel(contact("1002"));
        idle();
        assertEquals(true, app.last("onContactOperationDel")[1]);
        assertNull(contacts.getContactById("1002"));
        assertEquals(List.of("1003"), listed(ValreniaContact.CONTACT_RELATION_FOLLOW));
        // getContacts now holds a named entry for 1003, even though carol was built with nothing
        // but an id.
        assertEquals("Carol", contacts.getContacts().get(0).getDisplayName());
        // 1002, deleted from the follow list, is still listed under fans.
        assertEquals(List.of("1002"), listed(ValreniaContact.CONTACT_RELATION_FANS));
    }

    @Test
    public void refusedOperationsReportFailureAndLeaveTheContacts() {
        listed(ValreniaContact.CONTACT_RELATION_FOLLOW);
        // 9999 is not an account and 1003 is not followed, so both requests are refused and the
        // held list stays [1002].
        contacts.ContactOperationAdd(contact("9999"));
        contacts.ContactOperationDel(contact("1003"));
        idle();
        assertEquals(false, app.last("onContactOperationAdd")[1]);
        assertEquals(false, app.last("onContactOperationDel")[1]);
        assertNull(contacts.getContactById("9999"));
        assertEquals(List.of("1002"), ids(contacts.getContacts()));
        // A search without a key or of an unknown kind is not sent.
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_NAME, "");
        contacts.ContactSearch(7, "a");
        idle();
        assertNull(app.last("onContactSearch"));
    }

    @Test
    public void blacklistIsListedAddedAndDeleted() {
        listed(ValreniaContact.CONTACT_RELATION_FOLLOW);
        // Blacklisting 1002 also drops it from the held contacts.
        contacts.ContactBlacklistAdd(contact("1002"));
        idle();
        assertEquals(true, app.last("onContactBlacklistAdd")[1]);
        assertNull(contacts.getContactById("1002"));
        contacts.ContactBlacklist();
        idle();
        assertEquals(List.of("1002"), ids(app.last("onContactBlacklistGet")[1]));
        assertEquals("Bob", contacts.getContactBlacklist().get(0).getDisplayName());
        contacts.ContactBlacklistDel(contact("1002"));
        idle();
        assertEquals(true, app.last("onContactBlacklistDel")[1]);
        assertTrue(contacts.getContactBlacklist().isEmpty());
        // A second delete of an id that is no longer blacklisted reports false.
        contacts.ContactBlacklistDel(contact("1002"));
        idle();
        assertEquals(false, app.last("onContactBlacklistDel")[1]);
    }

    @Test
    public void searchPagesByTheCountHeld() throws Exception {
        // Adds 22 accounts, ids 2010 to 2031, each named "Dana n", so that one search spans more
        // than a single page of 20.
        for (int i = 10; i < 32; i++) {
            StubServer.accounts.put("20" + i, new JSONObject().put("id", "20" + i).put("password", "x").put("name", "Dana " + i));
        }
        contacts.ContactSearchClean();
        // Cleaning first makes the counts start at zero. The key "dana" matches names written
        // "Dana".
        contacts.ContactSearch(ValreniaContact.CONTACT_SEARCH_BY_NAME, "dana");
        idle();
        Object[] page = app.last("onContactSearch");
        assertEquals(true, page[1]);
        // Index 3 counts the results held so far, and index 4 is true while more remain: 20 of 22
        // after the first page.
        assertEquals(20, page[3]);
        assertEquals(true, page[4]);
        contacts.ContactSearchMore();
        idle();
        page = app.last("onContactSearch");
        // The second page appends rather than replaces: 22 are held, the last is 2031, and nothing
        // more remains.
        assertEquals(22, page[3]);
        assertEquals("2031", ids(page[2]).get(21));
        assertEquals(false, page[4]);
        contacts.ContactSearchClean();
        // Clean reports a count of 0 at once, with no idle() needed.
        assertEquals(0, app.last("onContactSearch")[3]);
    }

    @Test
    public void aContactsMessagePushReachesTheApp() {
        // The push names only the sender id. The app receives that contact with its display name,
        // along with the message body and sender.
        StubContact.push("1002", "on my way");
        idle();
        Object[] push = app.last("onContactPush");
        assertEquals("Bob", ((AirContact) push[1]).getDisplayName());
        assertEquals("on my way", ((AirMessage) push[2]).getBody());
        assertEquals("1002", ((AirMessage) push[2]).getIpocidFrom());
    }

    @Test
    public void nearbyContactsArePagedToTheControllersListener() {
        ListenerCalls calls = new ListenerCalls();
        // Nearby results go to ContactController's own static listener, not through
        // ValreniaContact's listener.
        ContactController.setContactListener(calls.listener(ContactListener.class));
        ContactController.mNearByContactsIsAppend = false;
        // These calls differ only in the fourth argument, 0 and then 1, and each yields a
        // different single contact.
        ContactController.contactNearby(0, "", "31.2304,121.4737", 0, 1, 5000);
        idle();
        assertEquals(List.of("1002"), ids(calls.last("onContactNearByEvent")[2]));
        ContactController.contactNearby(0, "", "31.2304,121.4737", 1, 1, 5000);
        idle();
        assertEquals(List.of("1003"), ids(calls.last("onContactNearByEvent")[2]));
        // Even with mNearByContactsIsAppend set to false, contactNearbyResult holds both pages in
        // order.
        assertEquals(List.of("1002", "1003"), ids(ContactController.contactNearbyResult()));
        // A location that is not a coordinate pair makes the request fail. Index 1 is false and no
        // list is given.
        ContactController.contactNearby(0, "", "nowhere", 0, 1, 5000);
        idle();
        assertEquals(false, calls.last("onContactNearByEvent")[1]);
        assertNull(calls.last("onContactNearByEvent")[2]);
    }

    @Test
    public void swapCopiesTheMsnField() {
        AirContact from = contact("1002");
        from.setiMsn("msn");
        from.setImsi("imsi");
        AirContact to = new AirContact();
        // swap takes the target first and the source second.
        AirContact.swap(to, from);
        assertEquals("msn", to.getiMsn());
    }
}
