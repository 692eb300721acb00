/*
 * Large data holder in which every text field starts empty and every number at zero, so only photo
 * and gifts can be null by default. Anything that copies or reads an instance must allow for those
 * two.
 */
package com.valrenia.sdk.engine;

/**
 * A user's profile as the engine hands it over and takes it in (registration, update, call and
 * message receivers, incoming call, nearby and rank lists). Passed whole to natives: keep the
 * field names.
 */
public class StructUser {
	public String ipocid = "";
	public String password = "";
	public String user = "";
	public String name = "";
	public String imsi = "";
	public String iphonenumber = "";
	public String iemail = "";
	public String iqq = "";
	public String imsn = "";
	/**
	 * Raw photo bytes, null unless set; photoId is kept as a separate field.
	 */
	public byte[] photo = null;
	public String photoId = "";
	public int sex = 0;
	public String birthday = "";
	public int type = 0;
	public String version = "";
	public int refType = 0;
	public String remark = "";
	public String referrer = "";
	public String address = "";
	public String hobby = "";
	public String university = "";
	public String corporation = "";
	public String trade = "";
	public int giftFlag = 0;
	public int photoCount = 0;
	public String dist = "";
	public String date = "";
	public int pwd2 = 0;
	public int ipocid_type = 0;
	public int relation = 0;
	public String tag = "";
	public int state = 0;
	public int video_push = 0;
	public int video_pull = 0;
	/**
	 * Starts null, so code that reads a user's gifts must check it first.
	 */
	public StructGift[] gifts = null;
}
