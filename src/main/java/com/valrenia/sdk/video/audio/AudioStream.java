/*
 * Singleton that captures microphone PCM with AudioRecord on its own thread and writes it straight
 * into the input buffers of an AACEncoder's MediaCodec, whose thread drains and sends the encoded
 * output. It also builds the SDP media description for AAC over RTP from the current record
 * parameters. Callers set parameters and the audio source before startRecord, which creates and
 * starts the encoder and then the record thread. run() waits for the recorder to initialize before
 * starting the codec. fillDummy can inject silent input buffers, paced by a counter that run()
 * keeps tuned.
 */
package com.valrenia.sdk.video.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.valrenia.sdk.util.Log;
import com.valrenia.sdk.video.ctl.VideoRealRecorder;

import java.nio.ByteBuffer;

public class AudioStream implements Runnable {
	
    protected static final Class<AudioStream> TAG = AudioStream.class;

    /**
     * The position of each rate is its sampling frequency index in the AAC config; for example,
     * 8000 sits at index 11.
     */
    public static final int[] AUDIO_SAMPLING_RATES = {
		    96000, // 0
		    88200, // 1
		    64000, // 2
		    48000, // 3
		    44100, // 4
		    32000, // 5
		    24000, // 6
		    22050, // 7
		    16000, // 8
		    12000, // 9
		    11025, // 10
		    8000, // 11
		    7350, // 12
		};
    
	public static final int RTP_AUDIO_TYPE_AAC = 1;

	private int sampleRate = 8000;
	private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	private int aacProfile = MediaCodecInfo.CodecProfileLevel.AACObjectLC;
	private AudioRecord audioRecord = null;
	private int bufferSize = 0;
	/**
	 * Shared between the caller and the record thread. Clearing it ends run()'s loops.
	 */
	private volatile boolean recording = false;
	private int audioSource = MediaRecorder.AudioSource.DEFAULT;
	private AACEncoder aacEncoder = null;
	private int sessionId = 0;
	private boolean syncPttPlay = false;
	private Thread recordThread = null;
	
	private AudioStream() {
	}

	private static AudioStream instance = null;
	
	public static AudioStream getInstance() {
		if (instance == null)
			instance = new AudioStream();
		return instance;
	}
	
	/**
	 * Static, so a value set here overrides the generated description for every caller until it is
	 * set back to empty.
	 */
	private static String audioSdp = "";
	
	public void setAudioSdp(String sdp) {
		audioSdp = sdp;
	}

	public void setAudioSource(int source) {
	    audioSource = source;
	}
	
	public void setTimestamp(long ts) {
	}

	/**
	 * Read only when startRecord builds the encoder and run() builds the AudioRecord, so changes
	 * apply from the next recording.
	 */
	public void setRecordParams(int rate, int channel, int format, int profile)
	{
	    audioFormat = format;
	    channelConfig = channel;
	    sampleRate = rate;
	    aacProfile = profile;
	}
	
	public String getSessionDescription()
	{
		// The SDP and the AAC config take the channel count, not the AudioFormat channel mask.
		return getSessionDescription(sampleRate, channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1, audioFormat, aacProfile);
	}

	/**
	 * Returns the stored SDP when one is set; otherwise it builds one. For AAC LC (2) at 8000 Hz
	 * mono, the index is 11 and config is (2<<11)|(11<<7)|(1<<3) = 0x1588, written as "1588".
	 */
	public static String getSessionDescription(int rate, int channel, int format, int profile)
	{
		if (TextUtils.isEmpty(audioSdp))
		{
			int samplingRateIndex = -1;
			for (int i = 0; i < AUDIO_SAMPLING_RATES.length; i ++)
		    {
		        if (AUDIO_SAMPLING_RATES[i] == rate)
		        {
		            samplingRateIndex = i;
		            break;
		        }
		    }
			
		    if (samplingRateIndex == -1)
		    {
                // A rate missing from the table is replaced by 16000 and index 8 in both the
                // rtpmap line and the config. This matches getValidSamplingRate's fallback.
                rate = 16000;
                samplingRateIndex = 8;
		    }

		    // Packs the 5-bit object type, 4-bit frequency index and 4-bit channel count of the
		    // AAC AudioSpecificConfig into 16 bits.
		    int config = ((profile & 0x1f) << 11) | ((samplingRateIndex & 0xf) << 7) | ((channel & 0xf) << 3);

		    // Port 5004 and payload type 97 are fixed. AAC-hbr mode with SizeLength 13 describes
		    // the AU header layout.
		    return "m=audio "+ 5004 +" RTP/AVP " + 97 + "\r\n" + "a=rtpmap:" + 97 + " mpeg4-generic/" + rate + "/" + channel + "\r\n" + "a=fmtp:" + 97 + " streamtype=5; profile-level-id=15; mode=AAC-hbr; config=" + Integer.toHexString(config) + "; SizeLength=13; IndexLength=3; IndexDeltaLength=3;\r\n";
		}
		else
			return audioSdp;
	}

	public boolean isAudioRecording() {
	    return recording;
	}

    public void setSyncPttPlay(boolean sync) {
        syncPttPlay = sync;
    }
    
	/**
	 * recording is set before the thread starts so run() passes its check. The encoder is started
	 * first, at bitrates[1], 64000 bit/s. run() itself uses aacEncoder, so it expects an encoder
	 * to exist.
	 */
	public void startRecord(int session, boolean turnToAAC) {
		recording = true;
		Log.i(TAG, "[VIDEO][AUDIO] startRecord");
		if (turnToAAC) {
			aacEncoder = new AACEncoder(sampleRate, channelConfig, audioFormat, aacProfile, bitrates[1]);
			aacEncoder.start();
		}
		sessionId = session;
		
		// start recording thread
		recordThread = new Thread(this);
		recordThread.start();
	}

	/**
	 * The record thread is joined before the encoder is stopped. That thread queues input into the
	 * encoder's codec, which the encoder's thread releases once it stops.
	 */
	public void stopRecord(boolean turnToAAC) {
		Log.i(TAG, "[VIDEO][AUDIO] stopRecord");
		recording = false;
		if (recordThread != null) {
		    try {
                recordThread.join();
            } catch (InterruptedException e) { }
		    recordThread = null;
		}
		if (turnToAAC) {
			if (aacEncoder != null) {
				aacEncoder.stop();
				aacEncoder = null;
			}
		}
		Log.i(TAG, "[VIDEO][AUDIO] stopRecord finish!");
	}

	/**
	 * Errors from stop or release are ignored, and clearing the reference makes a repeat call a
	 * no-op apart from the log.
	 */
	public void release() {
		if (audioRecord != null) {
			try {
				audioRecord.stop();
				audioRecord.release();
			} catch (Exception e) {}
			audioRecord = null;
		}
        Log.i(TAG, "[VIDEO][AUDIO] released");
	}

	@Override
	public void run() {
        boolean waitInit = true;
        byte[] data = null;
	    // Nothing happens if stopRecord cleared the flag before the thread got here.
	    if (recording) {
			try {
                // create the recorder
                bufferSize = 2* AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
                audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

                Log.i(TAG, "[VIDEO][AUDIO] AudioStream Recording Starting! SampleRateInHz="+sampleRate+" bufferSize="+bufferSize);
                
                // Polls every 10 ms. The codec is started only after the recorder is initialized
                // and recording.
                while (waitInit && recording) {
                    int state = audioRecord.getState();
                    if (state == AudioRecord.STATE_INITIALIZED) {
                        audioRecord.startRecording();
                        aacEncoder.initAACEncoder(sessionId);
                        waitInit = false;
                    }
                    Thread.sleep(10);
                }

                MediaCodec mMediaCodec = aacEncoder.getMediaCodec();
                ByteBuffer[] codecInputBuffers = mMediaCodec.getInputBuffers();

                data = new byte[bufferSize];
                int readBytes = 0;
                long lastTimestamp = 0;
                int errorCount = 3;
                int inputIndex = -1;
                Log.i(TAG, "[VIDEO][AUDIO] AudioStream Recording Started!");
                lastTimestamp = System.nanoTime() / 1000L;
                while (recording) {
                    // Waits up to 0.5 s for a free input slot. On timeout the loop just checks
                    // recording again.
                    inputIndex = mMediaCodec.dequeueInputBuffer(500000L);
                    if (inputIndex >= 0) {
                        codecInputBuffers[inputIndex].clear();
                        // Reads samples straight into the codec's input buffer.
                        readBytes = audioRecord.read(codecInputBuffers[inputIndex], bufferSize);
                        long nowTimestamp = System.nanoTime() / 1000L;
                        // Number of 20 ms periods since the previous read, rounded. For example,
                        // 64000 µs gives 3.2, which rounds to 3. fillDummy uses it as its
                        // countdown length.
                        fillTimeMax = (int) Math.rint((nowTimestamp - lastTimestamp) / 20000D);
                        Log.e(TAG, "[VIDEO][AUDIO][Encoder] UsTime=" + (nowTimestamp - lastTimestamp) + " Read-len="
                                + readBytes + " fillTimeMax=" + fillTimeMax);
                        lastTimestamp = nowTimestamp;

                        // A non-positive read still returns the dequeued slot to the codec as an
                        // empty input.
                        if (readBytes <= 0)
                            mMediaCodec.queueInputBuffer(inputIndex, 0, 0, System.nanoTime() / 1000L, 0);
                        if (readBytes < 0) {
                            Log.e(TAG, "[VIDEO][AUDIO] An error occured with the AudioRecord API ! len=" + readBytes);
                            // errorCount is never restored. After three failures each later
                            // failure recreates the recorder, and earlier ones pause 200 ms and
                            // skip to the next slot.
                            errorCount--;
                            if (errorCount <= 0) {
                                Log.e(TAG, "[VIDEO][AUDIO] AudioStream RESET!!");
                                audioRecord.release();
                                audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat,
                                        bufferSize);
                                audioRecord.startRecording();
                            } else {
                                Thread.sleep(200);
                                continue;
                            }
                        } else if (readBytes > 0) {
                            // MUTE test
                            if (!VideoRealRecorder.getVideoAudioStreamOnOff() || syncPttPlay) {
                                codecInputBuffers[inputIndex].put(data, 0, bufferSize);
                            }
                            // The queued length is the number of bytes actually read.
                            mMediaCodec.queueInputBuffer(inputIndex, 0, readBytes, System.nanoTime() / 1000L, 0);
                        } else {
                            Log.e(TAG, "[VIDEO][AUDIO] Len=" + readBytes);
                        }
                    }
                }
                Log.i(TAG, "[VIDEO][AUDIO] AudioStream Recording Stopping...");
                release();
                Log.i(TAG, "[VIDEO][AUDIO] AudioStream Recording Stop!");
            } catch (Exception e) {
    			Log.e(TAG, "[VIDEO][AUDIO] recorder error:" + e.toString());
                release();
            }
		}
	}

    /**
     * A filter, to get the new Sampling Rate.
     *
     * @param sampleRate sample rate to check.
     * @return correct sample rate.
     */
    public static int getValidSamplingRate(int sampleRate) {
        for (int rate : AUDIO_SAMPLING_RATES) {
            if (rate == sampleRate) {
                return sampleRate;
            }
        }
        // Same fallback rate that getSessionDescription uses.
        return 16000;
    }

    /**
     * Only index 1 is used, by startRecord.
     */
    private final int[] bitrates = {16000, 64000, 128000};
    /**
     * fillTimeMax starts at 4 and is overwritten by run() on every read. fillCounter counts calls
     * down from it.
     */
    private int fillTimeMax = 4, fillCounter = fillTimeMax;
    
    /**
     * Every fillTimeMax-th call queues one full zero-filled buffer of bufferSize into the codec.
     * With fillTimeMax 3, the third, sixth and later calls inject one. It may block up to 0.5 s
     * waiting for a slot.
     */
    public void fillDummy() {
        if (aacEncoder != null) {
            fillCounter--;
            if (fillCounter <= 0) {
                MediaCodec mMediaCodec = aacEncoder.getMediaCodec();
                ByteBuffer[] codecInputBuffers = mMediaCodec.getInputBuffers();
    
                byte[] data = new byte[bufferSize];
    
                int inputIndex = mMediaCodec.dequeueInputBuffer(500000L);
                if (inputIndex >= 0) {
                    codecInputBuffers[inputIndex].clear();
                    codecInputBuffers[inputIndex].put(data, 0, bufferSize);
                    mMediaCodec.queueInputBuffer(inputIndex, 0, bufferSize, System.nanoTime() / 1000L, 0);
                    Log.e(TAG, "[VIDEO][AUDIO] Fill dummy audio!");
                }

                // Reset even when no input slot was free, so that round's dummy buffer is skipped
                // rather than retried.
                fillCounter = fillTimeMax;
            }
        }
    }
    
}
