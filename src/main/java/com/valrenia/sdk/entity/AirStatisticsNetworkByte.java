/*
 * Plain holder for received and sent byte counts, their per-interval counts, an interval time and
 * a total time; every setter stores its value exactly as given, with no checks.
 */
package com.valrenia.sdk.entity;

public class AirStatisticsNetworkByte {

	/**
	 * Byte counts are int, so each field holds at most 2,147,483,647.
	 */
	private int recvBytes = 0;
	private int recvBytesInterval = 0;
	private int sentBytes = 0;
	private int sentBytesInterval = 0;
	/**
	 * -0 is the integer zero, so timeInterval starts at 0 like timeTotal.
	 */
	private long timeInterval = -0;
	private long timeTotal = 0;

	public AirStatisticsNetworkByte() {

	}

	public int getRecvBytes() {
		return recvBytes;
	}

	public void setRecvBytes(int recvBytes) {
		this.recvBytes = recvBytes;
	}

	public int getSentBytes() {
		return sentBytes;
	}

	public void setSentBytes(int sentBytes) {
		this.sentBytes = sentBytes;
	}

	public long getTimeInterval() {
		return timeInterval;
	}

	public void setTimeInterval(long timeInterval) {
		this.timeInterval = timeInterval;
	}

	public void setRecvBytesInterval(int recvBytesInterval) {
		this.recvBytesInterval = recvBytesInterval;
	}

	public int getRecvBytesInterval() {
		return recvBytesInterval;
	}

	public void setSentBytesInterval(int sentBytesInterval) {
		this.sentBytesInterval = sentBytesInterval;
	}

	public int getSentBytesInterval() {
		return sentBytesInterval;
	}

	public void setTimeTotal(long timeTotal) {
		this.timeTotal = timeTotal;
	}

	public long getTimeTotal() {
		return timeTotal;
	}

}
