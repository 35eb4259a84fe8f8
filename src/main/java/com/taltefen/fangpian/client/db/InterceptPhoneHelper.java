/*
 * Stores and reads intercepted calls in T_INTERCEPT_PHONE. Inserts go through
 * DatabaseHelper.insert, which locks the helper itself. The update and the read take the same lock
 * with synchronized(helper), and each opens and closes its own database, so no caller keeps a
 * connection. Failures are logged and become false or a partial list instead of exceptions.
 */
package com.taltefen.fangpian.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.CallRecord;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercepted calls (T_INTERCEPT_PHONE) in the app's database; SQL runs synchronized on the
 * shared DatabaseHelper.
 */
public class InterceptPhoneHelper {

	private final DatabaseHelper helper;

	public InterceptPhoneHelper(DatabaseHelper helper) {
		this.helper = helper;
	}

	/**
	 * Returns false when the row could not be inserted. Values are stored exactly as the record
	 * gives them, with no trimming or conversion here.
	 */
	public boolean addInterceptPhone(CallRecord record) {
		ContentValues cv = new ContentValues();
		cv.put("NUMBER", record.getNumber());
		cv.put("LOCATION", record.getLocation());
		cv.put("TIME", record.getTime());
		cv.put("CURRENT_LOCATION", record.getCurrentLocation());
		cv.put("TYPE", record.getType());
		cv.put("STATUS", record.getStatus());
		return helper.insert("T_INTERCEPT_PHONE", cv);
	}

	/** Fills in the location, type and status of the calls from the record's number. */
	public boolean updateInterceptPhone(CallRecord record) {
		ContentValues cv = new ContentValues();
		cv.put("LOCATION", record.getLocation());
		cv.put("TYPE", record.getType());
		cv.put("STATUS", record.getStatus());
		// DatabaseHelper's own methods synchronize on this same instance and close the database
		// when they finish. Holding this lock keeps them from closing it in the middle of this
		// update.
		synchronized (helper) {
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				// Every row with this number gets the new values, not just the latest call. The
				// result is true only when at least one row matched.
				return db.update("T_INTERCEPT_PHONE", cv, "NUMBER = ? ", new String[] { record.getNumber() }) > 0;
			} catch (Exception e) {
				Utils.log("InterceptPhoneHelper: " + Log.getStackTraceString(e));
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	/** All intercepted calls as stored (locations still encrypted), newest first. */
	public List<CallRecord> getInterceptPhones() {
		List<CallRecord> records = new ArrayList<CallRecord>();
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				// Calls with the same TIME fall back to the higher ID first, so the most recently
				// inserted row comes first.
				cursor = db.query("T_INTERCEPT_PHONE", new String[] { "NUMBER", "LOCATION", "TIME", "CURRENT_LOCATION", "TYPE",
						"STATUS" }, null, null, null, null, "TIME desc, ID desc");
				while (cursor.moveToNext()) {
					CallRecord record = new CallRecord();
					record.setNumber(cursor.getString(0), false);
					record.setLocation(cursor.getString(1));
					record.setTime(cursor.getString(2));
					record.setCurrentLocation(cursor.getString(3));
					record.setType(cursor.getInt(4));
					record.setStatus(cursor.getInt(5));
					records.add(record);
				}
			} catch (Exception e) {
				Utils.log("InterceptPhoneHelper: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return records;
	}
}
