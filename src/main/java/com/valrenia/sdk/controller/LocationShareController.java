/*
 * Tracks live location sharing per session in a static two-level map from session code to a map of
 * user ipoc id to AirLocationShare. The start, stop and point methods send JSON message bodies
 * through MessageController. The On methods handle the user's own sent state messages and received
 * states and points; they update the map and hand the whole map to the listener. A member is added
 * by a start state or a first point, updated in place by later points, and removed by a stop
 * state, and a session's entry is dropped once its last member leaves.
 */
package com.valrenia.sdk.controller;

import com.valrenia.sdk.entity.AirLocationShare;
import com.valrenia.sdk.entity.AirMessage;
import com.valrenia.sdk.entity.AirSession;
import com.valrenia.sdk.listener.LocationShareListener;
import com.valrenia.sdk.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationShareController {

    public static final String LOC_IPOCID = "ipocid";
    public static final String LOC_DISPLAY = "display";
    public static final String LOC_LATITUDE = "latitude";
    public static final String LOC_LONGITUDE = "longitude";
    public static final String LOC_STATE = "state";
    public static final String LOC_SESSION_CODE = "sessionCode";

    /**
     * Inner maps are created on a session's first member and removed when mapMemberRemove empties
     * them.
     */
    private static Map<String, Map<String, AirLocationShare>> locationMaps = new HashMap<String, Map<String, AirLocationShare>>();

    private static LocationShareListener listener;

    private LocationShareController() {
    }

    public static void setLocationShareListener(LocationShareListener listener) {
        LocationShareController.listener = listener;
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, Map<String, AirLocationShare>> getMaps() {
        return locationMaps;
    }

    public static void clearMap() {
        locationMaps.clear();
    }

    // =========================================================================
    // Location Share Message
    // =========================================================================

    public static AirMessage LocationShareStart(AirSession session) {

        // Sends a state-0 message. Sessions of type 0 go through the session-object overload,
        // others by session code. Returns null for a null session; the local map changes only
        // later, in OnLocationShareSendEvent.
        String msgBody;
        JSONObject json = new JSONObject();
        try {
            json.put(LOC_STATE, 0);
        } catch (JSONException e) {
        }
        msgBody = json.toString();
        AirMessage m = null;
        if (session != null) {
            // 转发至会话成员
            if (session.getType() == 0) {
                m = MessageController.MessageSend(session, msgBody, "", AirMessage.TYPE_LOCATION_SHARE_STATE, null, true);
            } else {
                m = MessageController.MessageSend(session.getSessionCode(), msgBody, "", AirMessage.TYPE_LOCATION_SHARE_STATE, true);
            }
        }
        return m;
    }

    public static AirMessage LocationShareStop(AirSession session) {
        // Same as LocationShareStart with state 1.
        String msgBody;
        JSONObject json = new JSONObject();
        try {
            json.put(LOC_STATE, 1);
        } catch (JSONException e) {
        }
        msgBody = json.toString();
        AirMessage m = null;
        if (session != null) {
            // 转发至会话成员
            if (session.getType() == 0) {
                m = MessageController.MessageSend(session, msgBody, "", AirMessage.TYPE_LOCATION_SHARE_STATE, null, true);
            } else {
                m = MessageController.MessageSend(session.getSessionCode(), msgBody, "", AirMessage.TYPE_LOCATION_SHARE_STATE, true);
            }
        }
        return m;
    }

    // =========================================================================
    // Location Share
    // =========================================================================

    public static AirMessage LocationSharePoiSend(AirSession session, double lat, double lon) {
        // 消息内容
        String msgBody;
        // Sends latitude and longitude by session code for every session type, passing false as
        // the last argument where the state messages pass true.
        JSONObject json = new JSONObject();
        try {
            json.put(LOC_LATITUDE, lat);
            json.put(LOC_LONGITUDE, lon);
        } catch (JSONException e) {
        }
        msgBody = json.toString();

        AirMessage msg = null;
        if (session != null) {
            // 转发至会话成员
            msg = MessageController.MessageSend(session.getSessionCode(), msgBody, "", AirMessage.TYPE_LOCATION_SHARE_POINT, false);
        }
        return msg;
    }

    // =========================================================================
    // Location Share Event
    // =========================================================================


    public static void OnLocationShareSendEvent(AirMessage message) {
        // Applies the user's own start or stop, taking id and display name from the logged-in
        // account. A body without a state field throws and is ignored, and any state other than 0
        // or 1 changes nothing.
        if (message != null) {
            String body = message.getBody();
            try {
                JSONObject json = new JSONObject(body);
                int state = json.getInt(LOC_STATE);
                if (state == 0) {
                    updateMemberDisplay(message.getSessionCode(), AccountController.getUserInfo().getIpocId(), AccountController
                            .getUserInfo().getDisplayName());
                    if (listener != null) {
                        listener.onLocationShareStart(locationMaps);
                    }
                } else if (state == 1) {
                    mapMemberRemove(message.getSessionCode(), AccountController.getUserInfo().getIpocId());
                    if (listener != null) {
                        listener.onLocationShareStop(locationMaps, message.getSessionCode());
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 接受成员状态
     */
    public static void OnLocationShareStateReceive(int state, String sessionCode, String ipocid, String display) {
        // Other state values leave the map unchanged but still reach the listener.
        if (state == 0) {
            updateMemberDisplay(sessionCode, ipocid, display);
        } else if (state == 1) {
            mapMemberRemove(sessionCode, ipocid);
        }
        if (listener != null) {
            listener.onLocationStateReceive(locationMaps, state, sessionCode, ipocid);
        }
    }


    /**
     * A known member's coordinates and timestamp are updated in place, keeping its display name.
     * An unknown sender or session is added with the message's sender name. A body missing
     * latitude or longitude is dropped without a callback.
     */
    public static void OnLocationSharePointReceive(AirMessage message) {
        if (message != null) {
            double lat = 0, lon = 0;
            String body = message.getBody();
            String ipocidFrom = message.getIpocidFrom();
            String iNameFrom = message.getInameFrom();
            Log.i(LocationShareController.class, "[LOCSHARE] OnLocationSharePointReceive msg:" + body + ", from:" + ipocidFrom);
            try {
                JSONObject json = new JSONObject(body);
                lat = json.getDouble(LOC_LATITUDE);
                lon = json.getDouble(LOC_LONGITUDE);
                Log.i(LocationShareController.class, "[LOCSHARE] OnLocationSharePointReceive lat:" + lat + ", lon:" + lon);
                String sessionCode = message.getSessionCode();
                Map<String, AirLocationShare> map = locationMaps.get(sessionCode);
                if (map != null && map.size() > 0) {
                    AirLocationShare loc = map.get(ipocidFrom);
                    if (loc != null) {
                        loc.setLatitude(lat);
                        loc.setLongitude(lon);
                        loc.setTs(System.currentTimeMillis());
                    } else {
                        updateMemberLocation(sessionCode, ipocidFrom, iNameFrom, lat, lon);
                    }
                } else {
                    updateMemberLocation(sessionCode, ipocidFrom, iNameFrom, lat, lon);
                }
                if (listener != null) {
                    listener.onLocationSharePoint(locationMaps);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Creates the session map and member entry as needed and sets only the display name, so
     * coordinates and timestamp keep AirLocationShare's defaults until a point arrives.
     */
    private static void updateMemberDisplay(String sessionCode, String ipocid, String display) {
        Map<String, AirLocationShare> map = locationMaps.get(sessionCode);
        if (map == null) {
            map = new HashMap<String, AirLocationShare>();
        }
        AirLocationShare loc = map.get(ipocid);
        if (loc == null) {
            loc = new AirLocationShare();
        }
        loc.setDisplay(display);
        map.put(ipocid, loc);
        // Putting the map back stores a newly created map; for an existing one it replaces the
        // entry with itself.
        locationMaps.put(sessionCode, map);
    }

    private static void updateMemberLocation(String sessionCode, String ipocid, String display, double lat, double lon) {
        Map<String, AirLocationShare> map = locationMaps.get(sessionCode);
        if (map == null) {
            map = new HashMap<String, AirLocationShare>();
        }
        AirLocationShare loc = map.get(ipocid);
        if (loc == null) {
            loc = new AirLocationShare();
        }
        loc.setDisplay(display);
        loc.setLatitude(lat);
        loc.setLongitude(lon);
        loc.setTs(System.currentTimeMillis());
        map.put(ipocid, loc);
        locationMaps.put(sessionCode, map);
    }

    /**
     * Drops a member and, once the session has no members left, the session entry too. Unknown
     * sessions or members are ignored.
     */
    public static void mapMemberRemove(String sessionCode, String ipocid) {
        Map<String, AirLocationShare> map = locationMaps.get(sessionCode);
        if (map != null && map.size() > 0) {
            AirLocationShare loc = map.get(ipocid);
            if (loc != null) {
                map.remove(ipocid);
            }
            if (map.size() == 0) {
                locationMaps.remove(sessionCode);
            }
        }
    }
}
