package com.taltefen.fangpian.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;
import com.taltefen.fangpian.client.pojo.OptionItem;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** What the number screens' tests share: the phone's SIM, call log and SMS, and the user's taps on dialogs and lists. */
abstract class NumbersScreens extends Host {
	/** The phone's own data: one SIM contact, one missed call and one SMS, each from its own number. */
	public static class PhoneData extends ContentProvider {
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			String number = "1350000000" + ("icc".equals(uri.getAuthority()) ? 2 : "call_log".equals(uri.getAuthority()) ? 3 : 4);
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				String c = columns[i];
				row[i] = c.equals("_id") ? "1" : c.equals("name") ? "李四" : c.equals("date") ? "1338516000000"
						: c.equals("type") ? "3" : c.equals("body") ? "您中奖了" : number;
			}
			cursor.addRow(row);
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	@Before
	public void phoneData() {
		for (String authority : new String[] { "icc", "call_log", "sms" }) {
			Robolectric.setupContentProvider(PhoneData.class, authority);
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the latest message dialog. */
	static String tip() {
		TextView text = (TextView) dialog().findViewById(R.id.tip_text);
		return text == null ? null : text.getText().toString();
	}

	static void tap(int id) {
		dialog().findViewById(id).performClick();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Opens the add menu, types into the hand-add form and saves. */
	static void addByHand(View addRow, String phone, String name) {
		addRow.performClick();
		tap(R.id.hand_add);
		((EditText) dialog().findViewById(R.id.phone)).setText(phone);
		((EditText) dialog().findViewById(R.id.name)).setText(name);
		tap(R.id.button1);
	}

	/** Opens the picker from the menu entry, ticks its first row, confirms and hands the result back. */
	static void pick(Activity screen, View button, int entry) {
		button.performClick();
		tap(entry);
		IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
		PhoneContactAddActivity picker = Robolectric.buildActivity(PhoneContactAddActivity.class, started.intent).setup().get();
		row((ListView) picker.findViewById(R.id.phone_contact_add_listview), 0).findViewById(R.id.contactlinear).performClick();
		picker.findViewById(R.id.confirm_button).performClick();
		shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The numbers of a list as DatabaseHelper holds them. */
	static List<String> stored(boolean black) {
		List<String> phones = new ArrayList<String>();
		for (OptionItem item : new SmsKeyWordsHelper(DatabaseHelper.getInstance(app())).getBlackNumbers(black)) {
			phones.add(item.getPhone());
		}
		return phones;
	}

	/** The numbers a list screen shows. */
	static List<String> shown(ListView list) {
		List<String> phones = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			phones.add(((TextView) row(list, i).findViewById(R.id.phone)).getText().toString());
		}
		return phones;
	}

	static List<String> bracketed(List<String> phones) {
		List<String> out = new ArrayList<String>();
		for (String p : phones) {
			out.add("(" + p + ")");
		}
		return out;
	}

	/** An incoming SMS as the radio delivers it: a GSM deliver PDU with a UCS-2 body. */
	static void receiveSms(String from, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0);
		pdu.write(0x04);
		String digits = from.replace("+", "");
		pdu.write(digits.length());
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		digits = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		}
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		pdu.writeBytes(new byte[] { 0, 0x08, 0x21, 0x60, 0x10, 0x21, 0x43, 0x65, 0x00, (byte) text.length });
		pdu.writeBytes(text);
		app().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }), null);
		workersDone();
	}

	static void ring(String number) {
		app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING")
				.putExtra("incoming_number", number));
		workersDone();
	}

	/** Lets the receiver start its worker thread (it may not run yet), then waits for the app's threads. */
	static void workersDone() {
		idle();
		try {
			Thread.sleep(300);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		settle();
	}
}
