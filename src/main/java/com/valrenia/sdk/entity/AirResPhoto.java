/*
 * Holds one serializable resource photo: its id, size, score, note count, owner, place and a list
 * of AirResNote entries. The Bitmap and the download listener are transient, so Java serialization
 * skips them and they come back null after deserialization until set again. Each accessor stores
 * or returns its field as it is.
 */
package com.valrenia.sdk.entity;

import android.graphics.Bitmap;

import com.valrenia.sdk.listener.ResourceDownLoadListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirResPhoto implements Serializable
{
    private String id = "";
    private int size = 0;
    /**
     * Transient, so after deserialization this is null and must be set again.
     */
    private transient Bitmap photo = null;
    /**
     * Stored separately from notes, so it need not equal notes.size().
     */
    private int noteNum = 0;
    private String score = "";
    private List<AirResNote> notes = new ArrayList<AirResNote>();
    private String ownerIpocid = "";
    private String ownerDisplayname = "";
    private int place = 0;
    /**
     * Transient like photo, so it does not survive serialization.
     */
    private transient ResourceDownLoadListener downloadListener = null;

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setPhoto(Bitmap photo)
    {
        this.photo = photo;
    }

    public Bitmap getPhoto()
    {
        return this.photo;
    }

    public void setSize(int size)
    {
        this.size = size;
    }

    public int getSize()
    {
        return this.size;
    }

    /**
     * Empties the list in place, so any list obtained earlier from getNotes is emptied too.
     */
    public void cleanNotes()
    {
        this.notes.clear();
    }

    public void setNotes(List<AirResNote> notes)
    {
        // The current list is cleared before the swap, so lists taken earlier from getNotes become
        // empty; the new list is stored as given, without copying.
        this.notes.clear();
        this.notes = notes;
    }

    public List<AirResNote> getNotes()
    {
        return this.notes;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getScore()
    {
        return score;
    }

    public void setNoteNum(int noteNum)
    {
        this.noteNum = noteNum;
    }

    public int getNoteNum()
    {
        return noteNum;
    }

    public void setOwnerIpocid(String ownerIpocid)
    {
        this.ownerIpocid = ownerIpocid;
    }

    public String getOwnerIpocid()
    {
        return this.ownerIpocid;
    }

    public void setOwnerDisplayname(String ownerDisplayname)
    {
        this.ownerDisplayname = ownerDisplayname;
    }

    public String getOwnerDisplayname()
    {
        return this.ownerDisplayname;
    }

    public void setPlace(int place)
    {
        this.place = place;
    }

    public int getPlace()
    {
        return this.place;
    }

    public void setpDownloadlistener(ResourceDownLoadListener listener)
    {
        this.downloadListener = listener;
    }

    public ResourceDownLoadListener getpDownloadlistener()
    {
        return this.downloadListener;
    }

}
