/*
 * Plain mutable holder for a shared position: latitude and longitude as doubles, a display string
 * and a long ts. It has no logic or checks; until set, the numbers are 0 and display is null.
 */
package com.valrenia.sdk.entity;

public class AirLocationShare {
    private double latitude;
    private double longitude;
    private String display;
    private long ts;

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

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }
}
