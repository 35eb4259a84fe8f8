/*
 * Holds one contact with no defaults: id is 0, phoneContact is false and the strings are null
 * until their setters run.
 */
package com.taltefen.fangpian.client.pojo;

/**
 * A contact read from the phone book (phoneContact true) or the SIM card.
 */
public class ContactInfo {

	private int id;
	private String name;
	private String number;
	private String label;
	/**
	 * Because false is also the unset value, an object whose setter was never called reads as a
	 * SIM entry.
	 */
	private boolean phoneContact;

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

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isPhoneContact() {
		return phoneContact;
	}

	public void setPhoneContact(boolean phoneContact) {
		this.phoneContact = phoneContact;
	}
}
