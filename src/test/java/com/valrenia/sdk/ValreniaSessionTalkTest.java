/*
 * Tests push-to-talk through ValreniaSessionManager with running audio threads. Robolectric's
 * AudioRecord shadow feeds a generated tone as the microphone, and every buffer given to an
 * AudioTrack is appended to played. Each test logs in fresh, records session, media and sound
 * callbacks, then opens a call or channel and takes or releases the floor. It uses await to run
 * the main looper while the audio threads work. Uplink bytes are read from StubAudio and played
 * bytes from played, so the assertions compare exact PCM in both directions.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.stub.StubAudio;
import com.valrenia.stub.StubChannel;
import com.valrenia.stub.StubSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Push-to-talk in calls and channels, with the PCM moving between Android's audio and the engine. */
public class ValreniaSessionTalkTest extends AppTestBase {

    final ValreniaSessionManager vsm = ValreniaSessionManager.getInstance();
    final ListenerCalls calls = new ListenerCalls();
    /** What the app's AudioTrack was given to play. */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();

    @Before
    public void loginListenAndSpeak() {
        account.Logout();
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        vsm.setOnSessionListener(calls.listener(OnSessionListener.class));
        vsm.setOnMediaListener(calls.listener(OnMediaListener.class));
        vsm.setOnMediaSoundListener(calls.listener(OnMediaSoundListener.class));
        // Wave callbacks are off unless a test sets its own listener; only the first test does.
        vsm.setOnMediaWaveListener(null);
        toneInPlayedOut(played);
    }

    /** n bytes of a 400 Hz tone of peak 0x2000: 8 kHz 16-bit little-endian PCM, a period each 40 bytes. */
    static byte[] tone(int n) {
        byte[] b = new byte[n];
        // The bound i + 1 < n leaves a final odd byte zero. The sine advances by pi every 20
        // bytes, which is 10 samples, giving a period of 20 samples; at 8 kHz that is 400 Hz. For
        // example, i = 10 gives sin(pi/2) = 1, sample 0x2000, stored as bytes 0x00 then 0x20.
        for (int i = 0; i + 1 < n; i += 2) {
            short s = (short) (0x2000 * Math.sin(Math.PI * i / 20));
            b[i] = (byte) s;
            b[i + 1] = (byte) (s >> 8);
        }
        return b;
    }

    /** The microphone hears the tone; what the AudioTrack plays goes to played. */
    static void toneInPlayedOut(ByteArrayOutputStream played) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                // Every read restarts the tone at phase zero. Reads whose size is a multiple of 40
                // bytes therefore end on a whole period and join into one continuous tone.
                System.arraycopy(tone(size), 0, b, offset, size);
                return size;
            }
        });
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        });
    }

    /** What was played (in 20 ms frames), without the silent frames the player fills the gaps with. */
    static byte[] audible(ByteArrayOutputStream played) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (played) {
            byte[] b = played.toByteArray();
            // 320 bytes is 20 ms of 8 kHz 16-bit mono (8000 × 2 × 0.02), and each all-zero frame
            // is dropped.
            for (int i = 0; i < b.length; i += 320) {
                if (!Arrays.equals(Arrays.copyOfRange(b, i, i + 320), new byte[320])) {
                    out.write(b, i, 320);
                }
            }
        }
        return out.toByteArray();
    }

    static List<AirContact> bob() {
        AirContact c = new AirContact();
        c.setIpocId("1002");
        c.setDisplayName("Bob");
        return new ArrayList<>(Arrays.asList(c));
    }

    /** Runs the app's main thread while the audio threads work, until cond holds (at most 8 s of its clock). */
    protected static void await(BooleanSupplier cond) {
        // 400 rounds of 20 ms give 8 s of looper clock, and the real sleep gives the audio threads
        // time to run.
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            idleFor(20);
            sleep(10);
        }
        // Checking once more makes a timeout fail the test rather than pass silently.
        assertTrue(cond.getAsBoolean());
    }

    /** How many bytes of value v the AudioTrack played. */
    int playedBytes(int v) {
        int n = 0;
        synchronized (played) {
            for (byte b : played.toByteArray()) {
                // The byte is sign-extended before comparing, so v must lie in -128..127 to ever
                // match.
                n += b == v ? 1 : 0;
            }
        }
        return n;
    }

    List<String> heard(String prefix) {
        List<String> names = new ArrayList<>();
        for (Object[] c : calls.calls) {
            if (((String) c[0]).startsWith(prefix)) {
                names.add((String) c[0]);
            }
        }
        return names;
    }

    @Test
    public void talkInACallReachesTheEngineAndItsEchoIsPlayed() throws Exception {
        // The two actions are broadcast at talk start and end; the last line passes null to
        // setPttBroadcast so later tests send none.
        vsm.setPttBroadcast(context, "ptt.TALK", "ptt.END");
        vsm.setOnMediaWaveListener(calls.listener(OnMediaWaveListener.class));
        AirSession s = vsm.SessionCall(bob());
        idle();
        // In a connected session TalkRequest returns false, and preparing is reported at once,
        // before any idle.
        assertFalse(vsm.TalkRequest(s));
        assertSame(s, calls.last("onMediaStateTalkPreparing")[1]);
        idle();
        assertSame(s, calls.last("onMediaStateTalk")[1]);
        // the tone is loud: its level is the clamp's
        await(() -> StubAudio.uplink(StubAudio.RTP).length >= 3200
                && Arrays.equals(new Object[]{"onMediaAudioWaveChanged", 350}, calls.last("onMediaAudioWaveChanged")));
        vsm.TalkRelease(s);
        idle();
        assertEquals(0, calls.last("onMediaStateTalkEnd")[2]);
        byte[] talk = StubAudio.uplink(StubAudio.RTP);
        // The uplink equals the tone from its first byte, so no audio is lost or reordered on the
        // way to the engine.
        assertArrayEquals(tone(talk.length), talk);
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf((Application) context).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        assertEquals(Arrays.asList("ptt.TALK", "ptt.END"), actions);

        assertTrue(StubSession.speak(s.getSessionCode(), "1002", null)); // Bob echoes the talk
        await(() -> calls.last("onMediaStateListenEnd") != null);
        AirContact speaker = (AirContact) calls.last("onMediaStateListen")[2];
        assertEquals("Bob", speaker.getDisplayName());
        // What was played, with silent frames removed, is exactly what was talked.
        assertArrayEquals(talk, audible(played));
        assertEquals(Arrays.asList("onMediaStateTalkPreparing", "onMediaStateTalk", "onMediaStateTalkEnd",
                "onMediaStateListen", "onMediaStateListenVoice", "onMediaStateListenEnd"), heard("onMediaState"));
        assertEquals(Arrays.asList("onMediaSoundTalkRequestBegin", "onMediaSoundTalkBegin", "onMediaSoundTalkEnd",
                "onMediaSoundListenBegin", "onMediaSoundListenEnd"), heard("onMediaSound"));
        vsm.setPttBroadcast(null, "", "");
    }

    @Test
    public void talkInAChannelQueuesBehindTheSpeakerThenReachesTheEngine() throws Exception {
        StubChannel.setOnline("1002", true);
        AirSession s = vsm.SessionCall("2001");
        idle();
        // 6400 bytes is 400 ms. The fill value 5 lets playedBytes count exactly the speech bytes.
        byte[] speech = new byte[6400];
        Arrays.fill(speech, (byte) 5);
        assertTrue(StubSession.speak("2001", "1002", speech));
        idle();
        assertEquals("1002", ((AirContact) calls.last("onMediaStateListen")[2]).getIpocId());
        // The channel is busy with 1002's speech, so the click queues the user instead of granting
        // talk.
        assertFalse(vsm.TalkButtonClick(s));
        idle();
        assertSame(s, calls.last("onMediaQueueIn")[1]);
        assertEquals("1001", ((AirContact) ((List<?>) calls.last("onMediaQueue")[2]).get(0)).getIpocId());
        // the speech ends, the queue lets the user talk
        await(() -> calls.last("onMediaStateTalk") != null && StubAudio.uplink(StubAudio.RTP).length >= 3200);
        // Every byte of the speech was played before the user got the floor.
        assertEquals(speech.length, playedBytes(5));
        assertNotNull(calls.last("onMediaQueueOut"));
        assertTrue(((List<?>) calls.last("onMediaQueue")[2]).isEmpty());
        // A second click on the talk button ends the talk.
        vsm.TalkButtonClick(s);
        idle();
        assertEquals(0, calls.last("onMediaStateTalkEnd")[2]);
        assertArrayEquals(tone(StubAudio.uplink(StubAudio.RTP).length), StubAudio.uplink(StubAudio.RTP));
        vsm.SessionBye(s);
        idle();
        assertEquals(0, calls.last("onSessionReleased")[2]);
    }

    @Test
    public void theFloorIsDeniedGrabbedAndLeftAsTheEngineSays() throws Exception {
        AirSession s = vsm.SessionCall(bob());
        idle();
        byte[] speech = new byte[16000]; // a second
        assertTrue(StubSession.speak(s.getSessionCode(), "1002", speech));
        idle();
        vsm.TalkRequest(s); // a dialog has no queue
        idle();
        // The dialog's floor is taken, so the request ends at once with SPEAKING_FULL while
        // listening goes on.
        assertEquals(ValreniaSessionManager.TALK_FINISH_REASON_SPEAKING_FULL, calls.last("onMediaStateTalkEnd")[2]);
        assertSame(s, calls.last("onMediaSoundTalkDeny")[1]);
        assertNull(calls.last("onMediaStateListenEnd"));

        vsm.TalkRequest(s, true); // heavy: takes the floor from the speaker
        idle();
        assertNotNull(calls.last("onMediaStateListenEnd"));
        assertSame(s, calls.last("onMediaStateTalk")[1]);
        vsm.SessionBye(s); // hanging up while talking ends the talk
        idle();
        assertEquals(0, calls.last("onMediaStateTalkEnd")[2]);
        assertEquals(0, calls.last("onSessionReleased")[2]);

        calls.calls.clear();
        assertTrue(vsm.TalkRequest(s)); // an idle session is called first
        idle();
        assertEquals(1, calls.last("onSessionEstablished")[2]);
        // The request on an idle session only places the call, so no talk preparation is reported.
        assertNull(calls.last("onMediaStateTalkPreparing"));
    }

    @Test
    public void theAmplifierDoublesWhatIsPlayed() throws Exception {
        AirSession s = vsm.SessionCall(bob());
        idle();
        vsm.setAudioAmplifier(true);
        byte[] speech = new byte[640];
        for (int i = 0; i < speech.length; i += 2) {
            speech[i + 1] = (byte) (i < 320 ? 0x10 : 0x70); // samples 0x1000, then 0x7000 (clipped)
        }
        assertTrue(StubSession.speak(s.getSessionCode(), "1002", speech));
        await(() -> calls.last("onMediaStateListenEnd") != null);
        vsm.setAudioAmplifier(false);
        // Doubling 0x1000 gives 0x2000, so each of the 160 samples in the first half plays high
        // byte 0x20. Doubling 0x7000 overflows and is clipped to 0x7fff, so each of the 160
        // samples in the second half plays high byte 0x7f.
        assertEquals(160, playedBytes(0x20));
        assertEquals(160, playedBytes(0x7f));
    }
}
