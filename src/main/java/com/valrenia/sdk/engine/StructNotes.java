/*
 * Holder; numBegin, numCount and numMax describe the range, and notes starts null.
 */
package com.valrenia.sdk.engine;

/**
 * The notes of a resource, with the range that was asked for.
 */
public class StructNotes {
	public int res_type = 0;
	public String res_id = "";
	public int numBegin = 0;
	public int numCount = 0;
	public int numMax = 0;
	public StructNoteItem[] notes = null;
}
