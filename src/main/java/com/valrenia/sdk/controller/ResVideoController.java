package com.valrenia.sdk.controller;

import android.text.TextUtils;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructServerAddr;
import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.engine.StructVideoParam;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.AirVideoShare;
import com.valrenia.sdk.listener.ResVideoListener;
import com.valrenia.sdk.listener.ResVideoStreamPlayerListener;
import com.valrenia.sdk.listener.ResVideoStreamRecorderListener;
import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.video.camera.VideoQuality;
import com.valrenia.sdk.video.ctl.VideoRealRecorder;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Static relay between AirEngine video calls and the app listeners. There is one listener of each
 * kind: each setter replaces the previous one, and null stops that kind of callback.
 */
public class ResVideoController {


    private static ResVideoListener videoListener = null;

    public static void setVideoStreamPlayerListener(ResVideoStreamPlayerListener listener) {
        videoStreamPlayerListener = listener;
    }

    public static void setVideoStreamRecorderListener(ResVideoStreamRecorderListener listener) {
        videoStreamRecorderListener = listener;
    }

    private static ResVideoStreamPlayerListener videoStreamPlayerListener;
    private static ResVideoStreamRecorderListener videoStreamRecorderListener;
    private static ResVideoPullListener videoPullListener = null;
    private static ResVideoTakePictureListener videoTakePictureListener = null;

    /** A peer asks to pull the local video (message type 21). */
    public interface ResVideoPullListener {
        public void onVideoPull(AirSession session, AirContact contact);
    }

    /** Picture task pushed by the server, and its result. */
    public interface ResVideoTakePictureListener {
        public void onTaskPictureTaking(String recordId, boolean needSave);

        public void onTaskPictureTaken(boolean result, byte[] jpeg);
    }

    public static void setVideoPullListener(ResVideoPullListener listener) {
        videoPullListener = listener;
    }

    public static void setVideoTakePictureListener(ResVideoTakePictureListener listener) {
        videoTakePictureListener = listener;
    }

    /** Realtime shares in arrival order, and the one the app made active (null: none). */
    private static List<AirVideoShare> shareList = new ArrayList<AirVideoShare>();
    private static AirVideoShare shareActive = null;
    /** The share being played by the proxy (one at a time). */
    private static AirVideoShare shareProxy = null;
    /** Record id of the stream fed by the SDK's own camera (-1: none). */
    private static int cameraRecordId = -1;
	
	public static void setVideoListener(ResVideoListener listener) {
		videoListener = listener;
	}

	/**
	 * Request server address. The engine has no such request: the result is reported at once as a
	 * failure.
	 */
	public static void VideoAddr() {
		VideoAddrEvent(false, null);
	}

	/**
	 * Event server address request result.
	 * @param result
	 * @param server
	 */
	public static void VideoAddrEvent(boolean result, StructServerAddr server) {
		if (videoListener != null)
			videoListener.eventVideoAddr(result, server != null ? server.serverIp : "", server != null ? server.serverPort : 0);
	}

	/**
	 * 实时分享视频监听
	 * Event Realtime Video Share.
	 */
	public static void VideoRealtimeShare(StructPush push) {
		// The share is keyed by its owner (owner_uid) and video id (push_id); content_res is the
		// stream's SDP, and an empty one ends the share.
		if (push == null)
			return;
		AirVideoShare share = VideoRealtimeGetItem(push.owner_uid, "" + push.push_id);
		if (TextUtils.isEmpty(push.content_res)) {
			if (share != null) {
				shareList.remove(share);
				if (share == shareActive)
					shareActive = null;
				if (videoStreamPlayerListener != null)
					videoStreamPlayerListener.onVideoRealtimeShareStop(share);
			}
			return;
		}
		if (share == null) {
			share = new AirVideoShare(push.owner_uid, "" + push.push_id);
			shareList.add(share);
		}
		share.setUserName(push.owner_name);
		share.setUserPhotoId(push.owner_photoid);
		share.setSessionCode("" + push.sid);
		share.setSessionName(push.sname);
		share.setType(push.content_type);
		share.setDescription(push.content_text);
		share.setSdp(push.content_res);
		share.setSessionId(push.sid);
		if (videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoRealtimeShareStart(share);
	}

	/**
	 * A share replied to or forwarded to this user: it joins the share list as a realtime share.
	 */
	public static void VideoForwardEvent(StructPush push) {
		VideoRealtimeShare(push);
	}

	public static List<AirVideoShare> VideoRealtimeGetShareList() {
		return shareList;
	}

	/**
	 * The shares made in one call (session code).
	 */
	public static List<AirVideoShare> VideoRealtimeGetShareList(String call) {
		List<AirVideoShare> list = new ArrayList<AirVideoShare>();
		for (AirVideoShare share : shareList) {
			if (TextUtils.equals(share.getSessionCode(), call))
				list.add(share);
		}
		return list;
	}

	public static AirVideoShare VideoRealtimeGetItem(String userId, String videoId) {
		for (AirVideoShare share : shareList) {
			if (TextUtils.equals(share.getUserId(), userId) && TextUtils.equals(share.getVideoId(), videoId))
				return share;
		}
		return null;
	}

	public static void VideoRealtimeSetActvie(String userId, String videoId) {
		shareActive = VideoRealtimeGetItem(userId, videoId);
	}

	public static void VideoRealtimeSetActvie(int index) {
		shareActive = (index >= 0 && index < shareList.size()) ? shareList.get(index) : null;
	}

	public static AirVideoShare VideoRealtimeGetActvie() {
		return shareActive;
	}

	/**
	 * Removes the active share from the list.
	 */
	public static void VideoRealtimeCleanActive() {
		if (shareActive != null)
			shareList.remove(shareActive);
		shareActive = null;
	}

	public static void VideoRealtimeClean() {
		shareList.clear();
		shareActive = null;
	}

	/**
	 * Plays a share through the engine's proxy, under the share's session id (163/164 echo it). The
	 * proxy plays one share at a time: a share playing before is stopped.
	 * @return 0, or -1 on failure
	 */
	public static int VideoActionProxyPlayStart(AirVideoShare share) {
		if (share == null)
			return -1;
		if (shareProxy != null)
			AirEngine.serviceVideoProxyPlayStop(shareProxy.getSessionId());
		shareProxy = share;
		if (AirEngine.serviceVideoProxyPlayStart(share.getSessionId(), share.getDescription(), share.getSdp(), share.getLocalPath()) < 0) {
			shareProxy = null;
			return -1;
		}
		return 0;
	}

	public static void VideoActionProxyPlayStop(AirVideoShare share) {
		if (shareProxy != null && (share == null || share == shareProxy)) {
			AirEngine.serviceVideoProxyPlayStop(shareProxy.getSessionId());
			shareProxy = null;
		}
	}

	public static void VideoActionPlaySoundEnable(boolean playSound) {
		AirEngine.serviceVideoPlayAudioStream(playSound);
	}

	/**
	 * Choose pushes are accepted and ignored.
	 */
	public static void VideoRealtimeChoose(StructPush push) {
	}

	/**
	 * play with sdp
	 * @param sdp
	 */
	public static int VideoActionPlayStart(String sdp) {
		// The engine's return value is passed back unchanged.
		return AirEngine.serviceVideoProxyPlayStart(0, "", sdp, "");
	}

	/**
	 * stop play with sessionidd
	 * @param sessionId
	 */
	public static void VideoActionPlayStop(int sessionId) {
		AirEngine.serviceVideoProxyPlayStop(sessionId);
	}

	/**
	 * Start record
	 * @return
	 */
	public static int VideoActionRecordStart(String sdp, byte[] sps, byte[] pps, String hwname, String vendorname) {
		// The app's own H.264 stream, keyed by its SDP, which takes the place hwname has for the
		// camera's stream; vendorname goes where it goes for the camera's. The H.264 SPS and PPS are
		// given once here, with the audio SDP (VideoActionRecorderAudioSdp), and frames then follow
		// through VideoActionRecorderH264.
		return AirEngine.serviceVideoRecordStart(sdp, sps, pps, vendorname);
	}

	/**
	 * Start record of the SDK's camera (VideoActionCameraStart first): its SPS/PPS go to the engine,
	 * then its encoded frames, under the record id returned (-1: no camera or no SPS/PPS).
	 */
	public static int VideoActionRecordStart(String key, String roomId) {
		VideoRealRecorder recorder = VideoRealRecorder.getInstance();
		int recordId = AirEngine.serviceVideoRecordStart(key, recorder.getSPS(), recorder.getPPS(), roomId);
		if (recordId >= 0) {
			cameraRecordId = recordId;
			recorder.VideoStreamStart(recordId, true);
		}
		return recordId;
	}

	/**
	 * Stop Record
	 * @param sessionId
	 */
	public static void VideoActionRecorderStop(int sessionId) {
		if (sessionId == cameraRecordId) {
			cameraRecordId = -1;
			VideoRealRecorder.getInstance().VideoStreamStop(true);
		}
		AirEngine.serviceVideoRecordStop(sessionId);
	}

	public static void VideoActionRecorderH264(int sessionId, byte[] buf, int length, boolean isKeyFrame) {
		// The length is passed separately from the buffer, unchanged; the timestamp is in 90 kHz.
		AirEngine.serviceVideoRecordVideoFrame(sessionId, buf, length, VideoRealRecorder.generateTimestamp(), isKeyFrame);
	}

	public static int VideoGetRealtimeBitrate() {
		return VideoRealRecorder.getInstance().getRealtimeBitrate();
	}

	public static boolean VideoCameraFlash(boolean onOff) {
		return VideoRealRecorder.getInstance().CameraFlashControl(onOff);
	}

	public static boolean VideoCameraFlashIsOn() {
		return VideoRealRecorder.getInstance().CameraFlashIsOn();
	}

	public static boolean VideoCameraIsSupportFlash() {
		return VideoRealRecorder.getInstance().IsSupportFlash();
	}

	public static void VideoCameraCapture(boolean capture) {
		VideoRealRecorder.setVideoCapture(capture);
	}

	/**
	 * Switches camera with a new preview size, frame rate and the bitrate of the resolution index;
	 * the orientation stays. The camera count is not used (the recorder counts the cameras itself).
	 */
	public static boolean VideoCameraSwitch(int cameraId, int resIndex, int width, int height, int frameRate, int camNum) {
		VideoRealRecorder recorder = VideoRealRecorder.getInstance();
		return recorder.CameraSwitch(cameraId, width, height, recorder.getCameraOrientation(), VideoQuality.forResolution(resIndex).bitrate, frameRate);
	}

	public static boolean VideoCameraSwitch(int cameraId) {
		return VideoRealRecorder.getInstance().CameraSwitch(cameraId);
	}

	public static void setCameraId(int cameraId) {
		VideoRealRecorder.getInstance().setCameraId(cameraId);
	}

	public static int getCameraId() {
		return VideoRealRecorder.getInstance().getCameraId();
	}

	public static void setVideoAudioStream(boolean enable) {
		VideoRealRecorder.getInstance().setVideoAudioStream(enable);
	}

	public static void setVideoAudioStreamOnOff(boolean enable) {
		VideoRealRecorder.getInstance().setVideoAudioStreamOnOff(enable);
	}

	/**
	 * A peer asks to pull the local video (message type 21).
	 */
	public static void VideoPullEvent(AirSession session, AirContact contact) {
		if (videoPullListener != null)
			videoPullListener.onVideoPull(session, contact);
	}

	/**
	 * Picture task pushed by the server (217). content is JSON {"id": record id, "save": boolean,
	 * "param": string given back with the picture report}; content that is not JSON is the record
	 * id itself. The camera must be running; otherwise the task fails at once.
	 */
	public static void onVideoPictureTake(String content) {
		String recordId = (content != null) ? content : "";
		boolean needSave = false;
		String param = "";
		try {
			JSONObject json = new JSONObject(recordId);
			recordId = json.optString("id");
			needSave = json.optBoolean("save");
			param = json.optString("param");
		} catch (Exception e) {
		}
		Log.i(ResVideoController.class, "onVideoPictureTake recordId=" + recordId + " needSave=" + needSave);
		VideoRealRecorder.setCaptureTaskId(recordId);
		VideoRealRecorder.setCaptureParam(param);
		if (videoTakePictureListener != null)
			videoTakePictureListener.onTaskPictureTaking(recordId, needSave);
		if (!VideoRealRecorder.getInstance().CameraTakePicture(AccountController.getUserIpocId(), needSave))
			onVideoPictureTaken(false, null);
	}

	public static void onVideoPictureTaken(boolean result, byte[] jpeg) {
		if (videoTakePictureListener != null)
			videoTakePictureListener.onTaskPictureTaken(result, jpeg);
	}

	public static void onVideoPlayerStart(int sessionId, String proxyUrl) {
		Log.i(ResVideoController.class, "onVideoPlayerStart sessionId=" + sessionId + " proxyUrl=" + proxyUrl);
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoPlayerStart(sessionId, proxyUrl);
	}
	public static void onVideoPlayerStop(int sessionId) {
		Log.i(ResVideoController.class, "onVideoPlayerStop sessionId=" + sessionId);
		if(videoStreamPlayerListener != null)
			videoStreamPlayerListener.onVideoPlayerStop(sessionId);
	}

	public static void onVideoRecorderStart(int sessionId, int status) {
		Log.i(ResVideoController.class, "onVideoRecorderStart sessionId=" + sessionId + " result=" + status);
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStart(sessionId, status);
	}
	public static void onVideoRecorderStop(int sessionId) {
		Log.i(ResVideoController.class, "onVideoRecorderStop sessionId=" + sessionId);
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStop(sessionId);
	}

	public static void onVideoRecorderStartEx(StructVideoParam param) {
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStartEx(param);
	}

	public static void onVideoRecorderStopEx() {
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderStopEx();
	}

	public static void onVideoRecorderDataEx(StructVideoData data) {
		// A null data or a null data field is logged as length 0.
		Log.i(ResVideoController.class, "onVideoRecorderDataEx dataLen=" + ((data != null && data.data != null) ? data.data.length : 0));
		if(videoStreamRecorderListener != null)
			videoStreamRecorderListener.onVideoRecorderDataEx(data);
	}
}
