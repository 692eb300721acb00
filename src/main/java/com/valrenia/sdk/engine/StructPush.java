/*
 * Holder of one push; its content is split into content_type, content_text and content_res, and
 * tos starts null.
 */
package com.valrenia.sdk.engine;

/**
 * A push from the server (session members and presence, queue, contact and system pushes, private
 * channel pushes, video share).
 */
public class StructPush {
	/**
	 * sid is an int here, while StructSessionDoing.sid is text.
	 */
	public int sid = 0;
	public int push_id = 0;
	public String owner_uid = "";
	public String owner_name = "";
	public String owner_photoid = "";
	public int content_type = 0;
	public String content_text = "";
	public String content_res = "";
	public String sname = "";
	public int presence_type = 0;
	public int presence_page = 0;
	public StructPushUser[] tos = null;
}
