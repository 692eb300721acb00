/*
 * Serializable data holder for a single gift record, with integer gift id, count and flag fields
 * and string fields for the two ipocid values, display text, date, content and photo id. Each
 * getter returns what its setter stored, with no checks or conversion.
 */
package com.valrenia.sdk.entity;

import java.io.Serializable;

public class AirGiftRecord implements Serializable
{
	private int giftId = 0;
	private int giftCount = 0;
	private int flag = 0;

	/**
	 * Strings start empty rather than null, but setters accept null, so getters can return null
	 * after such a call.
	 */
	private String ipocidFrom = "";
	private String ipocidTo = "";

	private String display = "";

	/**
	 * The date is kept as plain text and never parsed here.
	 */
	private String date = "";
	private String content = "";
	private String photoId = "";

	public void setGiftId(int giftId)
	{
		this.giftId = giftId;
	}

	public int getGiftId()
	{
		return giftId;
	}

	public void setGiftCount(int giftCount)
	{
		this.giftCount = giftCount;
	}

	public int getGiftCount()
	{
		return giftCount;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

	public int getFlag()
	{
		return flag;
	}

	public void setIpocidFrom(String ipocidFrom)
	{
		this.ipocidFrom = ipocidFrom;
	}

	public String getIpocidFrom()
	{
		return ipocidFrom;
	}

	public void setIpocidTo(String ipocidTo)
	{
		this.ipocidTo = ipocidTo;
	}

	public String getIpocidTo()
	{
		return ipocidTo;
	}

	public void setDisplay(String display)
	{
		this.display = display;
	}

	public String getDisplay()
	{
		return display;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getDate()
	{
		return date;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getContent()
	{
		return content;
	}

	public void setPhotoId(String photoId)
	{
		this.photoId = photoId;
	}

	public String getPhotoId()
	{
		return photoId;
	}
}
