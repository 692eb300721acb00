/*
 * Every String setter turns null into "", which together with the "" initial values keeps each
 * String field non-null, so callers can compare userId and videoId without null checks. The
 * two-argument constructor goes through those same setters, so new AirVideoShare(null, "v1")
 * yields userId "" and videoId "v1". The int fields type and sessionId start at 0 and are stored
 * exactly as given.
 */
package com.valrenia.sdk.entity;

/**
 * A realtime video share: who shares which stream (the key is userId plus videoId), with what the
 * share push carries and what a proxy play of it needs. Strings start as "", never null.
 */
public class AirVideoShare {

    /** Id of the user who shares the video (the push's owner_uid); with videoId the key of a share. */
    private String userId = "";
    /** That user's display name (owner_name). */
    private String userName = "";
    /** That user's photo id (owner_photoid). */
    private String userPhotoId = "";
    /** Id of the shared video stream; with userId the key of a share. */
    private String videoId = "";
    /** Code of the session or channel the share was made in (the push's sid). */
    private String sessionCode = "";
    /** Name of that session (sname). */
    private String sessionName = "";
    /** Kind of share push (content_type). */
    private int type;
    /** Text sent with the share (content_text); the session description of a proxy play. */
    private String description = "";
    /** SDP of the stream (content_res), which a player opens. */
    private String sdp = "";
    /** Id of the proxy-play session: the int of serviceVideoProxyPlayStart, echoed by 163/164. */
    private int sessionId;
    /** Local path the proxy player records to, "" for none. */
    private String localPath = "";

    /**
     * Leaves every String at "" and both ints at 0: a share whose key is still empty.
     */
    public AirVideoShare() {
    }

    /**
     * Routes through the setters rather than assigning fields, so null arguments become "" here
     * just as they do everywhere else; all other fields keep their defaults.
     */
    public AirVideoShare(String userId, String videoId) {
        setUserId(userId);
        setVideoId(videoId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        // Null becomes ""; an empty userId is then stored like any other value, so nothing here
        // marks such a share as invalid.
        this.userId = userId != null ? userId : "";
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName != null ? userName : "";
    }

    public String getUserPhotoId() {
        return userPhotoId;
    }

    public void setUserPhotoId(String userPhotoId) {
        this.userPhotoId = userPhotoId != null ? userPhotoId : "";
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId != null ? videoId : "";
    }

    public String getSessionCode() {
        return sessionCode;
    }

    public void setSessionCode(String sessionCode) {
        this.sessionCode = sessionCode != null ? sessionCode : "";
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName != null ? sessionName : "";
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description != null ? description : "";
    }

    public String getSdp() {
        return sdp;
    }

    public void setSdp(String sdp) {
        // Stored verbatim apart from the null mapping; nothing here parses or checks the SDP text.
        this.sdp = sdp != null ? sdp : "";
    }

    public int getSessionId() {
        return sessionId;
    }

    /**
     * Ints get no mapping: 0 is both the default and an ordinary storable value.
     */
    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        // Null maps to "", the value this class uses for no recording.
        this.localPath = localPath != null ? localPath : "";
    }
}
