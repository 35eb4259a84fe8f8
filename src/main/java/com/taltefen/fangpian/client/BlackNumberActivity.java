package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;
import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;
import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;

// 黑名单设置
public class BlackNumberActivity extends Activity {
	SmsKeyWordsHelper database;
	ListView listView;
	Dialog progressDialog;
	Dialog keywordsDialog;
	Handler handler = new BlackNumberHandler(this);
	private TextView smsKeywordsText;

	/**
	 * Returns the raw SIM state without showing anything.
	 */
	final int getSimState() {
		return ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSimState();
	}

	/**
	 * Shows the stored SMS keywords in the keyword row.
	 */
	void refreshKeywords() {
		StringBuffer text = new StringBuffer();
		for (SmsKeyWordsPojo keyword : database.getKeywords()) {
			if (text.length() > 0)
				text.append("，");
			text.append(keyword.getKeyword());
		}
		smsKeywordsText.setText(text.toString());
	}

	private void loadBlackNumbers() {
		BlackNumberAdapter adapter = new BlackNumberAdapter(this, this);
		adapter.setItems(database.getBlackNumbers(true));
		listView.setAdapter(adapter);
		listView.setVerticalFadingEdgeEnabled(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 添加黑名单
		// The keyword editor (request code 1 too) sets no result, so its return arrives cancelled.
		if (resultCode == RESULT_CANCELED) {
			refreshKeywords();
			return;
		}
		if (requestCode < 1 || requestCode > 4 || resultCode != 100)
			return;
		Bundle bundle = (Bundle) data.getParcelableExtra("contactPeople");
		if (bundle == null)
			return;
		ArrayList<ContactPeoplePojo> users = bundle
				.getParcelableArrayList("contactPeople");
		int count = 0;
		for (ContactPeoplePojo contactPeople : users) {
			String number = contactPeople.getNumber().trim();
			if (database.hasBlackNumber(number, false)
					|| database.hasBlackNumber(number, true))
				continue;
			OptionItem option = new OptionItem();
			option.setPhone(number);
			option.setName(contactPeople.getDisplayName());
			if (database.insertBlackNumber(option, true))
				count++;
		}
		if (count > 0)
			loadBlackNumbers();
		Utils.buildCustomDialog(this, getString(R.string.add),
				getString(count > 0 ? R.string.add_blackname_success
						: R.string.add_blackname_fail).replace("$sum", count + ""),
				true, true, getString(R.string.ok), null, null).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.black_number);
		database = new SmsKeyWordsHelper(DatabaseHelper.getInstance(this));
		listView = (ListView) findViewById(R.id.listView);
		smsKeywordsText = (TextView) findViewById(R.id.sms_keywords_text);

		findViewById(R.id.add_black_number_linear).setOnClickListener(
				new AddMenuClickListener(this));
		findViewById(R.id.sms_keywords_linear).setOnClickListener(
				new SmsKeywordsClickListener(this));

		loadBlackNumbers();
		refreshKeywords();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 1, 0, R.string.delete_all).setIcon(R.drawable.ico_delall);
		menu.add(0, 2, 0, R.string.upload_blacknumber_toserver);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			Utils.buildCustomDialog(this, getString(R.string.delete),
					getString(R.string.delete_all_confirm), false, true,
					getString(R.string.ok), getString(R.string.cancel),
					new BlackNumberDeleteListener(this)).show();
			break;
		case 2:
			handler.sendMessage(handler.obtainMessage(1,
					getString(R.string.uploading_blacknumber)));
			new UploadBlackNumbersThread(this).start();
			break;
		}
		return true;
	}
}
