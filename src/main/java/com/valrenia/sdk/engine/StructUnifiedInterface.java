/*
 * Plain holder; all four fields start empty or zero, and response holds the reply text.
 */
package com.valrenia.sdk.engine;

/**
 * Reply to a serviceUnifiedInterface request (event 2). codeStatus 0 is success; request echoes
 * the request JSON unchanged.
 */
public class StructUnifiedInterface {
	public String code = "";
	public int codeStatus = 0;
	public String request = "";
	public String response = "";
}
