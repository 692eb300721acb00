/*
 * Host and port pair; the port starts at zero until it is set.
 */
package com.valrenia.sdk.engine;

/**
 * A video server address.
 */
public class StructServerAddr {
	public String serverIp = "";
	public int serverPort = 0;
}
