/*
 * Mutable bean pairing a member's uid and username with an int task state; the strings start null
 * and taskstate 0 until the setters run.
 */
package com.valrenia.sdk.entity;

/**
 * A member of a task with the member's own task state.
 */
public class AirTaskMember {

    private String uid;
    private String username;
    /**
     * Raw state code as sent; no constants here give its values.
     */
    private int taskstate;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getTaskstate() {
        return taskstate;
    }

    public void setTaskstate(int taskstate) {
        this.taskstate = taskstate;
    }
}
