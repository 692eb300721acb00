/*
 * Callbacks marking the edges of talk, listen and talk request, plus a denial, each with its
 * session, at which the app can play a tone.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirSession;

/**
 * Moments at which the app may play a tone (skipped while a voice record is in use).
 */
public interface OnMediaSoundListener {

    public void onMediaSoundTalkBegin(AirSession session);

    public void onMediaSoundTalkEnd(AirSession session);

    /**
     * Only listen begin also carries the speaker's userName.
     */
    public void onMediaSoundListenBegin(AirSession session, String userName);

    public void onMediaSoundListenEnd(AirSession session);

    public void onMediaSoundTalkDeny(AirSession session);

    public void onMediaSoundTalkRequestBegin(AirSession session);

    public void onMediaSoundTalkRequestEnd(AirSession session);
}
