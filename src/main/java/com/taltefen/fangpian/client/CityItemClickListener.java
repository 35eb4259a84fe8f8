/*
 * Turns a tapped row into its city name through the adapter's position lookup and passes that name
 * to CityActivity.selectCity.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class CityItemClickListener implements OnItemClickListener
{
	final CityActivity activity;
	final CityAdapter adapter;

	CityItemClickListener(CityActivity activity, CityAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		String cityName = (String) adapter.getItem(position);
		activity.selectCity(cityName);
	}
}
