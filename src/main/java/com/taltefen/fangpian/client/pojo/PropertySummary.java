/*
 * Holds one uploaded intercept record with no defaults: the two number strings are null, and the
 * ints and the long are 0 until their setters run.
 */
package com.taltefen.fangpian.client.pojo;

/**
 * One intercepted call as uploaded in the intercept statistics: record id, number, the user's
 * location id, type, status, calls from that number and the call time.
 */
public class PropertySummary {

	private int houseId;
	private String agentPhone;
	private String callerNumber;
	/**
	 * The three counts are separate ints. Nothing here checks that one bounds another, and each
	 * reads 0 until it is set.
	 */
	private int topCallCount;
	private int currentCallCount;
	private int totalCallCount;
	/**
	 * Unlike the other numeric fields this is a long, and it stays 0 until setCalledDetected runs.
	 */
	private long calledDetected;

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	public String getCallerNumber() {
		return callerNumber;
	}

	public void setCallerNumber(String callerNumber) {
		this.callerNumber = callerNumber;
	}

	public int getTopCallCount() {
		return topCallCount;
	}

	public void setTopCallCount(int topCallCount) {
		this.topCallCount = topCallCount;
	}

	public int getCurrentCallCount() {
		return currentCallCount;
	}

	public void setCurrentCallCount(int currentCallCount) {
		this.currentCallCount = currentCallCount;
	}

	public int getTotalCallCount() {
		return totalCallCount;
	}

	public void setTotalCallCount(int totalCallCount) {
		this.totalCallCount = totalCallCount;
	}

	public long getCalledDetected() {
		return calledDetected;
	}

	public void setCalledDetected(long calledDetected) {
		this.calledDetected = calledDetected;
	}
}
