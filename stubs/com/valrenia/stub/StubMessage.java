/*
 * Stand-in for the closed native engine library and its server (part of StubServer): messages,
 * images and videos sent with them, voice messages (recording, upload, playback), the talk
 * records the engine keeps when realtime recording is on, and what peers send. Messages to
 * accounts that are not logged in wait in StubServer.offline until their login.
 */
package com.valrenia.stub;

import android.os.Handler;
import android.os.Looper;

import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructUrl;
import com.valrenia.sdk.engine.StructUser;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class StubMessage {

    /** Message types the engine knows (AirMessage.TYPE_*). */
    static final int RECORD = 5;
    static final int LOCATION_SHARE_POINT = 12;
    /** Record stop results (ResRecordController.REC_RESULT_*). */
    static final int REC_ERR_SMALL = -2;
    static final int REC_CANCEL = -3;
    /** The AMR header the engine's records start with; the stand-in keeps the PCM behind it. */
    static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

    /** Ids are never handed out twice, across resets too, as the server's. */
    private static long nextId = 1;
    /** Uploaded images, videos (by URL) and records (by resource id). */
    static final Map<String, byte[]> resources = new HashMap<>();
    /** Voice messages opened with serviceMessageSendDialogOpen: code → {dialog, attach}. */
    static final Map<String, String> openRecords = new HashMap<>();
    /** The record being made. */
    static String recording;
    /** The record playing, or null. */
    static StructImage playing;
    /** Where the engine keeps talk records, or null when realtime recording is off. */
    static String recordPath;

    private StubMessage() {
    }

    static void reset() {
        resources.clear();
        openRecords.clear();
        recording = null;
        playing = null;
        recordPath = null;
    }

    static String newId() {
        return String.valueOf(7000000 + nextId++);
    }

    /** The code of the server's dialog of these accounts (StubSession's); null if one is unknown. */
    static String dialog(List<String> members) {
        for (String id : members) {
            if (StubServer.account(id) == null) {
                return null;
            }
        }
        return StubSession.dialogFor(new LinkedHashSet<>(members));
    }

    /**
     * The session a message goes to: the given dialog or channel code, else the dialog of the
     * sender and the users; null when there is none (no login, an unknown code or user).
     */
    static String target(String code, StructUser[] users) {
        String me = StubAccount.user();
        if (me == null) {
            return null;
        }
        if (code != null && !code.isEmpty()) {
            Set<String> members = members(code);
            return members != null && members.contains(me) ? code : null;
        }
        if (users == null || users.length == 0) {
            return null;
        }
        List<String> ids = new ArrayList<>();
        ids.add(me);
        for (StructUser u : users) {
            ids.add(u.ipocid);
        }
        return dialog(ids);
    }

    /** Who is in session code: a dialog's members (StubSession's) or a channel's; null if none. */
    static Set<String> members(String code) {
        Set<String> members = StubSession.dialogs.get(code);
        return members != null ? members : StubSession.channelMembers(code);
    }

    static boolean isChannel(String code) {
        return !StubSession.dialogs.containsKey(code);
    }

    /** serviceMessageSend: the new message's id; 12 reports it sent (or failed) and peers get it. */
    static String send(int type, String code, StructUser[] users, String content, String extra) {
        String id = newId();
        deliver(id, target(code, users), type, content, extra, code);
        return id;
    }

    /** serviceMessageSendWithImage: the id; the data is uploaded (15) and the message sent (12). */
    static String sendWithImage(int type, String code, StructUser[] users, String content, byte[] data) {
        String id = newId();
        String dialog = target(code, users);
        if (dialog == null || data == null || data.length == 0) {
            deliver(id, null, type, content, "", code);
            return id;
        }
        StructUrl url = new StructUrl();
        url.code = id;
        url.url = "http://" + StubAccount.address() + "/res/" + id;
        resources.put(url.url, data);
        StubServer.receive(data);
        StubServer.post(15, 0, url);
        deliver(id, dialog, type, content, url.url, code);
        return id;
    }

    /**
     * Posts the sent report (12) for message id of the logged-in user to session dialog (null:
     * it can't be sent) and keeps the message for the session's other members.
     */
    static void deliver(String id, String dialog, int type, String content, String extra, String asked) {
        StructParamMessage m = new StructParamMessage();
        m.m_id = id;
        m.type = type;
        m.message = content == null ? "" : content;
        m.m_code = dialog == null ? (asked == null ? "" : asked) : dialog;
        m.cls = dialog != null && isChannel(dialog) ? 1 : 0;
        m.state = dialog == null ? 5 : 4;
        StubServer.receive(content, extra);
        StubServer.post(12, dialog == null ? 1 : 0, m);
        if (dialog == null) {
            return;
        }
        for (String to : members(dialog)) {
            if (!to.equals(StubAccount.user())) {
                StubServer.offline.computeIfAbsent(to, k -> new ArrayList<>())
                        .add(incoming(StubAccount.user(), dialog, type, m.message, extra, id));
            }
        }
    }

    /** A message as its receivers get it. */
    static StructParamMessage incoming(String from, String dialog, int type, String content, String extra, String id) {
        JSONObject a = StubServer.account(from);
        StructParamMessage m = new StructParamMessage();
        m.m_id = id;
        m.m_code = dialog;
        m.cls = isChannel(dialog) ? 1 : 0;
        m.type = type;
        m.ipocid = from;
        m.name = a == null ? from : a.optString("name");
        m.message = content;
        m.messageExtra = extra == null ? "" : extra;
        m.dt_date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        m.dt_time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        Set<String> members = members(dialog);
        m.member_count = members == null ? 0 : members.size();
        return m;
    }

    /** serviceMessageImageDownload: the data at url (14), or a failure for an unknown url. */
    static void download(String code, String url) {
        StructImage image = new StructImage();
        image.code = code;
        image.buf = url == null ? null : resources.get(url);
        StubServer.post(14, image.buf == null ? 1 : 0, image);
        if (image.buf != null) {
            StubServer.send(new String(image.buf));
        }
    }

    // ---- voice messages ----

    /** serviceMessageSendDialogOpen: the code of a new voice message to that session. */
    static String recordOpen(String code, StructUser[] users) {
        String id = newId();
        String dialog = target(code, users);
        openRecords.put(id, dialog == null ? "" : dialog);
        return id;
    }

    /** serviceRecordStart: records for message code (76) the PCM of the SDK's recorder in REC mode (72). */
    static void recordStart(String code) {
        if (recording != null) {
            recordStop(0);
        }
        recording = code;
        StubAudio.capture(StubAudio.REC, true);
        StubServer.post(76, 0, null);
        StubServer.post(72, StubAudio.REC, null);
    }

    /**
     * serviceRecordStop: the recorder stops (73); the record's length in seconds (16000 bytes of
     * PCM a second) with its data (77), or a negative result (shorter than a second: too short;
     * transfer 0: cancelled); with transfer 1 it is uploaded (78).
     */
    static void recordStop(int transfer) {
        if (recording == null) {
            return;
        }
        StubAudio.capture(StubAudio.REC, false);
        StubServer.post(73, StubAudio.REC, null);
        StructImage rec = new StructImage();
        rec.code = recording;
        byte[] pcm = StubAudio.uplink(StubAudio.REC);
        int seconds = pcm.length / 16000;
        recording = null;
        int result = seconds < 1 ? REC_ERR_SMALL : transfer == 0 ? REC_CANCEL : seconds;
        if (result >= 0) {
            rec.buf = amr(pcm);
        }
        StubServer.post(77, result, rec);
        if (result >= 0) {
            upload(rec.code, rec.buf);
        }
    }

    /** serviceRecordStartLocal: a stored record is uploaded for message code (78). */
    static void upload(String code, byte[] data) {
        StructImage done = new StructImage();
        done.code = code;
        boolean ok = StubAccount.user() != null && data != null && data.length > 0;
        if (ok) {
            done.resId = "R" + code;
            resources.put(done.resId, data);
            StubServer.receive(data);
        }
        StubServer.post(78, ok ? 0 : 1, done);
    }

    /** serviceMessageSendDialogExecute: sends voice message code with its uploaded record (12). */
    static void recordSend(String code, String seconds, String resId) {
        String dialog = openRecords.remove(code);
        boolean ok = dialog != null && !dialog.isEmpty() && resources.containsKey(resId);
        deliver(code, ok ? dialog : null, RECORD, seconds, resId, dialog);
    }

    /** serviceMessageSendDialogClose: the voice message is dropped. */
    static void recordClose(String code) {
        openRecords.remove(code);
    }

    /** A record of that many seconds of silence, as the stand-in keeps it. */
    public static byte[] amr(int seconds) {
        return amr(new byte[seconds * 16000]);
    }

    /** A record of that PCM: the AMR header, then the PCM (no codec is written). */
    static byte[] amr(byte[] pcm) {
        byte[] b = Arrays.copyOf(AMR_HEADER, AMR_HEADER.length + pcm.length);
        System.arraycopy(pcm, 0, b, AMR_HEADER.length, pcm.length);
        return b;
    }

    /** serviceRecordPlayStart: downloads (79, 80) the record and plays it (81, 82 at its end). */
    static void playStart(String code, String resId) {
        if (load(code, resId)) {
            play(code, resId, resources.get(resId));
        }
    }

    /** serviceRecordPlayLoad: downloads the record (79, then 80 with its data or a failure). */
    static boolean load(String code, String resId) {
        StructImage rec = record(code, resId);
        StubServer.post(79, 0, rec);
        StructImage loaded = record(code, resId);
        loaded.buf = resId == null ? null : resources.get(resId);
        StubServer.post(80, loaded.buf == null ? 1 : 0, loaded);
        return loaded.buf != null;
    }

    /**
     * serviceRecordPlayStartLocal: plays the given data (81) through the SDK's player in REC mode
     * (70), then stops it (71, 82) once the player has taken its PCM.
     */
    static void play(String code, String resId, byte[] data) {
        playStop();
        StructImage p = record(code, resId);
        playing = p;
        StubServer.post(81, 0, p);
        byte[] pcm = data == null ? new byte[0] : Arrays.copyOfRange(data, Math.min(AMR_HEADER.length, data.length), data.length);
        StubAudio.play(StubAudio.REC, pcm, () -> new Handler(Looper.getMainLooper()).post(() -> {
            if (playing == p) {
                playStop();
            }
        }));
        StubServer.post(70, StubAudio.REC, null);
    }

    /** serviceRecordPlayStop: the record playing and the player stop (71, 82). */
    static void playStop() {
        if (playing != null) {
            StubAudio.stopPlay(StubAudio.REC);
            StubServer.post(71, StubAudio.REC, null);
            StubServer.post(82, 0, playing);
            playing = null;
        }
    }

    static StructImage record(String code, String resId) {
        StructImage rec = new StructImage();
        rec.code = code;
        rec.resId = resId;
        return rec;
    }

    // ---- talk records ----

    /** serviceConfigMediaRecordPath: where talk records go; null turns recording off. */
    static void recordPath(String path) {
        recordPath = path;
    }

    /**
     * A talk (of the user or a peer) in the session of that index ended: with realtime recording
     * on, the engine writes the record into its folder and reports it (83). Called by the talk
     * stand-in and by tests.
     */
    public static void talkRecorded(String speaker, int sessionIndex, int seconds) {
        if (recordPath == null) {
            return;
        }
        StructImage rec = new StructImage();
        rec.owner_ipocid = speaker;
        rec.id = sessionIndex;
        rec.resId = "P" + newId();
        rec.size = seconds;
        // the SDK's default folder has buckets by name, any other folder holds <name>.amr
        File file = recordPath.equals("/sdcard/ValreNia/record")
                ? new File(recordPath + "/" + bucket(rec.resId), rec.resId)
                : new File(recordPath, rec.resId + ".amr");
        if (file.getParentFile().isDirectory()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(amr(seconds));
            } catch (Exception e) {
                // the engine reports the record even when its file could not be written
            }
        }
        StubServer.post(83, 0, rec);
    }

    /** The engine's folder number for a record name (the sum of its chars modulo 100). */
    static int bucket(String name) {
        int n = 0;
        for (int i = 0; i < name.length(); i++) {
            n += name.charAt(i);
        }
        return n % 100;
    }

    // ---- what peers do ----

    /**
     * Peer from sends a message of that type to the logged-in user (channel null: in their
     * dialog) or to a channel; data, if any, is uploaded first (an image or video: its URL; a
     * record: its resource id, with content the seconds). Posts 11; returns the message.
     */
    public static StructParamMessage peerSend(String from, String channel, int type, String content, byte[] data) {
        List<String> ids = new ArrayList<>();
        ids.add(from);
        ids.add(StubAccount.user());
        String dialog = channel != null ? channel : dialog(ids);
        String id = newId();
        String extra = "";
        if (data != null) {
            extra = type == RECORD ? "R" + id : "http://" + StubAccount.address() + "/res/" + id;
            resources.put(extra, data);
        }
        StructParamMessage m = incoming(from, dialog, type, content, extra, id);
        StubServer.send(content);
        StubServer.post(11, 0, m);
        return m;
    }
}
