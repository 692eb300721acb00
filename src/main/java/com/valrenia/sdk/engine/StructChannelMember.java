/*
 * Plain data holder whose fields all start empty or zero, so none of them is null by default.
 */
package com.valrenia.sdk.engine;

/**
 * One member of a channel or session: an element of StructChannelMemberInfo.roomMembers. result
 * 200 is ok.
 */
public class StructChannelMember {
	public String ipocid = "";
	public String userName = "";
	public String userPhone = "";
	public String photoid = "";
	public int sex = 0;
	public int ipocid_type = 0;
	public int curseType = 0;
	public int level = 0;
	public int result = 0;
}
