/*
 * Checks ValreniaMessage text, location, image and video messages, downloads, system messages,
 * history paging and location share, with 1001 logged in against a MemoryDb. MessageEvents turns
 * each listener call into a short string in log and keeps the messages it was handed, so tests
 * compare the exact order of events. stored() flattens the store's lists for every session.
 * session() lets queued work finish before looking a session up by its code.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirLocation;
import com.valrenia.sdk.entity.AirLocationShare;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.stub.StubMessage;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Messages: send, receive, download, system messages, history and location share. */
public class ValreniaMessageTest extends AppTestBase {

    final ValreniaMessage vm = ValreniaMessage.getInstance();
    final MessageEvents ev = new MessageEvents();
    MemoryDb db = new MemoryDb();

    @Before
    public void loginAlice() {
        account.Logout();
        account.dbProxySet(db);
        assertEquals(0, login("1001", "pw"));
        vm.setOnMessageListener(ev);
        vm.setOnLocationShareListener(ev);
    }

    /**
     * Gathers the stored messages of every session into one list.
     */
    List<AirMessage> stored() {
        List<AirMessage> all = new ArrayList<>();
        db.messages.values().forEach(all::addAll);
        return all;
    }

    /**
     * Uses the id for both fields.
     */
    static AirContact contact(String id) {
        return new AirContact(id, id);
    }

    @Test
    public void sendsTextAndLocationToSessionsContactsAndChannels() {
        AirMessage toBob = vm.MessageSend(contact("1002"), "hello", false, true);
        idle();
        AirSession dialog = toBob.getSession();
        AirMessage[] sent = {toBob,
                vm.MessageSend(dialog, "again", true, true),
                vm.MessageSend(Arrays.asList(contact("1002"), contact("1003")), "all", false, true),
                vm.MessageSend("2001", "channel", false, true),
                vm.MessageLocationSend(dialog, "{\"lat\":1}", true),
                vm.MessageLocationSend("2001", "{\"lat\":2}", true)};
        idle();
        assertEquals(Arrays.asList("sent true hello", "sent true again", "sent true all", "sent true channel",
                "sent true {\"lat\":1}", "sent true {\"lat\":2}"), ev.log);
        // Once the first send has gone through, the dialog no longer has a temporary code.
        assertFalse(AirSession.sessionCodeIsTemp(dialog.getSessionCode()));
        // Only the messages sent through the dialog or to Bob alone land in it; the group, channel
        // and channel location sends go elsewhere.
        assertEquals(Arrays.asList(toBob, sent[1], sent[4]), dialog.getMessages());
        assertTrue(stored().containsAll(Arrays.asList(sent)));
        // messages made in the same millisecond get codes of their own
        assertNotEquals(AirMessage.generateMessageCode(), AirMessage.generateMessageCode());
        assertEquals(4, sent[5].getState());
        // a place without an address is the same place as with one, in a set too
        assertTrue(new HashSet<>(Arrays.asList(new AirLocation(1, 2, 0, 0, 0, 0, null))).contains(new AirLocation(1, 2, 0, 0, 0, 0, "Quay")));
    }

    @Test
    public void aMessageTheServerCantDeliverIsReportedFailed() {
        // No user answers to 9999, so the send is reported with false and the message ends in
        // state 5.
        AirMessage m = vm.MessageSend(contact("9999"), "anyone?", false, true);
        idle();
        assertEquals(Arrays.asList("sent false anyone?"), ev.log);
        assertEquals(5, m.getState());
    }

    @Test
    public void sendsImagesAndVideosOnceUploaded() {
        AirSession dialog = vm.MessageSend(contact("1002"), "look", false, true).getSession();
        AirMessage image = vm.MessageImageSend(dialog, new byte[] {1, 2}, true);
        AirMessage channelImage = vm.MessageImageSend("2001", new byte[] {3}, true);
        AirMessage video = vm.MessageVideoSend(context, "our trip", dialog, "/tmp/trip.mp4", new byte[] {4}, true);
        idle();
        // Image and video messages are reported with the bodies "(图片)" and "(视频)" once uploaded.
        assertEquals(Arrays.asList("sent true look", "sent true (图片)", "sent true (图片)", "sent true (视频)"), ev.log);
        // After upload, each image message holds an http url in place of its bytes' location.
        assertTrue(image.getImageUri().startsWith("http://") && channelImage.getImageUri().startsWith("http://"));
        assertEquals("/tmp/trip.mp4", video.getLocalPath());
        assertTrue(stored().containsAll(Arrays.asList(image, channelImage, video)));
    }

    @Test
    public void downloadsImagesAndVideosIntoTheirMessages() {
        StubMessage.peerSend("1002", null, AirMessage.TYPE_PICTURE, "", new byte[] {1, 2});
        idle();
        AirMessage image = ev.messages.get(0);
        vm.MessageImageDownload(image);
        idle();
        StubMessage.peerSend("1002", null, AirMessage.TYPE_VIDEO, "", new byte[] {3});
        idle();
        // The four image events above each added the image message to messages, which is why the
        // video is at index 4.
        AirMessage video = ev.messages.get(4);
        vm.MessageVideoDownload(video);
        idle();
        assertEquals(Arrays.asList("in (图片)", "updated 10", "updated 4", "updated 10", "in (视频)", "updated 4",
                "updated 10", "updated 4"), ev.log);
        assertArrayEquals(new byte[] {1, 2}, image.getImage());
        assertArrayEquals(new byte[] {3}, video.getImage());
    }

    @Test
    public void receivesPeersMessagesAndWhatWaitedAfterLogin() {
        StubMessage.peerSend("1002", null, AirMessage.TYPE_TEXT, "hi Alice", null);
        idle();
        vm.MessageSend(contact("1003"), "for Carol", false, true);
        idle();
        account.Logout();
        assertEquals(0, login("1003", "pw3"));
        // While Carol was away, the message for her comes as one offline list after her login.
        assertEquals(Arrays.asList("in hi Alice", "sent true for Carol", "offline for Carol"), ev.log);
        assertEquals("1002", ev.messages.get(0).getIpocidFrom());
        // Index 2 is the offline copy of the message to Carol, from 1001.
        assertEquals("1001", ev.messages.get(2).getIpocidFrom());
    }

    @Test
    public void generatesSystemMessagesAndReportsTheOnesToShow() {
        AirSession dialog = session(StubMessage.peerSend("1002", null, AirMessage.TYPE_TEXT, "hi", null).m_code);
        // A system message shown to the app is reported as incoming; the one below with false is
        // only kept in the dialog and the store.
        AirMessage shown = vm.MessageSystemGenerate(dialog, "Bob joined", true);
        AirMessage kept = vm.MessageSystemGenerate(dialog, contact("1002"), "Bob left", false);
        assertEquals(Arrays.asList("in hi", "in Bob joined"), ev.log);
        assertTrue(dialog.getMessages().containsAll(Arrays.asList(shown, kept)));
        assertTrue(stored().containsAll(Arrays.asList(shown, kept)));
        assertNotEquals(shown.getMessageCode(), kept.getMessageCode());
        // The overload with a contact makes that contact the sender.
        assertEquals("1002", kept.getIpocidFrom());
    }

    @Test
    public void loadsHistoryPageByPageToTheListListenerAloneAndTrimsIt() {
        String code = StubMessage.peerSend("1002", null, AirMessage.TYPE_TEXT, "newest", null).m_code;
        AirSession dialog = session(code);
        for (int i = 0; i < 24; i++) {
            // Each old message is put at the front, so the store reads old 23 … old 0, newest, 25
            // messages in all.
            db.messages.get(code).add(0, new AirMessage("h" + i, code, dialog, 2, "1002", "Bob", "", "old " + i, "", ""));
        }
        // With the message listener removed, only the list listener passed in hears the loads.
        vm.setOnMessageListener(null);
        ev.log.clear();
        vm.setMessageListNumberMax(10);
        vm.MessageListMoreLoad(dialog, ev);
        idle();
        vm.MessageListMoreLoad(code);
        idle();
        // With pages of 10, the first load brings old 0 to old 9 and the second old 10 to old 19,
        // so the dialog holds 21 messages headed by old 19.
        assertEquals(Arrays.asList("list 10", "list 10"), ev.log);
        assertEquals(21, dialog.getMessages().size());
        assertEquals("old 19", dialog.getMessages().get(0).getBody());
        vm.MessageListMoreClean(dialog);
        // Trimming keeps the newest 10: the newest message plus old 0 to old 8, headed by old 8.
        assertEquals(10, dialog.getMessages().size());
        assertEquals("old 8", dialog.getMessages().get(0).getBody());
        vm.MessageRemove(code, dialog.getMessages().get(0));
        vm.MessageRemove(code, dialog.getMessages().get(0).getMessageCode());
        // Removing by message and by code takes two from both the dialog and the store (25 to 23).
        assertEquals(8, dialog.getMessages().size());
        assertEquals(23, db.messages.get(code).size());
        // Cleaning the session empties only the in-memory list; the store still holds 23.
        vm.MessageCleanBySession(dialog);
        assertEquals(0, dialog.getMessages().size());
        assertEquals(23, db.messages.get(code).size());
        vm.MessageRemoveAll(code);
        assertEquals(0, db.messages.get(code).size());
    }

    @Test
    public void aStoreWithoutTheAskedPageStillAnswersTheLoad() {
        // This store answers every page load with null.
        account.dbProxySet(new MemoryDb() {
            @Override
            public List<AirMessage> MessageDbLoad(String sessionCode, int offset, int count) {
                return null;
            }
        });
        AirSession dialog = session(StubMessage.peerSend("1002", null, AirMessage.TYPE_TEXT, "hi", null).m_code);
        vm.MessageListMoreLoad(dialog, ev);
        idle();
        // The load still answers with an empty list, and the session then has no more to load.
        assertEquals(Arrays.asList("in hi", "list 0"), ev.log);
        assertFalse(dialog.isMessageMore());
    }

    @Test
    public void sharesLocationInADialogAndFollowsThePeer() {
        String code = StubMessage.peerSend("1002", null, AirMessage.TYPE_TEXT, "hi", null).m_code;
        AirSession dialog = session(code);
        // Selects which session's entry the share callbacks print.
        ev.watch = code;
        vm.LocationShareStart(dialog);
        idle();
        StubMessage.peerSend("1002", null, AirMessage.TYPE_LOCATION_SHARE_STATE, "{\"state\":0}", null);
        StubMessage.peerSend("1002", null, AirMessage.TYPE_LOCATION_SHARE_POINT, "{\"latitude\":31.2,\"longitude\":121.5}", null);
        idle();
        // The own point is sent without any log entry, and the stop sends state 1.
        vm.LocationSharePoiSend(dialog, 30.5, 114.3);
        vm.LocationShareStop(dialog);
        idle();
        // Alice shows at 0.0,0.0 until she sends a point. Bob's state message is also reported as
        // incoming, but his point message is not.
        assertEquals(Arrays.asList("in hi", "sent true {\"state\":0}", "share start [1001]", "state 0 " + code + " 1002",
                "in {\"state\":0}", "point [1001@0.0,0.0, 1002@31.2,121.5]", "sent true {\"state\":1}",
                "share stop " + code), ev.log);
        account.Logout();
        ev.log.clear();
        assertEquals(0, login("1002", "pw2"));
        // the map is the process's: it still holds what this device shared as Bob's before
        assertEquals(Arrays.asList("state 0 " + code + " 1001", "point [1001@30.5,114.3, 1002@31.2,121.5]",
                "state 1 " + code + " 1001"), ev.log.subList(0, 3));
    }

    /**
     * Runs queued work first, so a session made by a peer's message exists before the lookup.
     */
    AirSession session(String code) {
        idle();
        return ValreniaSessionManager.getInstance().getSessionByCode(code);
    }

    /** Records what the app's listeners are told. */
    static class MessageEvents implements OnMessageListener, OnMessageListListener, OnMessagePttListener, OnLocationShareListener {
        final List<String> log = new ArrayList<>();
        final List<AirMessage> messages = new ArrayList<>();
        String watch;

        /**
         * Logs every call but keeps only non-null messages.
         */
        void add(String s, AirMessage m) {
            log.add(s);
            if (m != null) {
                messages.add(m);
            }
        }

        @Override
        public void onMessageIncomingRecv(boolean isSingle, AirMessage m) {
            add("in " + m.getBody(), m);
        }

        @Override
        public void onMessageIncomingRecv(List<AirMessage> list) {
            // A whole offline list becomes one entry: "offline" followed by each body.
            StringBuilder sb = new StringBuilder("offline");
            for (AirMessage m : list) {
                sb.append(' ').append(m.getBody());
            }
            add(sb.toString(), null);
            // Offline messages are kept in list order after the single log entry.
            messages.addAll(list);
        }

        @Override
        public void onMessageOutgoingSent(boolean isSingle, AirMessage m, boolean ok) {
            add("sent " + ok + " " + m.getBody(), m);
        }

        @Override
        public void onMessageUpdated(AirMessage m) {
            add("updated " + m.getState(), m);
        }

        @Override
        public void onMessageRecordPlayLoading(String code, String url) {
            log.add("loading");
        }

        @Override
        public void onMessageRecordPlayLoaded(boolean ok, String code, String url, byte[] data) {
            log.add("loaded " + ok);
        }

        @Override
        public void onMessageRecordPlayStart(String id, String url) {
            log.add("play");
        }

        @Override
        public void onMessageRecordPlayStop(String id, String url) {
            log.add("play stop");
        }

        @Override
        public void onMessageRecordStart() {
            log.add("record");
        }

        @Override
        public void onMessageRecordStop(int level, String code) {
            log.add("record stop " + level);
        }

        @Override
        public void onMessageRecordTransfered(String code, String resId) {
            log.add("transferred");
        }

        @Override
        public void onMessageListLoad(String code, List<AirMessage> list) {
            log.add("list " + list.size());
            // Loaded history pages are kept too, so indexes into messages count them.
            messages.addAll(list);
        }

        @Override
        public void onMessagePttRecord(AirSession s, AirMessage m, String code, String uri) {
            // Logs the record's image length.
            add("ptt " + m.getImageLength(), m);
        }

        @Override
        public void onLocationShareStart(Map<String, Map<String, AirLocationShare>> l) {
            // Prints the sorted user ids of the watched session, so the order of the log is
            // stable.
            log.add("share start " + new TreeMap<>(l.get(watch)).keySet());
        }

        @Override
        public void onLocationShareStop(Map<String, Map<String, AirLocationShare>> l, String sessionCode) {
            log.add("share stop " + sessionCode);
        }

        @Override
        public void onLocationSharePoint(Map<String, Map<String, AirLocationShare>> l) {
            List<String> at = new ArrayList<>();
            // Each user appears as id@latitude,longitude, sorted by id.
            new TreeMap<>(l.get(watch)).forEach((k, v) -> at.add(k + "@" + v.getLatitude() + "," + v.getLongitude()));
            log.add("point " + at);
        }

        @Override
        public void onLocationStateReceive(Map<String, Map<String, AirLocationShare>> l, int code, String sessionCode, String userCode) {
            log.add("state " + code + " " + sessionCode + " " + userCode);
        }
    }
}
