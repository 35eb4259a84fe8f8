/*
 * Handles a tap in the district list: a name with its own city list opens the city screen for that
 * name, and any other name becomes the current location.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.taltefen.fangpian.client.util.Utils;

class DistrictItemClickListener implements OnItemClickListener
{
	final DistrictActivity activity;
	final DistrictAdapter adapter;

	DistrictItemClickListener(DistrictActivity activity, DistrictAdapter adapter)
	{
		this.activity = activity;
		this.adapter = adapter;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		String districtName = (String) adapter.getItem(position);
		// A non-null city list from getCityNames marks the name as a province.
		if(activity.locationData.getCityNames(districtName) != null) // 说明这是省
		{
			Intent cityIntent = new Intent(activity, CityActivity.class);
			cityIntent.putExtra("province", districtName);
			activity.startActivity(cityIntent);
		}
		else
		// 说明这一级是市
		{
			// The id, alias and name are saved under separate keys, so a later reader of
			// CUR_LOC_ID, CUR_LOC_ALIAS and CUR_LOC gets values that all belong to this name.
			String locationId = activity.locationData
					.findDistrictId(districtName);
			Utils.putStringPref(activity, "CUR_LOC_ID",
					locationId);
			String locationAlias = activity.locationData
					.getAliasByDistrictName(districtName);
			Utils.putStringPref(activity, "CUR_LOC_ALIAS",
					locationAlias);
			Utils.putStringPref(activity, "CUR_LOC",
					districtName);
			activity.finish();
			Intent mainIntent = new Intent(activity, MainActivity.class);
			// finish closes this screen first; CLEAR_TOP then returns to an existing MainActivity
			// and removes any screens above it.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(mainIntent);
		}
	}
}
