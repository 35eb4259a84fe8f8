/*
 * Holds the seven text fields of one anti-fraud tip with no defaults and no checks, so each getter
 * returns null until its setter has run.
 */
package com.taltefen.fangpian.client.pojo;

/**
 * An anti-fraud tip: title, date text (summary), location id (detail), main text (remark), assist text (warning), server tip id (reminder) and footer.
 */
public class AntiFraudTipsPojo {

	private String title;
	private String summary;
	private String detail;
	private String remark;
	private String warning;
	private String reminder;
	private String footer;

	public String getTitle() {
		return title;
	}

	/**
	 * Setters store the value as given, untrimmed and possibly null or blank, so code that
	 * displays a tip must handle those cases.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWarning() {
		return warning;
	}

	public void setWarning(String warning) {
		this.warning = warning;
	}

	public String getReminder() {
		return reminder;
	}

	public void setReminder(String reminder) {
		this.reminder = reminder;
	}

	public String getFooter() {
		return footer;
	}

	public void setFooter(String footer) {
		this.footer = footer;
	}
}
