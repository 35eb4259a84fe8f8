/*
 * Holds one uploaded record: an int id, strings, two ints and a long. Every string starts as an
 * empty string, so its getter returns "" unless a setter was passed null. The numeric fields read
 * 0 until set.
 */
package com.taltefen.fangpian.client.pojo;

/**
 * One intercepted SMS as uploaded in a ticket: record id, keyword, kind, the user's location id,
 * sender, status and time; the fields without a setter are sent empty.
 */
public class HouseDetail {

	private int houseId;
	/**
	 * Defaulting to "" rather than null means readers of these getters get no null unless a caller
	 * stores one.
	 */
	private String communityName = "";
	private int price;
	private String distributionLink = "";
	private String agentPhone = "";
	private String platform = "";
	private int score;
	private String houseSource = "";
	private String agentCompany = "";
	private String customerPhone = "";
	private long callTime;

	public int getHouseId() {
		return houseId;
	}

	public void setHouseId(int houseId) {
		this.houseId = houseId;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDistributionLink() {
		return distributionLink;
	}

	public void setDistributionLink(String distributionLink) {
		this.distributionLink = distributionLink;
	}

	public String getAgentPhone() {
		return agentPhone;
	}

	public void setAgentPhone(String agentPhone) {
		this.agentPhone = agentPhone;
	}

	/**
	 * platform, houseSource, agentCompany and customerPhone have no setter in this class, so
	 * nothing here changes them from "".
	 */
	public String getPlatform() {
		return platform;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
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

	public long getCallTime() {
		return callTime;
	}

	public void setCallTime(long callTime) {
		this.callTime = callTime;
	}
}
