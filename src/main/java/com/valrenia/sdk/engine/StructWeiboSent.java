/*
 * Plain holder of three per-network int results, each zero until something sets it.
 */
package com.valrenia.sdk.engine;

/**
 * Per-network result of a weibo send.
 */
public class StructWeiboSent {
	public int sentSina = 0;
	public int sentTencent = 0;
	public int sentRenren = 0;
}
