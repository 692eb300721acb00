/*
 * Mutable description of a task's plan: names and text, start and end Dates, a line code and name,
 * speed, aSpeed, distance and rest time. It also carries an optional sign-in setting and lists of
 * line marks, rest zones and blind zones. The three nested static classes are public-field structs
 * with no methods, each pairing an id or time window with an AirArea. Accessors store and return
 * references as given, so lists and Date objects are shared with callers.
 */
package com.valrenia.sdk.entity;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AirTaskDetail {

    public static class RestZone {
        public String id;
        public String name;
        /**
         * Each entry is an android.util.Pair of two Long values; the list starts empty and, as a
         * public field, is filled directly by whoever builds the zone.
         */
        public ArrayList<Pair<Long, Long>> periods = new ArrayList<>();
        public AirArea area;
        /**
         * Plain int defaulting to 0; this class records no unit for it.
         */
        public int duration;
    }

    public static class BlindZone {
        public String id;
        public String name;
        public AirArea area;
    }


    public static class SignInSetting {
        public Date from;
        public Date to;
        /**
         * from and to default to null, and nothing here checks that from precedes to.
         */
        public AirArea area;

    }

    private String taskCode;

    private String taskName;

    private String taskMgr;

    private String taskContent;

    private String taskRemark;
    private Date taskStartTime;
    private Date taskEndTime;
    private String lineCode;
    private String lineName;
    private double speed;
    private double aSpeed;
    private int distance;
    private int restTime;
    /**
     * Null until setSignInSetting is called, while the three lists below start empty.
     */
    private SignInSetting signInSetting;
    private List<AirTaskDetailLineMark> linemarks = new ArrayList<>();
    private List<RestZone> restZones = new ArrayList<>();
    private List<BlindZone> blindZones = new ArrayList<>();

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskMgr() {
        return taskMgr;
    }

    public void setTaskMgr(String taskMgr) {
        this.taskMgr = taskMgr;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public String getTaskRemark() {
        return taskRemark;
    }

    public void setTaskRemark(String taskRemark) {
        this.taskRemark = taskRemark;
    }

    public Date getTaskStartTime() {
        return taskStartTime;
    }

    public void setTaskStartTime(Date taskStartTime) {
        this.taskStartTime = taskStartTime;
    }

    public Date getTaskEndTime() {
        return taskEndTime;
    }

    public void setTaskEndTime(Date taskEndTime) {
        this.taskEndTime = taskEndTime;
    }

    public String getLineCode() {
        return lineCode;
    }

    public void setLineCode(String lineCode) {
        this.lineCode = lineCode;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getASpeed() {
        return aSpeed;
    }

    public void setASpeed(double aSpeed) {
        this.aSpeed = aSpeed;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }


    public List<AirTaskDetailLineMark> getLinemarks() {
        return linemarks;
    }

    public void setLinemarks(List<AirTaskDetailLineMark> linemarks) {
        this.linemarks = linemarks;
    }

    public SignInSetting getSignInSetting() {
        return signInSetting;
    }

    public void setSignInSetting(SignInSetting signInSetting) {
        this.signInSetting = signInSetting;
    }

    public List<RestZone> getRestZones() {
        return restZones;
    }

    /**
     * Stores the given list as restZones despite the parameter name; passing null makes
     * getRestZones return null.
     */
    public void setRestZones(List<RestZone> restAreas) {
        this.restZones = restAreas;
    }

    public List<BlindZone> getBlindZones() {
        return blindZones;
    }

    public void setBlindZones(List<BlindZone> blindZones) {
        this.blindZones = blindZones;
    }


}
