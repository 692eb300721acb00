/*
 * Every callback hands over the whole nested location map, from session code to user code to
 * location. Stop and state events also name the session, and state events add the user and a code.
 */
package com.valrenia.sdk.listener;

import com.valrenia.sdk.entity.AirLocationShare;

import java.util.Map;

/**
 * Location sharing events; locations maps session code to user code to location.
 */
public interface LocationShareListener {

    public void onLocationShareStart(Map<String, Map<String, AirLocationShare>> locations);

    public void onLocationShareStop(Map<String, Map<String, AirLocationShare>> locations, String sessionCode);

    public void onLocationStateReceive(Map<String, Map<String, AirLocationShare>> locations, int code, String sessionCode, String userCode);

    public void onLocationSharePoint(Map<String, Map<String, AirLocationShare>> locations);
}
