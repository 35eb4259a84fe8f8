package com.taltefen.fangpian.client.pojo;

/**
 * An anti-fraud tip: title, date text, source (the location id), main text, assist text, server tip id and a second reserve.
 */
public class AntiFraudTipsPojo {

	private String title;
	private String date;
	private String source;
	private String mainContent;
	private String assistContent;
	private String tipId;
	private String reserve2;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getMainContent() {
		return mainContent;
	}

	public void setMainContent(String mainContent) {
		this.mainContent = mainContent;
	}

	public String getAssistContent() {
		return assistContent;
	}

	public void setAssistContent(String assistContent) {
		this.assistContent = assistContent;
	}

	public String getTipId() {
		return tipId;
	}

	public void setTipId(String tipId) {
		this.tipId = tipId;
	}

	public String getReserve2() {
		return reserve2;
	}

	public void setReserve2(String reserve2) {
		this.reserve2 = reserve2;
	}
}
