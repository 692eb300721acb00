package com.valrenia.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: strings, clock, device id, call stacks, video thumbnails, audio mode and NV21
 * frame rotation.
 */
public final class Utils {

    /** Format of {@link #getDate()}. */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /** Format of {@link #getTime()}. */
    public static final String TIME_FORMAT = "HH:mm:ss";

    private Utils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static long getCurrentTimeInMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Now as HH:mm:ss (24 hours).
     */
    public static String getTime() {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date());
    }

    /**
     * Brings a date or a time from the server into the SDK's forms: a date (year of four digits
     * first, e.g. 2024/1/5 or 20240105) becomes yyyy-MM-dd, a time (e.g. 9:05:07, 090507 or 9:05)
     * becomes HH:mm:ss, both together become "yyyy-MM-dd HH:mm:ss". Null, "" and anything not
     * recognised are returned unchanged.
     */
    public static String getDateFormatted(String value) {
        if (isEmpty(value)) {
            return value;
        }
        List<String> groups = new ArrayList<String>();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= value.length(); i++) {
            char c = i < value.length() ? value.charAt(i) : ' ';
            if (c >= '0' && c <= '9') {
                sb.append(c);
            } else if (sb.length() > 0) {
                groups.add(sb.toString());
                sb.setLength(0);
            }
        }
        if (groups.isEmpty()) {
            return value;
        }
        // A single run of digits is split by its length.
        if (groups.size() == 1) {
            String d = groups.get(0);
            groups.clear();
            int[] cuts = d.length() == 14 ? new int[]{4, 6, 8, 10, 12, 14}
                    : d.length() == 8 ? new int[]{4, 6, 8}
                    : d.length() == 6 ? new int[]{2, 4, 6}
                    : d.length() == 4 ? new int[]{2, 4} : null;
            if (cuts == null) {
                return value;
            }
            int from = 0;
            for (int cut : cuts) {
                groups.add(d.substring(from, cut));
                from = cut;
            }
        }
        try {
            int[] n = new int[groups.size()];
            for (int i = 0; i < n.length; i++) {
                n[i] = Integer.parseInt(groups.get(i));
            }
            boolean dateFirst = groups.get(0).length() == 4;
            if (n.length == 3 && dateFirst && isDate(n[0], n[1], n[2])) {
                return formatDate(n[0], n[1], n[2]);
            }
            if (n.length == 6 && dateFirst && isDate(n[0], n[1], n[2]) && isTime(n[3], n[4], n[5])) {
                return formatDate(n[0], n[1], n[2]) + " " + formatTime(n[3], n[4], n[5]);
            }
            if ((n.length == 3 || n.length == 2) && !dateFirst && isTime(n[0], n[1], n.length == 3 ? n[2] : 0)) {
                return formatTime(n[0], n[1], n.length == 3 ? n[2] : 0);
            }
        } catch (NumberFormatException e) {
            // Too many digits for an int: not a date.
        }
        return value;
    }

    private static boolean isDate(int y, int m, int d) {
        return y >= 1900 && y <= 2999 && m >= 1 && m <= 12 && d >= 1 && d <= 31;
    }

    private static boolean isTime(int h, int m, int s) {
        return h >= 0 && h <= 23 && m >= 0 && m <= 59 && s >= 0 && s <= 59;
    }

    private static String formatDate(int y, int m, int d) {
        return String.format(Locale.US, "%04d-%02d-%02d", y, m, d);
    }

    private static String formatTime(int h, int m, int s) {
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
    }

    /**
     * The throwable's full stack trace (with causes) as text; "" for null.
     */
    public static String getStrCallStack(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * The IMEI of the default slot; "" when the phone has none or it may not be read.
     */
    public static String getImei(Context context) {
        String id = null;
        TelephonyManager tm = telephony(context);
        if (tm != null) {
            try {
                id = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            } catch (Throwable e) {
                // SecurityException without READ_PHONE_STATE (always from Android 10 on).
                Log.d(Utils.class, "getImei: " + e);
            }
        }
        return isEmpty(id) ? "" : id;
    }

    /**
     * The IMEI of SIM slot slot (from 0); "" as for {@link #getImei(Context)}.
     */
    public static String getImei(Context context, int slot) {
        String id = null;
        TelephonyManager tm = telephony(context);
        if (tm != null) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    id = tm.getImei(slot);
                } else if (Build.VERSION.SDK_INT >= 23) {
                    id = tm.getDeviceId(slot);
                } else {
                    id = tm.getDeviceId();
                }
            } catch (Throwable e) {
                Log.d(Utils.class, "getImei(" + slot + "): " + e);
            }
        }
        return isEmpty(id) ? "" : id;
    }

    /**
     * The phone's device id (IMEI or MEID); "" when none can be read.
     */
    public static String getDeviceImei(Context context) {
        String id = null;
        TelephonyManager tm = telephony(context);
        if (tm != null) {
            try {
                id = tm.getDeviceId();
            } catch (Throwable e) {
                Log.d(Utils.class, "getDeviceImei: " + e);
            }
        }
        return isEmpty(id) ? "" : id;
    }

    private static TelephonyManager telephony(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * ThumbnailUtils' mini thumbnail of the video at path; null when none can be had (no file, no
     * decoder).
     */
    @SuppressWarnings("deprecation")
    public static Bitmap getVideoImage(Context context, String path) {
        return isEmpty(path) ? null : ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
    }

    /**
     * AudioManager.getMode(); AudioManager.MODE_INVALID without a context.
     */
    public static int getDeviceVoiceMode(Context context) {
        AudioManager am = audio(context);
        return am != null ? am.getMode() : AudioManager.MODE_INVALID;
    }

    /**
     * AudioManager.setMode(mode), e.g. MODE_NORMAL or MODE_IN_COMMUNICATION.
     */
    public static void setDeviceVoiceMode(Context context, int mode) {
        AudioManager am = audio(context);
        if (am != null) {
            am.setMode(mode);
        }
    }

    private static AudioManager audio(Context context) {
        return context != null ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE) : null;
    }

    /**
     * Turns an NV21 frame of width x height a quarter turn clockwise; the result is an NV21 frame
     * of height x width.
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        int i = 0;
        for (int x = 0; x < width; x++) {
            for (int y = height - 1; y >= 0; y--) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = 0; x < width; x += 2) {
            for (int y = height / 2 - 1; y >= 0; y--) {
                out[i++] = data[ySize + y * width + x];
                out[i++] = data[ySize + y * width + x + 1];
            }
        }
        return out;
    }

    /**
     * Turns an NV21 frame of width x height upside down (half a turn).
     */
    public static byte[] rotateYUV420Degree180(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        for (int i = 0; i < ySize; i++) {
            out[i] = data[ySize - 1 - i];
        }
        // Chroma pairs (V, U) are reversed as pairs, each keeping its V-then-U order.
        int pairs = ySize / 4;
        for (int p = 0; p < pairs; p++) {
            int src = ySize + 2 * (pairs - 1 - p);
            out[ySize + 2 * p] = data[src];
            out[ySize + 2 * p + 1] = data[src + 1];
        }
        return out;
    }

    /**
     * Turns an NV21 frame of width x height a quarter turn counter-clockwise (270 degrees
     * clockwise); the result is an NV21 frame of height x width.
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int width, int height) {
        int ySize = width * height;
        byte[] out = new byte[ySize * 3 / 2];
        int i = 0;
        for (int x = width - 1; x >= 0; x--) {
            for (int y = 0; y < height; y++) {
                out[i++] = data[y * width + x];
            }
        }
        for (int x = width - 2; x >= 0; x -= 2) {
            for (int y = 0; y < height / 2; y++) {
                out[i++] = data[ySize + y * width + x];
                out[i++] = data[ySize + y * width + x + 1];
            }
        }
        return out;
    }
}
