/*
 * Stand-in for the closed native engine library and its server: location reports, resource
 * reports (bytes, tagged bytes, a file, several files), photo uploads and downloads, the photo
 * lists and rankings, and the notes on photos (scores, comments, replies). Part of StubServer;
 * seeded from the "resources" key of stub-server.json.
 */
package com.valrenia.stub;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valrenia.sdk.engine.StructImage;
import com.valrenia.sdk.engine.StructImageItem;
import com.valrenia.sdk.engine.StructImages;
import com.valrenia.sdk.engine.StructNote;
import com.valrenia.sdk.engine.StructNoteItem;
import com.valrenia.sdk.engine.StructNoteThread;
import com.valrenia.sdk.engine.StructNotes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps photos, resource reports and each account's last location in static in-memory maps that
 * reset() refills from the "resources" section of StubServer.data, and answers each engine call by
 * posting numbered events with a result code through StubServer.post rather than returning data
 * (location also returns its code). Most calls first check that StubAccount.user() is logged in,
 * and all calls after a reset share the same maps and the id sequence, so each result depends on
 * the calls made before it. Removing a note or reply only sets its state to 2, so visible, find
 * and the comment counts in images skip it while it stays in the lists.
 */
public final class StubResource {

    // Result codes as the SDK defines them (ValreniaReport.RESOURCE_STATUS_CODE_*,
    // ResourceController.PHOTO_SUBMIT_CODE_LIMITED).
    static final int OK = 0;
    static final int ERR = -1;
    static final int ERR_FILE_NOT_EXIST = -2;
    static final int LIMITED = 451;

    /** A photo on the server: its owner (and group, for a group photo), bytes and notes. */
    public static final class Photo {
        public String resId;
        public String owner;
        public String group = "";
        public long time;
        public byte[] bytes;
        /** Notes, each {id, ipocid, score, content, date, state, threads[]}. */
        final List<JSONObject> notes = new ArrayList<>();
        /** Accounts that scored the photo: each may score once. */
        final List<String> scoredBy = new ArrayList<>();
    }

    public static final Map<String, Photo> photos = new LinkedHashMap<>();
    /** Reported resources by URL: {tag, type, description, size, extName, length, lat, lon, owner}. */
    public static final Map<String, JSONObject> reports = new LinkedHashMap<>();
    /** The last location each account reported: {lat, lon, altitude, speed, bearing, poi, source}. */
    public static final Map<String, JSONObject> locations = new HashMap<>();

    /** Never reset, as the server never hands out an id twice. */
    private static int sequence = 100;

    private StubResource() {
    }

    static void reset() {
        photos.clear();
        reports.clear();
        locations.clear();
        JSONArray list = StubServer.data.optJSONObject("resources").optJSONArray("photos");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.optJSONObject(i);
            Photo p = new Photo();
            p.resId = o.optString("resId");
            p.owner = o.optString("owner");
            p.time = o.optLong("time");
            JSONArray notes = o.optJSONArray("notes");
            for (int j = 0; notes != null && j < notes.length(); j++) {
                p.notes.add(notes.optJSONObject(j));
            }
            photos.put(p.resId, p);
        }
    }

    static String newId(String prefix) {
        return prefix + (++sequence);
    }

    static boolean loggedIn() {
        return StubAccount.user() != null;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static void put(JSONObject o, String name, Object value) {
        try {
            o.put(name, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG the server renders for a seeded photo that the data file names without bytes. */
    static byte[] png(String seed) {
        Bitmap b = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(seed.hashCode() & 0xff, 90, 160));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static byte[] bytes(Photo p) {
        if (p.bytes == null) {
            p.bytes = png(p.resId);
        }
        return p.bytes;
    }

    // ---- location ----

    /** 144: 0 when the logged-in user reports a latitude and longitude in range, else -1. */
    static int location(String user, int internal, String lat, String lon, String altitude, String speed,
            String bearing, String poi, int source) {
        int code = ERR;
        try {
            double la = Double.parseDouble(lat);
            double lo = Double.parseDouble(lon);
            if (user != null && user.equals(StubAccount.user()) && Math.abs(la) <= 90 && Math.abs(lo) <= 180) {
                JSONObject l = new JSONObject();
                put(l, "lat", la);
                put(l, "lon", lo);
                put(l, "altitude", altitude);
                put(l, "speed", speed);
                put(l, "bearing", bearing);
                put(l, "poi", poi);
                put(l, "source", source);
                put(l, "internal", internal);
                locations.put(user, l);
                code = OK;
            }
        } catch (NumberFormatException e) {
            // not a number: refused
        }
        StubServer.receive(lat, lon, poi);
        StubServer.post(144, code, null);
        return code;
    }

    // ---- reports ----

    /** Stores a report and answers 122 (done) and 135 with its URL, or 135 with the error code. */
    static void report(String tag, int type, String description, byte[] data, int len, String extName,
            int length, String lat, String lon) {
        StubServer.receive(tag, description, data);
        int code = OK;
        StructImage image = new StructImage();
        image.code = tag;
        if (!loggedIn() || data == null || len <= 0 || len > data.length || (type != 1 && type != 3)) {
            code = ERR;
        } else {
            String ext = extName == null || extName.isEmpty() ? (type == 1 ? "jpg" : "mp4") : extName;
            image.resId = "res://" + type + "/" + Integer.toHexString(Arrays.hashCode(Arrays.copyOf(data, len))) + "." + ext;
            image.type = type;
            image.size = len;
            JSONObject r = new JSONObject();
            put(r, "tag", tag);
            put(r, "type", type);
            put(r, "description", description);
            put(r, "size", len);
            put(r, "extName", ext);
            put(r, "length", length);
            put(r, "lat", lat);
            put(r, "lon", lon);
            put(r, "owner", StubAccount.user());
            reports.put(image.resId, r);
            StubServer.post(122, 100, null);
        }
        StubServer.post(135, code, image);
    }

    /** A report of a file the engine reads itself: a missing file answers -2. */
    static void reportFile(String tag, int type, String description, String uri, int length, String lat, String lon) {
        File f = file(uri);
        if (loggedIn() && (f == null || !f.isFile())) {
            StructImage image = new StructImage();
            image.code = tag;
            StubServer.post(135, ERR_FILE_NOT_EXIST, image);
            return;
        }
        byte[] data = f == null ? null : read(f);
        String name = f == null ? "" : f.getName();
        report(tag, type, description, data, data == null ? 0 : data.length,
                name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "", length, lat, lon);
    }

    /** Per file: 138 (progress) and 137 (done, -1 for a missing file); then 136 for the whole report. */
    static void reportMulti(String tag, String description, StructImage[] files, String extName, int length,
            String lat, String lon) {
        boolean all = loggedIn() && files != null && files.length > 0;
        for (int i = 0; files != null && i < files.length; i++) {
            File f = file(files[i].fileName);
            byte[] data = f != null && f.isFile() ? read(f) : null;
            StructImage progress = image(tag, i);
            progress.size = data != null ? 100 : 0;
            StubServer.post(138, OK, progress);
            boolean ok = loggedIn() && data != null && (files[i].type == 1 || files[i].type == 3);
            if (ok) {
                JSONObject r = new JSONObject();
                put(r, "tag", tag);
                put(r, "type", files[i].type);
                put(r, "description", description);
                put(r, "file", files[i].fileName);
                put(r, "waterMark", files[i].waterMark);
                put(r, "size", data.length);
                put(r, "owner", StubAccount.user());
                reports.put("res://" + files[i].type + "/" + Integer.toHexString(Arrays.hashCode(data)) + "." + extName, r);
            }
            all &= ok;
            StubServer.post(137, ok ? OK : ERR, image(tag, i));
        }
        StubServer.post(136, all ? OK : ERR, image(tag, 0));
    }

    static StructImage image(String tag, int id) {
        StructImage image = new StructImage();
        image.code = tag;
        image.id = id;
        return image;
    }

    static File file(String uri) {
        if (uri == null || uri.isEmpty()) {
            return null;
        }
        return new File(uri.startsWith("file://") ? uri.substring("file://".length()) : uri);
    }

    static byte[] read(File f) {
        try {
            return java.nio.file.Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // ---- photos ----

    /** A photo upload (fileid 0: the user's photo; 1: the photo of group groupId): 122, then 124. */
    static void upload(int fileid, int id, byte[] data, int len, String groupId) {
        StubServer.receive(data, groupId);
        StructImage image = new StructImage();
        image.type = 1;
        boolean group = fileid == 1;
        if (!loggedIn() || data == null || len <= 0 || len > data.length || (group && (groupId == null || groupId.isEmpty()))) {
            StubServer.post(124, ERR, image);
            return;
        }
        Photo p = new Photo();
        p.resId = newId("ph-");
        p.owner = StubAccount.user();
        p.group = group ? groupId : "";
        p.time = System.currentTimeMillis();
        p.bytes = Arrays.copyOf(data, len);
        photos.put(p.resId, p);
        JSONObject account = StubServer.account(p.owner);
        if (!group && account != null && account.optString("photoId").isEmpty()) {
            put(account, "photoId", p.resId);
        }
        image.resId = p.resId;
        image.buf = p.bytes;
        StubServer.post(122, 100, null);
        StubServer.post(124, OK, image);
    }

    /** 123 with the photo's bytes at the size asked for; -1 for an unknown photo. */
    static void photoGet(String style, String resId, int size) {
        StructImage image = new StructImage();
        image.type = 1;
        image.resId = resId;
        image.size = size;
        Photo p = photos.get(resId);
        if (p != null && loggedIn()) {
            image.buf = bytes(p);
            StubServer.send(resId);
        }
        StubServer.post(123, image.buf != null ? OK : ERR, image);
    }

    /** 126: one of the user's own photos becomes the user's photo. */
    static void photoChange(String resId) {
        Photo p = photos.get(resId);
        boolean ok = p != null && p.owner.equals(StubAccount.user()) && p.group.isEmpty();
        if (ok) {
            put(StubServer.account(p.owner), "photoId", resId);
        }
        StubServer.post(126, ok ? OK : ERR, typed(resId));
    }

    /** 125: the owner removes a photo. */
    static void remove(int type, String resId) {
        Photo p = photos.get(resId);
        boolean ok = type == 1 && p != null && p.owner.equals(StubAccount.user());
        if (ok) {
            photos.remove(resId);
            JSONObject account = StubServer.account(p.owner);
            if (resId.equals(account.optString("photoId"))) {
                List<Photo> left = own(p.owner, Integer.MAX_VALUE);
                put(account, "photoId", left.isEmpty() ? "" : left.get(0).resId);
            }
        }
        StubServer.post(125, ok ? OK : ERR, typed(resId));
    }

    static StructImage typed(String resId) {
        StructImage image = new StructImage();
        image.type = 1;
        image.resId = resId;
        return image;
    }

    /** 127: the user's own photos. */
    static void listGet(int type) {
        StubServer.post(127, loggedIn() ? OK : ERR, images(own(StubAccount.user(), Integer.MAX_VALUE)));
    }

    /** 128: at most size photos, by score (order 1) or newest first (order 2). */
    static void hitTop(int type, int order, int size) {
        List<Photo> list = new ArrayList<>(photos.values());
        list.sort(order == 2 ? Comparator.comparingLong((Photo p) -> -p.time) : Comparator.comparingInt((Photo p) -> -score(p)));
        boolean ok = loggedIn() && (order == 1 || order == 2) && size > 0;
        StubServer.post(128, ok ? OK : ERR, images(ok ? list.subList(0, Math.min(size, list.size())) : new ArrayList<>()));
    }

    /** 129: at most limit photos of that account, newest first. */
    static void hitMine(int type, String ipocid, int limit) {
        boolean ok = loggedIn() && StubServer.account(ipocid) != null;
        StubServer.post(129, ok ? OK : ERR, images(ok ? own(ipocid, limit) : new ArrayList<>()));
    }

    /** An account's own photos (not its group photos), newest first. */
    static List<Photo> own(String ipocid, int limit) {
        List<Photo> list = new ArrayList<>();
        for (Photo p : photos.values()) {
            if (p.owner.equals(ipocid) && p.group.isEmpty()) {
                list.add(p);
            }
        }
        list.sort(Comparator.comparingLong((Photo p) -> -p.time));
        return list.subList(0, Math.min(limit, list.size()));
    }

    /** The sum of the scores its notes gave. */
    static int score(Photo p) {
        int sum = 0;
        for (JSONObject n : p.notes) {
            sum += n.optInt("score");
        }
        return sum;
    }

    /** 1-based rank by score among all photos. */
    static int place(Photo p) {
        int place = 1;
        for (Photo o : photos.values()) {
            if (score(o) > score(p)) {
                place++;
            }
        }
        return place;
    }

    static StructImages images(List<Photo> list) {
        StructImages images = new StructImages();
        images.type = 1;
        images.images = new StructImageItem[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Photo p = list.get(i);
            StructImageItem item = new StructImageItem();
            JSONObject owner = StubServer.account(p.owner);
            item.resId = p.resId;
            item.owner_ipocid = p.owner;
            item.owner_displayname = owner != null ? owner.optString("name") : "";
            item.countComment = visible(p).size();
            item.countScore = String.valueOf(score(p));
            item.place = place(p);
            images.images[i] = item;
        }
        return images;
    }

    // ---- notes ----

    static List<JSONObject> visible(Photo p) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject n : p.notes) {
            if (n.optInt("state", 1) != 2) {
                list.add(n);
            }
        }
        return list;
    }

    /** 130: notes from begin, at most count, newest first, with their replies. */
    static void notesGet(int type, String resId, int begin, int count) {
        StructNotes notes = new StructNotes();
        notes.res_type = 1;
        notes.res_id = resId;
        notes.numBegin = begin;
        Photo p = photos.get(resId);
        if (p == null || !loggedIn() || begin < 0 || count < 0) {
            StubServer.post(130, ERR, notes);
            return;
        }
        List<JSONObject> all = visible(p);
        List<JSONObject> page = all.subList(Math.min(begin, all.size()), Math.min(begin + count, all.size()));
        notes.numMax = all.size();
        notes.numCount = page.size();
        notes.notes = new StructNoteItem[page.size()];
        for (int i = 0; i < page.size(); i++) {
            JSONObject n = page.get(i);
            StructNoteItem item = StubServer.fill(new StructNoteItem(), n);
            item.displayname = name(n.optString("ipocid"));
            item.photoId = photoOf(n.optString("ipocid"));
            item.state = 1;
            JSONArray threads = n.optJSONArray("threads");
            List<StructNoteThread> replies = new ArrayList<>();
            for (int j = 0; threads != null && j < threads.length(); j++) {
                JSONObject t = threads.optJSONObject(j);
                if (t.optInt("state", 1) != 2) {
                    StructNoteThread r = StubServer.fill(new StructNoteThread(), t);
                    r.res_type = 1;
                    r.id_res = resId;
                    r.id_parent = n.optString("id");
                    r.displayname = name(t.optString("ipocid"));
                    r.photoId = photoOf(t.optString("ipocid"));
                    r.state = 1;
                    replies.add(r);
                }
            }
            item.threads = replies.toArray(new StructNoteThread[0]);
            notes.notes[i] = item;
        }
        StubServer.post(130, OK, notes);
    }

    static String name(String id) {
        JSONObject a = StubServer.account(id);
        return a != null ? a.optString("name") : "";
    }

    static String photoOf(String id) {
        JSONObject a = StubServer.account(id);
        return a != null ? a.optString("photoId") : "";
    }

    static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) {
            if (o.optString("id").equals(id) && o.optInt("state", 1) != 2) {
                return o;
            }
        }
        return null;
    }

    static List<JSONObject> threads(JSONObject note) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = note.optJSONArray("threads");
        for (int i = 0; a != null && i < a.length(); i++) {
            list.add(a.optJSONObject(i));
        }
        return list;
    }

    /** A new note, put first. */
    static JSONObject addNote(Photo p, String score, String content) {
        JSONObject n = new JSONObject();
        put(n, "id", newId("n-"));
        put(n, "ipocid", StubAccount.user());
        put(n, "score", score);
        put(n, "content", content);
        put(n, "date", now());
        p.notes.add(0, n);
        return n;
    }

    static StructNote note(String resId, String parent, String id) {
        StructNote note = new StructNote();
        note.res_type = 1;
        note.id_res = resId;
        note.id_parent = parent;
        note.id = id;
        return note;
    }

    /** 131: the author of a note or reply, or the photo's owner, removes it (replyId "" = the note). */
    static void noteRemove(int type, String resId, String noteId, String replyId) {
        Photo p = photos.get(resId);
        JSONObject n = p == null ? null : find(p.notes, noteId);
        JSONObject target = n == null || replyId == null || replyId.isEmpty() ? n : find(threads(n), replyId);
        String user = StubAccount.user();
        boolean ok = target != null && user != null && (user.equals(target.optString("ipocid")) || user.equals(p.owner));
        if (ok) {
            put(target, "state", 2);
        }
        StubServer.post(131, ok ? OK : ERR, note(resId, noteId, replyId));
    }

    /** 132: a score (1 to 5) as a new note; each account scores a photo once (451 after that). */
    static void noteScore(int type, String resId, String noteId, String score) {
        Photo p = photos.get(resId);
        StructNote note = note(resId, "", "");
        note.score = score;
        int code = ERR;
        int value = 0;
        try {
            value = Integer.parseInt(score);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (p != null && loggedIn() && value >= 1 && value <= 5) {
            if (p.scoredBy.contains(StubAccount.user())) {
                code = LIMITED;
            } else {
                p.scoredBy.add(StubAccount.user());
                note.id_parent = addNote(p, score, "").optString("id");
                code = OK;
            }
        }
        StubServer.post(132, code, note);
    }

    /** 133: a comment as a new note; an empty text is refused. */
    static void noteComment(int type, String resId, String text) {
        Photo p = photos.get(resId);
        StructNote note = note(resId, "", "");
        note.content = text;
        boolean ok = p != null && loggedIn() && text != null && !text.trim().isEmpty();
        if (ok) {
            note.id_parent = addNote(p, "", text).optString("id");
            StubServer.receive(text);
        }
        StubServer.post(133, ok ? OK : ERR, note);
    }

    /** 134: a reply under a note, put first among its replies. */
    static void noteReply(int type, String resId, String parent, String content) {
        Photo p = photos.get(resId);
        JSONObject n = p == null ? null : find(p.notes, parent);
        StructNoteThread thread = new StructNoteThread();
        thread.res_type = 1;
        thread.id_res = resId;
        thread.id_parent = parent;
        thread.content = content;
        boolean ok = n != null && loggedIn() && content != null && !content.trim().isEmpty();
        if (ok) {
            JSONObject r = new JSONObject();
            put(r, "id", newId("r-"));
            put(r, "ipocid", StubAccount.user());
            put(r, "content", content);
            put(r, "date", now());
            JSONArray threads = new JSONArray();
            threads.put(r);
            for (JSONObject t : threads(n)) {
                threads.put(t);
            }
            put(n, "threads", threads);
            thread.id = r.optString("id");
            thread.ipocid = StubAccount.user();
            thread.date = r.optString("date");
        }
        StubServer.post(134, ok ? OK : ERR, thread);
    }
}
