/*
 * Two-step picture flow: taking names the recordId and whether to save, and taken delivers the
 * JPEG bytes with a result flag.
 */
package com.valrenia.sdk;

/**
 * Picture taking: asked to take one, and the JPEG taken.
 */
public interface OnMediaVideoPictureListener {

    public void onVideoPictureTaking(String recordId, boolean needSave);

    public void onVideoPictureTaken(boolean result, byte[] jpeg);
}
