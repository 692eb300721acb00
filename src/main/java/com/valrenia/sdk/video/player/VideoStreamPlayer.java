/*
 * Decodes an H.264 stream delivered through ResVideoController callbacks, using MediaCodec and
 * rendering onto a caller-supplied Surface. getInstance builds one shared player, which registers
 * itself as the controller's listener. startStream records the Surface. onVideoPlayerStart then
 * builds and starts the decoder from the SPS and PPS carried in the fmtp string. While the state
 * is STATE_PLAY_STARTED, onVideoPlayerData passes each payload to decode, and onVideoPlayerStop
 * stops and releases the codec. The callbacks share state, sessionId, the decoder and its buffer
 * arrays, so startStream must run before onVideoPlayerStart for configure to receive the Surface.
 */
package com.valrenia.sdk.video.player;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;

import com.valrenia.sdk.controller.ResVideoController;
import com.valrenia.sdk.engine.StructPush;
import com.valrenia.sdk.engine.StructVideo;
import com.valrenia.sdk.engine.StructVideoData;
import com.valrenia.sdk.listener.ResVideoStreamPlayerListener;
import com.valrenia.sdk.util.Log;

import java.nio.ByteBuffer;

public class VideoStreamPlayer implements ResVideoStreamPlayerListener {
    public final static String TAG = "EncoderDebugger";
    public static int STATE_IDLE = 0;
    public static int STATE_PLAY_START = 1;
    public static int STATE_PLAY_STARTED = 2;
    public static int STATE_PLAYING = 3;
    public static VideoStreamPlayer instance = null;
    private int videoWidth = 480;
    private int videoHeight = 640;
    /**
     * Only passed to the format as KEY_COLOR_FORMAT; when a Surface is configured, frames are
     * rendered there.
     */
    private int colorFormat = MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    private MediaCodec decoder;
    private Surface surface = null;
    /**
     * Remembered from onVideoPlayerStart so stop requests target the same session.
     */
    private int sessionId;
    private byte[] spsData = null;
    private byte[] ppsData = null;
    private ByteBuffer[] inputBuffers = null;
    private ByteBuffer[] outputBuffers = null;
    private int state;

    private VideoStreamPlayer()
    {
        // Registering here means every callback reaches the single instance.
        ResVideoController.setVideoStreamPlayerListener(this);
    }
    public static VideoStreamPlayer getInstance()
    {
        if (instance == null)
            instance = new VideoStreamPlayer();
        return instance;
    }

    public void startStream(Surface surface, String url)
    {
        this.surface = surface;
        // Playback only reaches STATE_PLAY_STARTED once onVideoPlayerStart succeeds.
        state = STATE_PLAY_START;
    }

    public void stopStream()
    {
        state = STATE_IDLE;
        ResVideoController.VideoActionPlayStop(sessionId);
    }

    public void decode(byte[] data) {
        Log.i(VideoStreamPlayer.class, "decode begin");
        ByteBuffer buffer = ByteBuffer.wrap(data);
        MediaCodec.BufferInfo bufInfo = new MediaCodec.BufferInfo();
        // A timeout of -1 blocks until an input buffer frees, so this call can stall the calling
        // thread; this method relies on decoder and inputBuffers already being set by
        // onVideoPlayerStart.
        int inputIndex = decoder.dequeueInputBuffer(-1);
        if (inputIndex >= 0) {
            inputBuffers[inputIndex].clear();
            inputBuffers[inputIndex].put(buffer);
            // The queued size is the position after the put, i.e. data.length; the timestamp is in
            // microseconds, as MediaCodec expects.
            decoder.queueInputBuffer(inputIndex, 0, inputBuffers[inputIndex].position(), System.nanoTime() / 1000, 0);
        } else {
            Log.i(VideoStreamPlayer.class, "No buffer available !");
        }

        // Waits up to 50 ms and drains at most one output buffer per input, so output can lag
        // input.
        int outIndex = decoder.dequeueOutputBuffer(bufInfo, 50000);
        if (outIndex >= 0) {
            ByteBuffer outputBuffer = outputBuffers[outIndex];
            outputBuffer.position(bufInfo.offset);
            outputBuffer.limit(bufInfo.offset + bufInfo.size);

            // Renders the frame to the Surface when one was given, otherwise just returns the
            // buffer to the codec.
            decoder.releaseOutputBuffer(outIndex, surface!=null);
            int flag = bufInfo.flags;
            Log.i(VideoStreamPlayer.class, "decOutputIndex >= 0");
        } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            outputBuffers = decoder.getOutputBuffers();
            Log.i(VideoStreamPlayer.class, "decoder output buffers have changed.");
        }
        Log.i(VideoStreamPlayer.class, "decode end");
    }

    // decoder
    @Override
    public void onVideoPlayerStart(int sessionId, StructVideo video) {
        if (video == null || TextUtils.isEmpty(video.fmtp))
        {
            return;
        }
        this.sessionId = sessionId;
        try {
            //以下为解码配置
            String fmtpString = video.fmtp;
            Log.i(VideoStreamPlayer.class, "configureDecoder begin");
            String spsString = "sprop-parameter-sets=";
            if (fmtpString.contains(spsString)) {
                // This is the first comma anywhere in fmtp. For example,
                // "x;sprop-parameter-sets=S,P;" yields SPS "S" and PPS "P", because the PPS slice
                // drops the final character.
                int mCommaIndex = fmtpString.indexOf(",");
                String spsBase64 = fmtpString.substring(fmtpString.indexOf(spsString) + spsString.length(), mCommaIndex);
                String ppsBase64 = fmtpString.substring(mCommaIndex + 1, fmtpString.length() - 1);
                ppsData = Base64.decode(ppsBase64, Base64.NO_WRAP);
                spsData = Base64.decode(spsBase64, Base64.NO_WRAP);
                System.out.println("sps=" + spsBase64 + "pps=" + ppsBase64);
            }

            // Without sprop-parameter-sets, SPS and PPS keep earlier values; if never set, this
            // throws and the catch stops the session.
            byte[] startCodeBuffer = new byte[]{(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x01};
            // Builds the codec-specific data as two start-code-prefixed NAL units, giving 4 + SPS
            // + 4 + PPS bytes.
            ByteBuffer mCsd0 = ByteBuffer.allocate(startCodeBuffer.length + spsData.length
                    + startCodeBuffer.length + ppsData.length);
            mCsd0.put(new byte[]{0, 0, 0, 1});
            mCsd0.put(spsData);
            mCsd0.put(new byte[]{0, 0, 0, 1});
            mCsd0.put(ppsData);

            decoder = MediaCodec.createDecoderByType("video/avc");
            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", videoWidth, videoHeight);
            //设置sps与pps
            mediaFormat.setByteBuffer("csd-0", mCsd0);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat);
            // Passing the Surface here is what lets releaseOutputBuffer render frames.
            decoder.configure(mediaFormat, surface, null, 0);
            decoder.start();
            // These arrays are reused by decode, so they must be fetched after start.
            inputBuffers = decoder.getInputBuffers();
            outputBuffers = decoder.getOutputBuffers();

            // SPS and PPS are also queued as their own input buffers, each waiting up to 100 ms
            // for a free slot.
            int inputIndex1 = decoder.dequeueInputBuffer(100000);
            if (inputIndex1 >= 0) {
                inputBuffers[inputIndex1].clear();
                inputBuffers[inputIndex1].put(startCodeBuffer);
                inputBuffers[inputIndex1].put(spsData);
                decoder.queueInputBuffer(inputIndex1, 0, inputBuffers[inputIndex1].position(), System.nanoTime() / 1000, 0);
            } else {
                Log.e(VideoStreamPlayer.class, "No buffer available !");
            }

            int inputIndex2 = decoder.dequeueInputBuffer(100000);
            if (inputIndex2 >= 0) {
                inputBuffers[inputIndex2].clear();
                inputBuffers[inputIndex2].put(startCodeBuffer);
                inputBuffers[inputIndex2].put(ppsData);
                decoder.queueInputBuffer(inputIndex2, 0, inputBuffers[inputIndex2].position(), System.nanoTime() / 1000, 0);
            } else {
                Log.e(VideoStreamPlayer.class, "No buffer available !");
            }

            Log.i(VideoStreamPlayer.class, "configureDecoder end");
            // Set only after configuration completes, so onVideoPlayerData ignores data that
            // arrives earlier.
            state = STATE_PLAY_STARTED;
        } catch (Exception e)
        {
            Log.e(VideoStreamPlayer.class, "onVideoPlayerStart Error sessionId="+sessionId+" result="+video.result+" fmtp="+video.fmtp);
            // Any failure, including a missing SPS or PPS, asks the controller to stop this
            // session.
            stopStream();
        }

    }

    @Override
    public void onVideoPlayerStop(int sessionId) {
        // stop and release are wrapped in separate try blocks, so release still runs if stop
        // throws.
        if (decoder != null) {
            try {
                decoder.stop();
            } catch (Exception e) {

            }
            try {
                decoder.release();
            } catch (Exception e) {
            }
        }
        state = STATE_IDLE;
    }

    @Override
    public void onVideoPlayerData(int sessionId, StructVideoData data) {
        Log.i(VideoStreamPlayer.class, "onVideoPlayerData sessionId=" + sessionId + " datalength=" + (data != null ? data.data.length : 0) + "state=" + state);
        if (state == STATE_PLAY_STARTED && data != null)
            decode(data.data);
    }

    @Override
    public void onVideoRealtimeShare(StructPush videoShare) {
        // An empty share target stops the remembered session; otherwise the controller starts
        // playback of content_res.
        if (videoShare == null || TextUtils.isEmpty(videoShare.content_res))
            ResVideoController.VideoActionPlayStop(sessionId);
        else
            ResVideoController.VideoActionPlayStart(videoShare.content_res);
    }
}
