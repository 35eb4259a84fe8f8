/*
 * Lists the phone-book catalogs from DistrictDbHelper.getProvinces in the shared phone layout. A
 * tap on a catalog goes to CatalogItemClickListener, which receives this activity and the adapter.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.taltefen.fangpian.client.database.DistrictDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Catalogs of the phone book (dh.db), each with its number of entries.
 */
public class PhoneCatalogActivity extends Activity {
	/**
	 * Set in onCreate and null before it.
	 */
	DistrictDbHelper database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone);
		database = DistrictDbHelper.getInstance(this);
		findViewById(R.id.title_back).setOnClickListener(new PhoneCatalogBackListener(this));

		CatalogListAdapter adapter = new CatalogListAdapter(this, this);
		List catalogs = database.getProvinces();
		// A null list from getProvinces is replaced by an empty one before it reaches the adapter.
		adapter.setItems(catalogs == null ? new ArrayList() : catalogs);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CatalogItemClickListener(this, adapter));
	}
}
