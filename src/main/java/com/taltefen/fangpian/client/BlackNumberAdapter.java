/*
 * Feeds a list view with blocked-number rows, each showing a name, the phone number in parentheses
 * and a delete button whose listener receives this adapter and the row's item. The fields are
 * package-visible so the delete callback can swap the list and notify directly.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.taltefen.fangpian.client.pojo.OptionItem;

import java.util.ArrayList;
import java.util.List;

class BlackNumberAdapter extends BaseAdapter
{
	final BlackNumberActivity activity;
	Context context = null;
	/**
	 * Starts empty so getCount returns zero before setItems runs; setItems keeps the caller's list
	 * reference as is.
	 */
	List<OptionItem> items = new ArrayList<OptionItem>();

	public BlackNumberAdapter(BlackNumberActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	public void setItems(List<OptionItem> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView; for a stored number "123"
	 * the second line reads "(123)".
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		OptionItem item = items.get(position);
		LayoutInflater factory = LayoutInflater.from(context);
		View layout = factory.inflate(R.layout.black_number_item, null);
		TextView blackName = (TextView) layout.findViewById(R.id.black_name);
		TextView blackPhone = (TextView) layout.findViewById(R.id.phone);
		Button delBtn = (Button) layout.findViewById(R.id.delete_btn);
		blackName.setText(item.getName());
		blackPhone.setText("(" + item.getPhoneNumber() + ")");

		delBtn.setOnClickListener(new DeleteBlackNumberClickListener(this, item));
		layout.setPadding(0, 10, 0, 10);
		return layout;
	}
}
