package com.taltefen.fangpian.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.util.Log;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.database.DatabaseInit;
import com.taltefen.fangpian.client.sound.SoundWorker;
import com.taltefen.fangpian.client.net.AntiFraudTipsUpdateHelper;
import com.taltefen.fangpian.client.net.AppUpdateHelper;
import com.taltefen.fangpian.client.net.LiarPhoneUpdateHelper;
import com.taltefen.fangpian.client.net.SmsKeyWordsHelper;
import com.taltefen.fangpian.client.pojo.ContactInfo;
import com.taltefen.fangpian.client.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Background service that keeps local contact copies in the database, runs update checks on worker
 * threads and silences the ringer while a call is intercepted.
 */
public class AntiFraudService extends Service {
	private final String logTag = "FangPianService";
	private TelReceiver telReceiver;
	private NotificationManager notificationManager;

	private AppUpdateHelper appUpdateHelper;
	LiarPhoneUpdateHelper liarPhoneUpdateHelper;
	AntiFraudTipsUpdateHelper tipsUpdateHelper;
	private SmsKeyWordsHelper smsKeyWordsHelper;
	private DatabaseInit databaseInit;
	DatabaseHelper databaseHelper;
	
	static boolean sContactsReady = true;
	boolean tipsEnabled = true;
	Handler h;
	/**
	 * One binder per service instance, handed to every client in onBind.
	 */
	private IBinder binder = new ServiceBinder(this);
	long lastCheckTime = 0;
	boolean tipsReady = true;
	boolean wantedReady = true;

	private SoundWorker mp;
	private boolean soundEnabled = true;
	boolean statistUploadIdle = true;
	boolean ticketUploadIdle = true;

	/**
	 * Music-stream volume saved by startIntercept; -1 means nothing was saved, so nothing is
	 * restored.
	 */
	private int savedMusicVolume = -1;

	public AntiFraudService() {
		super();
	}

	/**
	 * Replaces any earlier tips notification; the icon id is the notification id, so cancel and
	 * notify hit the same entry.
	 */
	void showTipsNotification(int sum) {
		notificationManager = (NotificationManager) this
				.getSystemService(NOTIFICATION_SERVICE);
		notificationManager.cancel(R.drawable.icon);

		Intent notifyIntent = new Intent(this, AntiFraudTipsActivity.class);
		notifyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notifyIntent, 0);

		Notification notification = new Notification(R.drawable.icon,
				getText(R.string.app_name), System.currentTimeMillis());
		// Cannot be swiped away and stays listed as ongoing until cancelled with the same id.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// "$sum" in the string resource is replaced by the count, for example 3 gives "...3...".
		notification.setLatestEventInfo(
				this,
				getText(R.string.app_name),
				getString(R.string.antifraud_update_tips).replace("$sum",
						"" + sum), contentIntent);
		notificationManager.notify(R.drawable.icon, notification);
	}

	/**
	 * A forced check turns tips updating back on even if the saved preference had turned it off.
	 */
	private void startWorkerThreads(boolean force) {
		if (force) {
			tipsEnabled = true;
		}
		new Thread(new AntiFraudUpdateTask(this)).start();
		// Stamped right after the first task starts; onStart compares against it to space out
		// network-triggered checks.
		lastCheckTime = System.currentTimeMillis();
		new Thread(new CidFetchTask(this)).start();
		new Thread(new UpdateTask(this)).start();
		new Thread(new ReportTask(this)).start();
	}

	final static int UPDATE_AVAILABLE = 1;
	final static int UPDATE_APK_READY = 2;
	final static int UPDATE_DOWNLOAD_FAILED = 3;
	final static int UPDATE_NO_NEW_VERSION = 4;

	/**
	 * Rebuilds the type-1 (phone) contacts: the old rows are deleted first, then every contact
	 * read is inserted, so a failed read leaves the type empty.
	 */
	final synchronized void loadContacts() {
		databaseHelper.deleteContactsByType(1);
		List<ContactInfo> data = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		ContactInfo contact = null;
		// ContactsContract exists only above API level 4; older platforms use the legacy People
		// table below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			// ContactsContract is accessed through reflection
			Cursor phoneCursor = null;
			Class<?> ContactsClass = null;
			Class<?> ContactsColumnsClass = null;
			Class<?> BaseColumnsClass = null;
			try {
				ContactsClass = Class
						.forName("android.provider.ContactsContract$Contacts");
				ContactsColumnsClass = Class
						.forName("android.provider.ContactsContract$ContactsColumns");
				BaseColumnsClass = Class
						.forName("android.provider.BaseColumns");
				// The argument to Field.get is ignored for static fields, so the string passed
				// there has no effect.
				cursor = getContentResolver().query(
						(Uri) ContactsClass.getDeclaredField("CONTENT_URI")
								.get("DISPLAY_NAME"),
						new String[] {
								BaseColumnsClass.getField("_ID").get("_ID")
										.toString(),
								ContactsColumnsClass.getField("DISPLAY_NAME")
										.get("DISPLAY_NAME").toString(),
								ContactsColumnsClass
										.getField("HAS_PHONE_NUMBER")
										.get("HAS_PHONE_NUMBER").toString() },
						null, null, null);

				// A null cursor means no rows are read, and only the earlier delete takes effect.
				if (cursor != null) {
					int hasPhoneNumber;
					Class<?> RawContactsColumnsClass;
					HashSet<String> idSet = new HashSet<String>();
					RawContactsColumnsClass = Class
							.forName("android.provider.ContactsContract$RawContactsColumns");
					String contact_id = RawContactsColumnsClass
							.getField("CONTACT_ID").get("CONTACT_ID")
							.toString();
					// First pass collects the ids of contacts that have a phone number, used as
					// the IN list for the phone query.
					while (cursor.moveToNext()) {

						hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsColumnsClass
								.getField("HAS_PHONE_NUMBER").get("HAS_PHONE_NUMBER")
								.toString()));
						if (hasPhoneNumber > 0) {
							String id_str = cursor.getInt(cursor
									.getColumnIndex(BaseColumnsClass.getField(
											"_ID").get("_ID").toString()))
									+ "";
							idSet.add(id_str);
						}
					}

					Map<Integer, ContactInfo> phones = new HashMap<Integer, ContactInfo>();
					// With no ids, the phone query is skipped, because an empty "in ()" clause
					// would be invalid SQL.
					if (idSet.size() > 0) {
						StringBuffer where;
						StringBuffer whereClause = new StringBuffer("");
						// One "?" per id, then the trailing comma is dropped; 3 ids give
						// "contact_id in (?,?,?)".
						whereClause.append(contact_id).append(" in (");
						int size = idSet.size();
						for (int i = 0; i < size; ++i) {
							whereClause.append("?,");
						}
						where = whereClause.deleteCharAt(whereClause.length() - 1).append(
								")");
						String[] argStrings = idSet.toArray(new String[0]);
						Class<?> PhoneClass;
						PhoneClass = Class
								.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
						phoneCursor = getContentResolver().query(
								(Uri) PhoneClass.getField("CONTENT_URI")
										.get("CONTENT_URI"),
								new String[] {
										PhoneClass.getField("NUMBER")
												.get("NUMBER").toString(),
										PhoneClass.getField("TYPE").get("TYPE")
												.toString(),
										contact_id },
								where.toString(), argStrings, null);
						while (phoneCursor != null && phoneCursor.moveToNext()) {
							// Columns are read by position, so they must match the projection
							// order: number, type, contact id.
							String number = phoneCursor.getString(0);
							int phoneType = phoneCursor.getInt(1);
							int contactId = phoneCursor.getInt(2);

							String phoneLabel = null;
	
							Object phoneTypeObject = PhoneClass.getMethod("getTypeLabel",
									Resources.class, int.class, CharSequence.class)
									.invoke(null, getResources(), phoneType,
											null);
							phoneLabel = phoneTypeObject != null ? String
									.valueOf(phoneTypeObject) : null;

							ContactInfo contactInfoObj = new ContactInfo();
							contactInfoObj
									.setNumber((number != null ? number : ""));
							contactInfoObj
									.setLabel((phoneLabel != null ? phoneLabel : ""));
							// Keyed by contact id, so a contact with several numbers keeps only
							// the last one returned.
							phones.put(contactId, contactInfoObj);
						}
					}
					// rewind before the first row so the loop below reads every contact
					cursor.moveToPosition(-1);
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor.getColumnIndex(BaseColumnsClass
								.getField("_ID").get("_ID").toString()));
						String name = cursor.getString(cursor
								.getColumnIndex(ContactsColumnsClass
										.getField("DISPLAY_NAME")
										.get("DISPLAY_NAME").toString()));

						int phoneFlag = cursor.getInt(cursor
								.getColumnIndex(ContactsColumnsClass
										.getField("HAS_PHONE_NUMBER")
										.get("HAS_PHONE_NUMBER").toString()));
						String number = null;
						String label = null;
						// Contacts without a number, or with no phone row found, are still stored,
						// with an empty number and label.
						if (phoneFlag > 0 && phones.containsKey(id)) {
							ContactInfo contactInfoObj = phones.get(id);
							number = contactInfoObj.getNumber();
							label = contactInfoObj.getLabel();
						}
						contact = new ContactInfo();
						contact.setId(id);
						contact.setName((name != null ? name : ""));
						contact.setNumber((number != null ? number : ""));
						contact.setLabel((label != null ? label : ""));

						contact.setPhoneContact(true);
						data.add(contact);
					}
				}

			} catch (Exception e) {
				Utils.log("FangPianService: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (phoneCursor != null) {
					phoneCursor.close();
				}
			}
			
		} else {
			try {
				String[] projection = { People._ID, People.NAME,
						People.NUMBER, People.TYPE };
				cursor = this.getContentResolver().query(People.CONTENT_URI,
						projection, null, null, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						int id = cursor.getInt(cursor
								.getColumnIndex(People._ID));
						String name = cursor.getString(cursor
								.getColumnIndex(People.NAME));
						String number = cursor.getString(cursor
								.getColumnIndex(People.NUMBER));
						int type = cursor
								.getInt(cursor.getColumnIndex(People.TYPE));
						String label = String.valueOf(Phones.getDisplayLabel(
								this, type, null));
						contact = new ContactInfo();
						contact.setId(id);
						contact.setName((name != null ? name : ""));
						contact.setNumber((number != null ? number : ""));
						contact.setLabel((label != null ? label : ""));
						contact.setPhoneContact(true);
						data.add(contact);
					}
				}

			} catch (Exception e) {
				Utils.log("FangPianService: " + Log.getStackTraceString(e));
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		
		// Insertion happens outside the try, so rows read before a failure are kept.
		for (ContactInfo contactInfoObj : data) {
			databaseHelper.insertContact(contactInfoObj);
		}
	}

	/**
	 * Rebuilds the type-0 (SIM card) contacts from the icc/adn provider, stored as non-phone
	 * contacts with no label.
	 */
	final synchronized void loadIccContacts() {
		databaseHelper.deleteContactsByType(0);
		List<ContactInfo> data = new ArrayList<ContactInfo>();
		Cursor cursor = null;
		ContactInfo contact = null;
		// SIM provider URI; not every device supplies it, in which case the query fails or returns
		// null and nothing is inserted.
		Uri adn = Uri.parse("content://icc/adn");
		try {
			cursor = getContentResolver().query(adn,
					new String[] { People._ID, People.NAME, People.NUMBER },
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor.getColumnIndex(People._ID));
					String name = cursor.getString(cursor
							.getColumnIndex(People.NAME));
					String number = cursor.getString(cursor
							.getColumnIndex(People.NUMBER));

					contact = new ContactInfo();
					contact.setId(id);
					contact.setName((name != null ? name : ""));
					contact.setNumber((number != null ? number : ""));
					contact.setPhoneContact(false);
					data.add(contact);
				}
			}

		} catch (Exception e) {
			Utils.log("FangPianService: " + Log.getStackTraceString(e));
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		for (ContactInfo contactInfoObj : data) {
			databaseHelper.insertContact(contactInfoObj);
		}
	}

	public void setHandler(Handler h) {
		this.h = h;
	}

	/**
	 * Only when a new package was downloaded are its version details stored, so requestUpdateInfo
	 * can reuse the file later.
	 */
	public void sendUpdateFilePath(String path, boolean isHasNew) {
		Log.i(logTag, "update file path: " + path);

		if (isHasNew) {
			Utils.putStringPref(this, "version_id", appUpdateHelper.getVersionId());
			Utils.putStringPref(this, "version", appUpdateHelper.getVersion());
			Utils.putStringPref(this, "apk_path", path);
			Utils.putStringPref(this, "pref_file_size", appUpdateHelper.getFileSize());
			Utils.putStringPref(this, "isEnforce", appUpdateHelper.getIsEnforce());
		}

		// Requires setHandler to have been called first; a null handler throws here and in the
		// other send methods.
		Message msg = h.obtainMessage(UPDATE_APK_READY, path);
		h.sendMessage(msg);
	}

	public void checkUpdate(boolean force) {
		Log.i(logTag, "startCheckUpdate " + force);
		appUpdateHelper.startCheckUpdate();
		this.startWorkerThreads(force);
	}

	public boolean isContactsReady() {
		return sContactsReady;
	}

	public boolean isTipsReady() {
		return tipsReady;
	}

	public boolean isWantedReady() {
		return wantedReady;
	}

	public void requestUpdateInfo() {
		String savedPath = Utils.getStringPref(this, "apk_path");
		// Reuses a downloaded package only when the file exists and its version id, version and
		// size all match the saved values.
		if (savedPath.length() > 0) {
			File savedPathFile = new File(savedPath);
			if (savedPathFile.exists() && savedPathFile.isFile()) {

				String savedSize = Utils
						.getStringPref(this, "pref_file_size");
				long savedFileSize = 0;
				// An empty or missing size keeps 0, which matches only an empty file.
				if (savedSize != null && savedSize.length() > 0) {
					savedFileSize = Long.parseLong(savedSize);
				}

				if (Utils.getStringPref(this, "version_id").equals(
						appUpdateHelper.getVersionId())
						&& Utils.getStringPref(this, "version").equals(
								appUpdateHelper.getVersion())
						&& savedPathFile.length() == savedFileSize) {
					this.sendUpdateFilePath(savedPath, false);
					return;
				}
			}
		}
		// Otherwise the handler gets the version details so it can offer the update.
		Map<String, String> versionInfoMap = new HashMap<String, String>();
		versionInfoMap.put("version", appUpdateHelper.getVersion());
		versionInfoMap.put("updateTime", appUpdateHelper.getUpdateTime());
		versionInfoMap.put("isEnforce", appUpdateHelper.getIsEnforce());
		versionInfoMap.put("versionInfo", appUpdateHelper.getVersionInfo());
		Message msg = h.obtainMessage(UPDATE_AVAILABLE, versionInfoMap);
		h.sendMessage(msg);
	}

	public void startDownload() {
		appUpdateHelper.startDownloadApk();
	}

	/**
	 * show the message of error when download the upgrade file
	 */
	public void sendDownloadError() {
		Message m = h.obtainMessage(UPDATE_DOWNLOAD_FAILED,
				getText(R.string.error_download_update));
		h.sendMessage(m);
	}

	/**
	 * show the message that the sdcard is unavailable
	 */
	public void sendSdcardError() {
		Message m = h.obtainMessage(UPDATE_DOWNLOAD_FAILED,
				getText(R.string.error_sdcard_unavaiable));
		h.sendMessage(m);
	}

	/**
	 * show the message of no upgrade
	 */
	public void sendNoUpdate() {
		Message m = h.obtainMessage(UPDATE_NO_NEW_VERSION,
				getText(R.string.msg_no_update));
		h.sendMessage(m);
	}

	/**
	 * show the message of network failure
	 */
	public void sendNetworkUnavailable() {
		Log.i(logTag, "handleNetworkUnavailable");
		Message m = h.obtainMessage(UPDATE_NO_NEW_VERSION,
				getText(R.string.check_update_failed));
		h.sendMessage(m);
	}

	public void startIntercept() {
		if (mp != null) {
			mp.stopPlaying();
			mp = null;
		}
		try {
			AudioManager aManager = ((AudioManager) getSystemService(AUDIO_SERVICE));

			// The ringer is changed only in normal mode; in silent or vibrate mode no state is
			// saved and no sound is played.
			if (aManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
					&& aManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) {
				// pseudo-mute: save the music volume, move the ring volume to the
				// music stream and silence the ringer
				savedMusicVolume = aManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				aManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						aManager.getStreamVolume(AudioManager.STREAM_RING),
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				// Switching to silent here is what stopIntercept later undoes by setting normal
				// mode.
				aManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				
				String notifyUriString = Utils.getStringPref(this, "INTERCEPT_SOUND_URI");
				// A user-chosen sound takes precedence; an empty or blank preference falls back to
				// the default alarm sound.
				if (notifyUriString != null && notifyUriString.trim().length() > 0) {
					Uri notifyUri = Uri.parse(notifyUriString);
					// the last argument is the playback volume
					mp = new SoundWorker(this, notifyUri, true, 1.0F);
					mp.start();
				} else {
					Uri notifyUri = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_ALARM);
					if (notifyUri != null) {
						mp = new SoundWorker(this, notifyUri, true, 1.0F);
						mp.start();
					}
				}
			}
		} catch (Exception e) {
			AudioManager aManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
			if (savedMusicVolume != -1) {
				aManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedMusicVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
			aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

			Utils.log("FangPianService: " + Log.getStackTraceString(e));
		}
	}

	public void stopIntercept() {
		// Restoring happens only when a sound was started; if no sound was available, the ringer
		// stays silent.
		if (mp != null) {
			mp.stopPlaying();
			mp = null;
			AudioManager aManager = ((AudioManager) getSystemService(AUDIO_SERVICE));
			aManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			if (savedMusicVolume != -1) {
				aManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						savedMusicVolume,
						AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * 该方法在整个 Service 创建过程中被调用一次，所以在这里实现 Service 实例的创建。如果该
	 * Service 已被创建，不会重复创建。该方法调用完成后，会紧接着调用 onStart()。
	 */
	@Override
	public void onCreate() {

		Utils.log("FangPianService onCreate");

		// Helpers and databases are set up before the observers are registered, because the
		// observers and tasks use them.
		super.onCreate();
		this.appUpdateHelper = new AppUpdateHelper(this);
		this.liarPhoneUpdateHelper = new LiarPhoneUpdateHelper();
		this.tipsUpdateHelper = new AntiFraudTipsUpdateHelper();
		this.smsKeyWordsHelper = new SmsKeyWordsHelper();
		this.databaseInit = new DatabaseInit(this);
		this.databaseInit.initDatabases();
		this.databaseHelper = DatabaseHelper.getInstance(this);
		// run the startup task on a background thread
		new Thread(new AntiFraudTask(this)).start();

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.DONUT) {
			Class<?> PhoneClass = null;
			try {
				PhoneClass = Class
						.forName("android.provider.ContactsContract$CommonDataKinds$Phone");
				// Watches the phone data table, including descendant URIs, so contact edits
				// trigger the observer.
				this.getContentResolver().registerContentObserver(
						(Uri) PhoneClass.getField("CONTENT_URI").get(
								"CONTENT_URI"), true,
						new ServiceStateObserver(this, new Handler()));
			} catch (Exception e) {
				Utils.log("FangPianService: " + Log.getStackTraceString(e));
			}
			
		} else {
			// platforms without ContactsContract
			this.getContentResolver().registerContentObserver(
					People.CONTENT_URI, true,
					new ServiceStateObserver(this, new Handler()));
		}
		// SIM contact changes get a separate observer.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://" + "icc" + "/" + "adn"), true,
				new ConfigObserver(this, new Handler()));

		// below codes are used to listen when network is changed.
		ConnectionChangeReceiver receiver = new ConnectionChangeReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Network changes restart this service with the "network.state" extra, which onStart
		// checks.
		this.registerReceiver(receiver, filter);
	}

	/**
	 * 当通过 Context.startService() 启动 Service 时，会触发该方法。如果此时该 Service
	 * 已被启动，则会再次启动，但不会再次创建 Service 实例。此时就不会再调用 onCreate() 方法
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		Utils.log("FangPianService onStart");

		super.onStart(intent, startId);
		
		if (intent.getBooleanExtra(BootCompletedReceiver.EXTRA_BOOT_COMPLETED,
				false) && telReceiver == null) {
		}
		// Each start reloads the tips preference, which defaults to on when unset.
		this.tipsEnabled = Utils.getBooleanPref(this,
				"antifraudtips_update", true);

		// Network-triggered checks run at most once every 6 hours (21600000 ms); lastCheckTime is
		// 0 until the first run, so the first check always runs.
		if (intent.getBooleanExtra("network.state", false)) {
			if (System.currentTimeMillis() - lastCheckTime > 21600000) { // 6 * 60 * 60 * 1000
				this.startWorkerThreads(false);
			} else {
				Log.i(logTag, "The last time is less than 6 hours distance");
			}
		}
	}
}
