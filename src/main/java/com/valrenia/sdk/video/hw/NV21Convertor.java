/*
 * Converts one NV21 camera frame into the YUV 4:2:0 layout an encoder takes, using a scratch array
 * that is kept between calls. convert copies the Y plane unchanged, then reads each V/U pair and
 * writes it in the layout chosen at construction, and finally copies the array into the caller's
 * buffer. getBufferSize sets the frame length for both the input and the output.
 */
package com.valrenia.sdk.video.hw;

import java.nio.ByteBuffer;

/**
 * Turns NV21 camera frames (Y plane, then interleaved V/U) of width x height into the YUV 4:2:0
 * layout an encoder takes: planar (Y, U, V planes: I420) or semi-planar (Y, then interleaved U/V:
 * NV12).
 */
public class NV21Convertor {

    private final int width;
    private final int height;
    private final boolean planar;
    /**
     * Scratch frame, allocated on the first convert and reused for later frames of the same size.
     */
    private byte[] buffer;

    public NV21Convertor(int width, int height, boolean planar) {
        this.width = width;
        this.height = height;
        this.planar = planar;
    }

    /** Bytes of one frame, in NV21 as in the converted layout. */
    public int getBufferSize() {
        // Y takes one byte per pixel and U and V a quarter of that each, so 1.5 bytes per pixel;
        // for 640x480 that is 307200 + 153600 = 460800.
        return width * height * 3 / 2;
    }

    public boolean isPlanar() {
        return planar;
    }

    /**
     * Writes frame nv21 in the encoder's layout into dst from its position, and advances the
     * position by the bytes written (one frame, or what fits).
     */
    public void convert(byte[] nv21, ByteBuffer dst) {
        int ySize = width * height;
        int size = getBufferSize();
        // Reallocates only when the size changes, so a run of frames makes no garbage.
        if (buffer == null || buffer.length != size) buffer = new byte[size];
        // Luma is the same in every layout; a short input copies only what it has instead of
        // throwing.
        System.arraycopy(nv21, 0, buffer, 0, Math.min(ySize, nv21.length));
        // Each chroma plane holds one sample per 2x2 block, so there are width*height/4 pairs; for
        // 4x2 that is 2.
        int quarter = ySize / 4;
        // The second bound stops at the end of a short input array. Example for 4x2 (ySize 8):
        // input bytes 8..11 are V0 U0 V1 U1. Planar writes U0 U1 at 8..9 and V0 V1 at 10..11;
        // semi-planar swaps each pair into U0 V0 U1 V1.
        for (int i = 0; i < quarter && ySize + 2 * i + 1 < nv21.length; i++) {
            byte v = nv21[ySize + 2 * i];
            byte u = nv21[ySize + 2 * i + 1];
            if (planar) {
                buffer[ySize + i] = u;
                buffer[ySize + quarter + i] = v;
            } else {
                buffer[ySize + 2 * i] = u;
                buffer[ySize + 2 * i + 1] = v;
            }
        }
        // Writes no more than dst has room for, so a small buffer gets a truncated frame and no
        // BufferOverflowException.
        dst.put(buffer, 0, Math.min(size, dst.remaining()));
    }
}
