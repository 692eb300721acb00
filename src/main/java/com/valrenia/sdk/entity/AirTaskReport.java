/*
 * Mutable bean with three String fields, all null until set. The time stays a String, so nothing
 * here parses it or orders reports by it.
 */
package com.valrenia.sdk.entity;

/**
 * One report of a task: description, resource url and time, as the server sent them.
 */
public class AirTaskReport {

    private String desc;
    private String url;
    private String time;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
