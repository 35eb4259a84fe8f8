/*
 * First level of the location picker: it lists province names from DistrictDbHelper2 and hands
 * each tap, with the adapter, to DistrictItemClickListener.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;

import java.util.ArrayList;
import java.util.List;

/**
 * First level of the location choice: the provinces.
 */
public class DistrictActivity extends Activity {
	/**
	 * Package-visible helper, used here for the province list.
	 */
	DistrictDbHelper2 locationData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.district);
		locationData = DistrictDbHelper2.getInstance(this);
		findViewById(R.id.title_back).setOnClickListener(new DistrictCloseClickListener(this));

		DistrictAdapter adapter = new DistrictAdapter(this, this);
		List provinces = locationData.getProvinceNames();
		// A null province list is replaced by an empty one, so the adapter always gets a list and
		// the screen shows no rows.
		adapter.setItems(provinces == null ? new ArrayList<String>() : provinces);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DistrictItemClickListener(this, adapter));
	}
}
