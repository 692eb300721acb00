/*
 * images starts null; check it before iterating.
 */
package com.valrenia.sdk.engine;

/**
 * A list of photos (photo list, hit top, hit mine).
 */
public class StructImages {
	public int type = 0;
	public StructImageItem[] images = null;
}
