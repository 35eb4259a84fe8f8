/*
 * Tests TelReceiver while AntiFraudService runs, by broadcasting phone-state, outgoing-call and
 * SMS intents. The outcome is read from TelReceiver's static tipView, the views the window manager
 * holds, the app's notification, the audio state and the intercept tables. EndCallShadow counts
 * ended calls, and OverlayShadow can refuse every new window. The Contacts provider serves phone
 * and SIM rows from static lists, which the contacts test clears first. Helpers close any earlier
 * window before an event, and they wait with await or settle because windows and records are
 * produced off the main thread.
 */
package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telecom.TelecomManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.InterceptPhoneHelper;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.pojo.CallRecord;
import com.taltefen.fangpian.client.pojo.ListingInfo;
import com.taltefen.fangpian.client.sound.SoundWorker;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelecomManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** TelReceiver with the running service: calls and SMS from wanted, black-listed and unknown numbers. */
@Config(shadows = { ServiceCallTest.EndCallShadow.class, ServiceCallTest.OverlayShadow.class })
public class ServiceCallTest extends Host {
	/** Counts the calls the app ends (Robolectric's TelecomManager records none). */
	@Implements(TelecomManager.class)
	public static class EndCallShadow extends ShadowTelecomManager {
		/**
		 * Static, so it keeps counting until a test sets it back to 0.
		 */
		static int ended;

		@Implementation
		public boolean endCall() {
			// Returning true reports the call as ended.
			ended++;
			return true;
		}
	}

	/** The window manager of a phone whose user has not (yet) let the app draw over other apps while denied is set. */
	@Implements(className = "android.view.WindowManagerImpl")
	public static class OverlayShadow extends ShadowWindowManagerImpl {
		/**
		 * While true, every addView throws BadTokenException, as the platform does for an overlay
		 * it refuses.
		 */
		static boolean denied;

		@Implementation
		public void addView(View view, ViewGroup.LayoutParams params) {
			if (denied) {
				throw new WindowManager.BadTokenException("Unable to add window -- permission denied for window type 2002");
			}
			// Otherwise the view is recorded, so windows() sees it.
			super.addView(view, params);
		}
	}

	/** The phone's contacts (authority com.android.contacts) and SIM card (icc): rows {id, name, number}. */
	public static class Contacts extends ContentProvider {
		/**
		 * Static lists, so a test can change rows between queries; each row is {id, name, number}.
		 */
		static final List<String[]> phone = new ArrayList<>(), sim = new ArrayList<>();

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			// The "icc" authority reads the SIM list; any other authority reads the phone list.
			for (String[] c : "icc".equals(uri.getAuthority()) ? sim : phone) {
				List<Object> row = new ArrayList<>();
				for (String column : columns) {
					// _id and contact_id give the id, has_phone_number is always "1", data2 is
					// "2", data1 and number give the number, and any other column gets the name;
					// for {"1","张三","138-1111-2222"}, data1 is "138-1111-2222".
					row.add(column.equals("_id") || column.equals("contact_id") ? c[0] : column.equals("has_phone_number") ? "1"
							: column.equals("data2") ? "2" : column.equals("data1") || column.equals("number") ? c[2] : c[1]);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	static View tip() {
		// Read reflectively; it is null while no warning window is up.
		return ReflectionHelpers.getStaticField(TelReceiver.class, "tipView");
	}

	static String text(int id) {
		return ((TextView) tip().findViewById(id)).getText().toString();
	}

	/** The window the event brings up (an earlier one is closed first). */
	static View shown(Runnable event) {
		// Closing first keeps a window left over from an earlier event from satisfying the await.
		TelReceiver.hideTipWindow();
		event.run();
		assertTrue(await(() -> tip() != null));
		return tip();
	}

	static String warning(Runnable event) {
		return ((TextView) shown(event).findViewById(R.id.tishiTextview)).getText().toString();
	}

	// settle waits for the app's threads, so a window that was going to appear would already be
	// set before tip() is checked for null.
	static void noWarning(Runnable event) {
		TelReceiver.hideTipWindow();
		event.run();
		settle();
		assertNull(tip());
	}

	static List<View> windows() {
		// These are the views currently added through the window manager, used to check for
		// exactly one window or none.
		return ((ShadowWindowManagerImpl) Shadow.extract(app().getSystemService(Context.WINDOW_SERVICE))).getViews();
	}

	static String notificationText(String extra) {
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.icon);
		// The notification's intent must open the matching list: "extra_phone" for calls,
		// "extra_sms" for SMS.
		assertEquals(extra, shadowOf(n.contentIntent).getSavedIntent().getStringExtra("extra_phone_or_sms"));
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	static void phone(String state, String number) {
		app().sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", state).putExtra("incoming_number", number));
		// idle runs the receiver but does not wait for threads it starts.
		idle();
	}

	static void dial(String number) {
		app().sendBroadcast(new Intent("android.intent.action.NEW_OUTGOING_CALL").putExtra("android.intent.extra.PHONE_NUMBER", number));
		idle();
	}

	static String callLocation() {
		List<CallRecord> calls = new InterceptPhoneHelper(DatabaseHelper.getInstance(app())).getInterceptPhones();
		// The first intercepted call's stored location is encrypted, so it is decrypted and joined
		// to the number, such as "13800138000 广东深圳".
		return calls.isEmpty() ? null : calls.get(0).getNumber() + " " + AesCipher.decrypt(calls.get(0).getLocation());
	}

	/** An SMS as the radio delivers it: a GSM deliver PDU for each part, UCS-2 body. */
	static void sms(String from, String... parts) {
		// One PDU per part, all sent in a single broadcast, so the parts arrive as one message.
		Object[] pdus = new Object[parts.length];
		for (int p = 0; p < parts.length; p++) {
			ByteArrayOutputStream pdu = new ByteArrayOutputStream();
			pdu.writeBytes(new byte[] { 0, 0x04, (byte) from.length(), (byte) 0x81 });
			String digits = from.length() % 2 == 0 ? from : from + "F";
			for (int i = 0; i < digits.length(); i += 2) {
				// Digits go two per byte with the second digit first, and an odd count is padded
				// with F: "13800138000" becomes "13800138000F", and its first pair "13" is written
				// as 0x31.
				pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
			}
			byte[] text = parts[p].getBytes(StandardCharsets.UTF_16BE);
			pdu.writeBytes(new byte[] { 0, 0x08, 0x31, 0x30, 0x21, 0x21, 0x43, 0x65, 0x00, (byte) text.length });
			pdu.writeBytes(text);
			pdus[p] = pdu.toByteArray();
		}
		app().sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus), null);
		idle();
	}

	@Test
	public void wantedCallerIsWarnedRecordedLocatedAndSilencedOrHungUp() throws InterruptedException {
		startService();
		AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
		// Ring volume 5 and music volume 2 make the changes visible: while a wanted call rings,
		// music is raised to 5 and the ringer is silent.
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
		assertEquals("来电号码13800138000是已公布的诈骗号码，谨防受骗！", warning(() -> phone("RINGING", "138-0013-8000")));
		assertEquals(1, windows().size());
		assertEquals("已拦截可疑来电/短信，点击查看", notificationText("extra_phone"));
		// The location is written in the background, so the check polls.
		assertTrue(await(() -> "13800138000 广东深圳".equals(callLocation())));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Off-hook restores the normal ringer and the music volume of 2.
		phone("OFFHOOK", null);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		warning(() -> phone("RINGING", "13800138000"));
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
		phone("IDLE", null);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// a call that ends before the alarm sound has started leaves no sound playing (tried a few times: it is a race)
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Settings.System.DEFAULT_ALARM_ALERT_URI), new ShadowMediaPlayer.MediaInfo());
		AntiFraudService service = runningService();
		for (int i = 0; i < 5; i++) {
			service.startIntercept();
			// The service keeps its SoundWorker in the field "mp"; join waits for that thread,
			// after which the worker's own "mp" player field must be null.
			SoundWorker sound = ReflectionHelpers.getField(service, "mp");
			service.stopIntercept();
			sound.join();
			assertNull(ReflectionHelpers.getField(sound, "mp"));
		}

		// Away from Shenzhen the warning is the dialog with the number's region (found for the +86 form too);
		// intercept_tips ends the call instead.
		Utils.putStringPref(app(), "CUR_LOC_ID", "1902");
		Utils.putBooleanPref(app(), "intercept_tips", true);
		// Reset, since the counter is static.
		EndCallShadow.ended = 0;
		shown(() -> phone("RINGING", "+8613800138000"));
		// The dialog shows the number exactly as it arrived, with +86.
		assertEquals("+8613800138000", text(R.id.phone_text));
		assertEquals("深圳警方提醒：该号码为已公布的诈骗号码，谨防受骗！", text(R.id.warning_text));
		assertEquals(1, windows().size());
		// The call is ended once, and the ringer is left normal.
		assertEquals(1, EndCallShadow.ended);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}

	@Test
	public void shortRingFromAnUnknownNumberGetsTheOneRingWarning() {
		startService();
		noWarning(() -> phone("RINGING", "13900000001"));
		// START_TIME is moved 5 seconds back, so that ring counts as long and hanging up gives no
		// warning; the next ring, ended at once, does get the warning.
		Utils.putLongPref(app(), "START_TIME", System.currentTimeMillis() - 5000);
		noWarning(() -> phone("IDLE", null));
		phone("RINGING", "13900000001");
		assertEquals("号码13900000001响一声即挂断，可能是诈骗电话，请勿回拨！", warning(() -> phone("IDLE", null)));
	}

	@Test
	public void outgoingCallToAWantedNumberIsWarned() {
		startService();
		assertEquals("您正在拨打的号码13800138000是已公布的诈骗号码，请立即挂断！", warning(() -> dial("13800138000")));
		// a wanted number whose row has no region
		assertEquals("您正在拨打的号码075512345678是已公布的诈骗号码，请立即挂断！", warning(() -> dial("075512345678")));
	}

	@Test
	public void smsFromAWantedNumberOrNamingAWantedQqIsIntercepted() {
		startService();
		// The warning text shows the plain sender number.
		assertEquals("来自诈骗号码13800138000的短信已被拦截！", warning(() -> sms("13800138000", "您好")));
		// settle lets the notification be posted before it is read.
		settle();
		assertEquals("已拦截可疑来电/短信，点击查看", notificationText("extra_sms"));
		// The QQ number sits only in the second part, so the parts are checked together.
		assertEquals("来自13600000001的短信含有诈骗信息QQ号码12345678，已拦截！", warning(() -> sms("13600000001", "您好，", "加我QQ12345678领奖")));
		noWarning(() -> sms("13600000001", "明天见"));
		List<ListingInfo> stored = new InterceptSmsHelper(DatabaseHelper.getInstance(app())).getInterceptSms();
		// Only the two warned messages are stored, newest first; for the QQ case the stored
		// content is just the QQ number, encrypted.
		assertEquals(2, stored.size());
		assertEquals("13600000001", AesCipher.decrypt(stored.get(0).getPhone()));
		assertEquals("12345678", AesCipher.decrypt(stored.get(0).getContent()));
		assertEquals("13800138000", AesCipher.decrypt(stored.get(1).getPhone()));
	}

	@Test
	public void touchingTheTipItsCloseAreaOrIKnowRemovesTheWindow() {
		startService();
		// A touch anywhere on the window, here at (1,1), closes it and removes it from the window
		// manager.
		shown(() -> phone("RINGING", "13800138000")).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertNull(tip());
		assertTrue(windows().isEmpty());
		shown(() -> phone("RINGING", "13800138000")).findViewById(R.id.closeLinearLayout).performClick();
		assertTrue(windows().isEmpty());
		Utils.putStringPref(app(), "CUR_LOC_ID", "1902");
		shown(() -> phone("RINGING", "13800138000"));
		assertEquals("我知道了", text(R.id.button_ok));
		tip().findViewById(R.id.button_ok).performClick();
		assertNull(tip());
		assertTrue(windows().isEmpty());

		// refused once (overlay not allowed yet), the window shows on the next call once it is allowed
		Utils.putStringPref(app(), "CUR_LOC_ID", "1901");
		// With the overlay refused, the ring shows no window, yet the receiver keeps working for
		// the next call.
		OverlayShadow.denied = true;
		phone("RINGING", "13800138000");
		settle();
		assertTrue(windows().isEmpty());
		OverlayShadow.denied = false;
		shown(() -> phone("RINGING", "13800138000"));
		assertEquals(1, windows().size());
	}

	@Test
	public void contactsAreMirroredAtStartAndOnChangeAndGetNoOneRingWarning() {
		// Cleared because the static lists outlive each test.
		Contacts.phone.clear();
		Contacts.sim.clear();
		Contacts.phone.add(new String[] { "1", "张三", "138-1111-2222" });
		Contacts.sim.add(new String[] { "7", "李四", "13933334444" });
		// One provider class serves both the contacts and the SIM authority.
		Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(Contacts.class, "icc");
		startService();
		DatabaseHelper db = DatabaseHelper.getInstance(app());
		// Mirroring runs in the background and stores the dashed number as digits only.
		assertTrue(await(() -> db.hasContact("13811112222") && db.hasContact("13933334444")));
		phone("RINGING", "13811112222");
		// A contact that rings and hangs up at once gets no one-ring warning.
		noWarning(() -> phone("IDLE", null));

		Contacts.phone.add(new String[] { "2", "王五", "13755556666" });
		// A change notice on the phone-contacts URI mirrors the new contact and keeps the existing
		// one.
		app().getContentResolver().notifyChange(Phone.CONTENT_URI, null);
		assertTrue(await(() -> db.hasContact("13755556666") && db.hasContact("13811112222")));
		Contacts.sim.clear();
		app().getContentResolver().notifyChange(Uri.parse("content://icc/adn"), null);
		assertTrue(await(() -> !db.hasContact("13933334444")));
	}
}
