/*
 * Checks how a login loads the user's data from an app store set through dbProxySet, and how
 * cleaning empties that store. The SDK tells the store the user id, then fills its contact,
 * channel, session and notice caches from it. Each test logs out afterwards so the next one starts
 * without a session.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.controller.AccountInfoController;
import com.valrenia.sdk.controller.ContactController;
import com.valrenia.sdk.entity.AirChannel;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirNotice;
import com.valrenia.sdk.entity.AirSession;

import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Each login loads its user's data from the app's store; each test logs out after it. */
public class DbProxyTest extends AppTestBase {

    @After
    public void logOut() {
        account.Logout();
        idle();
    }

    @Test
    public void firstLoginLoadsTheAppStoreAndCleaningEmptiesIt() {
        MemoryDb db = new MemoryDb();
        AirContact bob = new AirContact();
        bob.setIpocId("1002");
        bob.setDisplayName("Bob");
        db.contacts.add(bob);
        AirChannel channel = new AirChannel();
        channel.setId("c9");
        channel.setDisplayName("Yard");
        db.channels.add(channel);
        AirSession session = new AirSession("s9", "Talk", AirSession.TYPE_DIALOG, null, "", 0);
        db.sessions.put("s9", session);
        AirNotice notice = new AirNotice();
        notice.setTitle("Welcome");
        db.notices.add(notice);

        // The store is set before login so the login's load reads from it.
        account.dbProxySet(db);
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));

        // The login passed the user id to the store before loading.
        assertEquals("1001", db.uid);
        assertTrue(ContactController.getContactList().contains(bob));
        // The cache holds the very object the store gave, not a copy.
        assertSame(bob, ValreniaContact.getInstance().getContactById("1002"));
        assertTrue(ValreniaChannel.getInstance().getChannels().contains(channel));
        assertNotNull(ValreniaSessionManager.getInstance().getSessionByCode("s9"));
        assertEquals("Welcome", AccountInfoController.systemNoticeList().get(0).getTitle());

        // Cleaning goes through the store's clean methods, which empty the MemoryDb collections.
        account.dbProxyCleanData();
        assertTrue(db.contacts.isEmpty());
        assertTrue(db.channels.isEmpty());
        assertTrue(db.sessions.isEmpty());
    }

    @Test
    public void theNextUsersLoginLoadsOnlyItsOwnStore() {
        AirContact bob = new AirContact();
        bob.setIpocId("1002");
        AirContact carol = new AirContact();
        carol.setIpocId("1003");
        // The contact given depends on the uid at load time, which shows which user the store was
        // told about.
        account.dbProxySet(new MemoryDb() {
            @Override
            public void ContactDbGetList(List<AirContact> list) {
                list.add("1001".equals(uid) ? bob : carol);
            }
        });
        login("1001", "pw");
        account.Logout();
        idle();
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1002", "pw2"));
        // Only carol appears, so the first user's contacts were dropped at logout and not merged.
        assertEquals(Arrays.asList(carol), ContactController.getContactList());
    }
}
