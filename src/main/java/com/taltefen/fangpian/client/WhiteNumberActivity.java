/*
 * Manages the white list. onCreate loads the numbers stored with flag false through
 * SmsKeyWordsHelper into a BlackNumberAdapter2 list, and a click on the add row goes to
 * AddNumberClickListener. Picked contacts come back through onActivityResult, which inserts each
 * new number, reloads the list and reports how many were added. The options menu offers delete-all
 * behind a confirmation dialog that calls DeleteAllListener. numberDao is created in onCreate and
 * is used by every later callback.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;
import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;
import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

// 白名单设置
public class WhiteNumberActivity extends Activity {
	ListView numberListView;
	/**
	 * The boolean passed to its methods selects the list: false for this white list, true for the
	 * other list checked during import.
	 */
	SmsKeyWordsHelper numberDao;
	private LinearLayout addWhiteNumberLayout;
	final int numberListType = 1;// 1:白名单

	/**
	 * Shows a dialog when the SIM is absent, locked, waiting for its PIN or PUK or in an unknown
	 * state, then returns the raw state.
	 */
	final int checkSimState() {
		int simState = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getSimState();
		String stateMsg = null;
		// SIM_STATE_READY, and any state without a case, leave stateMsg null, so no dialog is
		// shown.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			stateMsg = getString(R.string.sim_state_absent);
			break;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			stateMsg = getString(R.string.sim_state_network_locked);
			break;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			stateMsg = getString(R.string.sim_state_pin_required);
			break;

		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			stateMsg = getString(R.string.sim_state_puk_required);
			break;
		case TelephonyManager.SIM_STATE_READY:
			break;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			stateMsg = getString(R.string.sim_state_unknown);
			break;
		}
		if (stateMsg != null) {

			Utils.buildCustomDialog(this, getString(R.string.app_name),
					stateMsg, false, true, getString(R.string.confirm), null,
					null).show();

		}
		return simState;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 添加白名单
		// count adds up the successful inserts of whichever case runs and supplies the $sum value
		// for the result dialog.
		int count = 0;
		// Request codes 1 to 4 run the same import; only result code 100 is processed, and any
		// other result or request code is ignored.
		switch (requestCode) {
		case 1:
			if (resultCode == 100) {
				// The picked contacts arrive as a Bundle extra under contactPeople, which holds an
				// ArrayList under the same key; a missing bundle ends the import with no dialog.
				Bundle bundle = (Bundle) data
						.getParcelableExtra("contactPeople");
				if (bundle != null) {
					ArrayList<ContactPeoplePojo> users = bundle
							.getParcelableArrayList("contactPeople");
					int size = users.size();
					for (int i = 0; i < size; i++) {
						ContactPeoplePojo contactPeople = users.get(i);
						// A contact whose trimmed number already matches either list (flag false or
						// true) is skipped, which prevents duplicates across both lists.
						if (numberDao.hasBlackNumber(contactPeople.getNumber().trim()
								, false)
								|| numberDao.hasBlackNumber(contactPeople
										.getNumber().toString().trim(), true))
							continue;
						OptionItem option = new OptionItem();
						// The trimmed number is stored, which is the same form the duplicate check
						// above uses.
						option.setPhone(contactPeople.getNumber().trim());
						option.setName(contactPeople.getDisplayName());//姓名
						// Saved with flag false, the same flag used by getBlackNumbers(false) to load
						// this white list.
						if (numberDao.insertBlackNumber(option, false))
							count++;
					}
					// The list is reloaded only after at least one insert. For example, three
					// picked contacts with one already listed give count 2, refresh the list and
					// show the success text with $sum set to 2.
					if (count > 0) {
						List<OptionItem> options = numberDao.getBlackNumbers(false);
						if (options != null) {
							BlackNumberAdapter2 adapter = new BlackNumberAdapter2(
									this, this);
							adapter.setItems(options);
							numberListView.setAdapter(adapter);
							numberListView.setVerticalFadingEdgeEnabled(false);
						}
						{
							Utils.buildCustomDialog(this,
									getString(R.string.add), getString(
											R.string.add_whilename_success)
											.replace("$sum", count + ""), true,
									true, getString(R.string.ok), null,
									null).show();
						}
					} else {

						// When nothing was added, including an empty selection, the failure text
						// shows $sum as 0.
						Utils.buildCustomDialog(
								this,
								getString(R.string.add),
								getString(R.string.add_whilename_fail).replace(
										"$sum", count + ""), true, true,
								getString(R.string.ok), null, null).show();

					}

				}

			}
			break;
		// Same contact import as request code 1, with the same duplicate check against both lists.
		case 2:
			if (resultCode == 100) {
				Bundle bundle = (Bundle) data
						.getParcelableExtra("contactPeople");
				if (bundle != null) {
					ArrayList<ContactPeoplePojo> users = bundle
							.getParcelableArrayList("contactPeople");
					int size = users.size();
					for (int i = 0; i < size; i++) {
						ContactPeoplePojo contactPeople = users.get(i);
						if (numberDao.hasBlackNumber(contactPeople.getNumber().trim()
								, false)
								|| numberDao.hasBlackNumber(contactPeople
										.getNumber().toString().trim(), true))
							continue;
						OptionItem option = new OptionItem();
						option.setPhone(contactPeople.getNumber().trim());
						option.setName(contactPeople.getDisplayName());//联系人的名字
						if (numberDao.insertBlackNumber(option, false))
							count++;
					}
					if (count > 0) {
						List<OptionItem> options = numberDao.getBlackNumbers(false);
						if (options != null) {
							BlackNumberAdapter2 adapter = new BlackNumberAdapter2(
									this, this);
							adapter.setItems(options);
							numberListView.setAdapter(adapter);
							numberListView.setVerticalFadingEdgeEnabled(false);
						}
						{
							Utils.buildCustomDialog(this,
									getString(R.string.add), getString(
											R.string.add_whilename_success)
											.replace("$sum", count + ""), true,
									true, getString(R.string.ok), null,
									null).show();
						}
					} else {
						Utils.buildCustomDialog(
								this,
								getString(R.string.add),
								getString(R.string.add_whilename_fail).replace(
										"$sum", count + ""), true, true,
								getString(R.string.ok), null, null).show();
					}
				}
			}
			break;
		// Request code 3 repeats that import without change.
		case 3:
			if (resultCode == 100) {
				Bundle bundle = (Bundle) data
						.getParcelableExtra("contactPeople");
				if (bundle != null) {
					ArrayList<ContactPeoplePojo> users = bundle
							.getParcelableArrayList("contactPeople");
					int size = users.size();
					for (int i = 0; i < size; i++) {
						ContactPeoplePojo contactPeople = users.get(i);
						if (numberDao.hasBlackNumber(contactPeople.getNumber().trim()
								, false)
								|| numberDao.hasBlackNumber(contactPeople
										.getNumber().toString().trim(), true))
							continue;
						OptionItem option = new OptionItem();
						option.setPhone(contactPeople.getNumber().trim());
						option.setName(contactPeople.getDisplayName());//获取通信录名字
						if (numberDao.insertBlackNumber(option, false))
							count++;
					}
					if (count > 0) {
						List<OptionItem> options = numberDao.getBlackNumbers(false);
						if (options != null) {
							BlackNumberAdapter2 adapter = new BlackNumberAdapter2(
									this, this);
							adapter.setItems(options);
							numberListView.setAdapter(adapter);
							numberListView.setVerticalFadingEdgeEnabled(false);
						}
						{
							Utils.buildCustomDialog(this,
									getString(R.string.add), getString(
											R.string.add_whilename_success)
											.replace("$sum", count + ""), true,
									true, getString(R.string.ok), null,
									null).show();
						}
					} else {
						Utils.buildCustomDialog(
								this,
								getString(R.string.add),
								getString(R.string.add_whilename_fail).replace(
										"$sum", count + ""), true, true,
								getString(R.string.ok), null, null).show();
					}
				}
			}
			break;
		// Request code 4 does the same; any other request code needs its own case, because
		// unlisted codes do nothing.
		case 4:
			if (resultCode == 100) {
				Bundle bundle = (Bundle) data
						.getParcelableExtra("contactPeople");
				if (bundle != null) {
					ArrayList<ContactPeoplePojo> users = bundle
							.getParcelableArrayList("contactPeople");
					int size = users.size();
					for (int i = 0; i < size; i++) {
						ContactPeoplePojo contactPeople = users.get(i);
						if (numberDao.hasBlackNumber(contactPeople.getNumber().trim()
								, false)
								|| numberDao.hasBlackNumber(contactPeople
										.getNumber().toString().trim(), true))
							continue;
						OptionItem option = new OptionItem();
						option.setPhone(contactPeople.getNumber().trim());
						option.setName(contactPeople.getDisplayName());
						if (numberDao.insertBlackNumber(option, false))
							count++;
					}
					if (count > 0) {
						List<OptionItem> options = numberDao.getBlackNumbers(false);
						if (options != null) {
							BlackNumberAdapter2 adapter = new BlackNumberAdapter2(
									this, this);
							adapter.setItems(options);
							numberListView.setAdapter(adapter);
							numberListView.setVerticalFadingEdgeEnabled(false);
						}
						{

							Utils.buildCustomDialog(this,
									getString(R.string.add), getString(
											R.string.add_whilename_success)
											.replace("$sum", count + ""), true,
									true, getString(R.string.ok), null,
									null).show();
						}
					} else {

						Utils.buildCustomDialog(
								this,
								getString(R.string.add),
								getString(R.string.add_whilename_fail).replace(
										"$sum", count + ""), true, true,
								getString(R.string.ok), null, null).show();

					}

				}

			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.white_number);
		// The DAO wraps the shared DatabaseHelper instance, so this screen and the import cases
		// read and write the same tables.
		numberDao = new SmsKeyWordsHelper(DatabaseHelper.getInstance(this));
		addWhiteNumberLayout= (LinearLayout) findViewById(R.id.add_white_number_linear);
		numberListView = (ListView) findViewById(R.id.listView);

		addWhiteNumberLayout.setOnClickListener(new AddNumberClickListener(this));

		// A null read leaves the list view without an adapter until a later import adds numbers.
		List<OptionItem> options = numberDao.getBlackNumbers(false);
		if (options != null) {
			BlackNumberAdapter2 adapter = new BlackNumberAdapter2(this, this);
			adapter.setItems(options);
			numberListView.setAdapter(adapter);
			numberListView.setVerticalFadingEdgeEnabled(false);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the id that onOptionsItemSelected matches.
		menu.add(0, 1, 0, R.string.delete_all).setIcon(R.drawable.ico_delall);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 1:

			// Deletion happens only in DeleteAllListener after the user confirms; the cancel
			// button gets no listener.
			Utils.buildCustomDialog(this, getString(R.string.delete), getString(R.string.delete_all_confirm), false,
					true, getString(R.string.ok), getString(R.string.cancel), new DeleteAllListener(this))
					.show();

			break;
		}

		// Always returns false, even after handling item 1, so the selection is reported as not
		// consumed.
		return false;

	}
}
