/*
 * One callback with a success flag and the video server's ip and port.
 */
package com.valrenia.sdk.listener;

/**
 * Result of the video server address request.
 */
public interface ResVideoListener {

    public void eventVideoAddr(boolean result, String ip, int port);
}
