/*
 * pushList starts null; check it before iterating.
 */
package com.valrenia.sdk.engine;

/**
 * Several system pushes delivered at once.
 */
public class StructPushList {
	public StructPush[] pushList = null;
}
