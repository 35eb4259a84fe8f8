package com.taltefen.fangpian.client.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's black and white number lists (isBlack true: black list, false: white list) and SMS
 * keywords in the app's database. All SQL runs synchronized on the shared DatabaseHelper.
 */
public class SmsKeyWordsHelper {

	private final DatabaseHelper helper;

	public SmsKeyWordsHelper(DatabaseHelper helper) {
		this.helper = helper;
	}

	private static String flag(boolean isBlack) {
		return isBlack ? "1" : "0";
	}

	public boolean hasBlackNumber(String phone, boolean isBlack) {
		if (phone == null) {
			return false;
		}
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				cursor = db.query("T_NUMBER_LIST", new String[] { "ID" }, "PHONE = ? and IS_BLACK = ? ",
						new String[] { phone.trim(), flag(isBlack) }, null, null, null);
				return cursor.moveToFirst();
			} catch (Exception e) {
				Utils.log("SmsKeyWordsHelper: " + Log.getStackTraceString(e));
				return false;
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public boolean insertBlackNumber(OptionItem item, boolean isBlack) {
		ContentValues cv = new ContentValues();
		cv.put("NAME", item.getName());
		cv.put("PHONE", item.getPhone().trim());
		cv.put("IS_BLACK", isBlack ? 1 : 0);
		return helper.insert("T_NUMBER_LIST", cv);
	}

	/** The black or white number list in the order added; empty, never null. */
	public List<OptionItem> getBlackNumbers(boolean isBlack) {
		List<OptionItem> items = new ArrayList<OptionItem>();
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				cursor = db.query("T_NUMBER_LIST", new String[] { "ID", "NAME", "PHONE" }, "IS_BLACK = ? ",
						new String[] { flag(isBlack) }, null, null, "ID");
				while (cursor.moveToNext()) {
					OptionItem item = new OptionItem();
					item.setId(cursor.getInt(0));
					item.setName(cursor.getString(1));
					item.setPhone(cursor.getString(2));
					items.add(item);
				}
			} catch (Exception e) {
				Utils.log("SmsKeyWordsHelper: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return items;
	}

	/** Deletes the row by id, or by number when the item has no id; true when a row went. */
	public boolean deleteBlackNumber(OptionItem item) {
		if (item.getId() > 0) {
			return helper.delete("T_NUMBER_LIST", "ID = ? ", new String[] { String.valueOf(item.getId()) }) > 0;
		}
		return helper.delete("T_NUMBER_LIST", "PHONE = ? ", new String[] { item.getPhone() }) > 0;
	}

	/** Empties the black or white list; true also when it was empty. */
	public boolean deleteBlackNumbers(boolean isBlack) {
		return helper.delete("T_NUMBER_LIST", "IS_BLACK = ? ", new String[] { flag(isBlack) }) >= 0;
	}

	/** False for an already listed keyword. */
	public boolean insertKeyword(SmsKeyWordsPojo pojo) {
		ContentValues cv = new ContentValues();
		cv.put("KEYWORD", pojo.getKeyword().trim());
		cv.put("LEVEL", pojo.getLevel());
		cv.put("COUNT", pojo.getCount());
		return helper.insert("T_SMS_KEYWORDS", cv);
	}

	public List<SmsKeyWordsPojo> getKeywords() {
		List<SmsKeyWordsPojo> keywords = new ArrayList<SmsKeyWordsPojo>();
		synchronized (helper) {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = helper.getWritableDatabase();
				cursor = db.query("T_SMS_KEYWORDS", new String[] { "KEYWORD", "LEVEL", "COUNT" }, null, null, null, null, "ID");
				while (cursor.moveToNext()) {
					SmsKeyWordsPojo pojo = new SmsKeyWordsPojo();
					pojo.setKeyword(cursor.getString(0));
					pojo.setLevel(cursor.getInt(1));
					pojo.setCount(cursor.getInt(2));
					keywords.add(pojo);
				}
			} catch (Exception e) {
				Utils.log("SmsKeyWordsHelper: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return keywords;
	}

	public boolean updateKeyWord(SmsKeyWordsPojo pojo) {
		synchronized (helper) {
			SQLiteDatabase db = null;
			try {
				ContentValues cv = new ContentValues();
				cv.put("LEVEL", pojo.getLevel());
				cv.put("COUNT", pojo.getCount());
				db = helper.getWritableDatabase();
				return db.update("T_SMS_KEYWORDS", cv, "KEYWORD = ? ", new String[] { pojo.getKeyword() }) > 0;
			} catch (Exception e) {
				Utils.log("SmsKeyWordsHelper: " + Log.getStackTraceString(e));
				return false;
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public boolean deleteKeyWord(SmsKeyWordsPojo pojo) {
		return helper.delete("T_SMS_KEYWORDS", "KEYWORD = ? ", new String[] { pojo.getKeyword() }) > 0;
	}

	public boolean deleteAllSmsKeywords() {
		return helper.delete("T_SMS_KEYWORDS", null, null) >= 0;
	}
}
