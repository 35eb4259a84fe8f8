/*
 * Lists district or province names for DistrictActivity as text rows; its row building matches the
 * city list, with the same layout and padding.
 */
package com.taltefen.fangpian.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class DistrictAdapter extends BaseAdapter
{
	final DistrictActivity activity;
	private Context context = null;
	private List<String> items = new ArrayList<String>();

	public DistrictAdapter(DistrictActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Replaces the list reference without notifying the view, so callers set it before attaching
	 * or notify themselves.
	 */
	public void setItems(List<String> items)
	{
		this.items = items;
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
	 * Each call inflates a new row; getItem returns the same string the row displays, which the
	 * item click listener reads back.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		String itemName = items.get(position);
		LayoutInflater factory = LayoutInflater.from(context);
		View layout = factory.inflate(R.layout.district_list_item, null);
		TextView districtTextView = (TextView) layout
				.findViewById(R.id.district_textView);
		districtTextView.setText(itemName);
		layout.setPadding(10, 10, 0, 10);
		return layout;
	}
}
