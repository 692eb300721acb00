package com.valrenia.sdk.engine;

/**
 * Parameters of a started video recorder, handed on to the app unread.
 */
public class StructVideoParam {
}
