package com.valrenia.sdk.entity;

/**
 * A player of an AirGame. Nothing in the SDK fills or reads its players yet.
 */
public class AirGamePlayer {
}
