/*
 * Unpacks four gzip-compressed raw resources into database files under the app's fixed databases
 * directory, decompressing each one in 8 KB chunks. A file is rewritten only when it is missing or
 * its boolean preference flag is unset. The flag is set only after the copy loop for that file
 * completes, so a copy that stopped partway is redone on the next call. The first three copies
 * share one try block, so a failure there skips the copies that follow it. The dh.db copy runs in
 * its own block and is attempted either way, and all errors are logged rather than thrown.
 */
package com.taltefen.fangpian.client.database;

import android.content.Context;
import android.util.Log;

import com.taltefen.fangpian.client.R;
import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class DatabaseInit {

	/**
	 * Supplies the raw resources that are read and the preference store that holds the INIT_*
	 * flags.
	 */
	private Context context;

	public DatabaseInit(Context context) {
		this.context = context;

	}

	// Unpacks each gzipped raw resource into its database file unless it was already initialized.
	public void initDatabases() {

		InputStream in = null;
		FileOutputStream fo = null;
		GZIPInputStream ze = null;

		InputStream in2 = null;
		FileOutputStream fo2 = null;
		GZIPInputStream ze2 = null;

		InputStream in3 = null;
		FileOutputStream fo3 = null;
		GZIPInputStream ze3 = null;

		try {
			// If the directory cannot be created, the exception is caught below, which skips the
			// first three copies but not dh.db.
			File dirDatabase = new File("/data/data/com.taltefen.fangpian.client/databases/");
			if (!dirDatabase.exists()) {
				if (!dirDatabase.mkdirs())
					throw new Exception("Can't make dirs: /data/data/com.taltefen.fangpian.client/databases/");
			}

			// The legacy interceptphone.db is removed whenever it is present, and the result of
			// delete is not checked.
			File oldInterceptPhone = new File("/data/data/com.taltefen.fangpian.client/databases/interceptphone.db");
			if(oldInterceptPhone.exists()) {
				oldInterceptPhone.delete();
			}

			File antiFraudTips = new File("/data/data/com.taltefen.fangpian.client/databases/antifraudtips.db");
			// The copy is skipped only when the file exists and INIT_ANTIFRAUDTIPS is true. For
			// example, if the file exists but the flag is false, the file is deleted and rebuilt
			// from the resource.
			if(!(antiFraudTips.exists() && Utils.getBooleanPref(context, "INIT_ANTIFRAUDTIPS", false))) {
				if (antiFraudTips.exists()) antiFraudTips.delete();
				antiFraudTips.createNewFile();

				fo = new FileOutputStream(antiFraudTips);

				in = context.getResources().openRawResource(R.raw.antifraudtips);
				ze = new GZIPInputStream(new BufferedInputStream(in));

				byte[] buffer = new byte[8192];
				int length;

				// Decompressed bytes are written until read returns a non-positive count.
				while ((length = ze.read(buffer)) > 0) {
					fo.write(buffer, 0, length);
					fo.flush();
				}

				// Setting the flag only here means any exception during the copy leaves it false.
				Utils.putBooleanPref(context, "INIT_ANTIFRAUDTIPS", true);
			}

			File liarPhoneDatabase = new File("/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant.db");

			// Follows the same exists-and-flag rule, keyed on INIT_LIARPHONE.
			if(!(liarPhoneDatabase.exists() && Utils.getBooleanPref(context, "INIT_LIARPHONE", false))) {
				if (liarPhoneDatabase.exists()) liarPhoneDatabase.delete();
				liarPhoneDatabase.createNewFile();

				fo2 = new FileOutputStream(liarPhoneDatabase);

				in2 = context.getResources().openRawResource(R.raw.liararrestwarrant);
				ze2 = new GZIPInputStream(new BufferedInputStream(in2));

				byte[] buffer = new byte[8192];
				int length;

				while ((length = ze2.read(buffer)) > 0) {
					fo2.write(buffer, 0, length);
					fo2.flush();
				}

				Utils.putBooleanPref(context, "INIT_LIARPHONE", true);
			}

			File districtDatabase = new File("/data/data/com.taltefen.fangpian.client/databases/district.db");

			// Follows the same rule, keyed on INIT_DISTRICT.
			if(!(districtDatabase.exists() && Utils.getBooleanPref(context, "INIT_DISTRICT", false))) {
				if (districtDatabase.exists()) districtDatabase.delete();
				districtDatabase.createNewFile();

				fo3 = new FileOutputStream(districtDatabase);

				in3 = context.getResources().openRawResource(R.raw.district);
				ze3 = new GZIPInputStream(new BufferedInputStream(in3));

				byte[] buffer = new byte[8192];
				int length;

				while ((length = ze3.read(buffer)) > 0) {
					fo3.write(buffer, 0, length);
					fo3.flush();
				}

				Utils.putBooleanPref(context, "INIT_DISTRICT", true);
			}
		} catch(Exception e) {
			// Once logged, any copies in this block after the failing one do not run during this
			// call.
			Utils.log("DatabaseInit: " + Log.getStackTraceString(e));
		} finally {
			try {
				// Only streams that were actually opened are non-null, so skipped copies add
				// nothing to close.
				if(in != null) in.close();
				if(fo != null) fo.close();
				if(in2 != null) in2.close();
				if(fo2 != null) fo2.close();
				if(ze != null) ze.close();
				if(ze2 != null) ze2.close();
				if(fo3 != null) fo3.close();
				if(in3 != null) in3.close();
				if(ze3 != null) ze3.close();
			} catch(IOException e) {
				Utils.log("DatabaseInit: " + Log.getStackTraceString(e));
			}
		}

		InputStream in4 = null;
		FileOutputStream fo4 = null;
		GZIPInputStream ze4 = null;

		// A separate try block keeps a failure in the earlier copies from blocking dh.db.
		try {
			File dhDatabase = new File("/data/data/com.taltefen.fangpian.client/databases/dh.db");

			// Follows the same exists-and-flag rule, keyed on INIT_DH.
			if(!(dhDatabase.exists() && Utils.getBooleanPref(context, "INIT_DH", false))) {
				if (dhDatabase.exists()) dhDatabase.delete();
				dhDatabase.createNewFile();

				fo4 = new FileOutputStream(dhDatabase);

				in4 = context.getResources().openRawResource(R.raw.dh);
				ze4 = new GZIPInputStream(new BufferedInputStream(in4));

				byte[] buffer = new byte[8192];
				int length;

				while ((length = ze4.read(buffer)) > 0) {
					fo4.write(buffer, 0, length);
					fo4.flush();
				}

				Utils.putBooleanPref(context, "INIT_DH", true);
			}
		} catch(Exception e) {
			Utils.log("DatabaseInit: " + Log.getStackTraceString(e));
		} finally {
			try {
				if(fo4 != null) fo4.close();
				if(in4 != null) in4.close();
				if(ze4 != null) ze4.close();
			} catch(IOException e) {
				Utils.log("DatabaseInit: " + Log.getStackTraceString(e));
			}
		}
	}
}
