/*
 * onSystemBroadcastNumber gives only a count; each broadcast itself arrives through
 * onSystemBroadcastPush.
 */
package com.valrenia.sdk;

/**
 * Broadcasts from the platform: the count of them and each broadcast's text and link.
 */
public interface OnSystemBroadcastListener {

    public void onSystemBroadcastNumber(int number);

    public void onSystemBroadcastPush(String data, String sender);
}
