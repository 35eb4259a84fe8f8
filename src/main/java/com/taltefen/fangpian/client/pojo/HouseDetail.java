package com.taltefen.fangpian.client.pojo;

/**
 * One intercepted SMS as uploaded in a ticket: record id, keyword, kind, the user's location id,
 * sender, status and time; the fields without a setter are sent empty.
 */
public class HouseDetail {

	private int id;
	private String content = "";
	private int kind;
	private String location = "";
	private String phone = "";
	private String platform = "";
	private int status;
	private String houseSource = "";
	private String agentCompany = "";
	private String customerPhone = "";
	private long time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPlatform() {
		return platform;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getHouseSource() {
		return houseSource;
	}

	public String getAgentCompany() {
		return agentCompany;
	}

	public String getCustomerPhone() {
		return customerPhone;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
