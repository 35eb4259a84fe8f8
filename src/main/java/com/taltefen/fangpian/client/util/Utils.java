package com.taltefen.fangpian.client.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taltefen.fangpian.client.AlertDialogHelper;
import com.taltefen.fangpian.client.callback.Callback;
import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shared helpers: the app's preferences (one file, written with commit because worker threads
 * read them right after), logging, dates, the input rules and the custom dialogs.
 */
public final class Utils {

	private static final String PREFS = "fangpian_prefs";

	private Utils() {
	}

	public static void log(String msg) {
		Log.d("FangPian", String.valueOf(msg));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static boolean getBooleanPref(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBooleanPref(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	/** Never null: an absent key reads as "". */
	public static String getStringPref(Context context, String key) {
		return prefs(context).getString(key, "");
	}

	public static String getStringPrefWithDefault(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	/** A null value removes the key. */
	public static void putStringPref(Context context, String key, String value) {
		if (value == null) {
			prefs(context).edit().remove(key).commit();
		} else {
			prefs(context).edit().putString(key, value).commit();
		}
	}

	public static long getLongPref(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLongPref(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** True when the text holds a replacement character or a control character other than tab and line breaks. */
	public static boolean isGarbledText(String s) {
		if (s == null) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\uFFFD' || (Character.isISOControl(c) && c != '\t' && c != '\r' && c != '\n')) {
				return true;
			}
		}
		return false;
	}

	public static String formatDate(long millis, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	/** Null when the text is null or does not match the pattern. */
	public static Date parseDate(String s, String pattern) {
		if (s == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).parse(s.trim(), new ParsePosition(0));
	}

	/** Rewrites a date given in the pattern; text that is no date is returned as it is. */
	public static String reformatDate(String s, String pattern) {
		Date date = parseDate(s, pattern);
		return date == null ? s : formatDate(date.getTime(), pattern);
	}

	/** Mobile (optionally +86), landline with area code, or 400/800 number. */
	public static boolean isPhoneNumber(String s) {
		return s != null && (s.matches("(\\+?86)?1[3-9]\\d{9}") || s.matches("0\\d{2,3}-?\\d{7,8}")
				|| s.matches("[48]00-?\\d{3}-?\\d{4}"));
	}

	public static boolean isEmail(String s) {
		return s != null && s.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/** Bank account number. */
	public static boolean isLongDigits(String s) {
		return s != null && s.matches("\\d{12,25}");
	}

	/** QQ number. */
	public static boolean isShortNumber(String s) {
		return s != null && s.matches("[1-9]\\d{4,11}");
	}

	public static String removePrefix(String prefix, String s) {
		if (s != null && s.startsWith(prefix)) {
			return s.substring(prefix.length());
		}
		return s;
	}

	/**
	 * True for a number on the user's black list and, with the "not_phone" setting on, for a
	 * caller that is no phone number (hidden or network phone).
	 */
	public static boolean isUnknownNumber(Context context, String number) {
		if (new SmsKeyWordsHelper(DatabaseHelper.getInstance(context)).hasBlackNumber(removePrefix("+86", number), true)) {
			return true;
		}
		return getBooleanPref(context, "not_phone", false) && !isPhoneNumber(number);
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			log("Utils: " + Log.getStackTraceString(e));
			return "";
		}
	}

	/**
	 * The app's confirm dialog, not shown yet: the positive button calls cb.onSuccess, the
	 * negative cb.onFailure; a null label leaves its button hidden.
	 */
	public static Dialog buildCustomDialog(Context context, String title, String text, boolean textCentered,
			boolean cancelable, String positiveText, String negativeText, Callback cb) {
		AlertDialogHelper helper = new AlertDialogHelper();
		helper.setTitle(title);
		helper.setTipText(text);
		helper.setTipCentered(textCentered);
		helper.setPositiveText(positiveText);
		helper.setNegativeText(negativeText);
		Dialog dialog = helper.build(context, cb);
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/** A notice such as "uploading…", not shown yet; without a button label it has no button. */
	public static Dialog createAlertDialog(Context context, String title, String message, String buttonText, Callback cb) {
		return buildCustomDialog(context, title, message, true, true, buttonText, null, cb);
	}
}
