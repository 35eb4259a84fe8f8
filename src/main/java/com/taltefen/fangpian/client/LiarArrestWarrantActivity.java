/*
 * Shows wanted fraud numbers from WantedDatabaseHelper in a LiarPhoneListAdapter, a ListView with
 * its fading edge turned off.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.taltefen.fangpian.client.db.WantedDatabaseHelper;

// 诈骗号码通缉令
public class LiarArrestWarrantActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.liar_arrest_warrant);
		ListView listView = (ListView) findViewById(R.id.liar_listview);
		LiarPhoneListAdapter adapter = new LiarPhoneListAdapter(this, this);
		// setItems does not notify, so the items are set before the adapter is attached.
		adapter.setItems(WantedDatabaseHelper.getInstance(this).getWantedPhones());
		listView.setAdapter(adapter);
		listView.setVerticalFadingEdgeEnabled(false);
	}
}
