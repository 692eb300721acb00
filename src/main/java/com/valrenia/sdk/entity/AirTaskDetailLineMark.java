/*
 * Mutable bean for one mark on a task line, with one getter and setter per field and no logic or
 * checks. Strings start null and numbers 0, so a mark the server left partly unfilled reads as
 * zero speeds and times rather than as missing values.
 */
package com.valrenia.sdk.entity;

/**
 * A mark on the line of a task: its position, type and name, with the speed limits (max, min,
 * average) and the rest and stay times the server sets for it.
 */
public class AirTaskDetailLineMark {

    private String mark;
    /**
     * Coordinates are plain doubles; nothing here checks their range, so values outside -90..90 or
     * -180..180 are stored as given.
     */
    private double latitude;
    private double longitude;
    private int type;
    private String name;
    /**
     * The three speed limits are independent fields; no code here keeps minSpeed at or below
     * avgSpeed or avgSpeed at or below maxSpeed.
     */
    private double maxSpeed;
    private double minSpeed;
    private double avgSpeed;
    /**
     * Rest and stay times are plain ints in whatever unit the server sends; nothing converts or
     * bounds them.
     */
    private int restTime;
    private int longTime;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getMinSpeed() {
        return minSpeed;
    }

    public void setMinSpeed(double minSpeed) {
        this.minSpeed = minSpeed;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public int getRestTime() {
        return restTime;
    }

    public void setRestTime(int restTime) {
        this.restTime = restTime;
    }

    public int getLongTime() {
        return longTime;
    }

    public void setLongTime(int longTime) {
        this.longTime = longTime;
    }
}
