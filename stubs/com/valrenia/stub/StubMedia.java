/*
 * Stand-in for the closed native engine library and its server: the media part. The video
 * streams the SDK uploads (their start with SPS/PPS and SDPs, the video and AAC frames, the
 * bitrate, the stop), the proxy player of realtime shares, the reported captures, and what the
 * server and other users do on their own: realtime share pushes, pull requests, capture tasks and
 * a voice record played in REC mode. The shares come from the "video" key of stubs/stub-server.json.
 * The audio data itself is StubAudio's.
 */
package com.valrenia.stub;

import android.os.SystemClock;

import com.valrenia.sdk.engine.StructParamMessage;
import com.valrenia.sdk.engine.StructPush;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubMedia {

    // Results of a record start (OnMediaVideoListener.VIDEO_RESULT_CODE_*).
    static final String RESULT_OK = "0";
    static final String RESULT_ERR_DESCRIBE = "1";
    static final String RESULT_ERR_ANNOUNCE = "2";

    /** A stream the SDK uploads, by its record id. */
    public static final class Stream {
        public final String key;
        public final byte[] sps;
        public final byte[] pps;
        public final String roomId;
        public final String audioSdp;
        /** Video frames: {length, key frame 0/1}. */
        public final List<int[]> frames = new ArrayList<>();
        public int audioBytes;

        Stream(String key, byte[] sps, byte[] pps, String roomId, String audioSdp) {
            this.key = key;
            this.sps = sps;
            this.pps = pps;
            this.roomId = roomId;
            this.audioSdp = audioSdp;
        }
    }

    /** Streams running, by record id. */
    public static final Map<Integer, Stream> streams = new LinkedHashMap<>();
    /** Shares the proxy plays: proxy id to URL. */
    static final Map<Integer, String> proxies = new HashMap<>();
    /** Captures reported: task id, user, style, type, jpeg, param, extra. */
    public static final List<Object[]> captures = new ArrayList<>();
    /** Bytes received from the streams: {uptime ms, bytes}. */
    static final List<long[]> received = new ArrayList<>();
    static int lastRecord;
    static int lastMessage;

    private StubMedia() {
    }

    static synchronized void reset() {
        streams.clear();
        proxies.clear();
        captures.clear();
        received.clear();
        lastRecord = 0;
    }

    // ---- the streams the SDK uploads ----

    /**
     * serviceVideoRecordStart: a new record id; 165 with "0", or "1" without SPS/PPS (given, or
     * in the sprop-parameter-sets of the key SDP), or "2" with an audio SDP whose channel count
     * does not match its AAC config.
     */
    static synchronized int recordStart(String key, byte[] sps, int spsLen, byte[] pps, int ppsLen, String roomId, String audioSdp) {
        int id = ++lastRecord;
        byte[] s = copy(sps, spsLen);
        byte[] p = copy(pps, ppsLen);
        Matcher m = Pattern.compile("sprop-parameter-sets=([A-Za-z0-9+/=]+),([A-Za-z0-9+/=]+)").matcher(key == null ? "" : key);
        if ((s.length == 0 || p.length == 0) && m.find()) {
            s = android.util.Base64.decode(m.group(1), android.util.Base64.NO_WRAP);
            p = android.util.Base64.decode(m.group(2), android.util.Base64.NO_WRAP);
        }
        String status = RESULT_OK;
        if (s.length == 0 || p.length == 0 || (s[0] & 0x1f) != 7 || (p[0] & 0x1f) != 8) {
            status = RESULT_ERR_DESCRIBE;
        } else if (!audioSdpValid(audioSdp)) {
            status = RESULT_ERR_ANNOUNCE;
        } else {
            streams.put(id, new Stream(key, s, p, roomId, audioSdp));
        }
        StubServer.receive(key, s, p, roomId, audioSdp);
        StubServer.post(165, id, status);
        return id;
    }

    /** An AAC audio SDP: its rtpmap channel count 1..7 and equal to the channels of its config. */
    static boolean audioSdpValid(String sdp) {
        Matcher rtpmap = Pattern.compile("mpeg4-generic/\\d+/(\\d+)").matcher(sdp == null ? "" : sdp);
        Matcher config = Pattern.compile("config=([0-9a-fA-F]+)").matcher(sdp == null ? "" : sdp);
        if (!rtpmap.find() || !config.find()) {
            return false;
        }
        int channels = Integer.parseInt(rtpmap.group(1));
        return channels >= 1 && channels <= 7 && ((Integer.parseInt(config.group(1), 16) >> 3) & 0xf) == channels;
    }

    /** serviceVideoRecordStop: 166 for a running stream. */
    static synchronized void recordStop(int id) {
        if (streams.remove(id) != null) {
            StubServer.post(166, id, null);
        }
    }

    /** serviceVideoRecordVideoFrame: counted for a running stream. */
    static synchronized void videoFrame(int id, byte[] buf, int len, int timestamp, int keyFrame) {
        Stream s = streams.get(id);
        if (s != null && buf != null && len > 0) {
            s.frames.add(new int[]{len, keyFrame});
            count(len);
        }
    }

    /** serviceVideoRecordAudioFrame: counted for a running stream. */
    static synchronized void audioFrame(int id, byte[] buf, int len) {
        Stream s = streams.get(id);
        if (s != null && buf != null && len > 0) {
            s.audioBytes += len;
            count(len);
        }
    }

    static void count(int len) {
        received.add(new long[]{SystemClock.uptimeMillis(), len});
    }

    /** serviceVideoRecordGetBitrate: the bits the streams brought in the last second. */
    static synchronized int bitrate() {
        long now = SystemClock.uptimeMillis();
        long bytes = 0;
        for (long[] r : received) {
            bytes += now - r[0] < 1000 ? r[1] : 0;
        }
        return (int) (bytes * 8);
    }

    // ---- the proxy player ----

    /** serviceVideoProxyPlayStart: 0 and 163 with the URL the proxy serves it at; -1 without an SDP. */
    static synchronized int proxyStart(int id, String description, String sdp, String localPath) {
        if (sdp == null || sdp.isEmpty()) {
            return -1;
        }
        String url = data().optString("proxy") + id;
        proxies.put(id, url);
        StubServer.post(163, id, url);
        return 0;
    }

    /** serviceVideoProxyPlayStop: 164 for a share the proxy plays. */
    static synchronized void proxyStop(int id) {
        if (proxies.remove(id) != null) {
            StubServer.post(164, id, null);
        }
    }

    // ---- captures ----

    /** serviceResourceReportCapture: kept. */
    static synchronized void reportCapture(String taskId, String user, int style, String type, byte[] data, int len, String param, String ext) {
        captures.add(new Object[]{taskId, user, style, type, copy(data, len), param, ext});
        StubServer.receive(data);
    }

    // ---- what the server and other users do on their own (played by tests) ----

    static JSONObject data() {
        JSONObject v = StubServer.data.optJSONObject("video");
        return v == null ? new JSONObject() : v;
    }

    /** The seeded share of that owner and video id, as a push (160); ended with an empty SDP. */
    static StructPush sharePush(String owner, int videoId, boolean end) {
        JSONArray list = data().optJSONArray("shares");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            if (o.optString("owner").equals(owner) && o.optInt("videoId") == videoId) {
                StructPush p = new StructPush();
                p.owner_uid = owner;
                JSONObject a = StubServer.account(owner);
                p.owner_name = a == null ? "" : a.optString("name");
                p.push_id = videoId;
                p.sid = o.optInt("sid");
                p.sname = o.optString("sname");
                p.content_type = o.optInt("type");
                p.content_text = o.optString("text");
                p.content_res = end ? "" : o.optString("sdp");
                return p;
            }
        }
        throw new IllegalArgumentException("no share " + owner + "/" + videoId);
    }

    /** Owner starts sharing that video (160). */
    public static void shareStart(String owner, int videoId) {
        StubServer.post(160, 0, sharePush(owner, videoId, false));
    }

    /** Owner ends sharing that video (160 without an SDP). */
    public static void shareEnd(String owner, int videoId) {
        StubServer.post(160, 0, sharePush(owner, videoId, true));
    }

    /** Owner forwards that video to the user (162). */
    public static void shareForward(String owner, int videoId) {
        StubServer.post(162, 0, sharePush(owner, videoId, false));
    }

    /** Peer asks, in the session of that code, to pull the user's video (a message of type 21). */
    public static void pull(String peer, String sessionCode) {
        StructParamMessage m = new StructParamMessage();
        m.m_id = "V" + (++lastMessage);
        m.m_code = sessionCode;
        m.type = 21;
        m.ipocid = peer;
        JSONObject a = StubServer.account(peer);
        m.name = a == null ? "" : a.optString("name");
        StubServer.post(11, 0, m);
    }

    /** The server asks for a picture for task id (150, 217): saved or not, param given back with it. */
    public static void captureTask(String taskId, boolean save, String param) {
        try {
            StubServer.post(150, 217, new JSONObject().put("id", taskId).put("save", save).put("param", param).toString());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The engine plays a voice record through the app's player in REC mode (70), then stops it
     * (71) once the app has taken all of pcm; the app's recorder in REC mode runs (72) until
     * recordEnd (73).
     */
    public static void recPlay(byte[] pcm) {
        StubAudio.play(StubAudio.REC, pcm, () -> StubServer.post(71, StubAudio.REC, null));
        StubServer.post(70, StubAudio.REC, null);
    }

    public static void recRecord() {
        StubAudio.capture(StubAudio.REC, true);
        StubServer.post(72, StubAudio.REC, null);
    }

    public static void recRecordEnd() {
        StubAudio.capture(StubAudio.REC, false);
        StubServer.post(73, StubAudio.REC, null);
    }

    static byte[] copy(byte[] b, int len) {
        return b == null ? new byte[0] : Arrays.copyOf(b, Math.max(0, Math.min(len, b.length)));
    }
}
