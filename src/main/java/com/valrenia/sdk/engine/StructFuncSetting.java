/*
 * Plain holder of int switches and two text fields, all starting at zero or empty.
 */
package com.valrenia.sdk.engine;

/**
 * Function settings pushed by the server. centreAbility is the JSON text
 * AirFunctionSetting.parseAbility reads.
 */
public class StructFuncSetting {
	public int centerCall = 0;
	public String centerCallNumber = "";
	public int centerLocation = 0;
	public int centerLocationFrequency = 0;
	public int centerReport = 0;
	public int channelManage = 0;
	public int userRegistration = 0;
	public int userAll = 0;
	public int manual = 0;
	public int broadcast = 0;
	public int video = 0;
	/**
	 * Starts as empty text rather than null, so a reader of this field never gets null by default.
	 */
	public String centreAbility = "";
}
