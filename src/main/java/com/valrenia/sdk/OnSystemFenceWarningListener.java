/*
 * Single callback; several warnings may arrive together in one ArrayList.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirFenceWarning;

import java.util.ArrayList;

/**
 * Fence warnings pushed by the platform.
 */
public interface OnSystemFenceWarningListener {

    public void onSystemFenceWarningPush(ArrayList<AirFenceWarning> alarms);
}
