/*
 * Drives one Android camera for preview and for MediaRecorder capture into an MP4 file.
 * startPreview calls createCamera, which opens and configures the camera on a ready surface. It
 * then calls updateCamera, which fits the requested size and frame rate and starts the preview.
 * startRecorder then unlocks that camera and hands it to a new recorder. Setters for quality,
 * orientation, focus and reopening only store values that take effect at the next camera creation,
 * update or recording. stop tears down in reverse order: the recorder first, then relocking and
 * releasing the camera.
 */
package com.valrenia.sdk.video.camera;

import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaRecorder.OnErrorListener;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valrenia.sdk.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;

public class VideoStream implements OnErrorListener {
	protected static final Class<?> TAG = VideoStream.class;
	// 当前分辨率
	protected VideoQuality mQuality = VideoQuality.VIDEO_QUALITY_480P.clone();
	// 请求分辨率
	protected VideoQuality mRequestedQuality = VideoQuality.VIDEO_QUALITY_480P.clone();
	// 相机profile
	protected CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
	/**
	 * Kept so that a later setSurfaceView can remove this callback before adding a new one.
	 */
	protected SurfaceHolder.Callback mSurfaceHolderCallback = null;
	/**
	 * createCamera and startRecorder both read this view's holder, so it must be set before either
	 * runs.
	 */
	protected SurfaceView mSurfaceView = null;
	protected SharedPreferences mSettings = null;
	protected VideoSession mSession;
	/**
	 * Null whenever no camera is open; getCamera, stop and destroyCamera branch on that.
	 */
	protected Camera mCamera;
	/**
	 * Below API 23 the camera is opened on this thread, and its looper carries the camera's
	 * callbacks until destroyCamera quits it.
	 */
	protected Thread mCameraThread;
	protected Looper mCameraLooper;

	/**
	 * Set by startPreview and cleared by stopPreview and by start when no preview runs;
	 * switchCamera restarts the preview only while it is true and a camera is open.
	 */
	protected boolean mCameraOpenedManually = true;

	/**
	 * The wanted torch state, kept even with no camera open and applied when the camera is next
	 * created; any camera switch resets it to off.
	 */
	protected boolean mFlashEnabled = false;

	/**
	 * Set by setSurfaceView and by the holder callback; createCamera and openCamera2 will not open
	 * a camera without it.
	 */
	protected boolean mSurfaceReady = false;

	/**
	 * True after unlockCamera hands the camera to the recorder; lockCamera reconnects only while
	 * it is set.
	 */
	protected boolean mUnlocked = false;

	/**
	 * True only from a successful camera startPreview in updateCamera until updateCamera or
	 * destroyCamera clears it.
	 */
	protected boolean mPreviewStarted = false;

	/**
	 * False means the next updateCamera must reapply the parameters; a new camera, a new quality
	 * or a new preview rotation all clear it.
	 */
	protected boolean mUpdated = false;

	protected int mVideoEncoder;

	/**
	 * Don't use directly. 使用setCamera设置
	 */
	protected int mCameraId = 0;

	/**
	 * Display rotation in degrees, applied in both createCamera and updateCamera.
	 */
	protected int mRequestedOrientation = 0;

	/**
	 * Orientation hint for recordings in degrees; -1 skips setOrientationHint.
	 */
	protected int mOrientation = 90;

	/**
	 * Set to NV21 by updateCamera and used there as the preview format.
	 */
	protected int mCameraImageFormat;

	/**
	 * Path of the current or last recording; a failed startRecorder sets it to null.
	 */
	protected String filePath = null;

	/**
	 * Non-null only while a recording is set up or running; stopRecorder always drops it.
	 */
	protected MediaRecorder mMediaRecorder = null;

	/**
	 * When true, startRecorder releases the camera and opens it again before each recording.
	 */
	private boolean needReopenCamera = false;
	/**
	 * When false, createCamera and updateCamera do not request continuous video focus.
	 */
	private boolean focusEnabled = true;
	/**
	 * Set only by the profile constructors; on API 9 and later startRecorder then takes its
	 * settings from mProfile.
	 */
	private boolean useProfile = false;

	public VideoStream(VideoSession session, int resolution) {
		this(session, resolution, 0);
	}

	/**
	 * Maps the resolution codes 0, 1, 5, 2, 3 and 4 to QCIF, CIF, QVGA, 480P, 720P and 1080P; any
	 * other code keeps the 480P default. For example, code 3 requests 720P, and that request sits
	 * in mQuality until updateCamera replaces it with the nearest size the camera supports.
	 */
	public VideoStream(VideoSession session, int resolution, int cameraId) {
		setCamera(cameraId);
		switch (resolution) {
			case 0:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_QCIF.clone();
				break;
			case 1:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_CIF.clone();
				break;
			case 5:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_QVGA.clone();
				break;
			case 2:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_480P.clone();
				break;
			case 3:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_720P.clone();
				break;
			case 4:
				mRequestedQuality = VideoQuality.VIDEO_QUALITY_1080P.clone();
				break;
		}
		mQuality = mRequestedQuality.clone();
		mSession = session;
	}


	public VideoStream(VideoSession session, CamcorderProfile profile) {
		this(session, profile, 0);
	}

	/**
	 * The recorder's format, size and rates come from the profile, while preview sizing in
	 * updateCamera still uses the default 480P request.
	 */
	public VideoStream(VideoSession session, CamcorderProfile profile, int cameraId) {
		setCamera(cameraId);
		mProfile = profile;
		mSession = session;
		useProfile = true;
	}

	/**
	 * Sets the camera that will be used to capture video.
	 * You can call this method at any time and changes will take effect next time the camera is opened.
	 * @param cameraId
	 *            Can be either CameraInfo.CAMERA_FACING_BACK or CameraInfo.CAMERA_FACING_FRONT
	 */
	public void setCamera(int cameraId) {
		mCameraId = cameraId;
	}

	/**
	 * Switch between the front facing and the back facing camera of the phone.
	 * If {@link #startPreview()} has been called, the preview will be  briefly interrupted.
	 * You should not call this method from the main thread if you are already streaming.
	 *
	 * @throws RuntimeException
	 **/
	public void switchCamera() {
		if (Camera.getNumberOfCameras() == 1) throw new IllegalStateException("Phone only has one camera !");
		// Read before stopPreview, because stopPreview clears both the camera and the manual flag.
		boolean streaming = mCamera != null && mCameraOpenedManually;
		// Any id other than back, including ids above 1, becomes back.
		mCameraId = (mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
		setCamera(mCameraId);
		stopPreview();
		// The new camera is created with the torch off, whatever its state was before.
		mFlashEnabled = false;
		if (streaming) startPreview();
	}

	/**
	 * With one camera or none this returns without any change instead of throwing. Otherwise it
	 * stores the given id and restarts the preview if one had been started manually.
	 */
	public void switchCamera(int camera) {
		int count = Camera.getNumberOfCameras();
		if (count > 1) {
			boolean streaming = mCamera != null && mCameraOpenedManually;
			setCamera(camera);
			stopPreview();
			mFlashEnabled = false;
			if(streaming) startPreview();
		}
	}

	/**
	 * Reports an id only for a live camera; -1 otherwise.
	 */
	public int getCamera() {
		if (mCamera != null) {
			return mCameraId;
		} else {
			return -1;
		}
	}

	/**
	 * Sets a Surface to show a preview of recorded media (video).
	 */
	public synchronized void setSurfaceView(SurfaceView view) {
		mSurfaceView = view;
		if (mSurfaceHolderCallback != null && mSurfaceView != null && mSurfaceView.getHolder() != null) {
			mSurfaceView.getHolder().removeCallback(mSurfaceHolderCallback);
		}
		// Marking the surface ready here lets createCamera go ahead without waiting for
		// surfaceCreated; the new callback clears the flag if the surface is destroyed.
		if (mSurfaceView.getHolder() != null) {
			mSurfaceHolderCallback = new StreamSurfaceCallback(this);
			mSurfaceView.getHolder().addCallback(mSurfaceHolderCallback);
			mSurfaceReady = true;
		}
	}

	/**
	 * Turns the LED on or off if phone has one.
	 */
	public synchronized void setFlashState(boolean state) {
		// With a camera open, a null flash mode throws; a rejected setParameters resets the flag
		// to off and throws. With no camera, the state is only stored for createCamera.
		if (mCamera != null) {
			Parameters parameters = mCamera.getParameters();
			if (parameters.getFlashMode() == null) {
				throw new RuntimeException("Can't turn the flash on !");
			} else {
				parameters.setFlashMode(state ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
				try {
					mCamera.setParameters(parameters);
					mFlashEnabled = state;
				} catch (RuntimeException e) {
					mFlashEnabled = false;
					throw new RuntimeException("Can't turn the flash on !");
				}
			}
		} else {
			mFlashEnabled = state;
		}
	}

	/**
	 * Toggle the LED of the phone if it has one.
	 * You can get the current state of the flash with {@link #getFlashState()}.
	 **/
	public synchronized void toggleFlash() {
		// Flips the stored flag, so the result follows the last wanted state even when no camera
		// is open.
		setFlashState(!mFlashEnabled);
	}

	/**
	 * Indicates whether or not the flash of the phone is on.
	 */
	public boolean getFlashState() {
		return mFlashEnabled;
	}

	/**
	 * Sets the orientation of the preview. Takes effect the next time the camera is updated.
	 */
	public void setPreviewOrientation(int orientation) {
		mRequestedOrientation = orientation;
		// Clearing mUpdated makes the next updateCamera run again and apply the new rotation.
		mUpdated = false;
	}

	/**
	 * for 设置录制时的orientation
	 * @param orientation
	 */
	public void setRecordOrientation(int orientation) {
		// Read only by startRecorder, so a recording already running keeps its hint.
		mOrientation = orientation;
	}

	/**
	 * Modifies the resolution of the stream. You can call this method at any time
	 * and changes will take effect next time you call {@link #startRecorder()}.
	 */
	public void setVideoQuality(VideoQuality quality) {
		// An equal quality is ignored, so an unchanged request does not force a camera update.
		if (!mRequestedQuality.equals(quality)) {
			mRequestedQuality = quality.clone();
			mUpdated = false;
		}
	}

	/**
	 * Returns the quality of the stream.
	 */
	public VideoQuality getVideoQuality() {
		// Returns the requested quality, not the size that updateCamera fitted into mQuality.
		return mRequestedQuality;
	}

	/**
	 * Sets the shared preferences of the stream.
	 */
	public void setPreferences(SharedPreferences prefs) {
		mSettings = prefs;
	}

	public void setNeedReopenCamera(boolean needReopen) {
		this.needReopenCamera = needReopen;
	}

	public void setEnableFocus(boolean focus) {
		this.focusEnabled = focus;
	}

	/**
	 * 记录流配置；未预览时标记相机不是手动打开的
	 **/
	public synchronized void start() {
		// 如果此时没有正在对预览的Camera进行操作
		if (!mPreviewStarted) {
			// Clearing the flag means a later switchCamera does not restart a preview that was
			// never started manually.
			mCameraOpenedManually = false;
		}
		Log.d(TAG, "Stream configuration: FPS: "
				+ mQuality.framerate + " Width: " + mQuality.resX + " Height: " + mQuality.resY);
	}

	/**
	 * 停止录像程序
	 **/
	public synchronized void stop() {
		// With no camera open, nothing runs, not even the recorder stop. Otherwise the order
		// matters: the preview callback is cleared, the recorder stops and relocks the camera, and
		// only then is the camera released.
		if (mCamera != null) {
			mCamera.setPreviewCallbackWithBuffer(null);
			stopRecorder();
			destroyCamera();
		}
	}

	/**
	 * 开始视频预览
	 *
	 * @return true表示预览启动
	 * @throws RuntimeException
	 */
	public synchronized boolean startPreview() {
		// The manual flag is set even when a preview is already running. Surface errors in
		// createCamera throw; a camera that fails to open or to update leaves this returning
		// false.
		mCameraOpenedManually = true;
		if (!mPreviewStarted) {
			createCamera();
			updateCamera();
		}
		return mPreviewStarted;
	}

	/**
	 * Stops the preview.
	 */
	public synchronized void stopPreview() {
		// Clearing the flag first means a later switchCamera does not reopen the preview.
		mCameraOpenedManually = false;
		stop();
	}

	/**
	 * Errors from stop, reset or lock are swallowed; a failed stop still resets and releases the
	 * recorder and relocks the camera. The recorder reference is always dropped.
	 */
	public void stopRecorder() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
			} catch (Exception e) {
			}
			try {
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mCamera.lock();
				// Reached only if reset, release and lock all succeed; otherwise mUnlocked stays
				// true, and destroyCamera later reconnects the camera.
				mUnlocked = false;
			} catch (Exception e) {
			}
			mMediaRecorder = null;
		}
	}

	/**
	 * Picks a new file, optionally reopens the camera, unlocks it and starts a recorder on it.
	 * StartRecorderTask catches the RuntimeException thrown on failure.
	 */
	public synchronized void startRecorder() {
		Log.d(TAG, "Video encoded using the MediaRecorder API");

		// The name comes from getCurrentTime, so two recordings started within the same second get
		// the same path.
		filePath = "/sdcard/SampleApp/videocache/" + getCurrentTime() + ".mp4";
		Log.i(TAG, "Testing H264 support... Test file saved at: " + filePath);
		// Creates the empty file up front; an IOException, such as from a missing directory, is
		// ignored here.
		try {
			File file = new File(filePath);
			file.createNewFile();
		} catch (IOException e) {
		}

		if (needReopenCamera) {
			destroyCamera();
			createCamera();
		}
		// The camera must be unlocked before MediaRecorder.setCamera can use it; mUnlocked then
		// lets stopRecorder and destroyCamera take it back.
		unlockCamera();
		try {
			mMediaRecorder = new MediaRecorder();
			// 必须在setOutputFormat之前
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			// The profile path needs API 9 or later. Otherwise, or without a profile, settings
			// come from mRequestedQuality, with the bitrate scaled to 80%: a request of 1000000
			// bps gives the encoder 800000.
			if (Build.VERSION.SDK_INT > 8 && useProfile) {
				mMediaRecorder.setProfile(mProfile);
			} else {
				mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mMediaRecorder.setVideoSize(mRequestedQuality.resX, mRequestedQuality.resY);
				mMediaRecorder.setAudioSamplingRate(44100);
				mMediaRecorder.setVideoEncodingBitRate((int) (mRequestedQuality.bitrate * 0.8));
				mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			}
			mMediaRecorder.setOnErrorListener(this);
			// 设置视频的旋转角度，顺时针方向，设置的角度仅对播放器有效，对视频本身不产生旋转
			if (mOrientation != -1) {
				mMediaRecorder.setOrientationHint(mOrientation);
			}
			// Any setup failure, including a null surface view, releases the recorder, clears the
			// file path and is thrown on.
			mMediaRecorder.prepare();
			mMediaRecorder.start();

		} catch (Exception e) {
			Log.d(TAG, "startRecorder e=" + e.getMessage());
			stopRecorder();
			filePath = null;
			// Wrapped so callers always see a RuntimeException, whatever recorder call failed.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Used above API 22 instead of the helper thread. It waits 50 ms and then opens the camera
	 * only if the surface is ready; any failure leaves mCamera null, which createCamera treats as
	 * no camera.
	 */
	public void openCamera2() {
		Log.d(TAG, "[VideoCamera] openCamera2");
		try {
			Thread.sleep(50);

			if (mSurfaceReady) {
				mCamera = Camera.open(mCameraId);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 创建相机
	 */
	protected synchronized void createCamera() {
		// A null view throws NullPointerException; a missing holder or an unready surface throws
		// RuntimeException. An open camera is kept as it is, with no reconfiguration.
		Log.d(TAG, "[VideoCamera] createCamera start1");
		if (mSurfaceView == null) throw new NullPointerException("Invalid surface !");
		if (mSurfaceView.getHolder() == null || !mSurfaceReady)
			throw new RuntimeException("Invalid surface !");
		if (mCamera == null) {
			Log.d(TAG, "[VideoCamera] createCamera start2");
			if(android.os.Build.VERSION.SDK_INT > 22){
				openCamera2();
			}else{
				Log.d(TAG, "[VideoCamera] openCamera start");
				// The helper thread releases this permit once its open attempt ends, whether it
				// succeeded or not, so the acquire below waits exactly that long.
				final Semaphore lock = new Semaphore(0);
				final RuntimeException[] exception = new RuntimeException[1];
				mCameraThread = new Thread(new Runnable() {
					@Override
					public void run() {
						// Always true here, since this branch runs only below API 23; preparing
						// the looper gives the camera an event loop on this thread.
						if (android.os.Build.VERSION.SDK_INT < 23) {
							Looper.prepare();
							mCameraLooper = Looper.myLooper();
						}
						try {
							mCamera = Camera.open(mCameraId);
						} catch (RuntimeException e) {
							exception[0] = e;
						} finally {
							// Released before Looper.loop, which blocks this thread until
							// destroyCamera quits the looper.
							lock.release();
							if (android.os.Build.VERSION.SDK_INT < 23 && mCamera != null) {
								Looper.loop();
							}
						}
					}
				});
				mCameraThread.start();
				Log.d(TAG, "[VideoCamera] openCamera stop");
				lock.acquireUninterruptibly();
			}
			// Null here when the open failed; nothing is configured then and no exception reaches
			// the caller.
			if (mCamera != null) {
				// A new camera has no parameters applied yet and is still locked, so both flags
				// start false.
				mUpdated = false;
				mUnlocked = false;
				mCamera.setErrorCallback(new CameraErrorCallback(this));
				try {
					Camera.Parameters parameters = mCamera.getParameters();
					// The torch setting follows mFlashEnabled only when the camera reports a flash
					// mode.
					if (parameters.getFlashMode() != null) {
						parameters.setFlashMode(mFlashEnabled ? Parameters.FLASH_MODE_TORCH : Parameters.FLASH_MODE_OFF);
					}
					// setRecordingHint exists from API 14 onward.
					if (android.os.Build.VERSION.SDK_INT >= 14) {
						parameters.setRecordingHint(true);
					}
					// 设置视频聚焦
					if (focusEnabled && containsString(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters.getSupportedFocusModes())) {
						// 自动持续对焦
						parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
					}
					// 50 Hz anti-banding is set only when the camera supports it and it is not
					// already active.
					if (!Camera.Parameters.ANTIBANDING_50HZ.equals(parameters.getAntibanding())
					        && containsString(Camera.Parameters.ANTIBANDING_50HZ, parameters.getSupportedAntibanding())) {
						// 设置50Hz防频闪
						parameters.setAntibanding(Camera.Parameters.ANTIBANDING_50HZ);
					}
					mCamera.setParameters(parameters);
					mCamera.setDisplayOrientation(mRequestedOrientation);

					// Binding the holder can throw IOException; that case releases the camera
					// without rethrowing, so startPreview then returns false.
					mCamera.setPreviewDisplay(mSurfaceView.getHolder());
				} catch (RuntimeException e) {
					destroyCamera();
					throw e;
				} catch (IOException e) {
					destroyCamera();
				}
				Log.d(TAG, "[VideoCamera] createCamera stop");
			}
		}
	}

	/**
	 * Exact, case-sensitive match. An empty target or a null list gives false, so a camera that
	 * lists no modes is left unchanged.
	 */
	private static boolean containsString(String targetString, List<String> stringList) {
		if (!TextUtils.isEmpty(targetString) && stringList != null) {
			for (String str : stringList) {
				// 区分大小写比较
				if (str.equals(targetString)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 销毁相机
	 */
	protected synchronized void destroyCamera() {
		// Relocks first, so a camera still held by a recorder is reconnected before its preview
		// stops and it is released. A failed release is only logged, and the reference is dropped
		// either way.
		if (mCamera != null) {
			Log.d(TAG, "destroyCamera");
			lockCamera();
			mCamera.stopPreview();
			try {
				mCamera.release();
			} catch (Exception e) {
				Log.e(VideoStream.TAG, e.getMessage() != null ? e.getMessage() : "unknown error");
			}
			mCamera = null;
			if (android.os.Build.VERSION.SDK_INT < 23) {
				// Ends the helper thread's loop that createCamera started below API 23.
				mCameraLooper.quit();
			}
			mUnlocked = false;
			// Clearing mPreviewStarted lets the next startPreview create and update a camera
			// again.
			mPreviewStarted = false;
		}
	}

	/**
	 * 更新相机
	 */
	protected synchronized void updateCamera() {
		Log.d(TAG, "[VideoCamera] updateCamera start");
		// Does nothing while mUpdated holds or while no camera is open.
		if (mUpdated) return;
		if (mCamera != null) {
			mCameraImageFormat = ImageFormat.NV21;
			// A running preview is stopped before the parameters change and is restarted below.
			if (mPreviewStarted) {
				mPreviewStarted = false;
				mCamera.stopPreview();
			}
			Parameters parameters = mCamera.getParameters();
			// 这里做分辨率适配
			mQuality = VideoQuality.determineClosestSupportedResolution(parameters, mRequestedQuality);
			// The fitted size replaces mQuality while mRequestedQuality keeps the request; the
			// returned pair is applied as the minimum and maximum of the preview frame rate range.
			int[] max = VideoQuality.determineMaximumSupportedFramerate(parameters);
			parameters.setPreviewFormat(mCameraImageFormat);
			parameters.setPreviewSize(mQuality.resX, mQuality.resY);
			parameters.setPreviewFpsRange(max[0], max[1]);

			// 设置视频聚焦
			if (focusEnabled && containsString(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO, parameters.getSupportedFocusModes())) {
				// 自动持续对焦
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
			}

			// If any step from setParameters to startPreview throws, the camera is released and
			// both flags stay false, so startPreview reports false.
			try {
				mCamera.setParameters(parameters);
				mCamera.setDisplayOrientation(mRequestedOrientation);
				mCamera.startPreview();
				mPreviewStarted = true;
				mUpdated = true;
				try {
					// An autofocus failure is ignored and the preview keeps running.
					mCamera.autoFocus(new AutoFocusCallback(this));
				} catch (Exception e) {
				}
			} catch (RuntimeException e) {
				destroyCamera();
			}
			Log.d(TAG, "[VideoCamera] updateCamera stop");
		}
	}

	/**
	 * Reconnects to the camera if needed.
	 */
	protected void lockCamera() {
		// A failed reconnect is only logged, and the flag is cleared anyway, so a second call does
		// nothing.
		if (mUnlocked) {
			Log.d(TAG, "Locking camera");
			try {
				mCamera.reconnect();
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			mUnlocked = false;
		}
	}

	protected void unlockCamera() {
		// mUnlocked turns true even with no camera or a failed unlock, so a later lockCamera will
		// attempt a reconnect.
		if (!mUnlocked) {
			Log.d(TAG, "Unlocking camera");
			try {
				if (mCamera != null) {
					mCamera.unlock();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			mUnlocked = true;
		}
	}


	/**
	 * 获取当前时间字符串，用作文件名
	 *
	 * @return 当前时间字符串
	 */
	public static String getCurrentTime() {
		// Builds year-month-day_HH-mm-ss from local time. Time.month counts from zero, hence the
		// +1. Month and day are not zero-padded while the time parts are, so month 3 prints as 3
		// but 7 seconds prints as 07.
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int year = t.year;
		int month = t.month + 1;
		int date = t.monthDay;
		int hour = t.hour; //24小时
		int minute = t.minute;
		int second = t.second;
		return year + "-" + month + "-" + date + "_" + String.format("%02d-%02d-%02d", hour, minute, second);
	}

	public String getFilePath() {
		return filePath;
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		System.out.println("what" + what);

	}
}
