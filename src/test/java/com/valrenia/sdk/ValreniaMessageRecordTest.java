/*
 * Checks voice messages through ValreniaMessage with 1001 logged in, a MemoryDb as the store and a
 * temporary record folder. The tests cover recording and sending, dropping short or cancelled
 * records, resending and forwarding, playing a peer's record, cleaning record files, and keeping
 * talk records from calls. Each test compares the ordered strings that MessageEvents logs for the
 * listener calls. Some tests also compare the PCM captured from the app's AudioTrack with the tone
 * the microphone gave. Setup runs in a fixed order: log out, set the store, log in, set the
 * listener, mount storage, set the record path, and capture playback.
 */
package com.valrenia.sdk;

import static com.valrenia.sdk.ValreniaMessageTest.contact;
import static com.valrenia.sdk.ValreniaSessionTalkTest.audible;
import static com.valrenia.sdk.ValreniaSessionTalkTest.tone;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.valrenia.sdk.controller.ResRecordController;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.stub.StubAudio;
import com.valrenia.stub.StubMessage;
import com.valrenia.stub.StubSession;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Voice messages: recording, sending, playing, record files and talk records. */
public class ValreniaMessageRecordTest extends AppTestBase {

    /**
     * Gives each test a fresh folder that is deleted afterwards, so record files never carry over
     * between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    final ValreniaMessage vm = ValreniaMessage.getInstance();
    final ValreniaMessageTest.MessageEvents ev = new ValreniaMessageTest.MessageEvents();
    final MemoryDb db = new MemoryDb();
    /** What the app's AudioTrack was given to play. */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Set in setup to the temporary folder that the SDK is told to write records into.
     */
    File records;

    @Before
    public void loginAliceWithAStorage() throws Exception {
        // The store is set between logout and login, so the login below runs against this test's
        // MemoryDb.
        account.Logout();
        account.dbProxySet(db);
        assertEquals(0, login("1001", "pw"));
        vm.setOnMessageListener(ev);
        // Storage is reported as mounted before the record path is set.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        records = tmp.newFolder("records");
        vm.setMessageRecordPath(records.getPath());
        ValreniaSessionTalkTest.toneInPlayedOut(played);
    }

    /** Waits until the SDK's recorder has given the engine seconds of the microphone's PCM. */
    static void recordFor(int seconds) {
        // Recorded PCM comes to 16000 bytes a second, so recordFor(1) waits until the recorder
        // uplink holds at least 16000 bytes.
        await(() -> StubAudio.uplink(StubAudio.REC).length >= seconds * 16000);
    }

    /** Records seconds of voice to Bob and sends it. */
    AirMessage recordToBob(int seconds) {
        vm.MessageRecordStart(contact("1002"), true);
        recordFor(seconds);
        vm.MessageRecordStop(true);
        idle();
        // After the stop and the queued work have run, the newest message the listener was given
        // is the voice message.
        return ev.messages.get(ev.messages.size() - 1);
    }

    @Test
    public void recordsAToneSendsItAndPlaysItBack() {
        AirMessage voice = recordToBob(1);
        byte[] pcm = StubAudio.uplink(StubAudio.REC);
        assertArrayEquals(tone(pcm.length), pcm);
        assertTrue(vm.MessageRecordPlayStartLocal(voice));
        await(() -> ev.log.contains("play stop"));
        // The record stop level 1 matches the one-second record. The message is reported sent with
        // false before the upload, then as transferred, then sent with true.
        assertEquals(Arrays.asList("updated 11", "record", "updated 1", "record stop 1", "sent false (语音)", "transferred",
                "sent true (语音)", "play", "play stop"), ev.log);
        // The one-second record has an image length of 1.
        assertEquals(1, voice.getImageLength());
        // The record is stored as the message's image uri with ".amr" in the record folder.
        assertTrue(new File(records, voice.getImageUri() + ".amr").isFile());
        assertTrue(db.messages.values().stream().anyMatch(l -> l.contains(voice)));
        // Played-back audio matches the recorded PCM byte for byte.
        assertArrayEquals(pcm, audible(played));
    }

    @Test
    public void aTooShortOrCancelledRecordIsDropped() {
        // Stopped at once, this record is dropped with level -2. The cancel below (stop with
        // false) gives -3.
        vm.MessageRecordStart("2001", true);
        idle();
        vm.MessageRecordStop(true);
        idle();
        vm.MessageRecordStart(Arrays.asList(contact("1002"), contact("1003")), true);
        recordFor(1);
        vm.MessageRecordStop(false);
        idle();
        assertEquals(Arrays.asList("updated 11", "record", "updated 11", "record stop -2", "updated 11", "record",
                "updated 11", "record stop -3"), ev.log);
        // A dropped message stays out of its session's list, and the store stays empty.
        for (AirMessage m : ev.messages) {
            assertFalse(m.getSession().getMessages().contains(m));
        }
        assertTrue(db.messages.values().stream().allMatch(List::isEmpty));
    }

    @Test
    public void resendsAFailedRecordAndForwardsASentOne() {
        vm.MessageRecordStart(contact("1002"), true);
        recordFor(1);
        // Logging out mid-record makes the send fail, leaving the message in state 5 for the
        // resend.
        account.Logout();
        vm.MessageRecordStop(true);
        idle();
        AirMessage failed = ev.messages.get(0);
        assertEquals(5, failed.getState());
        assertEquals(0, login("1001", "pw"));
        ev.log.clear();
        // Resending the failed record to its own contact keeps its message code.
        String again = vm.MessageRecordResend(contact("1002"), failed.getMessageCode(), failed.getImageUri(), 2, true);
        idle();
        AirMessage sent = ev.messages.get(ev.messages.size() - 1);
        // Forwarding the sent record gets a new code, and its log has no "transferred" entry,
        // unlike the resend.
        String forwarded = vm.MessageRecordResend(Arrays.asList(contact("1003")), sent.getMessageCode(), sent.getImageUri(), 2, true);
        idle();
        assertEquals(Arrays.asList("updated 11", "updated 1", "sent false (语音)", "transferred", "sent true (语音)",
                "updated 11", "updated 1", "sent false (语音)", "sent true (语音)"), ev.log);
        assertEquals(again, sent.getMessageCode());
        assertNotEquals(again, forwarded);
        // An unknown code and uri answer an empty string.
        assertEquals("", vm.MessageRecordResend(contact("1002"), "nothing", "here", 2, true));
    }

    @Test
    public void playsAPeersVoiceMessageOnceLoadedThenFromItsFile() {
        // The peer sends a one-second record whose body is "1".
        StubMessage.peerSend("1002", null, AirMessage.TYPE_RECORD, "1", StubMessage.amr(1));
        idle();
        AirMessage voice = ev.messages.get(0);
        AirSession session = voice.getSession();
        // The first play loads the record, plays it and saves it to the record folder; later plays
        // start from that file.
        vm.MessageRecordPlayStart(session, voice);
        idle();
        assertTrue(voice.isRecordPlaying());
        await(() -> !voice.isRecordPlaying());
        assertTrue(new File(records, voice.getImageUri() + ".amr").isFile());
        assertTrue(vm.MessageRecordPlayStartLocal(voice));
        idle();
        vm.MessageRecordPlayStart(session, voice.getMessageCode(), voice.getImageUri());
        vm.MessageRecordPlayStart(session, voice.getMessageCode(), voice.getImageUri(), 0, "");
        vm.MessageRecordPlayStart(voice.getMessageCode(), voice.getImageUri());
        vm.MessageRecordPlayStart(voice.getMessageCode(), voice.getImageUri(), 0, "");
        vm.MessageRecordPlayStart(voice);
        vm.MessageRecordPlayStop();
        vm.MessageRecordPlayDownload(voice);
        vm.MessageRecordPlayDownload(voice.getMessageCode(), voice.getImageUri());
        idle();
        List<String> expected = new ArrayList<>(Arrays.asList("in (语音)", "updated 4", "loading", "loaded true", "play",
                "play stop", "play"));
        // Each of the five play overloads stops the playing record and starts it again. Then the
        // stop gives "play stop", and each of the two downloads logs "loading" and "loaded true",
        // though the file is already there.
        for (int i = 0; i < 6; i++) {
            expected.addAll(Arrays.asList("play stop", i < 5 ? "play" : "loading"));
        }
        expected.addAll(Arrays.asList("loaded true", "loading", "loaded true"));
        assertEquals(expected, ev.log);
    }

    @Test
    public void cleansTheRecordFilesOfTheRecordFolder() throws Exception {
        for (String name : new String[] {"a", "b", "c", "d"}) {
            Files.write(new File(records, name + ".amr").toPath(), StubMessage.amr(1));
        }
        // Files are named without the ".amr" suffix.
        assertTrue(vm.RecordFileClean("a"));
        assertTrue(vm.RecordFileClean(new String[] {"b", "c"}));
        assertEquals(Arrays.asList("d.amr"), Arrays.asList(records.list()));
        assertTrue(vm.RecordFileCleanAll());
        assertEquals(0, records.list().length);
        // A null array of names answers false.
        assertFalse(vm.RecordFileClean((String[]) null));
    }

    @Test
    public void keepsTalkRecordsAsMessagesUpToTheirCount() throws Exception {
        ValreniaSessionManager.getInstance().MediaRealtimeRecordEnable();
        vm.setOnMessageListener(null);
        vm.setOnMessagePttListener(ev);
        // Only one talk record is kept, so of the two below only the later one stays on disk and
        // in the store.
        vm.setRecordPttMsgMaxCount(1);
        AirSession call = ValreniaSessionManager.getInstance().SessionCall(Arrays.asList(contact("1002")));
        idle();
        // Bob's speech in the call ends, and the engine keeps it as a record
        assertTrue(StubSession.speak(call.getSessionCode(), "1002", new byte[3200]));
        ValreniaSessionTalkTest.await(() -> !ev.log.isEmpty());
        StubMessage.talkRecorded("1001", call.getSessionIndex(), 2);
        idle();
        assertEquals(Arrays.asList("ptt 1", "ptt 2"), ev.log);
        AirMessage kept = ev.messages.get(1);
        assertEquals(Arrays.asList(kept.getImageUri() + ".amr"), Arrays.asList(records.list()));
        // The store holds the kept record under the call's session code and nothing else.
        assertEquals(Arrays.asList(kept), db.messages.get(call.getSessionCode()));
        File other = tmp.newFolder("other");
        // Moving the record path and removing the store still reports the next talk record and
        // writes its file to the new folder.
        vm.setMessageRecordPath(other.getPath());
        account.dbProxySet(null);
        StubMessage.talkRecorded("1002", call.getSessionIndex(), 1);
        idle();
        assertEquals("ptt 1", ev.log.get(2));
        assertTrue(new File(other, ev.messages.get(2).getImageUri() + ".amr").isFile());
    }

    @Test
    public void talkRecordsPlayFromTheLastAndStartAgainAfterTheFirst() {
        ValreniaSessionManager sm = ValreniaSessionManager.getInstance();
        sm.MediaRealtimeRecordEnable();
        vm.setRecordPttMsgMaxCount(2);
        AirSession call = sm.SessionCall(Arrays.asList(contact("1002")));
        idle();
        StubMessage.talkRecorded("1001", call.getSessionIndex(), 1);
        StubMessage.talkRecorded("1002", call.getSessionIndex(), 1);
        vm.MessageSend(call, "one", false, true);
        vm.MessageSend(call, "two", false, true);
        idle();
        assertTrue(sm.MessageRecordPttMessagePlay(call));
        assertTrue(sm.MessageRecordPttMessagePlay(call));
        assertTrue(sm.MessageRecordPttMessagePlay(call));
    }

    /** The SDK's default record folder, made for the test on the host and removed after it. */
    @Test
    public void inTheDefaultFolderPlaysTheOwnSentVoiceAndCleansStoredRecords() throws Exception {
        // Collects the missing ancestors of the default folder, outermost first, so that the
        // cleanup can remove exactly what the test made.
        File root = new File("/sdcard/ValreNia/record");
        List<File> made = new ArrayList<>();
        for (File f = root; f != null && !f.exists(); f = f.getParentFile()) {
            made.add(0, f);
        }
        try {
            // Buckets 0 to 99 are made where missing, and only the ones this test made are
            // recorded for removal.
            for (int n = 0; n < 100; n++) {
                File bucket = new File(root, String.valueOf(n));
                if (!bucket.exists() && bucket.mkdirs()) {
                    made.add(bucket);
                }
            }
            assertTrue(new File(root, "99").isDirectory());
            // A null path selects the default folder.
            vm.setMessageRecordPath(null);
            AirMessage mine = recordToBob(1);
            assertTrue(vm.MessageRecordPlayStartLocal(mine));
            StubMessage.peerSend("1002", null, AirMessage.TYPE_RECORD, "1", StubMessage.amr(1));
            idle();
            AirMessage peers = ev.messages.get(ev.messages.size() - 1);
            vm.MessageRecordPlayDownload(peers);
            idle();
            // A downloaded peer record sits in the bucket that GetRecordDirNum picks for its uri,
            // under the bare uri.
            File loaded = new File(root, ResRecordController.GetRecordDirNum(peers.getImageUri()) + "/" + peers.getImageUri());
            assertTrue(loaded.isFile());
            assertTrue(vm.RecordFileClean(peers.getImageUri()));
            assertFalse(loaded.exists());
            assertTrue(vm.RecordFileClean(mine.getImageUri()));
            // Once its file is cleaned, the own record can no longer play locally.
            assertFalse(vm.MessageRecordPlayStartLocal(mine));
            vm.MessageRecordPlayDownload(peers);
            idle();
            assertTrue(vm.RecordFileCleanAll());
            assertFalse(loaded.exists());
        } finally {
            // Works backwards so files and buckets go before their parents. listFiles is null for
            // a missing path or a non-directory, so nothing is iterated then.
            for (int i = made.size() - 1; i >= 0; i--) {
                File[] left = made.get(i).listFiles();
                for (File f : left == null ? new File[0] : left) {
                    f.delete();
                }
                made.get(i).delete();
            }
        }
    }
}
