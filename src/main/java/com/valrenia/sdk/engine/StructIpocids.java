package com.valrenia.sdk.engine;

/**
 * Result of an account check. No field is read.
 */
public class StructIpocids {
}
