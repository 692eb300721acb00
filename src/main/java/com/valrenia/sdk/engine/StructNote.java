/*
 * Plain holder naming a note by id, its resource by id_res and res_type, and its parent by
 * id_parent.
 */
package com.valrenia.sdk.engine;

/**
 * Result of a note operation (remove, score, comment) on a resource.
 */
public class StructNote {
	public int res_type = 0;
	public String id_res = "";
	public String id_parent = "";
	public String id = "";
	public String score = "";
	public String content = "";
}
