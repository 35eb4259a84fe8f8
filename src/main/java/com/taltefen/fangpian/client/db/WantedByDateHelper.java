package com.taltefen.fangpian.client.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.PropertySummary;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercepted calls up to a time, for the intercept statistics upload; after a successful
 * upload the same rows are deleted.
 */
public class WantedByDateHelper {

	private final DatabaseHelper helper;
	private final String date;

	public WantedByDateHelper(DatabaseHelper helper, long date) {
		this.helper = helper;
		this.date = String.valueOf(date);
	}

	/** Calls with TIME up to the date: id, number, the user's location id, type, status, calls from that number, time. */
	public List<PropertySummary> getWantedByDate() {
		List<PropertySummary> list = new ArrayList<PropertySummary>();
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				cursor = db.rawQuery("SELECT ID, NUMBER, CURRENT_LOCATION, TYPE, STATUS, "
						+ "(SELECT count(*) FROM T_INTERCEPT_PHONE p WHERE p.NUMBER = T_INTERCEPT_PHONE.NUMBER), TIME "
						+ "FROM T_INTERCEPT_PHONE WHERE TIME <= ? ORDER BY ID", new String[] { date });
				while (cursor.moveToNext()) {
					PropertySummary summary = new PropertySummary();
					summary.setId(cursor.getInt(0));
					summary.setNumber(cursor.getString(1));
					summary.setCurrentLocation(AesCipher.decrypt(cursor.getString(2)));
					summary.setType(cursor.getInt(3));
					summary.setStatus(cursor.getInt(4));
					summary.setTotalCallCount(cursor.getInt(5));
					summary.setTime(cursor.getLong(6));
					list.add(summary);
				}
			} catch (Exception e) {
				Utils.log("WantedByDateHelper: " + Log.getStackTraceString(e));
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

	/** Deletes the calls up to the date; returns how many went (-1 when the delete failed). */
	public int deleteWantedByDate() {
		return helper.delete("T_INTERCEPT_PHONE", "TIME <= ? ", new String[] { date });
	}
}
