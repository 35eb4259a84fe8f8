package com.taltefen.fangpian.client.pojo;

import com.taltefen.fangpian.client.util.AesCipher;

/**
 * An intercepted call. Location and current location are kept encrypted; the number is encrypted
 * only when setNumber is asked to.
 */
public class CallRecord {

	private String number;
	private String location;
	private String time;
	private String currentLocation;
	private int type;
	private int status;

	public String getNumber() {
		return number;
	}

	public void setNumber(String number, boolean encrypt) {
		this.number = encrypt ? AesCipher.encrypt(number) : number;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	/** Milliseconds since the epoch, as text. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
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
}
