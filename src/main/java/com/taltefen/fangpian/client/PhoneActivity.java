/*
 * Lists the entries of the phone-book catalog named by the "catalog" intent extra and offers
 * dialing for a tapped entry. onCreate titles the screen with the catalog name, loads its entries
 * through DistrictDbHelper.getCounties and gives them to the adapter. PhoneItemClickListener
 * receives both this activity and the adapter, and callPhone does the dialing step.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DistrictDbHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Names and numbers of the "catalog" extra; a tap dials the number.
 */
public class PhoneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone);
		findViewById(R.id.title_back).setOnClickListener(new PhoneBackListener(this));

		String catalog = getIntent().getStringExtra("catalog");
		((TextView) findViewById(R.id.phone_title)).setText(catalog);
		PhoneListAdapter adapter = new PhoneListAdapter(this, this);
		List phones = DistrictDbHelper.getInstance(this).getCounties(catalog);
		// A null result becomes an empty list, so the screen shows no rows instead of handing the
		// adapter null.
		adapter.setItems(phones == null ? new ArrayList() : phones);
		ListView listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PhoneItemClickListener(this, adapter));
	}

	void callPhone(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in. The user still places the
		// call, so no call permission is needed.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}
}
