/*
 * Holder of one note; threads starts null rather than empty, so a note without replies may leave
 * it null.
 */
package com.valrenia.sdk.engine;

/**
 * One note with its replies: an element of StructNotes.notes.
 */
public class StructNoteItem {
	public String id = "";
	public String ipocid = "";
	public String displayname = "";
	public String photoId = "";
	public String score = "";
	public String content = "";
	public String date = "";
	public String tip = "";
	public int state = 0;
	public StructNoteThread[] threads = null;
}
