/*
 * Stores and reads intercepted SMS in T_INTERCEPT_SMS. Inserts use DatabaseHelper.insert. The read
 * locks the shared helper, opens the database, copies every row into a ListingInfo and closes it
 * again. A failure is logged and returns whatever rows were read before it.
 */
package com.taltefen.fangpian.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.ListingInfo;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercepted SMS (T_INTERCEPT_SMS) in the app's database; SQL runs synchronized on the
 * shared DatabaseHelper.
 */
public class InterceptSmsHelper {

	private final DatabaseHelper helper;

	public InterceptSmsHelper(DatabaseHelper helper) {
		this.helper = helper;
	}

	public boolean addInterceptSms(ListingInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("PHONE", info.getPhone());
		cv.put("CALL_NUMBER", info.getCallNumber());
		cv.put("TIME", info.getTime());
		// RECORDED is stored as 1 or 0, and getInterceptSms reads it back as true only for 1.
		cv.put("RECORDED", info.isRecorded() ? 1 : 0);
		cv.put("KIND", info.getKind());
		cv.put("STATUS", info.getStatus());
		cv.put("LOCATION", info.getLocation());
		cv.put("CONTENT", info.getContent());
		return helper.insert("T_INTERCEPT_SMS", cv);
	}

	/** All intercepted SMS as stored (phone, location and content still encrypted), newest first. */
	public List<ListingInfo> getInterceptSms() {
		List<ListingInfo> list = new ArrayList<ListingInfo>();
		// Holding the helper's lock keeps another call from closing the shared database while this
		// cursor is still being read.
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				// Newest first by TIME, then by ID for messages with equal times.
				cursor = db.query("T_INTERCEPT_SMS", new String[] { "PHONE", "CALL_NUMBER", "TIME", "RECORDED", "KIND", "STATUS",
						"LOCATION", "CONTENT" }, null, null, null, null, "TIME desc, ID desc");
				while (cursor.moveToNext()) {
					ListingInfo info = new ListingInfo();
					info.setPhone(cursor.getString(0));
					info.setCallNumber(cursor.getString(1), false);
					info.setTime(cursor.getString(2));
					info.setRecorded(cursor.getInt(3) == 1);
					info.setKind(cursor.getInt(4));
					info.setStatus(cursor.getInt(5));
					info.setLocation(cursor.getString(6));
					info.setContent(cursor.getString(7));
					list.add(info);
				}
			} catch (Exception e) {
				Utils.log("InterceptSmsHelper: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return list;
	}
}
