package com.taltefen.fangpian.client.pojo;

/**
 * A user SMS keyword; level 1 enabled, 0 off; count 0 new, 1 changed by the user.
 */
public class SmsKeyWordsPojo {

	private String keyword;
	private int level;
	private int count;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
