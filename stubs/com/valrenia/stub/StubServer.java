/*
 * Stand-in for the closed native engine library behind engine/AirNative and for the service's
 * server it talks to; neither can be had. It keeps the server's state in memory, seeded from
 * stubs/stub-server.json, and answers as the engine does: by filling return values and posting
 * the engine's events through AirEngine.SendMessage on the main looper, after the native returns.
 */
package com.valrenia.stub;

import android.os.Handler;
import android.os.Looper;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructParamMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** The seed data as read from the data file. */
    static JSONObject data;
    /** Accounts by id: id, password, name and what later requests store on them. */
    public static final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** Addresses at which the server answers; any other configured address is unreachable. */
    static final List<String> servers = new ArrayList<>();
    /** What the SDK configured, by native name, with the values it passed. */
    public static final Map<String, List<Object>> config = new HashMap<>();

    /** Messages kept for an account until it asks for them after its login. */
    public static final Map<String, List<StructParamMessage>> offline = new HashMap<>();

    static int bytesReceived;
    static int bytesSent;
    static long countedSince;

    static {
        reset();
    }

    private StubServer() {
    }

    /** Drops all state and seeds it again from the data file. */
    public static void reset() {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("stub-server.json: " + e, e);
        }
        accounts.clear();
        servers.clear();
        config.clear();
        offline.clear();
        JSONArray list = data.optJSONArray("accounts");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject a = list.optJSONObject(i);
            accounts.put(a.optString("id"), a);
        }
        JSONArray s = data.optJSONArray("servers");
        for (int i = 0; s != null && i < s.length(); i++) {
            servers.add(s.optString(i));
        }
        bytesReceived = 0;
        bytesSent = 0;
        countedSince = System.currentTimeMillis();
        StubUnified.reset();
        StubAccount.reset();
        // area resets (each after StubUnified.reset, so that they can register unified functions)
        StubMessage.reset();
        StubChannel.reset();
        StubGamebox.reset();
        StubContact.reset();
        StubTask.reset();
        StubUserInfo.reset();
        StubResource.reset();
        StubGift.reset();
        StubSession.reset();
        StubMedia.reset();
        // end of area resets
    }

    /** Records a configuration call and counts its values as bytes the server received. */
    static void record(String name, Object... values) {
        config.put(name, Arrays.asList(values));
        receive(values);
    }

    /** Counts the string and byte-array parts of a request as received bytes. */
    static void receive(Object... values) {
        for (Object v : values) {
            if (v instanceof String) {
                bytesReceived += ((String) v).getBytes(StandardCharsets.UTF_8).length;
            } else if (v instanceof byte[]) {
                bytesReceived += ((byte[]) v).length;
            }
        }
    }

    /** Counts an answer's text as sent bytes. */
    static void send(String text) {
        if (text != null) {
            bytesSent += text.getBytes(StandardCharsets.UTF_8).length;
        }
    }

    /**
     * Posts an engine event the way the engine does: on the main looper, after the native call
     * that caused it has returned.
     */
    public static void post(int event, int arg1, Object obj) {
        postDelayed(event, arg1, obj, 0);
    }

    public static void postDelayed(int event, int arg1, Object obj, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> AirEngine.SendMessage(event, arg1, obj), delayMillis);
    }

    /** The account of that id, or null when the server has none. */
    public static JSONObject account(String id) {
        return id == null ? null : accounts.get(id);
    }

    /** Fills the three counters the engine reports and starts a new interval. */
    static void socketBytes(int[] received, int[] sent, int[] interval) {
        long now = System.currentTimeMillis();
        received[0] = bytesReceived;
        sent[0] = bytesSent;
        interval[0] = (int) (now - countedSince);
        bytesReceived = 0;
        bytesSent = 0;
        countedSince = now;
    }

    /**
     * Copies the values of a JSON object into the public fields of the same names of an engine
     * payload (int, long, String and byte[] fields), as the engine fills its structs.
     */
    static <T> T fill(T struct, JSONObject values) {
        for (java.lang.reflect.Field f : struct.getClass().getFields()) {
            if (values == null || !values.has(f.getName())) {
                continue;
            }
            try {
                Class<?> t = f.getType();
                if (t == int.class) {
                    f.setInt(struct, values.optInt(f.getName()));
                } else if (t == long.class) {
                    f.setLong(struct, values.optLong(f.getName()));
                } else if (t == String.class) {
                    f.set(struct, values.optString(f.getName()));
                } else if (t == byte[].class) {
                    f.set(struct, values.optString(f.getName()).getBytes(StandardCharsets.UTF_8));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return struct;
    }
}
