/*
 * Plain pair of text fields, both starting empty.
 */
package com.valrenia.sdk.engine;

/**
 * Result of a message image upload: the message code and the uploaded URL.
 */
public class StructUrl {
	public String code = "";
	public String url = "";
}
