package com.taltefen.fangpian.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.pojo.ContactDetail;
import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton helper over "liararrestwarrant.db", the wanted numbers, bank accounts and QQ numbers
 * (WANTED_TYPE "1", "2", "3"). WANTED_CONTENT and WANTED_LOCATION (a district id) are stored
 * encrypted with AesCipher, so rows are found by their cipher text. Every public method is
 * synchronized and opens and closes the database.
 */
public class WantedDatabaseHelper extends SQLiteOpenHelper {
	private static WantedDatabaseHelper instance;
	private Context context;

	public static synchronized WantedDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new WantedDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private WantedDatabaseHelper(Context context) {
		super(context, "liararrestwarrant.db", null, 1);
		this.context = context;
	}

	/** Also runs on the shipped file (user_version 0), whose table already exists. */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS T_WANTED_CLIENT(WANTED_ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "WANTED_CONTENT TEXT NOT NULL, WANTED_TYPE TEXT, WANTED_DESCRIPTION TEXT, WANTED_LOCATION TEXT, WANTED_TIME TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The plain number, with or without +86, dashes or spaces, is on the wanted list. */
	public synchronized boolean existsWantedPhone(String number) {
		if (number == null) {
			return false;
		}
		return queryColumn("WANTED_ID", AesCipher.encrypt(plainPhone(number))) != null;
	}

	/** The encrypted location of the row with that encrypted number (in any form existsWantedPhone takes), or null. */
	public synchronized String getWantedLocation(String encNumber) {
		return queryColumn("WANTED_LOCATION", AesCipher.encrypt(plainPhone(AesCipher.decrypt(encNumber))));
	}

	private static String plainPhone(String number) {
		return Utils.removePrefix("+86", number.replace(" ", "").replace("-", ""));
	}

	/** The type of the row with that encrypted content, or null. */
	public synchronized String getWantedType(String encKeyword) {
		return queryColumn("WANTED_TYPE", encKeyword);
	}

	private String queryColumn(String column, String encContent) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_WANTED_CLIENT", new String[] { column }, "WANTED_CONTENT = ? ",
					new String[] { encContent }, null, null, null);
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return null;
	}

	/**
	 * The first wanted number, account or QQ number found in the message text, else the first of
	 * the user's enabled SMS keywords found in it, else null.
	 */
	public synchronized String findKeyWordInSms(String sms) {
		if (sms == null) {
			return null;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_WANTED_CLIENT", new String[] { "WANTED_CONTENT" }, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String content = AesCipher.decrypt(cursor.getString(0));
				if (!Utils.isBlank(content) && sms.contains(content)) {
					return content;
				}
			}
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		for (SmsKeyWordsPojo keyword : new SmsKeyWordsHelper(DatabaseHelper.getInstance(context)).getKeywords()) {
			if (keyword.getLevel() == 1 && sms.contains(keyword.getKeyword())) {
				return keyword.getKeyword();
			}
		}
		return null;
	}

	/** Removes the rows of the given plain numbers or accounts. */
	public synchronized void deleteWantedClients(String[] keys) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			for (String key : keys) {
				db.delete("T_WANTED_CLIENT", "WANTED_CONTENT = ? ", new String[] { AesCipher.encrypt(key) });
			}
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/** The newest WANTED_TIME, "2000-01-01 00:00:00" when there is none. */
	public synchronized String getLatestWantedTime() {
		String latest = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_WANTED_CLIENT", new String[] { "max(WANTED_TIME)" }, null, null, null, null, null);
			if (cursor.moveToFirst()) {
				latest = cursor.getString(0);
			}
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return Utils.isBlank(latest) ? "2000-01-01 00:00:00" : latest;
	}

	/**
	 * Stores a list of ContactDetail from the server in one transaction, each replacing any row of
	 * the same number or account.
	 */
	public synchronized boolean insertWantedClients(List phones) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			for (Object o : phones) {
				ContactDetail phone = (ContactDetail) o;
				String content = AesCipher.encrypt(phone.getPhoneNumber());
				db.delete("T_WANTED_CLIENT", "WANTED_CONTENT = ? ", new String[] { content });
				ContentValues cv = new ContentValues();
				cv.put("WANTED_CONTENT", content);
				cv.put("WANTED_TYPE", phone.getType());
				cv.put("WANTED_DESCRIPTION", phone.getDescription());
				cv.put("WANTED_LOCATION", AesCipher.encrypt(phone.getAddress()));
				cv.put("WANTED_TIME", phone.getAddTime());
				db.insertOrThrow("T_WANTED_CLIENT", null, cv);
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * The wanted list for display, newest first: plain number or account, the region's alias ("" when
	 * unknown) and the listing time.
	 */
	public synchronized List<ContactDetail> getWantedPhones() {
		List<ContactDetail> phones = new ArrayList<ContactDetail>();
		List<String> locations = new ArrayList<String>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_WANTED_CLIENT", new String[] { "WANTED_CONTENT", "WANTED_TYPE", "WANTED_DESCRIPTION",
					"WANTED_LOCATION", "WANTED_TIME" }, null, null, null, null, "WANTED_TIME desc");
			while (cursor.moveToNext()) {
				ContactDetail phone = new ContactDetail();
				phone.setPhoneNumber(AesCipher.decrypt(cursor.getString(0)));
				phone.setType(cursor.getString(1));
				phone.setDescription(cursor.getString(2));
				phone.setAddTime(cursor.getString(4));
				phones.add(phone);
				locations.add(AesCipher.decrypt(cursor.getString(3)));
			}
		} catch (Exception e) {
			Utils.log("WantedDatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		// The aliases come from district.db, read after this database is closed.
		DistrictDbHelper2 districts = DistrictDbHelper2.getInstance(context);
		for (int i = 0; i < phones.size(); i++) {
			String alias = locations.get(i) == null ? null : districts.getAliasById(locations.get(i));
			phones.get(i).setAddress(alias == null ? "" : alias);
		}
		return phones;
	}
}
