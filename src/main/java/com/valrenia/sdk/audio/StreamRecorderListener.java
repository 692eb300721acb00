/*
 * Called to push audio; read only audioDataLen bytes, not the whole buffer.
 */
package com.valrenia.sdk.audio;

/**
 * Sink of recorded PCM: data.audioDataLen bytes of data.audioData.
 */
public interface StreamRecorderListener {

    public void onRecordDataPut(StreamData data);
}
