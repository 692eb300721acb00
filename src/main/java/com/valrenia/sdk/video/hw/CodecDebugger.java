package com.valrenia.sdk.video.hw;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.util.Base64;

import com.valrenia.sdk.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the H.264 encoder to use for a frame size: the first encoder of the device (hardware
 * before software) that takes a YUV 4:2:0 buffer layout, the layout it takes, and the SPS and PPS
 * it produces for that size (obtained by encoding a few blank frames).
 */
public class CodecDebugger {

    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final long TIMEOUT_US = 10000;
    private static final long MAX_TIME_MS = 3000;
    private static final int MAX_POLLS = 200;

    // Buffer layouts, best first. Flexible is taken last and fed semi-planar, the layout
    // encoders that list only it take in practice.
    private static final int[] COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
    };

    private final int width;
    private final int height;
    private String encoderName;
    private int colorFormat;
    private String b64SPS;
    private String b64PPS;
    private NV21Convertor convertor;

    private CodecDebugger(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Picks the encoder for width x height and runs it once. Null when the device lists no H.264
     * encoder with a YUV 4:2:0 layout. The SPS/PPS stay null when the encoder gave none.
     */
    public static CodecDebugger debug(Context context, int width, int height) {
        CodecDebugger d = new CodecDebugger(width, height);
        if (!d.findEncoder()) {
            Log.e(CodecDebugger.class, "No H.264 encoder with a YUV420 buffer format");
            return null;
        }
        boolean planar = d.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar
                || d.colorFormat == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar;
        d.convertor = new NV21Convertor(width, height, planar);
        try {
            d.searchSPSandPPS();
        } catch (Exception e) {
            Log.e(CodecDebugger.class, "Encoder " + d.encoderName + " failed: " + e);
        }
        Log.i(CodecDebugger.class, "Encoder " + d.encoderName + " color=" + d.colorFormat + " " + width + "x" + height
                + " sps=" + d.b64SPS + " pps=" + d.b64PPS);
        return d;
    }

    @SuppressWarnings("deprecation")
    private boolean findEncoder() {
        String software = null;
        int softwareColor = 0;
        for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);
            if (!info.isEncoder() || !supportsMime(info)) continue;
            int color = pickColorFormat(info);
            if (color == 0) continue;
            String name = info.getName();
            if (name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                if (software == null) {
                    software = name;
                    softwareColor = color;
                }
                continue;
            }
            encoderName = name;
            colorFormat = color;
            return true;
        }
        encoderName = software;
        colorFormat = softwareColor;
        return software != null;
    }

    private static boolean supportsMime(MediaCodecInfo info) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(MIME)) return true;
        }
        return false;
    }

    private static int pickColorFormat(MediaCodecInfo info) {
        int[] formats;
        try {
            formats = info.getCapabilitiesForType(MIME).colorFormats;
        } catch (Exception e) {
            return 0;
        }
        for (int wanted : COLOR_FORMATS) {
            for (int f : formats) {
                if (f == wanted) return f;
            }
        }
        return 0;
    }

    /**
     * Encodes blank frames until the encoder has given its SPS and PPS, either in the output
     * format (csd-0, csd-1) or as NAL units of type 7 and 8 in its output.
     */
    @SuppressWarnings("deprecation")
    private void searchSPSandPPS() throws Exception {
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 20);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec encoder = MediaCodec.createByCodecName(encoderName);
        try {
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            // Black frame: Y 0, chroma 128 (the same bytes in either layout).
            byte[] nv21 = new byte[convertor.getBufferSize()];
            for (int i = width * height; i < nv21.length; i++) nv21[i] = (byte) 128;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            long start = System.currentTimeMillis();
            long pts = 0;
            for (int poll = 0; (b64SPS == null || b64PPS == null) && poll < MAX_POLLS
                    && System.currentTimeMillis() - start < MAX_TIME_MS; poll++) {
                int in = encoder.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buf = encoder.getInputBuffers()[in];
                    buf.clear();
                    convertor.convert(nv21, buf);
                    encoder.queueInputBuffer(in, 0, buf.position(), pts, 0);
                    pts += 50000;
                }
                int out = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat f = encoder.getOutputFormat();
                    if (f.containsKey("csd-0")) parseNals(toBytes(f.getByteBuffer("csd-0"), -1, -1));
                    if (f.containsKey("csd-1")) parseNals(toBytes(f.getByteBuffer("csd-1"), -1, -1));
                } else if (out >= 0) {
                    ByteBuffer buf = encoder.getOutputBuffers()[out];
                    parseNals(toBytes(buf, info.offset, info.size));
                    encoder.releaseOutputBuffer(out, false);
                }
            }
        } finally {
            try {
                encoder.stop();
            } catch (Exception e) {
            }
            encoder.release();
        }
    }

    private static byte[] toBytes(ByteBuffer buf, int offset, int size) {
        if (buf == null) return new byte[0];
        ByteBuffer b = buf.duplicate();
        if (offset >= 0) {
            b.position(offset);
            b.limit(offset + size);
        } else {
            b.rewind();
        }
        byte[] out = new byte[b.remaining()];
        b.get(out);
        return out;
    }

    /**
     * Splits an Annex B stream (start codes 00 00 01 / 00 00 00 01; data without any is taken as
     * one unit) and keeps the first SPS (type 7) and PPS (type 8), without start codes.
     */
    private void parseNals(byte[] d) {
        List<int[]> units = new ArrayList<int[]>(); // {start code begin, payload begin}
        for (int i = 0; i + 2 < d.length; i++) {
            if (d[i] == 0 && d[i + 1] == 0 && d[i + 2] == 1) {
                units.add(new int[]{(i > 0 && d[i - 1] == 0) ? i - 1 : i, i + 3});
                i += 2;
            }
        }
        if (units.isEmpty()) {
            keepNal(d, 0, d.length);
        }
        for (int k = 0; k < units.size(); k++) {
            keepNal(d, units.get(k)[1], k + 1 < units.size() ? units.get(k + 1)[0] : d.length);
        }
    }

    private void keepNal(byte[] d, int begin, int end) {
        if (end <= begin) return;
        int type = d[begin] & 0x1f;
        if (type == 7 && b64SPS == null) {
            b64SPS = Base64.encodeToString(d, begin, end - begin, Base64.NO_WRAP);
        } else if (type == 8 && b64PPS == null) {
            b64PPS = Base64.encodeToString(d, begin, end - begin, Base64.NO_WRAP);
        }
    }

    /** SPS without start code, Base64 (NO_WRAP); null when the encoder gave none. */
    public String getB64SPS() {
        return b64SPS;
    }

    /** PPS without start code, Base64 (NO_WRAP); null when the encoder gave none. */
    public String getB64PPS() {
        return b64PPS;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Name for MediaCodec.createByCodecName. */
    public String getEncoderName() {
        return encoderName;
    }

    /** The MediaCodecInfo.CodecCapabilities colour format the encoder is fed. */
    public int getEncoderColorFormat() {
        return colorFormat;
    }

    /** Converts camera NV21 frames of getWidth() x getHeight() to that colour format. */
    public NV21Convertor getNV21Convertor() {
        return convertor;
    }
}
