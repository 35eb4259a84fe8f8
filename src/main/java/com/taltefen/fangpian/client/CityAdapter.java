/*
 * Shows place names as single-line text rows, reusing the district row layout with 10 pixels of
 * left, top and bottom padding.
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

class CityAdapter extends BaseAdapter
{
	final CityActivity activity;
	private Context context = null;
	private List<String> items = new ArrayList<String>();

	public CityAdapter(CityActivity activity, Context context)
	{
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Does not call notifyDataSetChanged, so items must be set before the adapter is attached or
	 * the caller must notify.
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
	 * Inflates a new row per call and ignores convertView; the row text is the raw name at that
	 * position.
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
