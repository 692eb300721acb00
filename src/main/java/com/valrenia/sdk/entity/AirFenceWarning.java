/*
 * Mutable holder for one warning record: identifiers, a fence name, a task code, separate date and
 * time strings, a warningType and a read flag. No field has an initializer, so the strings start
 * null, warningType starts at 0 (equal to TYPE_FENCE) and read starts false.
 */
package com.valrenia.sdk.entity;

/**
 * Alarm message
 */
public class AirFenceWarning {
    /**
     * The TYPE_ values skip numbers, so treat them as codes to match exactly, not as a dense
     * index.
     */
    public static final int TYPE_FENCE = 0;
    public static final int TYPE_TASK_ALERT = 1;
    public static final int TYPE_TASK_SPEED_LOW = 10;
    public static final int TYPE_TASK_SPEED_HIGH = 11;
    public static final int TYPE_TASK_REST_LONG = 15;
    public static final int TYPE_TASK_UNSTART = 35;
    public static final int TYPE_TASK_UNSTOP = 36;
    /**
     * No field of this class holds a STATE_ value; warningType is the field that takes the TYPE_
     * constants.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_FORBIDDEN_IN = 1;
    public static final int STATE_FORBIDDEN_OUT = 2;
    private String fwid;
    private String fenceId;
    private String fenceName;
    private String taskCode;
    /**
     * Date and time are kept as two separate strings and are never parsed here.
     */
    private String date;
    private String time;
    private int warningType;
    /**
     * Starts false and changes only through setRead.
     */
    private boolean read;


    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getFenceName() {
        return fenceName;
    }

    public void setFenceName(String fenceName) {
        this.fenceName = fenceName;
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public int getWarningType() {
        return warningType;
    }

    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getFwid() {
        return fwid;
    }

    public void setFwid(String fwid) {
        this.fwid = fwid;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
