/*
 * Record callbacks follow a record from start and stop, with level and path, through transfer to
 * play loading, loaded, start and stop. Loading and loaded share recordCode and recordUrl, and
 * play start and stop are keyed by playId.
 */
package com.valrenia.sdk.listener;

/**
 * Voice record events from ResRecordController: recording, transfer, loading and playing.
 */
public interface ResRecordListener {

    public void eventRecordStart();

    public void eventRecordStop(int level, String path);

    public void eventRecordTransferred(boolean success, String imageUrl, String downloadUrl);

    public void eventRecordPlayLoading(String recordCode, String recordUrl);

    public void eventRecordPlayLoaded(boolean success, String recordCode, String recordUrl, byte[] recordData);

    public void eventRecordPlayStart(String playId, String recordUrl);

    public void eventRecordPlayStop(String playId, String recordUrl);
}
