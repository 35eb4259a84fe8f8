/*
 * Builds a picker screen that lists phone numbers from one of four sources, chosen by the
 * "addPhoneNumberType" intent extra: contacts stored through DatabaseHelper (1), SIM card records
 * (2), the call log (3) or SMS messages (4). onCreate calls the matching loader, which turns each
 * provider row into a ContactPeoplePojo tagged with that same source code. The list then goes to a
 * ContactListAdapter, or a source-specific empty message is shown when there is nothing to list.
 * The call-log and SMS loaders also collect the distinct numbers they saw and pass them to
 * queryPhoneNumbers, which looks them up in the system contacts and writes matching names back
 * into the same pojos.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.Contacts;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.util.Utils;
import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhoneContactAddActivity extends Activity {
	private String logTag = PhoneContactAddActivity.class.getName();
	private ListView listView = null;
	/**
	 * Serves both as the intent extra value that selects this source and as the source code stored
	 * on each pojo; the call log and SMS use the literals 3 and 4 instead.
	 */
	final int phoneContactSourceType = 1;
	final int phoneCardSourceType = 2;

	/**
	 * Runs where and selArgs against the system phone contacts and changes the pojos in contacts
	 * in place. For each returned row, every pojo whose number equals the row's number gets the
	 * row's display name. If several rows share a number, the last one read wins. A null name is
	 * stored as an empty string.
	 */
	private void queryPhoneNumbers(List contacts, String where, String[] selArgs) {
		Cursor cursor = null;
		// Above Donut the ContactsContract Phone class is reached by reflection, so this code
		// still loads where that class is absent; older platforms use the Contacts.People columns
		// directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			try {
				// 反射调用任务
				Class cls = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
				// Field.get ignores its argument for static fields, so the string passed here is
				// not used; the column names and the URI come from the class's constants.
				String dname = cls.getField("DISPLAY_NAME").get("DISPLAY_NAME").toString();
				String num = cls.getField("NUMBER").get("NUMBER").toString();
				Uri u = (Uri) cls.getField("CONTENT_URI").get("CONTENT_URI");
				String[] projection = new String[] {dname, num};
				
				cursor = this.getContentResolver().query(u,
						projection, where,
						selArgs, null);
				
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// 取得联系人名字
						int nameFieldColumnIndex = cursor.getColumnIndex(cls
								.getField("DISPLAY_NAME").get("DISPLAY_NAME")
								.toString());
						String name = cursor.getString(nameFieldColumnIndex);
						// 取得电话号码
						int numberFieldColumnIndex = cursor.getColumnIndex(cls
								.getField("NUMBER").get("NUMBER").toString());

						String number = cursor
								.getString(numberFieldColumnIndex);
						if(number==null)
						{
							number = "";
						}
						// Each pojo's number is passed through Utils.removePrefix with "+86"
						// before comparing, and blank results are skipped, so a pojo with an empty
						// number is never matched even when the row's number was null and became
						// "".
						int size = contacts.size();
						for (int i = 0; i < size; i++) {
							ContactPeoplePojo ctpojo = (ContactPeoplePojo)contacts.get(i);
							String phoneNumber = Utils.removePrefix("+86", ctpojo.getNumber());
							if (!Utils.isBlank(phoneNumber)
									&& phoneNumber.equals(number)) {
								if(name==null)
								{
									name = "";
								}
								ctpojo.setDisplayName(name);
							}
						}

					}
				}
			} catch (ClassNotFoundException e) {
				Utils.log(logTag + ": "+  Log.getStackTraceString(e));
			} catch (IllegalArgumentException e) {
				Utils.log(logTag + ": "+  Log.getStackTraceString(e));
			} catch (SecurityException e) {
				Utils.log(logTag + ": "+ Log.getStackTraceString(e));
			} catch (IllegalAccessException e) {
				Utils.log(logTag + ": "+ Log.getStackTraceString(e));
			} catch (NoSuchFieldException e) {
				Utils.log(logTag + ": "+ Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

		} else {
			// This branch compares numbers as stored, with no prefix removal or blank check. It
			// has no catch, so exceptions reach the caller after the cursor is closed.
			try {
				String[] projection = new String[] {
						Contacts.People.NAME, Contacts.People.NUMBER };
				cursor = this.getContentResolver().query(
						Contacts.People.CONTENT_URI, projection, where,
						selArgs, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						// 取得联系人名字
						int nameFieldColumnIndex = cursor
								.getColumnIndex(Contacts.PeopleColumns.NAME);
						String name = cursor.getString(nameFieldColumnIndex);
						// 取得电话号码
						int numberFieldColumnIndex = cursor
								.getColumnIndex(Contacts.PhonesColumns.NUMBER);
						String number = cursor
								.getString(numberFieldColumnIndex);
						if(number==null)
						{
							number = "";
						}
						int size = contacts.size();
						for (int i = 0; i < size; i++) {
							ContactPeoplePojo ctpojo = (ContactPeoplePojo)contacts.get(i);
							// The call-log and SMS loaders store "" instead of a null number, so
							// getNumber is non-null for the pojos they build.
							if (ctpojo.getNumber().equals(number)) {
								if(name==null)
								{
									name = "";
								}
								ctpojo.setDisplayName(name);
							}
						}

					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns contacts the app already stored with source type 1, read through the DatabaseHelper
	 * instance; onCreate also handles a null result.
	 */
	private List loadPhoneContacts() {
		return DatabaseHelper.getInstance(this).getContactsByType(phoneContactSourceType);
	}

	/**
	 * Reads every row from the ICC provider URI into pojos, turning null names and numbers into
	 * empty strings. Returns an empty list when the query yields no cursor.
	 */
	private List loadIccContacts() {
		List iccContacts = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://icc/adn"),
					new String[] { "_id", "name", "number" }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int idx = cursor.getColumnIndex("_id");
					int id = cursor.getInt(idx);

					int nameIdx = cursor.getColumnIndex("name");
					String name = cursor.getString(nameIdx);

					int phoneIdx = cursor.getColumnIndex("number");
					String phone = cursor.getString(phoneIdx);

					ContactPeoplePojo contact = new ContactPeoplePojo();

					// The id is the row _id here, and the source code is 2 for ICC.
					contact.setId(id);
					contact.setSource(phoneCardSourceType);
					if(name==null)
					{
						name="";
					}
					contact.setDisplayName(name);
					if(phone==null)
					{
						phone="";
					}
					contact.setNumber(phone);
					
					iccContacts.add(contact);
				}
			}

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return iccContacts;
	}

	/**
	 * Builds one pojo per call-log row, newest first, then fills in names for numbers found in the
	 * system contacts. A number that appears several times yields several pojos but only one query
	 * argument, because the numbers are gathered in a HashSet.
	 */
	private List loadCallLogContacts() {
		List contacts = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { "_id", "number", "date", "type" }, null,
					null, "date DESC");

			if (cursor != null) {
				Set phones = new HashSet();

				while (cursor.moveToNext()) {
					int idx = cursor.getColumnIndex("_id");
					int id = cursor.getInt(idx);

					int phoneIdx = cursor.getColumnIndex("number");
					String number = cursor.getString(phoneIdx);

					int dateIdx = cursor.getColumnIndex("date");
					// The stored millisecond timestamp is read as a string, parsed and formatted
					// with the pattern yyyy-MM-dd HH:mm:ss before it is wrapped in angle brackets.
					String date = Utils.formatDate(Long.parseLong(cursor
							.getString(dateIdx)), "yyyy-MM-dd HH:mm:ss");

					int typeIdx = cursor.getColumnIndex("type");
					String type = cursor.getString(typeIdx);

					ContactPeoplePojo contact = new ContactPeoplePojo();

					contact.setId(id);
					// The source code is 3 for call-log entries. The date is wrapped in angle
					// brackets.
					contact.setSource(3);
					contact.setNumber(number == null ? "" : number);
					contact.setDate(date == null ? "" : "<" + date + ">");
					if(type==null)
					{
						type = "";
					}
					contact.setCallType(type);
					contacts.add(contact);

					// Numbers go into the set unchanged here, while the SMS loader passes them
					// through removePrefix first.
					if (!Utils.isBlank(number)) {
						phones.add(number);
					}
				}

				// Skipping the lookup when no number was seen also avoids building an empty "in
				// ()" clause.
				if (phones.size() > 0) {
					StringBuffer where = new StringBuffer("");
					// 反射调用
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
						Class cls = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
						String num = cls.getField("NUMBER").get("NUMBER").toString();
						where.append(num).append(" in (");
					} else {

						where.append(Contacts.PhonesColumns.NUMBER).append(" in (");
					}
					// For three distinct numbers the loop appends "?," three times, giving
					// "<NUMBER> in (?,?,?,". The trailing comma is then replaced by ")", so there
					// is one placeholder per element of the argument array.
					for (int i = 0, len = phones.size(); i < len; i++) {
						where.append("?,");
					}
					where.deleteCharAt(where.length() - 1).append(")");

					// All placeholders sit in the same IN list, so the set's iteration order only
					// has to match in count, not in position.
					queryPhoneNumbers(contacts, where.toString(),
							(String[]) phones.toArray(new String[0]));
				}
			}
		} catch (ClassNotFoundException e) {
			Utils.log(logTag + ": "+  Log.getStackTraceString(e));
		} catch (IllegalArgumentException e) {
			Utils.log(logTag + ": "+  Log.getStackTraceString(e));
		} catch (SecurityException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} catch (IllegalAccessException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} catch (NoSuchFieldException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * Follows the same flow as loadCallLogContacts over the SMS provider, but keeps the message
	 * body instead of a call type; the body is stored as read, even when null.
	 */
	private List loadSmsContacts() {
		List contacts = new ArrayList();

		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Uri.parse("content://sms/"),
					new String[] { "_id", "address", "date", "body" }, null,
					null, "date desc");

			if (cursor != null) {
				Set phones = new HashSet();

				while (cursor.moveToNext()) {
					int idx = cursor.getColumnIndex("_id");
					int id = cursor.getInt(idx);

					int phoneIdx = cursor.getColumnIndex("address");
					String number = cursor.getString(phoneIdx);

					int dateIdx = cursor.getColumnIndex("date");
					String date = Utils.formatDate(Long.parseLong(cursor
							.getString(dateIdx)), "yyyy-MM-dd HH:mm:ss");

					int cidx = cursor.getColumnIndex("body");
					String body = cursor.getString(cidx);

					ContactPeoplePojo contact = new ContactPeoplePojo();

					contact.setId(id);
					// The source code is 4 for SMS entries.
					contact.setSource(4);
					contact.setNumber(number == null ? "" : number);
					contact.setDate(date == null ? "" : "<" + date + ">");
					contact.setBody(body);
					contacts.add(contact);

					if (!Utils.isBlank(number)) {
						phones.add(Utils.removePrefix("+86", number));
					}
				}

				if (phones.size() > 0) {
					StringBuffer where = new StringBuffer("");
					// 反射调用
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
						Class cls = Class.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
						String num = cls.getField("NUMBER").get("NUMBER").toString();
						where.append(num).append(" in (");
					} else {
					
						where.append(Contacts.PhonesColumns.NUMBER).append(" in (");
					}

					for (int i = 0, len = phones.size(); i < len; i++) {
						where.append("?,");
					}
					where.deleteCharAt(where.length() - 1).append(")");

					queryPhoneNumbers(contacts, where.toString(),
							(String[]) phones.toArray(new String[0]));
				}
			}
		} catch (IllegalArgumentException e) {
			Utils.log(logTag + ": "+  Log.getStackTraceString(e));
		} catch (SecurityException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} catch (IllegalAccessException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} catch (NoSuchFieldException e) {
			Utils.log(logTag + ": "+ Log.getStackTraceString(e));
		} catch (ClassNotFoundException e) {
			Utils.log(logTag + ": "+  Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	/**
	 * getContacts appends the current values of contactsById to this list and returns the list
	 * itself.
	 */
	private ArrayList contacts = new ArrayList();

	/**
	 * Adds each value of contactsById, in the map's key iteration order, to the contacts field
	 * without clearing the field first.
	 */
	public ArrayList getContacts() {
		if (contactsById.size() > 0) {
			Iterator it = contactsById.keySet().iterator();
			while (it.hasNext()) {
				Integer key = (Integer)it.next();
				contacts.add(contactsById.get(key));
			}
		}

		return contacts;
	}

	/**
	 * getContacts casts every key of this map to Integer before reading its value.
	 */
	Map contactsById = new HashMap();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_contact_add);
		listView = (ListView) this.findViewById(R.id.phone_contact_add_listview);
		
		LinearLayout linear = (LinearLayout)this.findViewById(R.id.phone_contact_add_linear);
		LinearLayout nullLinear = (LinearLayout)this.findViewById(R.id.contact_null_linear);
		TextView tv = (TextView)this.findViewById(R.id.contact_null_textview);
		if (listView != null) {
			Intent data = getIntent();
			int addPhoneNumberType = data.getIntExtra("addPhoneNumberType", 0);
			if (addPhoneNumberType == phoneContactSourceType) {
				List contacts = loadPhoneContacts();
				if(contacts!= null && contacts.size()>0)
				{
					ContactListAdapter adapter = new ContactListAdapter(this,
							this);
	
					adapter.setItems(contacts);
					listView.setAdapter(adapter);
				}else{
					// Hides the list container and shows the empty-state container with a message
					// for this source.
					nullLinear.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					tv.setText(this.getString(R.string.phone_contact_null));
				}
			} else if (addPhoneNumberType == phoneCardSourceType) {
				List contacts = loadIccContacts();
				if(contacts!= null && contacts.size()>0)
				{
					ContactListAdapter adapter = new ContactListAdapter(this,
							this);
	
					adapter.setItems(contacts);
					listView.setAdapter(adapter);
				}else{
					nullLinear.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					tv.setText(this.getString(R.string.phonecard_contact_null));
				}
			} else if (addPhoneNumberType == 3) {
				List contacts = loadCallLogContacts();
				if(contacts!= null && contacts.size()>0)
				{
					ContactListAdapter adapter = new ContactListAdapter(this,
							this);
	
					adapter.setItems(contacts);
					listView.setAdapter(adapter);
				}else{
					nullLinear.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					tv.setText(this.getString(R.string.call_records_null));
				}
			} else if (addPhoneNumberType == 4) {
				List contacts = loadSmsContacts();
				if(contacts!= null && contacts.size()>0)
				{
					ContactListAdapter adapter = new ContactListAdapter(this, this);
	
					adapter.setItems(contacts);
					listView.setAdapter(adapter);
				}else{
					nullLinear.setVisibility(View.VISIBLE);
					linear.setVisibility(View.GONE);
					tv.setText(this.getString(R.string.short_message_null));
				}
			}

			listView.setVerticalFadingEdgeEnabled(false);

			// Both listeners receive this activity as their only constructor argument.
			Button requestButton = (Button) findViewById(R.id.confirm_button);
			requestButton.setOnClickListener(new ContactAddDoneListener(this));
			
			Button cancelButton = (Button) findViewById(R.id.cancel_button);
			cancelButton.setOnClickListener(new ContactAddBackListener(this));
		}
	}
}
