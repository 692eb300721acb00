/*
 * Plain holder of one message; every field starts empty or zero, never null. The date and the time
 * come as separate text fields.
 */
package com.valrenia.sdk.engine;

/**
 * A message as sent, received or pushed (also the offline and notice elements of
 * StructNotice.messages).
 */
public class StructParamMessage {
	/**
	 * m_id and m_code are two separate identifiers; keep them apart.
	 */
	public String m_id = "";
	public String m_code = "";
	public int type = 0;
	public int cls = 0;
	public String ipocid = "";
	public String name = "";
	public String photo = "";
	public String message = "";
	public String messageExtra = "";
	public String dt_date = "";
	public String dt_time = "";
	public int accept = 0;
	public int secret = 0;
	public String secret_key = "";
	public int state = 0;
	public int member_count = 0;
}
