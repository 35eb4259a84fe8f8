package com.taltefen.fangpian.client.pojo;

/**
 * A wanted number, bank account or QQ number (type "1", "2", "3") with its region and the time it
 * was listed. getAgencyAddress and getInputDate read address and addTime.
 */
public class ContactDetail {

	private String phoneNumber;
	private String type;
	private String description;
	private String address;
	private String addTime;

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAgencyAddress() {
		return address;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getInputDate() {
		return addTime;
	}
}
