package com.taltefen.fangpian.client.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A number offered by the contact picker, with its display name, the source row id and the source
 * (1 contacts, 2 SIM card, 3 call log, 4 SMS); date is the "<date>", body the SMS text and label
 * the contact's label.
 */
public class ContactPeoplePojo implements Parcelable {

	private String number;
	private String displayName;
	private String label;
	private String date;
	private String callType;
	private String body;
	private int id;
	private int source;

	public static final Parcelable.Creator<ContactPeoplePojo> CREATOR = new Parcelable.Creator<ContactPeoplePojo>() {
		public ContactPeoplePojo createFromParcel(Parcel in) {
			ContactPeoplePojo pojo = new ContactPeoplePojo();
			pojo.number = in.readString();
			pojo.displayName = in.readString();
			pojo.label = in.readString();
			pojo.date = in.readString();
			pojo.callType = in.readString();
			pojo.body = in.readString();
			pojo.id = in.readInt();
			pojo.source = in.readInt();
			return pojo;
		}

		public ContactPeoplePojo[] newArray(int size) {
			return new ContactPeoplePojo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeString(number);
		out.writeString(displayName);
		out.writeString(label);
		out.writeString(date);
		out.writeString(callType);
		out.writeString(body);
		out.writeInt(id);
		out.writeInt(source);
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSource() {
		return source;
	}

	public void setSource(int source) {
		this.source = source;
	}
}
