package com.taltefen.fangpian.client.pojo;

import com.taltefen.fangpian.client.util.AesCipher;

/**
 * An intercepted SMS. Phone, location and content are kept encrypted; callNumber (the message
 * text) is encrypted only when setCallNumber is asked to. recorded tells whether it was uploaded.
 */
public class ListingInfo {

	private String phone;
	private String callNumber;
	private String time;
	private boolean recorded;
	private int kind;
	private int status;
	private String location;
	private String content;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCallNumber() {
		return callNumber;
	}

	public void setCallNumber(String callNumber, boolean encrypt) {
		this.callNumber = encrypt ? AesCipher.encrypt(callNumber) : callNumber;
	}

	/** Milliseconds since the epoch, as text. */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isRecorded() {
		return recorded;
	}

	public void setRecorded(boolean recorded) {
		this.recorded = recorded;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
