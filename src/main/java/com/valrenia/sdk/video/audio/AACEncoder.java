/*
 * Turns PCM audio into AAC with an Android MediaCodec encoder and sends each encoded chunk to
 * AirEngine on a worker thread. The caller creates the object, calls initAACEncoder to configure
 * and start the codec, and calls start to launch run(). AudioStream fills the codec's input
 * buffers through getMediaCodec. run() repeatedly calls read(), which drains one codec output
 * buffer across as many calls as needed, turns its presentation time into sample-rate ticks and
 * forwards the bytes. stop() clears the volatile running flag and joins the thread. The thread
 * releases the codec itself once its loop ends.
 */
package com.valrenia.sdk.video.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaFormat;

import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Random;

public class AACEncoder implements Runnable {
	
	private static final Class<AACEncoder> TAG = AACEncoder.class;
	
	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	private MediaCodec mMediaCodec;
	private int maxInputSize;
	private int aacProfile, bitrate;
	private BufferInfo bufferInfo = new BufferInfo();
	private ByteBuffer[] outputBuffers = null;
	private ByteBuffer currentOutputBuffer = null;
	/**
	 * Index of the output buffer held in currentOutputBuffer. It persists between read() calls so
	 * that buffer can be released once it is fully drained.
	 */
	private int mIndex = -1;
	private Thread encoderThread;
	/**
	 * Seeded with a random int. Because run() only sends a chunk whose timestamp is not below the
	 * previous value, this seed also decides whether the first chunk goes out.
	 */
	private long lastTimestamp = new Random().nextInt();
	private int sessionId = 0;
	private volatile boolean running = false;
    public static final int MTU=1280;
    /**
     * Capacity of run()'s read buffer, so each forwarded chunk holds at most 1252 bytes and larger
     * codec outputs are split over several reads.
     */
    protected static final int MAXPACKETSIZE = 1252;
    public static final int RTP_AUDIO_TYPE_AAC = 1;

	/**
	 * running is set before the thread starts so run()'s loop does not exit at once. A second call
	 * while a thread exists does nothing.
	 */
	public void start() {
		if (encoderThread == null) {
			running = true;
			encoderThread = new Thread(this);
			encoderThread.start();
		}
	}

	/**
	 * join waits until run() has left its loop and released the codec, then a further 300 ms pass.
	 * An interrupt is swallowed. Clearing the reference lets start() launch a new thread later.
	 */
	public void stop() {
		if (encoderThread != null) {
			running = false;
			try {
				encoderThread.join();
				Thread.sleep(300);
			} catch (InterruptedException e) {
			}
			encoderThread = null;
		}
	}

	public AACEncoder(int rate, int channel, int format, int profile, int bit){
		audioFormat = format;
		channelConfig = channel;
		sampleRate = rate;
		aacProfile = profile;
		bitrate = bit;
	}

	final MediaCodec getMediaCodec() {
		return mMediaCodec;
	}

	/**
	 * sessionId is replaced on every call, but the codec is only built while none exists, for
	 * example again after run() has released it. The channel count is always configured as 1,
	 * whatever channelConfig says.
	 */
	public void initAACEncoder(int sessionId) {
		this.sessionId = sessionId;
		if (mMediaCodec == null) {
			// Twice the minimum AudioRecord buffer, the same size AudioStream reads per input
			// buffer, so one read fits one codec input.
			maxInputSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
					audioFormat) * 2;

			try {
				mMediaCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
			} catch (IOException e) {}
			
			MediaFormat mediaFormat = new MediaFormat();
			mediaFormat.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
			mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			mediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 1);
			mediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
			mediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, aacProfile); 
			mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
			mMediaCodec.configure(mediaFormat, null, null,
					MediaCodec.CONFIGURE_FLAG_ENCODE);
			mMediaCodec.start();
			// Cached output buffer array. read() refreshes it when the codec reports
			// INFO_OUTPUT_BUFFERS_CHANGED.
			outputBuffers = mMediaCodec.getOutputBuffers();
		}
	}

	/**
	 * Copies up to length bytes of encoded output into buffer and returns the count. It returns 0
	 * when running is false or no output was available, and it also returns the count reached when
	 * an exception is swallowed. Each dequeue waits up to 0.5 s, and format-change and try-again
	 * results simply loop again.
	 */
	public int read(byte[] buffer, int offset, int length) {
		int i = 0;
		try {
			while (currentOutputBuffer == null) {
				if (!running)
					break;

			    mIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, 500000L);
				if (mIndex >= 0) {
					currentOutputBuffer = outputBuffers[mIndex];
					// position() then counts the bytes already handed out from this buffer, which
					// the size arithmetic below relies on.
					currentOutputBuffer.position(0);
					break;
				}else if (mIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
					outputBuffers = mMediaCodec.getOutputBuffers();
				} else if (mIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat newFormat =  mMediaCodec.getOutputFormat();
					Log.i(TAG, newFormat.toString());
				} else if (mIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
					// no output yet, try again
				} else {
					Log.e(TAG, "Message: " + mIndex);
				}
			}

			if (currentOutputBuffer == null)
				return 0;


			// Takes the smaller of the request and what remains. With bufferInfo.size 1500 and
			// length 1252, the first call copies 1252 and the next copies the remaining 248.
			i = length < bufferInfo.size - currentOutputBuffer.position() ? length : bufferInfo.size - currentOutputBuffer.position();
			currentOutputBuffer.get(buffer, offset, i);

			// The codec gets the buffer back only once it is fully consumed. Clearing the
			// reference makes the next call dequeue a fresh one.
			if (currentOutputBuffer.position() >= bufferInfo.size) {
			    mMediaCodec.releaseOutputBuffer(mIndex, false);
				currentOutputBuffer = null;
			}

		} catch (RuntimeException e1) {
		} catch (Exception e) {
		}
		return i;
	}

	@Override
	public void run() {
		
		Log.d(TAG, "[VIDEO][AUDIO] AAC LATM packetizer started !");
		int len = 0;
		byte[] buffer = new byte[MAXPACKETSIZE];
		try {
			while (running) {
				if ((len = read(buffer, 0, MAXPACKETSIZE)) > 0) {
			        long lastTs = lastTimestamp;
		            // Converts microseconds to sample ticks. For example, 500000 µs at 8000 Hz
		            // gives 4000.
		            lastTimestamp = Math.round(bufferInfo.presentationTimeUs * sampleRate / 1E06);
		            Log.e(TAG, "[VIDEO][AUDIO][Encoder] ts: " + (lastTimestamp - lastTs));
		            // Equal timestamps pass. All pieces of one split output buffer share the same
		            // bufferInfo and so the same timestamp, and every piece is sent.
		            if (lastTs <= lastTimestamp) {
		                // The tick count is narrowed to int here.
		                AirEngine.serviceVideoRecordAudioFrame(sessionId, buffer, len, (int) lastTimestamp, true, false, RTP_AUDIO_TYPE_AAC);
		            }
				} else {
					try {
						// Backs off for 20 ms when read() produced nothing.
						Thread.sleep(20);
					} catch (Exception e) {
					}
				}
			}

		} catch (ArrayIndexOutOfBoundsException e) {
			String msg = "unknown error";
            if (e.getMessage() != null)
            	msg = e.getMessage();
			Log.e(TAG, "[VIDEO][AUDIO] ArrayIndexOutOfBoundsException: " + msg);
		}

		// Release happens on this thread after the loop, which is why stop()'s join also waits for
		// it.
		if (mMediaCodec != null) {
			mMediaCodec.stop();
			mMediaCodec.release();
			mMediaCodec = null;
		}

        Log.d(TAG, "[VIDEO][AUDIO] AAC LATM packetizer stopped !");

	}

}
