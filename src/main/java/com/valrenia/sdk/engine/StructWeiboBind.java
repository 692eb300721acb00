/*
 * Plain holder of a bind category with a token and secret pair, both strings starting empty.
 */
package com.valrenia.sdk.engine;

/**
 * Weibo bind information or confirmation.
 */
public class StructWeiboBind {
	public int category = 0;
	public String code_token = "";
	public String code_secret = "";
}
