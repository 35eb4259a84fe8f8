/*
 * Supplies the rows of a list of reported numbers, each row showing one ContactDetail's number,
 * address and input date. setItems swaps the whole list, and because it does not notify the list,
 * the caller must do that for the change to appear.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.ContactDetail;

import java.util.ArrayList;
import java.util.List;

class LiarPhoneListAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Every element must be a ContactDetail, because getView casts each item to that type.
	 */
	private List items = new ArrayList();
	final LiarArrestWarrantActivity activity;

	public LiarPhoneListAdapter(LiarArrestWarrantActivity activity, Context con) {
		super();
		this.activity = activity;
		context = con;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取列表项目对象
		ContactDetail contactDetail = (ContactDetail) items.get(position);
		// 加载布局
		convertView = LayoutInflater.from(context).inflate(R.layout.liar_phonenumber_listitem,null);
		// Rows whose 1-based number is even get a white background: position 1 gives (1+1)%2 = 0,
		// so the second row is white, while position 0 keeps the layout's own background.
		if((position+1)%2==0){
			convertView.setBackgroundColor(Color.WHITE);
		}
		// 获取用于显示数据的TextView
		TextView contactTextView = (TextView) convertView.findViewById(R.id.phonenumber_textview);
		TextView phoneCallerLocTextView = (TextView) convertView.findViewById(R.id.phonecallerloc_textview);
		TextView phoneDateTextView = (TextView) convertView.findViewById(R.id.phonedate_textview);

		// 设置显示的数据
		String phonenumber = contactDetail.getPhoneNumber();
		// A null value and the literal text "null" both show as an empty field; the next two
		// fields follow the same rule.
		contactTextView.setText(phonenumber==null|| phonenumber.equals("null") ? "" : phonenumber);

		String agencyaddress = contactDetail.getAgencyAddress();
		phoneCallerLocTextView.setText(agencyaddress==null||agencyaddress.equals("null") ? "" : agencyaddress);

		String inputdate = contactDetail.getInputDate();
		phoneDateTextView.setText(inputdate==null||inputdate.equals("null")?"":inputdate);
		// 设置内边距
		convertView.setPadding(10, 10, 0, 10);
		return convertView;
	}

}
