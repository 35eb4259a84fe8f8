/*
 * Looks up and stores administrative district data in the SQLite file "district.db" through a
 * single shared SQLiteOpenHelper. Names resolve to IDs in findDistrictId, and most lookups start
 * there. Child rows are then found by matching IDs that begin with the parent's ID and filtering
 * on an ADMIN_CODE level value. Every method is synchronized and opens and closes its own database
 * handle, so calls run one at a time. A nested findDistrictId call finishes and closes its handle
 * before the caller opens one. Read failures are logged and reported as null, zero or an empty
 * list rather than thrown.
 */
package com.taltefen.fangpian.client.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.taltefen.fangpian.client.constants.Sentinels;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DistrictDbHelper2 extends SQLiteOpenHelper {
	private static DistrictDbHelper2 instance;
	
	/**
	 * Stores the application context instead of the caller's, so the shared instance does not keep
	 * an Activity alive.
	 */
	public static DistrictDbHelper2 getInstance(Context context) {
		if(instance == null) {
			instance = new DistrictDbHelper2(context.getApplicationContext());
		}
		return instance;
	}
	
	private DistrictDbHelper2(Context context) {
		super(context, "district.db", null, 1);
	}

	/**
	 * No tables are created here, so T_DISTRICT and T_ADMIN_DISTRICT must already exist in the
	 * database file; otherwise each query throws and the exception is caught and logged by the
	 * calling method.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
	}

	/**
	 * Returns the names of rows with ADMIN_CODE "2", ordered by DISTRICT_ID, or null (not an empty
	 * list) when no row matches or the query fails.
	 */
	public synchronized List getProvinceNames() {
		String selectSql = "ADMIN_CODE = ? ";
		String[] selectSqlParams = new String[]{"2"};
		SQLiteDatabase db = null;
		Cursor result = null;
		List list = null;
		try {
			db = this.getWritableDatabase();
			result = db.query("T_DISTRICT", new String[]{"DISTRICT_NAME"}, selectSql, selectSqlParams, null, null, "DISTRICT_ID");
			if(result != null && result.moveToFirst()) {
				list = new ArrayList();
				do {
					list.add(result.getString(0));
				} while (result.moveToNext());
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null) {
				result.close();
			}
			if(db != null) {
				db.close();
			}
		}
		return list;
	}
	
	public synchronized List getCityNames(String province) {
		if(null==province){
			throw new IllegalArgumentException();
		}
		List list = null;
		SQLiteDatabase db = null;
		Cursor result = null;
		try {
			// This runs before db is assigned here, because findDistrictId opens and closes its
			// own handle; otherwise its close would land in the middle of this method's use.
			String provinceId = findDistrictId(province);
			if(provinceId != null) {
				String selectSql = "DISTRICT_ID like ? and ADMIN_CODE = ? ";
				// Prefix match on the parent ID. For example, parent "12" gives the pattern "12%",
				// which matches "1201" and "120105", and the ADMIN_CODE filter keeps only level
				// "4".
				String[] selectSqlParams = new String[]{provinceId+"%", "4"};
				db = this.getWritableDatabase();
				result = db.query("T_DISTRICT", new String[]{"DISTRICT_NAME"}, selectSql, selectSqlParams, null, null, null);
				if(result != null && result.moveToFirst()) {
					list = new ArrayList();
					do {
						list.add(result.getString(0));
					} while (result.moveToNext());
				}
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return list;
	}
	
	/**
	 * The name may contain one '%', which splits it into a part before and a part after. The text
	 * after the '%' is tried first as a LIKE pattern, then the text up to and including the '%'.
	 * For example, "A%B" tries "B" and, if nothing matches, "A%". When several rows match, the
	 * last row returned wins. The result is null when nothing matches.
	 */
	public synchronized String findDistrictId(String districtName) {
		if(null==districtName){
			throw new IllegalArgumentException();
		}
		String districtId = null;
		SQLiteDatabase db = null;
		Cursor result = null;
		Cursor resultOfLoop = null;
		try {
			// With no '%' in the name, index is -1, so the first pattern is the whole name.
			int index = districtName.indexOf("%");
			String tmpDistrictName = districtName.substring(index+1, districtName.length());
			db = this.getWritableDatabase();
			result = db.query("T_DISTRICT", new String[]{"DISTRICT_ID"}, "DISTRICT_NAME like ? ", new String[]{tmpDistrictName}, null, null, null);
			if(result != null && result.moveToFirst()) {
				do {
					districtId = result.getString(0);
				} while (result.moveToNext());
			} else {
				// fall back to the part of the name up to and including the '%'
				tmpDistrictName = districtName.substring(0, index+1);
				
				resultOfLoop = db.query("T_DISTRICT", new String[]{"DISTRICT_ID"}, "DISTRICT_NAME like ? ", new String[]{tmpDistrictName}, null, null, null);
				if(resultOfLoop != null && resultOfLoop.moveToFirst()) {
					do {
						districtId = resultOfLoop.getString(0);
					} while (resultOfLoop.moveToNext());
				}
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(resultOfLoop != null)
				resultOfLoop.close();
			if(db != null)
				db.close();
		}
		return districtId;
	}
	
	public synchronized String getAliasByDistrictName(String districtName) {
		String alias = null;
		SQLiteDatabase db = null;
		Cursor result = null;

		try {
			// A null name makes findDistrictId throw IllegalArgumentException. That is caught
			// below, so this method returns null instead of throwing.
			String districtId = findDistrictId(districtName);
			if(districtId != null) {
				db = this.getWritableDatabase();
				result = db.query("T_ADMIN_DISTRICT", new String[]{"ADMIN_DISTRICT_ALIAS"}, "ADMIN_DISTRICT_ID = ? ", new String[]{districtId}, null, null, null);
				if(result != null && result.moveToFirst()) {
					do {
						alias = result.getString(0);
					} while (result.moveToNext());
				} else {
					// When the district has no alias row, the name with every '%' removed serves
					// as the alias, for example "A%B" becomes "AB".
					alias = districtName.replaceAll("%", "");
				}
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return alias;
	}
	
	/**
	 * Expects rows separated by ';', each holding exactly "id,alias,tipSourceName". All rows are
	 * parsed before the database is touched, so malformed input throws IllegalArgumentException
	 * and leaves the table unchanged.
	 */
	public synchronized boolean saveAdminDistricts(String adminDistricts) {
		SQLiteDatabase db = null;
		
		if(null == adminDistricts) {
			throw new IllegalArgumentException();
		}
		String[] rows = adminDistricts.split(";");
		// split drops trailing empty strings, so input made only of ';' gives zero rows here,
		// while an empty string gives one empty row that fails the column check.
		if(null == rows || rows.length == 0) {
			throw new IllegalArgumentException();
		}
		ContentValues[] allValues =  new ContentValues[rows.length];
		int index = 0;
		for(String row : rows) {
			String[] columns = row.split(",");
			if(null == columns || columns.length != 3) {
				throw new IllegalArgumentException();
			}
			ContentValues values =new ContentValues();
			values.put("ADMIN_DISTRICT_ID", columns[0]);
			values.put("ADMIN_DISTRICT_ALIAS", columns[1]);
			values.put("ADMIN_DISTRICT_TIPSOURCE_NAME", columns[2]);
			allValues[index] = values;
			++index;
		}
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			// The whole table is replaced: it is cleared inside the same transaction as the
			// inserts, so a failure rolls back to the previous contents.
			db.delete("T_ADMIN_DISTRICT", null, null);
			for(ContentValues v : allValues) {
				db.insert("T_ADMIN_DISTRICT", null, v);
			}
			db.setTransactionSuccessful();
			// The finally block still runs after this return. There, endTransaction commits
			// because setTransactionSuccessful was called. On an exception it rolls back instead,
			// and false is returned.
			return true;
		} catch(Exception e) {
    		Utils.log("DistrictDBHelper: " + Log.getStackTraceString(e));
		} finally {
			if(null != db) {
				db.endTransaction();
				db.close();
			}
		}
		return false;
	}
	
	public synchronized String getTipSourceName(String adminDistrictId) {
		String tipSourceName = null;
		SQLiteDatabase db = null;
		Cursor result = null;
		
		if(null == adminDistrictId) {
			throw new IllegalArgumentException();
		}
		try {
			db = this.getWritableDatabase();
			result = db.query("T_ADMIN_DISTRICT", new String[]{"ADMIN_DISTRICT_TIPSOURCE_NAME"}, "ADMIN_DISTRICT_ID = ? ", new String[]{adminDistrictId}, null, null, null);
			if(result != null && result.moveToFirst()) {
				do {
					tipSourceName = result.getString(0);
				} while (result.moveToNext());
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return tipSourceName;
	}
	
	/**
	 * Same row format as saveAdminDistricts, but with "id,name,adminCode", and it merges rows by
	 * ID instead of replacing the table.
	 */
	public synchronized boolean saveDistricts(String districts) {
		SQLiteDatabase db = null;
		
		if(null == districts) {
			throw new IllegalArgumentException();
		}
		String[] rows = districts.split(";");
		if(null == rows || rows.length == 0) {
			throw new IllegalArgumentException();
		}
		ContentValues[] allValues =  new ContentValues[rows.length];
		int index = 0;
		for(String row : rows) {
			String[] columns = row.split(",");
			if(null == columns || columns.length != 3) {
				throw new IllegalArgumentException();
			}
			ContentValues values =new ContentValues();
			values.put("DISTRICT_ID", columns[0]);
			values.put("DISTRICT_NAME", columns[1]);
			values.put("ADMIN_CODE", columns[2]);
			allValues[index] = values;
			++index;
		}
		try {
			db = getWritableDatabase();
			db.beginTransaction();
			for(ContentValues v : allValues) {
				// Each row first deletes any existing row with its ID, so re-sending an ID
				// overwrites it. A row whose name equals Sentinels.NONE_MARKER is only deleted and
				// not re-inserted.
				db.delete("T_DISTRICT", "DISTRICT_ID = ? ", new String[]{(String)v.get("DISTRICT_ID")});
				if(!v.get("DISTRICT_NAME").equals(Sentinels.NONE_MARKER)) {
					db.insert("T_DISTRICT", null, v);
				}
			}
			db.setTransactionSuccessful();
			return true;
		} catch(Exception e) {
    		Utils.log("DistrictDBHelper: " + Log.getStackTraceString(e));
		} finally {
			if(null != db) {
				db.endTransaction();
				db.close();
			}
		}
		return false;
	}
	
	public synchronized String getAliasById(String id) {
		String alias = null;
		SQLiteDatabase db = null;
		Cursor result = null;
		
		if(null == id) {
			throw new IllegalArgumentException();
		}
		try {
			db = this.getWritableDatabase();
			result = db.query("T_ADMIN_DISTRICT", new String[]{"ADMIN_DISTRICT_ALIAS"}, "ADMIN_DISTRICT_ID = ? ", new String[]{id}, null, null, null);
			if(result != null && result.moveToFirst()) {
				// Unlike the other lookups, this takes the first matching row rather than the
				// last.
				alias = result.getString(0);
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return alias;
	}
	
	/**
	 * Counts the rows with ADMIN_CODE "6" whose ID starts with the resolved ID. The count stays 0
	 * when the name does not resolve, the ID has two characters or fewer, or the query fails.
	 */
	public synchronized int countDistricts(String districtName) {
		int count = 0;
		SQLiteDatabase db = null;
		Cursor result = null;
		if(null==districtName){
			throw new IllegalArgumentException();
		}
		try {
			String countyId = findDistrictId(districtName);
			if(countyId != null && countyId.length() > 2) {
				String selectSql = "DISTRICT_ID like ? and ADMIN_CODE = ? ";
				String[] selectSqlParams = new String[]{countyId+"%", "6"};
				db = this.getWritableDatabase();
				// Selecting count(*) returns a single row, so one moveToFirst is enough.
				result = db.query("T_DISTRICT", new String[]{"count(*)"}, selectSql, selectSqlParams, null, null, null);
				if(result != null && result.moveToFirst()) {
					count = result.getInt(0);
				}
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return count;
		
	}
	
	public synchronized List getDistrictNames(String districtName) {
		// Created up front, so callers get an empty list rather than null when nothing matches or
		// the query fails.
		List list = new ArrayList();
		SQLiteDatabase db = null;
		Cursor result = null;
		if(null==districtName){
			throw new IllegalArgumentException();
		}
		try {
			String countyId = findDistrictId(districtName);
				db = this.getWritableDatabase();
				result = db.query("T_DISTRICT", new String[]{"DISTRICT_NAME"}, "DISTRICT_ID like ? and ADMIN_CODE = ? ", new String[]{countyId+"%", "6"}, null, null, null);
				if(result != null && result.moveToFirst()) {
					do {
						list.add(result.getString(0));
					} while (result.moveToNext());
				}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return list;
	}
	
	/**
	 * Resolves a possibly partial or '%'-split name to an ID and returns the name stored under
	 * that ID, or null when nothing is found.
	 */
	public synchronized String getDistrictName(String districtName) {
		String fullName = null;
		SQLiteDatabase db = null;
		Cursor result = null;
		if(null==districtName){
			throw new IllegalArgumentException();
		}
		try {
			String id = findDistrictId(districtName);
			db = this.getWritableDatabase();
			result = db.query("T_DISTRICT", new String[]{"DISTRICT_NAME"}, "DISTRICT_ID = ? ", new String[]{id}, null, null, null);
			if(result != null && result.moveToFirst()) {
				do {
					fullName = result.getString(0);
				} while (result.moveToNext());
			}
		} catch(Exception ex) {
			Utils.log("DistrictDBHelper: " + Log.getStackTraceString(ex));
		} finally {
			if(result != null)
				result.close();
			if(db != null)
				db.close();
		}
		return fullName;
	}
}
