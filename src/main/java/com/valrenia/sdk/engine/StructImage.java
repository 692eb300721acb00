/*
 * Holder in which buf starts null while size starts at zero, so check buf before reading it.
 */
package com.valrenia.sdk.engine;

/**
 * A resource (photo, record, report file) as the engine hands it over. Passed whole to natives as
 * StructImage[]: keep the field names.
 */
public class StructImage {
	public int type = 0;
	public int id = 0;
	public String code = "";
	public String resId = "";
	public String owner_ipocid = "";
	public int size = 0;
	public byte[] buf = null;
	public String fileName = "";
	public String waterMark = "";
}
