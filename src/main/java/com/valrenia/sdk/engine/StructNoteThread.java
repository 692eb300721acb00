/*
 * Holder with the same fields as StructNote plus author, date, tip and state fields; all of them
 * start empty or zero, never null.
 */
package com.valrenia.sdk.engine;

/**
 * A reply to a note: the result of a reply and an element of StructNoteItem.threads.
 */
public class StructNoteThread {
	public int res_type = 0;
	public String id_res = "";
	public String id_parent = "";
	public String id = "";
	public String ipocid = "";
	public String displayname = "";
	public String photoId = "";
	public String score = "";
	public String content = "";
	public String date = "";
	public String tip = "";
	public int state = 0;
}
