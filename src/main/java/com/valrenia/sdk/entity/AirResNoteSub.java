/*
 * Holds one note entry's fields as strings with an int state, and applies that state to a close
 * button and a text view when the entry is shown. Every field is a String or an int, so default
 * Java serialization covers the whole object.
 */
package com.valrenia.sdk.entity;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

/**
 * Reply to an AirResNote. The state field uses AirResNote's RES_NOTE_STATE_* values.
 */
public class AirResNoteSub implements Serializable{

    /**
     * Fields start as empty strings, so getters return "" rather than null until a setter is given
     * null.
     */
    private String				id										= "";
    private String              ipocid                                  = "";
    private String              displayname                             = "";
    private String              photoId                                 = "";
    private String              score                                   = "";
    private String              content                                 = "";
    private String              date                                    = "";
    private String              tip                                     = "";
    private int                 state                                   = AirResNote.RES_NOTE_STATE_NORMAL;
    
    
    public void setId(String id) {
		this.id = id;
	}
    
    public String getId() {
		return id;
	}
    
    public void setIpocid(String ipocid) {
		this.ipocid = ipocid;
	}
    
    public String getIpocid() {
		return ipocid;
	}
    
    public void setDisplayname(String displayname) {
		this.displayname = displayname;
	}
    
    public String getDisplayname() {
		return displayname;
	}
    
    public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

    public String getPhotoId() {
		return photoId;
	}
    
    public void setScore(String score) {
		this.score = score;
	}
    
    public String getScore() {
		return score;
	}
    
    /**
     * Unlike AirResNote.setContent, null is stored as given.
     */
    public void setContent(String content) {
		this.content = content;
	}
    
    public String getContent() {
		return content;
	}
    
    public void setDate(String date) {
		this.date = date;
	}

    public String getDate() {
		return date;
	}
    
    public void setTip(String tip) {
		this.tip = tip;
	}
    
    public String getTip() {
		return tip;
	}
    
    /**
     * No range check is done; a value other than normal or deleted leaves the text color in
     * matchNoteDel unchanged.
     */
    public void setState(int state) {
		this.state = state;
	}

    public int getState() {
		return state;
	}
    
	/**
	 * Same rules as AirResNote.matchNoteDel, except normal text is opaque black. A deleted reply
	 * always hides the close button, whatever show says.
	 */
	public void matchNoteDel(View btn_noteclose, String id, boolean show, TextView tvContent){
		// The id goes into the button's tag only when shown, so a hidden button keeps whatever tag
		// it had before.
		if (show) {
			btn_noteclose.setVisibility(View.VISIBLE);
			btn_noteclose.setTag(id);
		} else {
			btn_noteclose.setVisibility(View.GONE);
		}
		// This runs after the visibility step, so a deleted state can turn the button off again
		// even when show is true. Swapping the two blocks would let show bring it back.
		if (state == AirResNote.RES_NOTE_STATE_NORMAL) {
			tvContent.setTextColor(0xff000000);
		} else if (state == AirResNote.RES_NOTE_STATE_DELETED) {
			// ARGB ints: the leading ff byte makes the color fully opaque.
			tvContent.setTextColor(0xffe43f05);
			btn_noteclose.setVisibility(View.GONE);
		}
	}
    
}
