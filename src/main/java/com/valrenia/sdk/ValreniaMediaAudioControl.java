/*
 * Gives the app one shared control point for SDK audio. AMR codec mode, device voice mode, stream
 * type, silencing, record source and record delay are passed on to AirEngine, Utils or
 * AudioController. Two methods let the app push its own recorded PCM in, or pull playback data
 * out. For both, the mode value picks the AirEngine path (AUDIO_MODE_RTP) or the AirNative path.
 * When the app sets a record or play listener, this object registers itself with AudioController
 * and forwards that side's start and stop events.
 */
package com.valrenia.sdk;

import android.content.Context;

import com.valrenia.sdk.controller.AudioController;
import com.valrenia.sdk.engine.AirEngine;
import com.valrenia.sdk.engine.AirNative;
import com.valrenia.sdk.listener.AudioControlPlayListener;
import com.valrenia.sdk.listener.AudioControlRecordListener;
import com.valrenia.sdk.util.Utils;

/**
 * Implements both AudioController listener interfaces, so one instance relays record events and
 * play events through separate app listeners.
 */
public final class ValreniaMediaAudioControl implements AudioControlPlayListener, AudioControlRecordListener {

    // audio mode, used for functions AudioRecorderDataPut and AudioPlayerDataGet

    public final static int AUDIO_MODE_RTP = 0x00;

    public final static int AUDIO_MODE_REC = 0x01;

    // audio amr codec mode, used for function setMediaAudioCodecAmrMode

    public final static int AUDIO_CODEC_AMR_MODE_0 = 0x00;

    /**
     * Values 0 to 7 for setMediaAudioCodecAmrMode; that method does not range-check them.
     */
    public final static int AUDIO_CODEC_AMR_MODE_1 = 0x01;

    public final static int AUDIO_CODEC_AMR_MODE_2 = 0x02;

    public final static int AUDIO_CODEC_AMR_MODE_3 = 0x03;

    public final static int AUDIO_CODEC_AMR_MODE_4 = 0x04;

    public final static int AUDIO_CODEC_AMR_MODE_5 = 0x05;

    public final static int AUDIO_CODEC_AMR_MODE_6 = 0x06;

    public final static int AUDIO_CODEC_AMR_MODE_7 = 0x07;


    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ValreniaMediaAudioControl instance = new ValreniaMediaAudioControl();

    private OnMediaAudioControlRecordListener recordListener = null;

    private OnMediaAudioControlPlayListener playListener = null;


    private ValreniaMediaAudioControl() {

    }

    public static ValreniaMediaAudioControl getInstance() {
        return instance;
    }

    /**
     * 设置音频录制的监听
     *
     * @param listener 音频录制的监听
     */
    public final void setOnMediaAudioControlRecordListener(OnMediaAudioControlRecordListener listener) {
        // The listener is stored first, and this object is registered only while a listener
        // exists. Null unregisters it, so AudioController stops sending record events.
        this.recordListener = listener;
        if (listener != null) {
            AudioController.setControlRecorderListener(this);
        } else {
            AudioController.setControlRecorderListener(null);
        }
    }

    /**
     * 设置音频播放的监听
     *
     * @param listener 音频播放的监听
     */
    public final void setOnMediaAudioControlPlayListener(OnMediaAudioControlPlayListener listener) {
        this.playListener = listener;
        if (listener != null) {
            AudioController.setControlPlayListener(this);
        } else {
            AudioController.setControlPlayListener(null);
        }
    }

    /**
     * 设置amr编解码器的模式
     *
     * @param mode amr解码器的模式
     */
    public final void setMediaAudioCodecAmrMode(int mode) {
        // Any int reaches the engine unchanged.
        AirEngine.serviceAudioRecorderAmrMode(mode);
    }

    /**
     * 获取音频的播放模式
     *
     * @param ctx
     */
    public final int AudioModeGet(Context ctx) {
        return Utils.getDeviceVoiceMode(ctx);
    }

    /**
     * 设置音频的播放模式
     *
     * @param ctx
     */
    public final void AudioModeSet(Context ctx, int mode) {
        Utils.setDeviceVoiceMode(ctx, mode);
    }

    /**
     * 设置音频播放的模式标识
     *
     * @param type AudioManager.STREAM_VOICE_CALL; AudioManager.STREAM_MUSIC;
     */
    public final void setStreamType(int type) {
        AudioController.setStreamType(type);
    }

    /**
     * 设置音频通道响应后是否静音
     *
     * @param silent true：接入音频通道后，立刻静音；false：接入音频通道后，可以听到声音
     */
    public final void setAudioSilent(boolean silent) {
        AudioController.setAudioSilent(silent);
    }

    /**
     * 设置采集源，可以在AudioController类中查看支持的音频源类型
     *
     * @param source 采集源ID
     */
    public final void setAudioRecordSource(int source) {
        AudioController.setAudioRecordSource(source);
    }

    /**
     * 设置录音开始的延迟时间
     *
     * @param delaytime 延迟的时间(ms)
     */
    public final void setRecorderDelayTime(int delaytime) {
        AudioController.setRecorderDelayTime(delaytime);
    }

    /**
     * 向SDK传入音频录制的数据，仅用于高级接口中，需要自定义录音的模式
     *
     * @param mode
     * @param data 音频原始数据，pcm_16bit_8k_mono, 20ms一条，数据长度320
     */
    public final void AudioRecorderDataPut(int mode, byte[] data) {
        // Null or empty buffers are dropped without any engine call. Any mode other than
        // AUDIO_MODE_RTP, including an unknown value such as 5, goes to AirNative as recording
        // data.
        if (data != null && data.length > 0) {
            if (mode == AUDIO_MODE_RTP) {
                AirEngine.serviceAudioRecorderData(data, data.length);
            } else {
                AirNative.serviceRecRecordData(data, data.length);
            }
        }
    }

    /**
     * 向SDK提取音频播放的数据，仅用于高级接口中，需要自定义播放的模式
     *
     * @param mode
     * @param data 提取的音频原始数据，长度至少3200
     * @return 提取的原始数据长度
     */
    public final int AudioPlayerDataGet(int mode, byte[] data) {
        // A one-element array serves as an out parameter that the engine fills with the byte
        // count. It starts at 0, so a skipped read returns 0.
        int[] ilen = new int[1];
        ilen[0] = 0;
        // Buffers shorter than 3200 bytes are refused. With data.length 3199 no engine call is
        // made and 0 is returned.
        if (data != null && data.length >= 3200) {
            if (mode == AUDIO_MODE_RTP) {
                AirEngine.serviceAudioPlayerData(data, ilen);
            } else {
                AirNative.serviceRecPlayData(data, ilen);
            }
        }
        return ilen[0];
    }

    /*********************************** Calling back from AudioController **********************************/
    @Override
    public final void onAudioControlRecordStart(int mode) {
        // Record and play events that arrive while the matching listener is null are dropped.
        if (recordListener != null) {
            recordListener.onMediaAudioControlRecordStart(mode);
        }
    }

    @Override
    public final void onAudioControlRecordStop(int mode) {
        if (recordListener != null) {
            recordListener.onMediaAudioControlRecordStop(mode);
        }
    }

    @Override
    public final void onAudioControlPlayStart(int mode) {
        if (playListener != null) {
            playListener.onMediaAudioControlPlayStart(mode);
        }
    }

    @Override
    public final void onAudioControlPlayStop(int mode) {
        if (playListener != null) {
            playListener.onMediaAudioControlPlayStop(mode);
        }
    }


}
