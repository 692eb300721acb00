/*
 * One flag callback: true while the stream is pending, false once it no longer is.
 */
package com.valrenia.sdk;

/**
 * Whether the audio stream of a video call is pending.
 */
public interface OnMediaVideoAudioStreamListener {

    public void onVideoAudioStreamPending(boolean pending);
}
