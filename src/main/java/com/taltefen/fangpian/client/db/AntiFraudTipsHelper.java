/*
 * Stores anti-fraud tips in the SQLite table T_TIP_CLIENT of a single shared database and reads
 * them back for display. Each public method is synchronized, opens the writable database, and
 * closes its cursor and the database in a finally block. Reads pick the newest rows whose
 * TIP_SOURCE starts with the first two characters of the CUR_LOC_ID preference, and fall back to
 * rows of any source when none match. Errors are logged and turned into an empty list, false or a
 * default time, except malformed input to the batch reserve update, which throws.
 */
package com.taltefen.fangpian.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Singleton SQLiteOpenHelper for "antifraudtips.db" at schema version 2; opening a database stored
 * at a lower version runs onUpgrade.
 */
public class AntiFraudTipsHelper extends SQLiteOpenHelper {

	/**
	 * Created on the first getInstance call and reused afterwards, so later Context arguments are
	 * ignored.
	 */
	private static AntiFraudTipsHelper instance;
	private Context context;

	private AntiFraudTipsHelper(Context context) {
		super(context, "antifraudtips.db", null, 2);
		this.context = context;
	}

	public static AntiFraudTipsHelper getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from pinning an Activity.
			instance = new AntiFraudTipsHelper(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Returns only title and date, newest first; limit is passed through as the SQL LIMIT text.
	 * Example: CUR_LOC_ID "1901" gives the pattern "19%".
	 */
	public synchronized List queryTipsByLocation(Context context, String limit) {

		List<AntiFraudTipsPojo> tips = new ArrayList<AntiFraudTipsPojo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		String curTipLoc = Utils.getStringPrefWithDefault(context,
				"CUR_LOC_ID", "1901");
		// An empty location returns an empty list without opening the database.
		if(curTipLoc == null || curTipLoc.length() == 0){
			return tips;
		}
		
		try {
			db = getWritableDatabase();
			cursor = db.query(
					"T_TIP_CLIENT",
					new String[] { "TIP_TITLE", "TIP_TIME" },
					"TIP_SOURCE like ? ",
					new String[] { (curTipLoc.substring(0, 2) + "%") },
					null, null, "TIP_TIME desc", limit);
		
			while (cursor != null && cursor.moveToNext()) {
				AntiFraudTipsPojo tip = new AntiFraudTipsPojo();
				// Garbled text is read again as raw bytes
				if (Utils.isGarbledText(cursor.getString(0))) {
					byte[] encArray = cursor.getBlob(0);
					if (encArray != null && encArray.length > 0) {
						tip.setTitle(new String(encArray));
					}
				} else {
					tip.setTitle(cursor.getString(0));
				}
				// TIP_TIME holds milliseconds, so it is formatted back into the same pattern
				// insertTip parses.
				tip.setDate(Utils.formatDate(cursor.getLong(1),
						"yyyy-MM-dd HH:mm:ss"));
				tips.add(tip);
			}
			
			// Nothing for the current location: fall back to tips of any source
			if (tips.isEmpty()) {
				// The first cursor is closed here because the finally block only closes whichever
				// cursor is assigned last.
				if (cursor != null) {
					cursor.close();
				}
				// The pattern "%" matches every row with a non-null TIP_SOURCE, still ordered and
				// limited the same way.
				cursor = db.query(
						"T_TIP_CLIENT",
						new String[] { "TIP_TITLE", "TIP_TIME" },
						"TIP_SOURCE like ? ",
						new String[] { "%" },
						null, null, "TIP_TIME desc", limit);
				
				while (cursor != null && cursor.moveToNext()) {
					AntiFraudTipsPojo tip = new AntiFraudTipsPojo();
					if (Utils.isGarbledText(cursor.getString(0))) {
						byte[] encArray = cursor.getBlob(0);
						if (encArray != null && encArray.length > 0) {
							tip.setTitle(new String(encArray));
						}
					} else {
						tip.setTitle(cursor.getString(0));
					}
					tip.setDate(Utils.formatDate(cursor.getLong(1),
							"yyyy-MM-dd HH:mm:ss"));
					tips.add(tip);
				}
			}
		} catch (Exception e) {
			// Tips collected before the failure are still returned.
			Utils.log("AntiFraudTipsHelper: " + android.util.Log.getStackTraceString(e));

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return tips;
	}

	/**
	 * Loads every column of each matching row and formats the date with a date-only pattern,
	 * unlike queryTipsByLocation. The location has no empty check here; a value shorter than two
	 * characters throws and yields an empty list.
	 */
	public synchronized List queryTips(String limit) {

		List<AntiFraudTipsPojo> tips = new ArrayList<AntiFraudTipsPojo>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		
		try {
			db = getWritableDatabase();
			cursor = db.query(
					"T_TIP_CLIENT",
					null,
					"TIP_SOURCE like ? ",
					new String[] { (Utils.getStringPrefWithDefault(context,
							"CUR_LOC_ID", "1901")
						.substring(0, 2) + "%") },
					null, null, "TIP_TIME desc", limit);
			
			// moveToFirst with do-while reads every row; a false result, meaning no row matched,
			// sends control to the fallback query.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					AntiFraudTipsPojo tip = new AntiFraudTipsPojo();
					// With a null projection the column order is not fixed here, so every column
					// is looked up by name.
					tip.setDate(Utils.formatDate(cursor.getLong(cursor.getColumnIndex("TIP_TIME")), "yyyy\u5e74MM\u6708dd\u65e5"));
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_TITLE")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_TITLE"));
						if (encArray != null && encArray.length > 0) {
							tip.setTitle(new String(encArray));
						}
					} else {
						tip.setTitle(cursor.getString(cursor.getColumnIndex("TIP_TITLE")));
					}
					// Each text column gets the same garbled-text check and byte re-read as the
					// title.
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_SOURCE")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_SOURCE"));
						if (encArray != null && encArray.length > 0) {
							tip.setSource(new String(encArray));
						}
					} else {
						tip.setSource(cursor.getString(cursor.getColumnIndex("TIP_SOURCE")));
					}
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_CONTENT1")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_CONTENT1"));
						if (encArray != null && encArray.length > 0) {
							tip.setMainContent(new String(encArray));
						}
					} else {
						tip.setMainContent(cursor.getString(cursor.getColumnIndex("TIP_CONTENT1")));
					}
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_CONTENT2")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_CONTENT2"));
						if (encArray != null && encArray.length > 0) {
							tip.setAssistContent(new String(encArray));
						}
					} else {
						tip.setAssistContent(cursor.getString(cursor.getColumnIndex("TIP_CONTENT2")));
					}
					// TIP_RESERVE1 carries the tip id, matching how insertTip writes it.
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_RESERVE1")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_RESERVE1"));
						if (encArray != null && encArray.length > 0) {
							tip.setTipId(new String(encArray));
						}
					} else {
						tip.setTipId(cursor.getString(cursor.getColumnIndex("TIP_RESERVE1")));
					}
					if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_RESERVE2")))) {
						byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_RESERVE2"));
						if (encArray != null && encArray.length > 0) {
							tip.setReserve2(new String(encArray));
						}
					} else {
						tip.setReserve2(cursor.getString(cursor.getColumnIndex("TIP_RESERVE2")));
					}
					tips.add(tip);
				} while (cursor.moveToNext());
			} else {
				// Closed before the cursor is replaced, for the same reason as in
				// queryTipsByLocation.
				if (cursor != null) {
					cursor.close();
				}
				// Nothing for the current location: fall back to tips of any source
				cursor = db.query(
						"T_TIP_CLIENT",
						null,
						"TIP_SOURCE like ? ",
						new String[] { "%" },
						null, null, "TIP_TIME desc", limit);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						AntiFraudTipsPojo tip = new AntiFraudTipsPojo();
						tip.setDate(Utils.formatDate(cursor.getLong(cursor.getColumnIndex("TIP_TIME")), "yyyy\u5e74MM\u6708dd\u65e5"));
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_TITLE")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_TITLE"));
							if (encArray != null && encArray.length > 0) {
								tip.setTitle(new String(encArray));
							}
						} else {
							tip.setTitle(cursor.getString(cursor.getColumnIndex("TIP_TITLE")));
						}
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_SOURCE")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_SOURCE"));
							if (encArray != null && encArray.length > 0) {
								tip.setSource(new String(encArray));
							}
						} else {
							tip.setSource(cursor.getString(cursor.getColumnIndex("TIP_SOURCE")));
						}
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_CONTENT1")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_CONTENT1"));
							if (encArray != null && encArray.length > 0) {
								tip.setMainContent(new String(encArray));
							}
						} else {
							tip.setMainContent(cursor.getString(cursor.getColumnIndex("TIP_CONTENT1")));
						}
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_CONTENT2")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_CONTENT2"));
							if (encArray != null && encArray.length > 0) {
								tip.setAssistContent(new String(encArray));
							}
						} else {
							tip.setAssistContent(cursor.getString(cursor.getColumnIndex("TIP_CONTENT2")));
						}
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_RESERVE1")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_RESERVE1"));
							if (encArray != null && encArray.length > 0) {
								tip.setTipId(new String(encArray));
							}
						} else {
							tip.setTipId(cursor.getString(cursor.getColumnIndex("TIP_RESERVE1")));
						}
						if (Utils.isGarbledText(cursor.getString(cursor.getColumnIndex("TIP_RESERVE2")))) {
							byte[] encArray = cursor.getBlob(cursor.getColumnIndex("TIP_RESERVE2"));
							if (encArray != null && encArray.length > 0) {
								tip.setReserve2(new String(encArray));
							}
						} else {
							tip.setReserve2(cursor.getString(cursor.getColumnIndex("TIP_RESERVE2")));
						}
						tips.add(tip);
					} while (cursor.moveToNext());}
			}
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return tips;
	}

	/**
	 * The where clause has a single placeholder, so titles is bound to it; an array with more
	 * elements fails to bind and the failure is only logged.
	 */
	public synchronized void deleteTipsByTitles(String[] titles) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			db.delete("T_TIP_CLIENT", "TIP_TITLE=?", titles);
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Returns true when a row id comes back. Any exception, including one raised while turning the
	 * date into milliseconds, gives false.
	 */
	public synchronized boolean insertTip(AntiFraudTipsPojo tip) {
		SQLiteDatabase db = null;

		try {
			ContentValues cv = new ContentValues();
			cv.put("TIP_TITLE", tip.getTitle());
			// The date must follow "yyyy-MM-dd HH:mm:ss", the same pattern the queries use to
			// write it. It is stored as milliseconds so that ordering by TIP_TIME and max() work
			// numerically.
			cv.put("TIP_TIME", Utils.parseDate(tip.getDate(),
					"yyyy-MM-dd HH:mm:ss").getTime());
			cv.put("TIP_SOURCE", tip.getSource());
			cv.put("TIP_CONTENT1", tip.getMainContent());
			cv.put("TIP_CONTENT2", tip.getAssistContent());
			cv.put("TIP_RESERVE1", tip.getTipId());
			cv.put("TIP_RESERVE2", tip.getReserve2());

			db = getWritableDatabase();
			// SQLiteDatabase.insert reports failure as -1 instead of throwing.
			long curRowId = db.insert("T_TIP_CLIENT", null, cv);
			if (curRowId != -1) {
				return true;
			} else
				return false;

		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * The arguments array fills the single LIKE placeholder and should hold one pattern such as
	 * "19%".
	 */
	public synchronized String queryLatestTipTime(String[] arguments) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Kept when the query throws or returns no row, so the method always returns a formatted
		// time.
		long latestTime = System.currentTimeMillis();

		try {
			db = getWritableDatabase();

			// SQLite column names are case-insensitive, so the lowercase tip_time refers to
			// TIP_TIME.
			cursor = db.query("T_TIP_CLIENT", new String[] {"max(tip_time)"}, "TIP_SOURCE like ?", arguments, null, null, null);
			if (cursor != null &&cursor.moveToNext()) {
				// max over zero matching rows is NULL, which getLong reads as 0; that case uses a
				// fixed start time instead of the current time.
				if (cursor.getLong(0) != 0) {
					latestTime = cursor.getLong(0);
				} else {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					latestTime = sdf.parse("2000-01-01 00:00:00").getTime();
				}
			}
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));

		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return Utils.formatDate(latestTime, "yyyy-MM-dd HH:mm:ss");
	}


	/**
	 * Removes every row with this exact title and returns true only if at least one row went.
	 */
	public synchronized boolean deleteTip(String title) {
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			int effectCount = db.delete("T_TIP_CLIENT", "TIP_TITLE=?",
					new String[] { title });
			if (effectCount > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		resetTipSource(db);
	}

	private void resetTipSource(SQLiteDatabase db) {
		String sql = "UPDATE T_TIP_CLIENT " + "set TIP_SOURCE='"
				+ "1901" + "'";
		try {
			// A failure is logged and the upgrade continues without the reset.
			db.execSQL(sql);
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: "
					+ android.util.Log.getStackTraceString(e));
		} 
		
		
	}
	
	/**
	 * Input has the form "title,value;title,value"; each value goes into TIP_RESERVE1 of the rows
	 * with that title. Example: "A,1;B,2" runs two updates.
	 */
	public synchronized boolean updateTipReserve1(String reminderArgs) {

		// Malformed input throws before the database is touched, so nothing is half-applied.
		if (reminderArgs == null) {
			throw new IllegalArgumentException();
		}

		String[] pairs = null;

		// split drops trailing empty strings: ";" gives no pairs and throws, while "A,1;" gives
		// one pair.
		pairs =  reminderArgs.split(";");

		if (pairs == null || pairs.length == 0) {
			throw new IllegalArgumentException();
		}
		
		// The ContentValues only hold the parsed pairs until the transaction runs.
		ContentValues[] contentValueses = new ContentValues[pairs.length];
		
		String[] titleAndValue = null;
		int pos = 0;
		for (String pair : pairs) {
			titleAndValue = pair.split(",");
			// Exactly one comma is allowed: "A,1,2" is rejected, and so is "A,", because split
			// removes its trailing empty value.
			if (titleAndValue == null || titleAndValue.length != 2) {
				throw new IllegalArgumentException();
			}
			ContentValues contentValues = new ContentValues();
			contentValues.put("TIP_TITLE", titleAndValue[0]);
			contentValues.put("TIP_RESERVE1", titleAndValue[1]);
			contentValueses[pos] = contentValues;
			pos++;
		}
		
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// All updates run in one transaction, so one failing statement rolls back the whole
			// batch and the method returns false.
			db.beginTransaction();
			for (ContentValues contentValues : contentValueses) {
				// Titles that match no row change nothing, and the method still returns true.
				db.execSQL("UPDATE T_TIP_CLIENT SET TIP_RESERVE1 = ? WHERE TIP_TITLE = ?",
						new Object[] { contentValues.getAsString("TIP_RESERVE1"), contentValues.getAsString("TIP_TITLE") });
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Utils.log("AntiFraudTipsHelper: " + android.util.Log.getStackTraceString(e));
			return false;
		} finally {
			if (db != null) {
				// endTransaction commits only if setTransactionSuccessful was reached, otherwise
				// it rolls back.
				db.endTransaction();
				db.close();
			}
		}
	}
}
