/*
 * Serializable contact record with no logic whose string fields start empty rather than null. code
 * starts at 0, which matches none of the CODE_ constants declared here.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirContactTiny implements Serializable {
    public final static int CODE_OK = 200;
    public final static int CODE_MEMBER_GROUP_CNT_LIMIT = 468;
    public final static int CODE_ALREADY_EXIST = 454;
    public final static int CODE_ALREADY_OUT = 453;
    public final static int CODE_NOTEXIST = 404;
    public final static int CODE_OVER = 451;
    private String ipocId = "";
    private String displayName = "";
    private String phoneNumber = "";
    private int sex = 0;
    private String photoId = "";
    /**
     * type starts at 2, not 0, so a freshly built record already carries a nonzero type.
     */
    private int type = 2;
    private int code = 0;

    public String getIpocId() {
        return ipocId;
    }

    public void setIpocId(String ipocId) {
        this.ipocId = ipocId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * This getter and setiPhoneNumber read and write the phoneNumber field despite the extra i in
     * their names.
     */
    public String getiPhoneNumber() {
        return phoneNumber;
    }

    public void setiPhoneNumber(String iPhoneNumber) {
        this.phoneNumber = iPhoneNumber;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
