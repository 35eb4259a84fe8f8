package com.taltefen.fangpian.client.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A number offered by the contact picker. name holds the number and phone the display name; type
 * is the source row id and age the source (1 contacts, 2 SIM card, 3 call log, 4 SMS); remark the
 * "<date>", address the call type, company the SMS text, email the contact's label.
 */
public class ContactPeoplePojo implements Parcelable {

	private String name;
	private String phone;
	private String email;
	private String remark;
	private String address;
	private String company;
	private int type;
	private int age;

	public static final Parcelable.Creator<ContactPeoplePojo> CREATOR = new Parcelable.Creator<ContactPeoplePojo>() {
		public ContactPeoplePojo createFromParcel(Parcel in) {
			ContactPeoplePojo pojo = new ContactPeoplePojo();
			pojo.name = in.readString();
			pojo.phone = in.readString();
			pojo.email = in.readString();
			pojo.remark = in.readString();
			pojo.address = in.readString();
			pojo.company = in.readString();
			pojo.type = in.readInt();
			pojo.age = in.readInt();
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
		out.writeString(name);
		out.writeString(phone);
		out.writeString(email);
		out.writeString(remark);
		out.writeString(address);
		out.writeString(company);
		out.writeInt(type);
		out.writeInt(age);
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
