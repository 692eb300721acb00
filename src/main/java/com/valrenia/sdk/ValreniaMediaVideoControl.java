/*
 * Gives the app one shared control point for SDK video: camera capture, recorder streams fed by
 * the app, proxy playback, picture taking and the realtime share queue. Most calls go straight to
 * ResVideoController's static methods. Camera start, reset, stop and orientation go instead to the
 * VideoRealRecorder singleton, and the audio SDP goes to AudioStream. This object implements the
 * controller listener interfaces; each setter stores an app listener and registers this object,
 * and each callback forwards only when its listener is set. The orientation is kept here so that a
 * later camera start or reset reuses the last value set.
 */
package com.valrenia.sdk;

import android.content.Context;
import android.view.SurfaceHolder;

import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.controller.ResVideoController.ResVideoPullListener;
import com.valrenia.sdk.controller.ResVideoController.ResVideoTakePictureListener;
import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.engine.StructVideoParam;
import com.valrenia.sdk.entity.AirContact;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.entity.AirVideoShare;
import com.valrenia.sdk.listener.ResVideoStreamPlayerListener;
import com.valrenia.sdk.listener.ResVideoStreamRecorderListener;
import com.valrenia.sdk.video.audio.AudioStream;
import com.valrenia.sdk.video.camera.VideoQuality;
import com.valrenia.sdk.video.ctl.VideoRealRecorder;

import java.util.List;

/**
 * One object relays recorder, player, picture and pull events to four separate app listeners.
 */
public final class ValreniaMediaVideoControl implements ResVideoPullListener, ResVideoTakePictureListener, ResVideoStreamPlayerListener, ResVideoStreamRecorderListener {

    // Camera screen orientation

    public final static int CAMERA_SCREEN_ORIENTATION_PORTRAIT = 0x00;
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_RIGHT = 0x01;
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_LEFT = 0x02;
    public final static int CAMERA_SCREEN_ORIENTATION_LANDSCAPE_UPSIDE = 0x03;


    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ValreniaMediaVideoControl instance = new ValreniaMediaVideoControl();

    /**
     * Receives recorder events and realtime share start and stop events.
     */
    private OnMediaVideoListener videoListener = null;

    private OnMediaVideoPictureListener pictureListener = null;

    /**
     * Receives proxy player start and stop events.
     */
    private OnMediaVideoProxyPlayerListener proxyPlayerListener = null;

    private OnMediaVideoPullListener pullListener = null;

    /** The last VideoActionCameraOrientation, used by the next camera start or reset. */
    private int cameraOrientation = CAMERA_SCREEN_ORIENTATION_PORTRAIT;


    private ValreniaMediaVideoControl() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static ValreniaMediaVideoControl getInstance() {
        return instance;
    }

    /**
     * 设置视频录像的监听
     *
     * @param listener 视频录像的监听
     */
    public final void setOnVideoListener(OnMediaVideoListener listener) {
        this.videoListener = listener;
        // This object is registered as both recorder and player listener even when listener is
        // null. Events still reach the callbacks and are dropped there. Because the player
        // registration is shared with setOnMediaVideoProxyPlayerListener, whichever of the two
        // setters ran last decides whether player events arrive here.
        ResVideoController.setVideoStreamRecorderListener(this);
        ResVideoController.setVideoStreamPlayerListener(this);
    }

    /**
     * 设置抓拍照片监听
     */
    public final void setOnMediaVideoPictureListener(OnMediaVideoPictureListener listener) {
        this.pictureListener = listener;
        if (listener != null) {
            ResVideoController.setVideoTakePictureListener(this);
        } else {
            ResVideoController.setVideoTakePictureListener(null);
        }
    }

    /**
     * 设置视频代理播放监听
     */
    public final void setOnMediaVideoProxyPlayerListener(OnMediaVideoProxyPlayerListener listener) {
        this.proxyPlayerListener = listener;
        // Null unregisters player callbacks entirely, including the registration made by
        // setOnVideoListener.
        ResVideoController.setVideoStreamPlayerListener((listener != null) ? this : null);
    }

    /**
     * 设置视频拉视频监听
     */
    public final void setOnMediaVideoPullListener(OnMediaVideoPullListener listener) {
        this.pullListener = listener;
        ResVideoController.setVideoPullListener((listener != null) ? this : null);
    }

    /**
     * 设置视频是否播放声音
     *
     * @param playSound true, 播放声音；false, 不播放声音
     */
    public final void VideoActionPlaySoundEnable(boolean playSound) {
        ResVideoController.VideoActionPlaySoundEnable(playSound);
    }

    /**
     * 视频代理监控开始
     *
     * @return VideoShare在队列中的index信息。这个代理播放视频只有一条数据，所以返回0，监控失败返回-1
     */
    public final int VideoActionProxyPlayStart(AirVideoShare share) {
        return ResVideoController.VideoActionProxyPlayStart(share);
    }

    /**
     * 视频代理播放停止
     */
    public final void VideoActionProxyPlayStop(AirVideoShare share) {
        ResVideoController.VideoActionProxyPlayStop(share);
    }

    /**
     * 视频实时监控开始
     *
     * @param ctx
     * @param previewHolder
     * @param cameraId
     * @param resIndex
     * @param width
     * @param height
     * @param frameRate
     * @return
     */
    public final boolean VideoActionCameraStart(Context ctx, SurfaceHolder previewHolder, int cameraId, int resIndex, int width, int height, int frameRate) {
        // Camera start, reset, stop and orientation go through the VideoRealRecorder singleton,
        // not ResVideoController. The camera id goes through setCameraId; the orientation is the
        // last VideoActionCameraOrientation and the bitrate that of the resolution index.
        VideoRealRecorder.getInstance().setCameraId(cameraId);
        return VideoRealRecorder.getInstance().CameraStart(ctx, previewHolder, width, height, cameraOrientation, VideoQuality.forResolution(resIndex).bitrate, frameRate);
    }

    /**
     * @param ctx
     * @param cameraId
     * @param resIndex
     * @param width
     * @param height
     * @param frameRate
     */
    public final void VideoActionCameraReset(Context ctx, int cameraId, int resIndex, int width, int height, int frameRate) {
        // setCameraId runs before CameraReset, so the reset uses the new id. As in
        // VideoActionCameraStart, no preview surface is passed.
        VideoRealRecorder.getInstance().setCameraId(cameraId);
        VideoRealRecorder.getInstance().CameraReset(ctx, width, height, cameraOrientation, VideoQuality.forResolution(resIndex).bitrate, frameRate);
    }

    /**
     * 视频实时监控停止
     */
    public final void VideoActionCameraStop() {
        VideoRealRecorder.getInstance().CameraStop();
    }

    /**
     * Small video <br />
     * @param orientation 0 - 0
     *                    1 - 90
     *                    2 - 180
     *                    3 - 270
     */
    public final void VideoActionCameraOrientation(Context ctx, int orientation) {
        // Stored before being applied, so later starts and resets reuse it. For example, after
        // orientation 1 a later VideoActionCameraStart passes 1 to CameraStart. The value is not
        // range-checked.
        cameraOrientation = orientation;
        VideoRealRecorder.getInstance().CameraOrientation(ctx, orientation);
    }

    /**
     * 回拨视频录像开始
     *
     * @param sdp   视频sdp
     * @param h264  h264头
     * @param vider 视频源
     * @return 状态
     */
    public final int VideoActionRecorderStart(String sdp, byte[] h264, byte[] vider, String hwname, String vendorname) {
        return ResVideoController.VideoActionRecordStart(sdp, h264, vider, hwname, vendorname);
    }

    /**
     * 回拨视频录像开始
     *
     * @param sdp   视频sdp
     * @param h264  h264头
     * @param vider 视频源
     * @return 状态
     */
    public final int VideoActionRecorderStart(String sdp, byte[] h264, byte[] vider) {
        // This form fills the hardware and vendor names with empty strings.
        return ResVideoController.VideoActionRecordStart(sdp, h264, vider, "", "");
    }

    /**
     * 回拨视频录像开始
     *
     * @param hwname     硬件名称
     * @param vendorname 硬件提供者
     * @return 状态
     */
    public final int VideoActionRecorderStart(String hwname, String vendorname) {
        return ResVideoController.VideoActionRecordStart(hwname, vendorname);
    }

    /**
     * 回拨视频录像开始
     *
     * @param sdp 视频sdp，不同的视频sdp需要对应不同的视频流ID
     * @return 状态
     */
    public final int VideoActionRecorderStart(String sdp) {
        // The app's own stream without SPS/PPS: the engine takes them from the SDP.
        return ResVideoController.VideoActionRecordStart(sdp, new byte[0], new byte[0], "", "");
    }

    /**
     * 回拨视频录像停止
     *
     * @param streamId 视频ID标识，与VideoActionRecorderStart中streamId对应
     */
    public final void VideoActionRecorderStop(int streamId) {
        ResVideoController.VideoActionRecorderStop(streamId);
    }

    /**
     * 回拨视频音频SDP设置
     *
     * @param sdp 音频sdp
     */
    public final void VideoActionRecorderAudioSdp(String sdp) {
        // The audio SDP goes to the AudioStream singleton rather than to ResVideoController.
        AudioStream.getInstance().setAudioSdp(sdp);
    }

    /**
     * 回拨视频数据推流
     *
     * @param streamId
     * @param nal
     * @param len
     */
    public final void VideoActionRecorderH264(int streamId, byte[] nal, int len) {
        // Without the flag, every frame is passed as isKeyFrame false.
        ResVideoController.VideoActionRecorderH264(streamId, nal, len, false);
    }

    /**
     * 回拨视频数据推流
     *
     * @param streamId   视频流ID
     * @param nal
     * @param len
     * @param isKeyFrame 是否是关键帧
     */
    public final void VideoActionRecorderH264(int streamId, byte[] nal, int len, boolean isKeyFrame) {
        ResVideoController.VideoActionRecorderH264(streamId, nal, len, isKeyFrame);
    }

    /**
     * 获取当前实时视频的实际比特率
     *
     * @return
     */
    public final int VideoGetRealtimeBitrate() {
        return ResVideoController.VideoGetRealtimeBitrate();
    }

    /**
     * 摄像头flash状态设置
     *
     * @param onOff true 为打开flash，false 为关闭flash
     */
    public final boolean VideoCameraFlash(boolean onOff) {
        return ResVideoController.VideoCameraFlash(onOff);
    }

    /**
     * 获取摄像头flash状态
     *
     * @return true 已打开flash，false 已关闭flash
     */
    public final boolean VideoCameraFlashIsOn() {
        return ResVideoController.VideoCameraFlashIsOn();
    }

    /**
     * 摄像头是否支持flash
     *
     * @return true 支持flash，false 不支持flash
     */
    public final boolean VideoCameraIsSupportFlash() {
        return ResVideoController.VideoCameraIsSupportFlash();
    }

    /**
     * 设置视频实时监控是否采集图像。
     *
     * @param capture false 不采集图像，降低CPU占用率。<br />
     *                true 采集图像，CPU占用率高。
     */
    public final void VideoCameraCapture(boolean capture) {
        ResVideoController.VideoCameraCapture(capture);
    }

    /**
     * 切换摄像机
     *
     * @param cameraId
     * @param resIndex
     * @param width
     * @param height
     * @param frameRate
     * @param camNum
     * @return
     */
    public final boolean VideoCameraSwitch(int cameraId, int resIndex, int width, int height, int frameRate, int camNum) {
        return ResVideoController.VideoCameraSwitch(cameraId, resIndex, width, height, frameRate, camNum);
    }

    /**
     * 切换摄像机，方向将形成反转
     *
     * @param cameraId<br />
     *                  -1 只有后置摄像头<br />
     *                  0 前置摄像头<br />
     *                  1 后置摄像头<br />
     * @return
     */
    public final boolean VideoCameraSwitch(int cameraId) {
        return ResVideoController.VideoCameraSwitch(cameraId);
    }

    /**
     * 设置默认开启的摄像机ID<br />
     *
     * @param cameraId<br />
     *                  -1 只有后置摄像头<br />
     *                  0 前置摄像头<br />
     *                  1 后置摄像头<br />
     */
    public final void setCameraId(int cameraId) {
        // Sets the camera id in ResVideoController. VideoActionCameraStart and
        // VideoActionCameraReset instead set the id on VideoRealRecorder.
        ResVideoController.setCameraId(cameraId);
    }

    /**
     * 获取默认开启的摄像机ID<br />
     */
    public final int getCameraId() {
        return ResVideoController.getCameraId();
    }

    /**
     * 视频通话开启时，是否同时开启音频通道
     *
     * @param enable true表示开启音频通道，false表示不开启音频通道
     */
    public final void setVideoAudioStream(boolean enable) {
        ResVideoController.setVideoAudioStream(enable);
    }

    /**
     * 视频通话时，是否开启音频流上传
     *
     * @param enable true表示开启音频流上传，false表示不开音频流上传
     */
    public final void setVideoAudioStreamOnOff(boolean enable) {
        ResVideoController.setVideoAudioStreamOnOff(enable);
    }

    /**
     * 视频通话的音频流数据监听
     *
     * @param listener
     */
    public final void setOnVideoAudioStreamListener(OnMediaVideoAudioStreamListener listener) {
        // The listener goes straight to VideoRealRecorder; this object neither stores nor relays
        // it.
        VideoRealRecorder.getInstance().setOnMediaVideoAudioStreamListener(listener);
    }

    /**
     * 获取当前实时视频队列
     */
    public final List<AirVideoShare> VideoRealtimeGetShareList() {
        return ResVideoController.VideoRealtimeGetShareList();
    }

    /**
     * 获取当前实时视频队列
     */
    public final List<AirVideoShare> VideoRealtimeGetShareList(String call) {
        return ResVideoController.VideoRealtimeGetShareList(call);
    }

    /**
     * 获取实时视频队列中的VideoShare信息
     *
     * @param userId  视频监控对象的用户ID
     * @param videoId 视频流ID
     * @return
     */
    public final AirVideoShare VideoRealtimeGetShareItem(String userId, String videoId) {
        return ResVideoController.VideoRealtimeGetItem(userId, videoId);
    }

    /**
     * 设置实时视频队列中的活动视频流
     *
     * @param userId  视频监控对象的用户ID
     * @param videoId 视频流ID
     */
    public final void VideoRealtimeSetActvie(String userId, String videoId) {
        ResVideoController.VideoRealtimeSetActvie(userId, videoId);
    }

    /**
     * 设置实时视频队列中的活动视频流
     *
     * @param index 视频流在队列中的索引值，index begin is 0.
     */
    public final void VideoRealtimeSetActvie(int index) {
        ResVideoController.VideoRealtimeSetActvie(index);
    }

    /**
     * 获取实时视频队列中的当前活动视频流信息
     */
    public final AirVideoShare VideoRealtimeGetActvie() {
        return ResVideoController.VideoRealtimeGetActvie();
    }

    /**
     * 从实时视频队列中清除当前处于活动状态的视频流
     */
    public final void VideoRealtimeCleanActvie() {
        ResVideoController.VideoRealtimeCleanActive();
    }

    /**
     * 清除实时视频队列中所有的视频流
     */
    public final void VideoRealtimeClean() {
        ResVideoController.VideoRealtimeClean();
    }

    /************************************************ Callback from SDK ********************************************************************/
    @Override
    public final void onVideoRecorderStart(int state, int mode) {
        // Events that arrive while videoListener is null are dropped. This also covers the case
        // after setOnVideoListener(null), because that setter leaves this object registered.
        if (videoListener != null) {
            videoListener.onVideoRecorderStart(state, mode);
        }
    }

    @Override
    public final void onVideoRecorderStop(int state) {
        if (videoListener != null) {
            videoListener.onVideoRecorderStop(state);
        }
    }

    @Override
    public final void onTaskPictureTaking(String recordId, boolean needSave) {
        if (pictureListener != null) {
            // Each onTaskPicture event from the controller maps one to one onto an onVideoPicture
            // method of the app listener.
            pictureListener.onVideoPictureTaking(recordId, needSave);
        }
    }

    @Override
    public final void onTaskPictureTaken(boolean result, byte[] jpeg) {
        if (pictureListener != null) {
            pictureListener.onVideoPictureTaken(result, jpeg);
        }
    }

    /******************************************* Callback from ResVideoStreamRecorderListener *****************************************/
    @Override
    public final void onVideoRecorderStartEx(StructVideoParam param) {
        if (videoListener != null) {
            videoListener.onVideoRecorderStartEx(param);
        }
    }

    @Override
    public final void onVideoRecorderStopEx() {
        if (videoListener != null) {
            videoListener.onVideoRecorderStopEx();
        }
    }

    @Override
    public final void onVideoRecorderDataEx(StructVideoData data) {
        if (videoListener != null) {
            videoListener.onVideoRecorderDataEx(data);
        }
    }

    /******************************************* Callback from ResVideoStreamPlayerListener *****************************************/
    @Override
    public final void onVideoPlayerStart(int session, String proxyUrl) {
        if (proxyPlayerListener != null) {
            // Player events go to proxyPlayerListener, not to videoListener, even though
            // setOnVideoListener also registers this object for them.
            proxyPlayerListener.onVideoProxyPlayerStart(session, proxyUrl);
        }
    }

    @Override
    public final void onVideoPlayerStop(int session) {
        if (proxyPlayerListener != null) {
            proxyPlayerListener.onVideoProxyPlayerStop(session);
        }
    }

    /******************************************* Callback from ResVideoController *****************************************/
    @Override
    public final void onVideoRealtimeShareStart(AirVideoShare info) {
        // Realtime share start and stop go to videoListener, the same listener as recorder events.
        if (videoListener != null) {
            videoListener.onVideoRealtimeShareStart(info);
        }
    }

    @Override
    public final void onVideoRealtimeShareStop(AirVideoShare info) {
        if (videoListener != null) {
            videoListener.onVideoRealtimeShareStop(info);
        }
    }

    /******************************************* Callback from ResVideoController *****************************************/
    @Override
    public final void onVideoPull(AirSession session, AirContact contact) {
        if (pullListener != null) {
            // Pull events reach the app only while pullListener is set; its setter registers this
            // object only in that case.
            pullListener.onVideoPull(session, contact);
        }
    }

}
