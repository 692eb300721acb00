/*
 * Relays audio visualizer data from AudioController to the app. The setter stores the app's
 * listener and registers this shared object with AudioController, and each
 * onAudioVisualizerChanged call is forwarded while a listener is set. The other methods pass the
 * visualizer switch, the spectrum flag and the spectrum level count through to AudioController.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.audio.AudioVisualizerListener;
import com.valrenia.sdk.controller.AudioController;

public final class ValreniaMediaVisualizer implements AudioVisualizerListener {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ValreniaMediaVisualizer instance = new ValreniaMediaVisualizer();

    private OnMediaAudioVisualizerListener visualizerListener = null;


    private ValreniaMediaVisualizer() {

    }

    /**
     * 获取实例
     *
     * @return
     */
    public static ValreniaMediaVisualizer getInstance() {
        return instance;
    }

    /**
     * 设置音频波动监听
     *
     * @param listener 音频波动监听
     */
    public final void setOnMediaAudioVisualizerListener(OnMediaAudioVisualizerListener listener) {
        // The listener is stored first, and this object is registered only for a non-null
        // listener. Null unregisters it, so AudioController stops sending changes.
        this.visualizerListener = listener;
        if (listener != null) {
            AudioController.setAudioVisualizerListener(this);
        } else {
            AudioController.setAudioVisualizerListener(null);
        }
    }

    /**
     * 音频波动是否有效
     *
     * @param valid true-有效，false-无效
     */
    public final void setMediaAudioVisualizerValid(boolean valid) {
        // The one-argument form leaves the spectrum choice to AudioController's own overload.
        AudioController.setAudioVisualizerValid(valid);
    }

    /**
     * 音频波动是否有效，以及是否要显示频谱等级
     *
     * @param valid       true-有效，false-无效
     * @param hasSpectrum true-显示频谱等级，false-不显示频谱等级
     */
    public final void setMediaAudioVisualizerValid(boolean valid, boolean hasSpectrum) {
        AudioController.setAudioVisualizerValid(valid, hasSpectrum);
    }

    /**
     * 设置频谱等级的数目
     *
     * @param number 频谱等级的数目
     */
    public final void setMediaAudioVisualizerSpectrumNumber(int number) {
        // The count goes through unchecked, so zero or negative values reach AudioController
        // unchanged.
        AudioController.setAudioVisualizerSpectrumNumber(number);
    }

    /******************************************** Calling back from AudioController *********************************************************/
    @Override
    public final void onAudioVisualizerChanged(byte[] array, int size) {
        // The array and its size are forwarded as received; changes that arrive while no listener
        // is set are dropped.
        if (visualizerListener != null) {
            visualizerListener.onMediaAudioVisualizerChanged(array, size);
        }
    }

}
