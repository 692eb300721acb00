/*
 * Called to pull audio; the implementer writes into the passed StreamData instead of returning
 * data.
 */
package com.valrenia.sdk.audio;

/**
 * Source of PCM to play: fills data.audioData and sets data.audioDataLen.
 */
public interface StreamPlayerListenr {

    public void onPlayDataGet(StreamData data);
}
