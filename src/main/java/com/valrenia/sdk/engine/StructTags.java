/*
 * tags starts null; check it before iterating.
 */
package com.valrenia.sdk.engine;

/**
 * A list of tags (hobby, trade, university search).
 */
public class StructTags {
	public StructTag[] tags = null;
}
