package com.taltefen.fangpian.client.pojo;

/**
 * One intercepted call as uploaded in the intercept statistics: record id, number, the user's
 * location id, type, status, calls from that number and the call time.
 */
public class PropertySummary {

	private int id;
	private String number;
	private String currentLocation;
	private int type;
	private int status;
	private int totalCallCount;
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(String currentLocation) {
		this.currentLocation = currentLocation;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTotalCallCount() {
		return totalCallCount;
	}

	public void setTotalCallCount(int totalCallCount) {
		this.totalCallCount = totalCallCount;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
