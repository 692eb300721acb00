package com.valrenia.sdk.video.camera;

import android.hardware.Camera;

import com.valrenia.sdk.util.Log;

import java.util.List;

/**
 * A video size with its frame rate (fps) and bitrate (bit/s). The presets are shared: take a
 * clone() before changing one.
 */
public class VideoQuality {

	public static final VideoQuality VIDEO_QUALITY_QCIF = new VideoQuality(176, 144, 15, 128000);
	public static final VideoQuality VIDEO_QUALITY_CIF = new VideoQuality(352, 288, 15, 384000);
	public static final VideoQuality VIDEO_QUALITY_QVGA = new VideoQuality(320, 240, 15, 256000);
	public static final VideoQuality VIDEO_QUALITY_480P = new VideoQuality(640, 480, 20, 1000000);
	public static final VideoQuality VIDEO_QUALITY_720P = new VideoQuality(1280, 720, 25, 2000000);
	public static final VideoQuality VIDEO_QUALITY_1080P = new VideoQuality(1920, 1080, 30, 4000000);

	public int resX;
	public int resY;
	public int framerate;
	public int bitrate;

	public VideoQuality(int resX, int resY, int framerate, int bitrate) {
		this.resX = resX;
		this.resY = resY;
		this.framerate = framerate;
		this.bitrate = bitrate;
	}

	@Override
	public VideoQuality clone() {
		return new VideoQuality(resX, resY, framerate, bitrate);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof VideoQuality)) return false;
		VideoQuality q = (VideoQuality) o;
		return resX == q.resX && resY == q.resY && framerate == q.framerate && bitrate == q.bitrate;
	}

	@Override
	public int hashCode() {
		return ((resX * 31 + resY) * 31 + framerate) * 31 + bitrate;
	}

	@Override
	public String toString() {
		return resX + "x" + resY + " " + framerate + "fps " + bitrate + "bps";
	}

	/**
	 * The preset of a resolution code as VideoStream reads it: 0 QCIF, 1 CIF, 5 QVGA, 2 480P,
	 * 3 720P, 4 1080P; any other code 480P.
	 */
	public static VideoQuality forResolution(int code) {
		VideoQuality[] q = {VIDEO_QUALITY_QCIF, VIDEO_QUALITY_CIF, VIDEO_QUALITY_480P, VIDEO_QUALITY_720P, VIDEO_QUALITY_1080P, VIDEO_QUALITY_QVGA};
		return (code >= 0 && code < q.length) ? q[code] : VIDEO_QUALITY_480P;
	}

	/**
	 * A copy of quality whose size is the preview size of the camera nearest to it (smallest sum
	 * of the width and height differences). Without a size list the copy keeps its size.
	 */
	public static VideoQuality determineClosestSupportedResolution(Camera.Parameters parameters, VideoQuality quality) {
		VideoQuality v = quality.clone();
		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		if (sizes == null || sizes.isEmpty()) return v;
		Camera.Size best = null;
		int bestDist = Integer.MAX_VALUE;
		for (Camera.Size s : sizes) {
			int dist = Math.abs(s.width - quality.resX) + Math.abs(s.height - quality.resY);
			if (dist < bestDist) {
				bestDist = dist;
				best = s;
			}
		}
		if (bestDist != 0) {
			Log.d(VideoQuality.class, "Resolution " + quality.resX + "x" + quality.resY + " not supported, using " + best.width + "x" + best.height);
		}
		v.resX = best.width;
		v.resY = best.height;
		return v;
	}

	/**
	 * The camera's preview fps range with the highest maximum (then the highest minimum), as
	 * {min, max} times 1000, ready for setPreviewFpsRange. Without a list, the current range.
	 */
	public static int[] determineMaximumSupportedFramerate(Camera.Parameters parameters) {
		int[] best = null;
		List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
		if (ranges != null) {
			for (int[] r : ranges) {
				if (r == null || r.length < 2) continue;
				if (best == null || r[1] > best[1] || (r[1] == best[1] && r[0] > best[0])) best = r;
			}
		}
		if (best == null) {
			best = new int[2];
			parameters.getPreviewFpsRange(best);
		}
		return new int[]{best[0], best[1]};
	}
}
