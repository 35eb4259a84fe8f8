/*
 * Lists intercepted calls or intercepted SMS, depending on the launch extra. loadRecords runs on
 * creation and on every new intent. It clears the notification, picks the mode, reads the records
 * through InterceptPhoneHelper or InterceptSmsHelper, and builds a number/time/content map for
 * each one. A SimpleAdapter binds those maps to the list rows.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.InterceptPhoneHelper;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.pojo.CallRecord;
import com.taltefen.fangpian.client.pojo.ListingInfo;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 拦截记录：extra_phone_or_sms 为 extra_phone 时显示拦截的电话，否则显示拦截的短信
public class InterceptPhoneSmsActivity extends Activity {
	private TextView titleText;
	private TextView emptyText;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.intercept_phone_sms);
		titleText = (TextView) findViewById(R.id.intercept_title);
		emptyText = (TextView) findViewById(R.id.intercept_empty_text);
		listView = (ListView) findViewById(R.id.intercept_listview);
		loadRecords();
	}

	/**
	 * The notification starts this screen with SINGLE_TOP, so a running instance gets the new
	 * extra here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Without setIntent, getIntent in loadRecords would still return the first intent and show
		// the old mode.
		setIntent(intent);
		loadRecords();
	}

	private void loadRecords() {
		// The intercept notification that opens this screen stays until cancelled with its id
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(R.drawable.icon);
		// A missing extra, or any value other than "extra_phone", selects SMS mode.
		boolean phone = "extra_phone".equals(getIntent().getStringExtra(
				"extra_phone_or_sms"));
		titleText.setText(phone ? R.string.intercept_phone_title
				: R.string.intercept_sms_title);
		DatabaseHelper database = DatabaseHelper.getInstance(this);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		// Call numbers are stored as given and their location encrypted; SMS numbers are
		// encrypted and the body is stored as given.
		if (phone) {
			for (CallRecord record : new InterceptPhoneHelper(database)
					.getInterceptPhones())
				rows.add(row(record.getNumber(), record.getTime(),
						AesCipher.decrypt(record.getLocation())));
		} else {
			for (ListingInfo sms : new InterceptSmsHelper(database)
					.getInterceptSms())
				rows.add(row(AesCipher.decrypt(sms.getPhone()), sms.getTime(),
						sms.getCallNumber()));
		}
		// Keys and view ids pair by position: number, time and content fill intercept_number,
		// intercept_time and intercept_content.
		listView.setAdapter(new SimpleAdapter(this, rows,
				R.layout.intercept_listitem, new String[] { "number", "time",
						"content" }, new int[] { R.id.intercept_number,
						R.id.intercept_time, R.id.intercept_content }));
		// The empty text shows only when there are no records.
		emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private Map<String, String> row(String number, String time, String content) {
		Map<String, String> row = new HashMap<String, String>();
		row.put("number", number);
		// The time is stored as a decimal string of a long; a non-numeric value makes parseLong
		// throw NumberFormatException.
		row.put("time", Utils.formatDate(Long.parseLong(time),
				"yyyy-MM-dd HH:mm:ss"));
		row.put("content", content);
		return row;
	}
}
