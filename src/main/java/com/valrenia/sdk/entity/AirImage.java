/*
 * Mutable bean describing one image to report. The three-argument constructor fills every field at
 * once, while the no-argument form leaves the fields at Java defaults (null strings, type 0) for
 * the setters to fill.
 */
package com.valrenia.sdk.entity;

/**
 * An image the app reports with ValreniaReport.ReportMultiple: the full path of its file, its
 * resource type and the watermark text to put on it (null or "" for none).
 */
public class AirImage {

    private String fileFullName;
    private int type;
    private String waterMark;

    public AirImage() {
    }

    /**
     * Stores the arguments as given, with no null checks, so a null waterMark stays null and means
     * no watermark.
     */
    public AirImage(String fileFullName, int type, String waterMark) {
        this.fileFullName = fileFullName;
        this.type = type;
        this.waterMark = waterMark;
    }

    public String getFileFullName() {
        return fileFullName;
    }

    public void setFileFullName(String fileFullName) {
        this.fileFullName = fileFullName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWaterMark() {
        return waterMark;
    }

    public void setWaterMark(String waterMark) {
        this.waterMark = waterMark;
    }
}
