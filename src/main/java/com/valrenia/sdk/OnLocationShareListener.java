/*
 * Location-sharing callbacks. Every method passes the whole nested map; start and point pass
 * nothing else.
 */
package com.valrenia.sdk;

import com.valrenia.sdk.entity.AirLocationShare;

import java.util.Map;

/**
 * Location sharing; locations holds, per session code, the shared locations by user.
 */
public interface OnLocationShareListener {

    public void onLocationShareStart(Map<String, Map<String, AirLocationShare>> locations);

    /**
     * sessionCode names the session whose sharing stopped; the map is still passed.
     */
    public void onLocationShareStop(Map<String, Map<String, AirLocationShare>> locations, String sessionCode);

    public void onLocationSharePoint(Map<String, Map<String, AirLocationShare>> locations);

    /**
     * Also carries a code, plus the session and user codes the state belongs to.
     */
    public void onLocationStateReceive(Map<String, Map<String, AirLocationShare>> locations, int code, String sessionCode, String userCode);
}
