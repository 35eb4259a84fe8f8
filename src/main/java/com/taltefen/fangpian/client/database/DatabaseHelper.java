package com.taltefen.fangpian.client.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taltefen.fangpian.client.pojo.ContactInfo;
import com.taltefen.fangpian.client.pojo.ContactPeoplePojo;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database "fangpian.db": the contacts mirror, the black and white number list, the
 * SMS keywords and the intercepted calls and SMS. Single shared instance; the DAOs in db/ run their
 * SQL synchronized on it, like its own methods, and every call opens and closes the database.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static DatabaseHelper instance;

	public static synchronized DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private DatabaseHelper(Context context) {
		super(context, "fangpian.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// TYPE 1 phone-book contact, 0 SIM card contact
		db.execSQL("CREATE TABLE T_CONTACT(ID INTEGER, NAME TEXT, NUMBER TEXT, LABEL TEXT, TYPE INTEGER)");
		// IS_BLACK 1 black list, 0 white list
		db.execSQL("CREATE TABLE T_NUMBER_LIST(ID INTEGER PRIMARY KEY AUTOINCREMENT, NAME TEXT, PHONE TEXT, IS_BLACK INTEGER)");
		db.execSQL("CREATE TABLE T_SMS_KEYWORDS(ID INTEGER PRIMARY KEY AUTOINCREMENT, KEYWORD TEXT UNIQUE, LEVEL INTEGER, COUNT INTEGER)");
		db.execSQL("CREATE TABLE T_INTERCEPT_PHONE(ID INTEGER PRIMARY KEY AUTOINCREMENT, NUMBER TEXT, LOCATION TEXT, TIME INTEGER, "
				+ "CURRENT_LOCATION TEXT, TYPE INTEGER DEFAULT 0, STATUS INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE T_INTERCEPT_SMS(ID INTEGER PRIMARY KEY AUTOINCREMENT, PHONE TEXT, CALL_NUMBER TEXT, TIME INTEGER, "
				+ "RECORDED INTEGER DEFAULT 0, KIND INTEGER, STATUS INTEGER, LOCATION TEXT, CONTENT TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// Contact numbers are kept without spaces, dashes and the +86 prefix.
	private static String normalize(String number) {
		return Utils.removePrefix("+86", number.replace(" ", "").replace("-", ""));
	}

	public synchronized void deleteContactsByType(int type) {
		delete("T_CONTACT", "TYPE = ? ", new String[] { String.valueOf(type) });
	}

	/** Deletes the matching rows of a table; the number deleted, -1 when the delete failed. */
	public synchronized int delete(String table, String where, String[] args) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			return db.delete(table, where, args);
		} catch (Exception e) {
			Utils.log("DatabaseHelper: " + Log.getStackTraceString(e));
			return -1;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized boolean insertContact(ContactInfo contact) {
		ContentValues cv = new ContentValues();
		cv.put("ID", contact.getId());
		cv.put("NAME", contact.getName());
		cv.put("NUMBER", normalize(contact.getNumber()));
		cv.put("LABEL", contact.getLabel());
		cv.put("TYPE", contact.isPhoneContact() ? 1 : 0);
		return insert("T_CONTACT", cv);
	}

	/** Inserts one row into a table; false when the insert failed. */
	public synchronized boolean insert(String table, ContentValues cv) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			return db.insert(table, null, cv) != -1;
		} catch (Exception e) {
			Utils.log("DatabaseHelper: " + Log.getStackTraceString(e));
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	public synchronized boolean hasContact(String number) {
		if (Utils.isBlank(number)) {
			return false;
		}
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_CONTACT", new String[] { "ID" }, "NUMBER = ? ", new String[] { normalize(number) }, null, null, null);
			return cursor.moveToFirst();
		} catch (Exception e) {
			Utils.log("DatabaseHelper: " + Log.getStackTraceString(e));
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

	/** Contacts of one type for the number picker. */
	public synchronized List<ContactPeoplePojo> getContactsByType(int type) {
		List<ContactPeoplePojo> contacts = new ArrayList<ContactPeoplePojo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_CONTACT", new String[] { "ID", "NAME", "NUMBER", "LABEL" }, "TYPE = ? ",
					new String[] { String.valueOf(type) }, null, null, "NAME");
			while (cursor.moveToNext()) {
				ContactPeoplePojo contact = new ContactPeoplePojo();
				contact.setId(cursor.getInt(0));
				contact.setDisplayName(cursor.getString(1));
				contact.setNumber(cursor.getString(2));
				contact.setLabel(cursor.getString(3));
				contact.setSource(1);
				contacts.add(contact);
			}
		} catch (Exception e) {
			Utils.log("DatabaseHelper: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return contacts;
	}
}
