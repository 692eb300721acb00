/*
 * Two callbacks, each a result flag with a list of photos: the overall top and the user's own.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirResPhoto;

import java.util.List;

/**
 * Most-hit photos: overall and the user's own.
 */
public interface PhotoHitListener {

    public void PhotoHitTopEvent(boolean result, List<AirResPhoto> photos);

    public void PhotoHitMineEvent(boolean result, List<AirResPhoto> photos);
}
