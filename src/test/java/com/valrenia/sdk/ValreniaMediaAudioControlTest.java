/*
 * Checks where talk audio goes. When the app's record and play listeners are set, audio is routed
 * to the app; when they are not, it goes to the device's AudioRecord and AudioTrack. Each test
 * logs in as 1001, then drives talks through the session manager or the engine's REC path. It
 * feeds PCM with AudioRecorderDataPut and drains it with AudioPlayerDataGet. Robolectric hooks
 * note which sources the device microphone was opened with and collect what the device track
 * played, so a test can prove that path stayed unused or ran with the configured settings.
 */
package com.valrenia.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioManager;
import android.media.MediaRecorder;

import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.stub.StubAudio;
import com.valrenia.stub.StubMedia;
import com.valrenia.stub.StubServer;
import com.valrenia.stub.StubSession;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class ValreniaMediaAudioControlTest extends AppTestBase {

    /**
     * Both are singletons, so settings made in one test (listeners, silence, delay) carry into the
     * next; loginAndListen reinstalls the listeners and the last test resets what it changed.
     */
    final ValreniaMediaAudioControl audio = ValreniaMediaAudioControl.getInstance();
    final ValreniaSessionManager vsm = ValreniaSessionManager.getInstance();
    /**
     * Each recorded call is an array of the method name followed by its arguments, which is the
     * shape the assertions compare with app.last(name).
     */
    final ListenerCalls app = new ListenerCalls();
    /** The sources the device's microphone was opened with. */
    final List<Integer> sources = new ArrayList<>();
    /** What the device's AudioTrack played, and on which stream. */
    final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * One entry per AudioTrack write, kept under played's lock so the two stay in step.
     */
    final List<Integer> streams = new ArrayList<>();

    @Before
    public void loginAndListen() {
        // Logging out first makes the login below start from the same state whatever the previous
        // test left.
        account.Logout();
        assertEquals(ValreniaAccount.ACCOUNT_RESULT_OK, login("1001", "pw"));
        audio.setOnMediaAudioControlRecordListener(app.listener(OnMediaAudioControlRecordListener.class));
        audio.setOnMediaAudioControlPlayListener(app.listener(OnMediaAudioControlPlayListener.class));
        // Runs for every AudioRecord created; reads fill the buffer with byte 8 and report the
        // whole size, so a device microphone always yields data. The lock is needed because
        // recording runs on another thread while the test reads sources.
        ShadowAudioRecord.setSourceProvider(r -> {
            synchronized (sources) {
                sources.add(r.getAudioSource());
            }
            return new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] b, int offset, int size, boolean blocking) {
                    Arrays.fill(b, offset, offset + size, (byte) 8);
                    return size;
                }
            };
        });
        // Called for each write to any AudioTrack; the stream is read from the track's attributes
        // so a test can check which stream type playback used.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
                streams.add(track.getAudioAttributes().getVolumeControlStream());
            }
        });
    }

    static AirSession callBob() {
        AirContact bob = new AirContact();
        bob.setIpocId("1002");
        // A one-contact call to 1002; idle lets the call setup run before the session is handed
        // back.
        AirSession s = ValreniaSessionManager.getInstance().SessionCall(new ArrayList<>(Arrays.asList(bob)));
        idle();
        return s;
    }

    static byte[] pcm(int length, int value) {
        byte[] b = new byte[length];
        Arrays.fill(b, (byte) value);
        return b;
    }

    /** What the app's player takes from the engine, as it arrives, until the engine says it ends. */
    byte[] pull(int mode) throws InterruptedException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[3200];
        // Zero from AudioPlayerDataGet means nothing is waiting yet and the loop keeps polling
        // every 20 ms; a negative result ends it. Chunks are joined in order, so 640 bytes
        // arriving as 320 and 320 come back as one 640-byte array.
        for (int n; (n = audio.AudioPlayerDataGet(mode, buf)) >= 0; idleFor(20)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    @Test
    public void appRecordsAndPlaysTheTalksInPlaceOfTheDevice() throws Exception {
        AirSession s = callBob();
        vsm.TalkRequest(s);
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlRecordStart", ValreniaMediaAudioControl.AUDIO_MODE_RTP}, app.last("onMediaAudioControlRecordStart"));
        audio.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_RTP, pcm(320, 5));
        audio.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_RTP, pcm(320, 6));
        vsm.TalkRelease(s);
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlRecordStop", ValreniaMediaAudioControl.AUDIO_MODE_RTP}, app.last("onMediaAudioControlRecordStop"));
        // The uplink should be both 320-byte chunks in put order: 640 bytes, fives then sixes.
        byte[] talk = StubAudio.uplink(StubAudio.RTP);
        assertArrayEquals(pcm(320, 5), Arrays.copyOf(talk, 320));
        assertArrayEquals(pcm(320, 6), Arrays.copyOfRange(talk, 320, talk.length));

        // Bob's 640 bytes of 9 must reach the app's player whole, with the device's track and
        // microphone never touched.
        assertTrue(StubSession.speak(s.getSessionCode(), "1002", pcm(640, 9)));
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlPlayStart", ValreniaMediaAudioControl.AUDIO_MODE_RTP}, app.last("onMediaAudioControlPlayStart"));
        assertArrayEquals(pcm(640, 9), pull(ValreniaMediaAudioControl.AUDIO_MODE_RTP));
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlPlayStop", ValreniaMediaAudioControl.AUDIO_MODE_RTP}, app.last("onMediaAudioControlPlayStop"));
        assertEquals(0, played.size());
        assertTrue(sources.isEmpty());
    }

    @Test
    public void recModeAudioTakesTheRecordPath() throws Exception {
        StubMedia.recRecord();
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlRecordStart", ValreniaMediaAudioControl.AUDIO_MODE_REC}, app.last("onMediaAudioControlRecordStart"));
        audio.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_REC, pcm(320, 3));
        // Empty and null puts must be ignored without error; only the 320 threes reach the REC
        // uplink and nothing reaches RTP.
        audio.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_REC, new byte[0]);
        audio.AudioRecorderDataPut(ValreniaMediaAudioControl.AUDIO_MODE_REC, null);
        StubMedia.recRecordEnd();
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlRecordStop", ValreniaMediaAudioControl.AUDIO_MODE_REC}, app.last("onMediaAudioControlRecordStop"));
        assertArrayEquals(pcm(320, 3), StubAudio.uplink(StubAudio.REC));
        assertEquals(0, StubAudio.uplink(StubAudio.RTP).length);

        StubMedia.recPlay(pcm(960, 4));
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlPlayStart", ValreniaMediaAudioControl.AUDIO_MODE_REC}, app.last("onMediaAudioControlPlayStart"));
        idleFor(100);
        // After 100 ms data is waiting, yet a 3199-byte buffer, one short of the 3200 pull uses,
        // gets 0 and consumes nothing, since pull still receives all 960 bytes afterwards.
        assertEquals(0, audio.AudioPlayerDataGet(ValreniaMediaAudioControl.AUDIO_MODE_REC, new byte[3199]));
        assertArrayEquals(pcm(960, 4), pull(ValreniaMediaAudioControl.AUDIO_MODE_REC));
        idle();
        assertArrayEquals(new Object[]{"onMediaAudioControlPlayStop", ValreniaMediaAudioControl.AUDIO_MODE_REC}, app.last("onMediaAudioControlPlayStop"));
    }

    @Test
    public void deviceAudioSettingsTakeEffect() throws Exception {
        audio.setMediaAudioCodecAmrMode(ValreniaMediaAudioControl.AUDIO_CODEC_AMR_MODE_5);
        // The AMR mode is forwarded to the server config as a one-element list.
        assertEquals(Arrays.asList(ValreniaMediaAudioControl.AUDIO_CODEC_AMR_MODE_5), StubServer.config.get("serviceAudioRecorderAmrMode"));
        audio.AudioModeSet(context, AudioManager.MODE_IN_COMMUNICATION);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.AudioModeGet(context));

        // without the app's listeners the device's player and recorder run, as set
        audio.setOnMediaAudioControlRecordListener(null);
        audio.setOnMediaAudioControlPlayListener(null);
        // Stream type, silence, source and a 1000 ms recorder delay; each is checked below through
        // what the device actually did.
        audio.setStreamType(AudioManager.STREAM_MUSIC);
        audio.setAudioSilent(true);
        audio.setAudioRecordSource(MediaRecorder.AudioSource.MIC);
        audio.setRecorderDelayTime(1000);
        ListenerCalls media = new ListenerCalls();
        vsm.setOnMediaListener(media.listener(OnMediaListener.class));
        AirSession s = callBob();
        assertTrue(StubSession.speak(s.getSessionCode(), "1002", pcm(640, 9)));
        idle();
        // Device playback runs on its own thread, so the test waits until at least Bob's 640 bytes
        // were written.
        await(() -> {
            synchronized (played) {
                return played.size() >= 640;
            }
        });
        synchronized (played) {
            // With silence on, everything played is zero although Bob sent nines, and the track
            // used STREAM_MUSIC.
            assertArrayEquals(new byte[played.size()], played.toByteArray());
            assertEquals(AudioManager.STREAM_MUSIC, (int) streams.get(0));
        }
        // The talk is requested only after listening has ended.
        await(() -> media.last("onMediaStateListenEnd") != null);
        vsm.TalkRequest(s);
        // Only 700 ms pass here (600 idle plus 100 sleep), less than the 1000 ms delay, so nothing
        // may be uploaded yet; the await below then sees the delayed data.
        idleFor(600);
        Thread.sleep(100);
        assertEquals(0, StubAudio.uplink(StubAudio.RTP).length);
        await(() -> StubAudio.uplink(StubAudio.RTP).length > 0);
        vsm.TalkRelease(s);
        idle();
        synchronized (sources) {
            // The microphone may be opened more than once, so sources are compared as a set; every
            // one must be MIC.
            assertEquals(Collections.singleton(MediaRecorder.AudioSource.MIC), new HashSet<>(sources));
        }
        // With both listeners null, no app callback may fire.
        assertTrue(app.calls.isEmpty());
        // Silence and delay are set back so this test's values do not reach later tests through
        // the singleton.
        audio.setAudioSilent(false);
        audio.setRecorderDelayTime(400);
    }
}
