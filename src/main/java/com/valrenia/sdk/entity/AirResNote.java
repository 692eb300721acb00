/*
 * Holds one serializable note on a resource: its author and owner, content, score, date, tip,
 * reply count, type, state and a list of AirResNoteSub replies. Besides the get/set pairs,
 * matchNoteDel drives Android views directly. It shows or hides a delete control and colours the
 * text by the note's state, so the caller must pass live views.
 */
package com.valrenia.sdk.entity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AirResNote implements Serializable
{
    /**
     * State codes start at 1, not 0, and a new note starts as RES_NOTE_STATE_NORMAL.
     */
    public final static int RES_NOTE_STATE_NORMAL = 1;
    public final static int RES_NOTE_STATE_DELETED = 2;

    public final static int RES_NOTE_TYPE_PHOTO = 0;
    public final static int RES_NOTE_TYPE_SIGNATURE = 1;
    public final static int RES_NOTE_TYPE_RECORD = 2;
    public final static int RES_NOTE_TYPE_EXPRESS = 3;
    public final static int RES_NOTE_TYPE_INFO = 4;

    private String id = "";
    private String ownerIpocid = "";
    private String ownerDisplayname = "";
    private String ipocid = "";
    private String displayname = "";
    private String photoId = "";
    private String score = "";
    private String content = "";
    private String contentPhotoId = "";
    private String date = "";
    private String tip = "";
    private int repCount = 0;
    private int type = RES_NOTE_TYPE_PHOTO;
    private int state = RES_NOTE_STATE_NORMAL;
    /**
     * Starts as an empty list that this note owns; setNoteReply replaces it with the caller's
     * list.
     */
    private List<AirResNoteSub> noteReply = new ArrayList<AirResNoteSub>();

    public void setId(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }

    public void setIpocid(String id)
    {
        this.ipocid = id;
    }

    public String getIpocid()
    {
        return ipocid;
    }

    public void setDisplayname(String name)
    {
        this.displayname = name;
    }

    public String getDisplayname()
    {
        return displayname;
    }

    public void setPhotoId(String id)
    {
        this.photoId = id;
    }

    public String getPhotoId()
    {
        return photoId;
    }

    public void setScore(String score)
    {
        this.score = score;
    }

    public String getScore()
    {
        return score;
    }

    /**
     * Both arguments are ignored; the result is the same string getScore() returns.
     */
    public String getScore(final TextView score, int size)
    {
        return this.score;
    }

    public void setContent(String content)
    {
        // This null check means getContent never returns null, which the other setters here do not
        // ensure for their own fields.
        if (content == null)
            content = "";
        this.content = content;
    }

    public String getContent()
    {
        return this.content;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public String getDate()
    {
        return date;
    }

    public void setTip(String tip)
    {
        this.tip = tip;
    }

    public String getTip()
    {
        return tip;
    }

    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }

    public void setNoteReply(List<AirResNoteSub> rep)
    {
        // The old list is emptied before the swap, so a list obtained earlier from getNoteReply
        // ends up empty; rep is then stored as given, without copying.
        this.noteReply.clear();
        this.noteReply = rep;
    }

    public List<AirResNoteSub> getNoteReply()
    {
        return noteReply;
    }

    public void setContentPhotoId(String contentPhotoId)
    {
        this.contentPhotoId = contentPhotoId;
    }

    public String getContentPhotoId()
    {
        return contentPhotoId;
    }

    public void setOwnerIpocid(String ownerIpocid)
    {
        this.ownerIpocid = ownerIpocid;
    }

    public String getOwnerIpocid()
    {
        return ownerIpocid;
    }

    public void setOwnerDisplayname(String ownerDisplayname)
    {
        this.ownerDisplayname = ownerDisplayname;
    }

    public String getOwnerDisplayname()
    {
        return ownerDisplayname;
    }

    /**
     * The delete view is shown only when isDel is true and the note is not deleted. For example,
     * isDel true with state NORMAL gives a visible view tagged delTag and white text, while isDel
     * true with state DELETED is first made visible and then hidden again.
     */
    public void matchNoteDel(View del, String delTag, boolean isDel, TextView tv)
    {
        if (isDel)
        {
            del.setVisibility(View.VISIBLE);
            del.setTag(delTag);
        }
        else
        {
            del.setVisibility(View.GONE);
        }

        // Any other state leaves the text color as it was.
        if (state == RES_NOTE_STATE_NORMAL)
        {
            tv.setTextColor(Color.WHITE);
        }
        else if (state == RES_NOTE_STATE_DELETED)
        {
            tv.setTextColor(Color.parseColor("#E43F05"));
            // The deleted state overrides the visibility set above, so a deleted note never shows
            // its delete control.
            del.setVisibility(View.GONE);
        }
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public int getType()
    {
        return type;
    }

    public void setRepCount(int repCount)
    {
        this.repCount = repCount;
    }

    public int getRepCount()
    {
        return repCount;
    }
}
