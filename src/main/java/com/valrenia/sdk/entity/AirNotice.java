/*
 * Holds one notice as a serializable record: an id, a title, date-time text, a description, the
 * sender's display name and ipocid, an apply flag and a type taken from the TYPE_ constants. Each
 * field has a plain get/set pair with no checks.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirNotice implements Serializable
{
    /**
     * No field in this class stores the CONFIRM values; type holds the TYPE_ codes.
     */
    public static final int CONFIRM_AGREE = 0; // 同意
    public static final int CONFIRM_REJECT = 1; // 拒绝

    public static final int TYPE_NOTICE = 0;
    public static final int TYPE_APPLY = 1;
    public static final int TYPE_CONFIRM = 2;
    public static final int TYPE_EXIT = 3;


    private int id = 0;
    private String title = "";
    private String dateTime = "";
    private String description = "";
    private String displayName = "";
    private String ipocid = "";
    /**
     * apply is independent of type, so setting type to TYPE_APPLY does not change it, and setting
     * apply does not change type.
     */
    private boolean apply = false;
    private int type = TYPE_NOTICE;

    public AirNotice()
    {

    }

    public boolean isApply()
    {
        return apply;
    }

    public void setApply(boolean apply)
    {
        this.apply = apply;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getDateTime()
    {
        return dateTime;
    }

    public void setDateTime(String dateTime)
    {
        this.dateTime = dateTime;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    /**
     * These return the same values as the constants; no such getter exists for TYPE_CONFIRM or
     * TYPE_EXIT.
     */
    public static int getTypeNotice()
    {
        return TYPE_NOTICE;
    }

    public static int getTypeApply()
    {
        return TYPE_APPLY;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    public String getIpocid()
    {
        return ipocid;
    }

    public void setIpocid(String ipocid)
    {
        this.ipocid = ipocid;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

}
