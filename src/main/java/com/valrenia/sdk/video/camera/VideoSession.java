package com.valrenia.sdk.video.camera;

import android.media.CamcorderProfile;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceView;

import com.valrenia.sdk.engine.AirEngine;

/**
 * Process-wide singleton. Camera work is posted to a private background thread, and session events
 * are posted to the main looper.
 */
public class VideoSession {
	public final static int STATE_STARTED = 0x00;
	public final static int STATE_STARTING = 0x01;
	public final static int STATE_STOPPING = 0x02;
	public final static int STATE_STOPPED = 0x03;

	VideoSessionCallback callback;
	Handler mainHandler;
    VideoStream stream = null;
	private static VideoSession instance = null;
	private Handler mHandler;
	private HandlerThread handlerThread;

	/**
	 * A new session starts stopped.
	 */
	int state = STATE_STOPPED;

	private VideoSession(int camera, int flag) {
		// A flag of 0 selects the stream constructor without a flag.
		if(flag == 0) {
            this.stream = new VideoStream(this, camera);
        }else {
            this.stream = new VideoStream(this, camera, flag);
        }
		// One handler thread per session runs posted camera tasks one at a time, in the order they
		// were posted.
		handlerThread = new HandlerThread("net.majorkernelpanic.example3.VideoSession");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}

    public static VideoSession newInstance(int camera) {
        // If an instance already exists, the arguments are ignored and that instance is returned.
        // Call release() first to use a different camera or flag.
        if (instance == null) {
            instance = new VideoSession(camera, 0);
        }

        return instance;
    }

    public static VideoSession newInstance(int camera, int flag) {
        if (instance == null) {
            instance = new VideoSession(camera, flag);
        }

        return instance;
    }

	private VideoSession(CamcorderProfile profile, int flag) {
        if(flag == 0) {
            this.stream = new VideoStream(this, profile);
        }else {
            this.stream = new VideoStream(this, profile, flag);
        }
		handlerThread = new HandlerThread("net.majorkernelpanic.example3.VideoSession");
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		mainHandler = new Handler(Looper.getMainLooper());
	}
	public static VideoSession newInstance(CamcorderProfile profile, int flag) {
		if (instance == null) {
			instance = new VideoSession(profile, flag);
		}

		return instance;
	}

	/**
	 * Same as passing a flag of 0.
	 */
	public static VideoSession newInstance(CamcorderProfile profile) {
		return newInstance(profile, 0);
	}

	public static VideoSession getInstance() {
		return instance;
	}

	/**
	 * Attach a callback to this Session.
	 * 
	 * @param callback
	 *            The callback.
	 */
	public void setCallback(VideoSessionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Get the selected camera id.
	 * 
	 * @return The camera id
	 */
	public int getCameraId() {
		return stream.getCamera();
	}

	/**
	 * Releases the {@link VideoSession}.
	 */
	public void release() {
		// Quit the camera thread and wait for its running task before stopping the stream.
		if (mHandler != null) {
			mHandler.getLooper().quit();
			mHandler = null;
		}

		if (handlerThread != null) {
			handlerThread.quit();
			try {
				handlerThread.join();
			} catch (InterruptedException e) {
			}
		}
		handlerThread = null;

		if (stream != null) {
			stream.stop();
			stream = null;
		}

		// Clearing the singleton lets the next newInstance build a fresh session and thread.
		instance = null;
	}

	/**
	 * Sets a {@link SurfaceView} onto which the preview from a camera will be
	 * drawn.
	 * 
	 * @param surface
	 */
	public void setSurfaceView(SurfaceView surface) {
		// After release the handler is null, so this posts nothing.
		if (mHandler != null)
			mHandler.post(new SetSurfaceViewTask(this, surface));
	}

	/**
	 * Returns the current state of the session.
	 * 
	 * @return The state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Returns the current state of the flash
	 * 
	 * @return flash state
	 */
	public boolean getFlashState() {
		boolean flashState = false;
		if (stream != null)
			flashState = stream.getFlashState();
		return flashState;
	}

	/**
	 * Returns the video file path
	 * 
	 * @return file path
	 */
	public String getVideoFilePath() {
		// Returns an empty string, not null, when there is no stream.
		String filePath = "";
		if (stream != null) 
			filePath = stream.getFilePath();
		return filePath;
	}	
	
	/**
	 * Starts the preview.
	 */
	public void startPreview() {
		mHandler.post(new StartPreviewTask(this));
	}

	/**
	 * Stops the preview.
	 */
	public void stopPreview() {
		mHandler.post(new StopPreviewTask(this));
	}

	/**
	 * Starts recording video.
	 */
	public void startRecord() {
		// Runs synchronously on the caller's thread before the record task is queued.
		AirEngine.serviceMediaTalkRelease();
		mHandler.post(new StartRecorderTask(this));
	}

	/**
	 * Stops recording video.
	 */
	public void stopRecord() {
		mHandler.post(new StopRecorderTask(this));
	}

	/**
	 * Switches to the next camera.
	 */
	public void switchCamera() {
		mHandler.post(new SwitchCameraTask(this));
	}
	
	/**
	 * Switches to camera by camera id
	 * @param cameraId
	 */
	public void switchCamera(int cameraId) {
		mHandler.post(new SwitchCameraByIdTask(this, cameraId));
	}

	/**
	 * Sets the orientation hint of the device
	 * 
	 * @param orientation
	 */
	public void setOrientationHint(int orientation) {
		// Runs on the main looper, not the camera thread.
		mainHandler.post(new SetRecordOrientationTask(this, orientation));
	}

	/**
	 * Toggle the flash on the video camera in use.
	 */
	public void toggleFlash() {
		mHandler.post(new ToggleFlashTask(this));
	}

	// {@link VideoSessionCallback} related wrapper methods:
	public void postSessionStopped() {
		mainHandler.post(new SessionStoppedTask(this));
	}

	public void postSessionStarted() {
		mainHandler.post(new SessionStartedTask(this));
	}

	public void setPreviewOrientation(int angle) {
		mainHandler.post(new PreviewOrientationTask(this, angle));
	}

	public void setRecordOrientation(int angle) {
		mainHandler.post(new RecordOrientationTask(this, angle));
	}

	public void setNeedReopenCamera(boolean isNeedReopen) {
		mainHandler.post(new NeedReopenCameraTask(this, isNeedReopen));
	}

	public void setEnableFocus(boolean focus) {
		mainHandler.post(new EnableFocusTask(this, focus));
	}

	void postPreviewStarted(boolean started) {
		mainHandler.post(new PreviewStartedTask(this, started));
	}

	void postCameraSwitched() {
		mainHandler.post(new CameraSwitchedTask(this));
	}

	void postFlashToggled() {
		mainHandler.post(new FlashToggleTask(this));
	}

}
