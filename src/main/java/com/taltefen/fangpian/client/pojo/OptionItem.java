package com.taltefen.fangpian.client.pojo;

/**
 * A row of the black or white number list. getPhone, getPhoneNumber and getNumber all read the
 * one number field.
 */
public class OptionItem {

	private int id;
	private String name;
	private String phone;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoneNumber() {
		return phone;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phone = phoneNumber;
	}

	public String getNumber() {
		return phone;
	}
}
