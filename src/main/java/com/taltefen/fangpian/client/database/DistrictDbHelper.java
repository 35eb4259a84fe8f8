/*
 * Reads and updates a region table, T_DH, through one shared helper instance. Provinces are rows
 * with CATALOG 3 and counties are rows with CATALOG 6. A county belongs to a province when its ID
 * starts with the province's ID. getIdByName turns a province name into that ID prefix for the
 * county queries. Every method is synchronized and opens and closes its own database handle. Read
 * errors are logged rather than thrown.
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

public class DistrictDbHelper extends SQLiteOpenHelper {
	private static DistrictDbHelper instance;

	private DistrictDbHelper(Context context) {
		super(context, "dh.db", null, 1);
	}
	
	/**
	 * The helper is created lazily and keeps the application context, so it does not hold on to an
	 * activity.
	 */
	public static DistrictDbHelper getInstance(Context context) {
		if (instance== null){
			instance = new DistrictDbHelper(context.getApplicationContext());
		}
		
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Returns null rather than an empty list when there are no province rows or the query fails.
	 */
	public synchronized List getProvinces() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List provs = null;
		try {
			db = getWritableDatabase();
			cursor = db.query("T_DH",
					new String[] { "NAME" }, "CATALOG = ? ",
					new String[] { "3" }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				provs = new ArrayList();
				do {
					provs.add(cursor.getString(0));
				} while (cursor.moveToNext()); // 循环所有记录
			}
		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
		} 
		finally{
			if (null != cursor) {
				cursor.close();
			}

			if (null != db) {
				db.close();
			}
		}
		
		return provs;
	}


	/**
	 * Each element is a two-item String array holding NAME and DH. If the name matches no
	 * province, the ID lookup returns null and the method returns null without querying.
	 */
	public synchronized List getCounties(String provname) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List counties = null;
		if (null == provname) {
			throw new IllegalArgumentException();
		}
		
		try {			
			// This call opens and closes its own handle before this method opens one. The lock is
			// reentrant, so the nested synchronized call does not deadlock.
			String id = getIdByName(provname);
			if (null != id) {
				db = getWritableDatabase();
				// The LIKE prefix matches on ID. For example, province ID 44 matches county ID
				// 4401 but not 4501.
				cursor = db.query("T_DH", new String[] { "NAME", "DH" },
						"ID like ? and CATALOG = ? ", new String[] { id+"%", "6" }, null,
						null, null);
				if (null != cursor && cursor.moveToFirst()) { // 判断游标是否为空
					counties = new ArrayList();
					do {
						counties.add(new String[] {cursor.getString(0), cursor.getString(1)});
					} while (cursor.moveToNext()); // 循环所有记录
				}
			}

		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
		} 
		finally {
			if (null != cursor) {
				cursor.close();
			}

			if (null != db) {
				db.close();
			}
		}

		return counties;
	}	
	
	/**
	 * Counts the county rows under the province that have the given DH code. It reports false when
	 * the count is zero or the query throws.
	 */
	public synchronized boolean hasDistrict(String prov, String dh) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		if (null == prov || null == dh) {
			throw new IllegalArgumentException();
		}
		
		try {			
			String id = getIdByName(prov);
			db = getWritableDatabase();
			cursor = db.query("T_DH", new String[] { "COUNT(ID)" },
					"ID like ? and CATALOG = ? and DH = ? ", new String[] { id+"%", "6", dh }, null,
					null, null);
			if (null != cursor && cursor.moveToFirst()) { // 判断游标是否为空
				count = cursor.getInt(0);
			}

		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
		} 
		finally {
			if (null != cursor) {
				cursor.close();
			}

			if (null != db) {
				db.close();
			}
		}

		return count > 0;
	}		
	
	
	
	/**
	 * If several province rows share the name, the loop leaves the ID of the last row the cursor
	 * returns.
	 */
	public synchronized String getIdByName(String name) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		String id = null;
		if (null == name) {
			throw new IllegalArgumentException();
		}
		
		try {
			db = getWritableDatabase();
			cursor = db.query("T_DH", new String[] { "ID" },
					"NAME = ? and CATALOG = ? ", new String[] { name, "3" }, null,
					null, null);
				
			if (null != cursor && cursor.moveToFirst()) { // 判断游标是否为空
				do {
					id = cursor.getString(0);
				} while (cursor.moveToNext()); // 循环所有记录
			}
		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
		} 
		finally{			
			if (null != cursor) {
				cursor.close();
			}

			if (null != db) {
				db.close();
			}
			
		}

		return id;
	}	

	// Input rows are separated by ';', fields by ',' in the order ID,NAME,DH,CATALOG
	public synchronized boolean replaceAll(String provsStr) {
		SQLiteDatabase db = null;
		if (null == provsStr) {
			throw new IllegalArgumentException();
		}

		// String.split drops trailing empty strings, so input such as ";;" gives a length of zero
		// and is rejected. An empty string still yields one element.
		String[] sqls = provsStr.split(";");
		if (null == sqls || sqls.length == 0) {
			throw new IllegalArgumentException();
		}

		ContentValues[] rows = new ContentValues[sqls.length];
		int i = 0;

		// Rows are parsed before the transaction starts. A row with fewer than four fields throws
		// ArrayIndexOutOfBoundsException to the caller, and the table is left unchanged.
		for (String sql : sqls) {
			String[] parts = sql.split(",");
			ContentValues row = new ContentValues();
			row.put("ID", parts[0]);
			row.put("NAME", parts[1]);
			row.put("DH", parts[2]);
			row.put("CATALOG", parts[3]);
			rows[i++] = row;

		}

		try {
			db = getWritableDatabase();
			db.beginTransaction();
			// Each row replaces any stored row with the same ID. For example,
			// "11,X,010,3;1101,NONE,x,6" rewrites row 11 and only deletes row 1101.
			for (ContentValues row : rows) {
				db.delete("T_DH", "ID = ? ", new String[] { (String) row.get("ID") });
				if (!row.get("NAME").equals(Sentinels.NONE_MARKER)) {
					db.insert("T_DH", null, row);
				}

			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
			return false;
		} finally {
			if (null != db) {
				db.endTransaction();
				db.close();
			}

		}

		return true;
	}

	/**
	 * Counts every county row under the named province. It returns 0 when nothing matches or the
	 * query throws.
	 */
	public synchronized int countChildren(String name) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int count = 0;
		if (null == name) {
			throw new IllegalArgumentException();
		}
		try {
			String id = getIdByName(name);	
			db = getWritableDatabase();
			cursor = db.query("T_DH", new String[] { "COUNT(ID)" }, "ID like ? and CATALOG = ? ", new String[] { id + "%", "6" }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			Utils.log("DistrictDBHelper: "
					+ Log.getStackTraceString(e));
			return 0;
		} 
		finally{
			if (null != cursor) {
				cursor.close();
			}
			if (null != db) {
				db.close();
			}
		}

		return count;
	}	
}
