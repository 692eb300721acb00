/*
 * Wraps a single text tag, which starts empty.
 */
package com.valrenia.sdk.engine;

/**
 * One tag: an element of StructTags.tags.
 */
public class StructTag {
	public String tag = "";
}
