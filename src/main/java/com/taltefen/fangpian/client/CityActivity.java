/*
 * Second level of the location picker. It lists the cities of the "province" extra from
 * DistrictDbHelper2 and hands taps to CityItemClickListener. selectCity is package-visible for
 * that listener; it either opens the county level or saves the city as the current location and
 * returns to the main screen.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.util.Utils;

/**
 * Second level of the location choice: the cities of the "province" extra.
 */
public class CityActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district);
		findViewById(R.id.title_back).setOnClickListener(new CityCloseClickListener(this));

		CityAdapter adapter = new CityAdapter(this, this);
		adapter.setItems(DistrictDbHelper2.getInstance(this).getCityNames(getIntent().getStringExtra("province")));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this, adapter));
	}

	/**
	 * A city with counties goes on to them; otherwise it becomes the current location.
	 */
	void selectCity(String cityName) {
		DistrictDbHelper2 locationData = DistrictDbHelper2.getInstance(this);
		// A count above 0 means the city has a county level to choose from.
		if (locationData.countDistricts(cityName) > 0) {
			Intent regionIntent = new Intent(this, RegionActivity.class);
			regionIntent.putExtra("city", cityName);
			startActivity(regionIntent);
		} else {
			// Id, alias and name are stored together. MainActivity shows the alias in its title
			// and skips network location once CUR_LOC_ID is non-empty.
			Utils.putStringPref(this, "CUR_LOC_ID", locationData.findDistrictId(cityName));
			Utils.putStringPref(this, "CUR_LOC_ALIAS", locationData.getAliasByDistrictName(cityName));
			Utils.putStringPref(this, "CUR_LOC", cityName);
			finish();
			Intent mainIntent = new Intent(this, MainActivity.class);
			// Without SINGLE_TOP, CLEAR_TOP closes the existing MainActivity along with the picker
			// screens above it and creates a new one. Its onCreate then reads the new alias.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
		}
	}
}
