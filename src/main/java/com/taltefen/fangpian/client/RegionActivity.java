/*
 * Last step of picking the user's location. It lists the counties of the city in the "city" extra,
 * and selectRegion stores the chosen county in preferences before returning to MainActivity.
 * RegionItemClickListener receives this activity and the adapter for taps.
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
 * Last level of the location choice: the counties of the "city" extra.
 */
public class RegionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district);
		findViewById(R.id.title_back).setOnClickListener(new RegionBackListener(this));

		RegionListAdapter adapter = new RegionListAdapter(this, this);
		// The county names come straight from DistrictDbHelper2 for the city name in the extra; a
		// missing extra passes null to getDistrictNames.
		adapter.setItems(DistrictDbHelper2.getInstance(this).getDistrictNames(getIntent().getStringExtra("city")));
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RegionItemClickListener(this, adapter));
	}

	/**
	 * Saves the county as the current location and goes back to the main screen.
	 */
	void selectRegion(String region) {
		DistrictDbHelper2 locationData = DistrictDbHelper2.getInstance(this);
		// The id and alias are both looked up by the county name, so they follow whichever row
		// DistrictDbHelper2 matches for that name.
		Utils.putStringPref(this, "CUR_LOC_ID", locationData.findDistrictId(region));
		Utils.putStringPref(this, "CUR_LOC_ALIAS", locationData.getAliasByDistrictName(region));
		Utils.putStringPref(this, "CUR_LOC", region);
		finish();
		Intent mainIntent = new Intent(this, MainActivity.class);
		// CLEAR_TOP reuses a MainActivity already in the task and removes the screens above it, so
		// back does not return to the location choice.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}
}
