package com.taltefen.fangpian.client.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.HouseDetail;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The intercepted SMS not yet uploaded up to a time, for the ticket upload; after a successful
 * upload the same rows are deleted.
 */
public class InterceptRecordHelper {

	private final DatabaseHelper helper;
	private final String date;

	public InterceptRecordHelper(DatabaseHelper helper, long date) {
		this.helper = helper;
		this.date = String.valueOf(date);
	}

	/** SMS with TIME up to the date: id, keyword, kind, location id, sender, status, time (the message text is not sent). */
	public List<HouseDetail> getRecordsByDate() {
		List<HouseDetail> list = new ArrayList<HouseDetail>();
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				cursor = db.query("T_INTERCEPT_SMS", new String[] { "ID", "CONTENT", "KIND", "LOCATION", "PHONE", "STATUS", "TIME" },
						"TIME <= ? and RECORDED = 0 ", new String[] { date }, null, null, "ID");
				while (cursor.moveToNext()) {
					HouseDetail detail = new HouseDetail();
					detail.setId(cursor.getInt(0));
					detail.setContent(cursor.isNull(1) ? "" : AesCipher.decrypt(cursor.getString(1)));
					detail.setKind(cursor.getInt(2));
					detail.setLocation(AesCipher.decrypt(cursor.getString(3)));
					detail.setPhone(AesCipher.decrypt(cursor.getString(4)));
					detail.setStatus(cursor.getInt(5));
					detail.setTime(cursor.getLong(6));
					list.add(detail);
				}
			} catch (Exception e) {
				Utils.log("InterceptRecordHelper: " + Log.getStackTraceString(e));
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

	/** Deletes the SMS listed by getRecordsByDate; returns how many went (-1 when the delete failed). */
	public int deleteRecordsByDate() {
		return helper.delete("T_INTERCEPT_SMS", "TIME <= ? and RECORDED = 0 ", new String[] { date });
	}
}
