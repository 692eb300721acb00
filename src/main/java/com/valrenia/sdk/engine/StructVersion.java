/*
 * Plain holder of a version check's flag, info text and url, with both strings starting empty.
 */
package com.valrenia.sdk.engine;

/**
 * Result of a version check.
 */
public class StructVersion {
	public int flag = 0;
	public String versionInfo = "";
	public String url = "";
}
