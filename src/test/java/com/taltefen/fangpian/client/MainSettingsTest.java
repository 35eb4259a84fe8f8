/*
 * Tests that each switch on the settings and intercept-settings screens is saved, shows the same
 * way on a freshly opened screen, and changes how the running service reacts to a call. A call is
 * simulated with phone-state broadcasts, ringing and then idle. The result is read from two
 * things: whether the media player was handed a sound, and whether the receiver's static tip
 * window exists. A number from the shipped wanted list makes each call one the app would warn
 * about, unless a switch stops it.
 */
package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;

import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Settings and intercept settings: each switch is saved, shown again, and changes what a call does. */
public class MainSettingsTest extends Host {
	/**
	 * Because this number is in the shipped wanted list, a call from it shows the warning with the
	 * default settings.
	 */
	private static final String WANTED = "13800138000"; // shipped in the wanted list
	/**
	 * Collects each data source handed to a media player. It is an instance field, so every test
	 * starts with an empty list.
	 */
	private final List<DataSource> played = new ArrayList<>();

	/** Sounds the app plays (the device's media player). */
	private void recordSounds() {
		// The provider gives each source a 1000 ms duration and no preparation delay, so playing
		// it does not block the looper.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
	}

	/**
	 * The incoming-number extra is left out when number is null, like a withheld caller. settle
	 * waits for any threads the receiver started.
	 */
	private static void phoneState(String state, String number) {
		Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		intent.putExtra(TelephonyManager.EXTRA_STATE, state);
		if (number != null) {
			intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
		}
		app().sendBroadcast(intent);
		idle();
		settle();
	}

	/** The phone rings from number (null: withheld) and stops at once; returns what the app did. */
	private String call(String number) {
		// Cleared first, so the sound check sees only this call.
		played.clear();
		phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
		// The sound is read straight after ringing, before the idle broadcast.
		String sound = played.isEmpty() ? "" : "sound ";
		phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
		// The window is read after hang-up through the receiver's static field; hideTipWindow then
		// clears it so the next call starts without one.
		boolean window = ReflectionHelpers.getStaticField(TelReceiver.class, "tipView") != null;
		TelReceiver.hideTipWindow();
		// Gives for example "sound window", "window", "sound", or "" when the app did nothing.
		return (sound + (window ? "window" : "")).trim();
	}

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * One character per box in the order given, '1' for checked; for example "101" means the first
	 * and third are checked.
	 */
	private static String checks(Activity screen, int... boxes) {
		StringBuilder out = new StringBuilder();
		for (int box : boxes) {
			out.append(((CheckBox) screen.findViewById(box)).isChecked() ? '1' : '0');
		}
		return out.toString();
	}

	/**
	 * A fresh activity reads the saved preferences, so this checks what was stored and not what
	 * the open screen holds.
	 */
	private static String settingChecks() {
		return checks(open(SettingActivity.class), R.id.auto_startup_checkbox, R.id.service_shutted_checkbox, R.id.antifraud_tips_checkbox);
	}

	@Test
	public void settingSwitchesAreSavedAndTheServiceSwitchStopsInterception() {
		startService();
		SettingActivity setting = open(SettingActivity.class);
		// Defaults: auto-start on, service-off box off, tips update on.
		assertEquals("101", checks(setting, R.id.auto_startup_checkbox, R.id.service_shutted_checkbox, R.id.antifraud_tips_checkbox));

		// Tapping the service-off row saves the flag and flips the auto-start box too, so the two
		// boxes always show opposite states here.
		setting.findViewById(R.id.service_shutted_layout).performClick(); // service off
		assertTrue(Utils.getBooleanPref(app(), "service_shutted", false));
		assertEquals("010", settingChecks());
		assertEquals("", call(WANTED));

		// Checking auto-start turns the service back on, so the same preference is cleared.
		setting.findViewById(R.id.auto_startup_checkbox).performClick(); // service on
		assertFalse(Utils.getBooleanPref(app(), "service_shutted", true));
		assertEquals("101", settingChecks());
		assertEquals("window", call(WANTED));

		// Turning tips updates off leaves the service switches as they were; the open screen and a
		// fresh one agree.
		setting.findViewById(R.id.antifraud_tips_layout).performClick(); // tips update off
		assertFalse(Utils.getBooleanPref(app(), "antifraudtips_update", true));
		assertEquals("100", checks(setting, R.id.auto_startup_checkbox, R.id.service_shutted_checkbox, R.id.antifraud_tips_checkbox));
		assertEquals("100", settingChecks());
		// The service-off box itself behaves like its row.
		setting.findViewById(R.id.service_shutted_checkbox).performClick(); // service off by its box
		assertEquals("010", settingChecks());
		assertEquals("", call(WANTED));

		// opened takes the queued intent each tap starts, so these three are checked one after
		// another.
		assertEquals(SettingInterceptActivity.class.getName(), MainActivityTest.opened(setting, R.id.setting_intercept_layout).getComponent().getClassName());
		assertEquals(DistrictActivity.class.getName(), MainActivityTest.opened(setting, R.id.setting_district_layout).getComponent().getClassName());
		assertEquals(BlackWhiteNumberActivity.class.getName(), MainActivityTest.opened(setting, R.id.setting_black_white_layout).getComponent().getClassName());
	}

	@Test
	public void interceptSwitchesChangeWhatACallDoes() {
		startService();
		recordSounds();
		SettingInterceptActivity intercept = open(SettingInterceptActivity.class);
		// Defaults: warning sound, ring-once warning and window on; not-a-phone warning and
		// hang-up off.
		assertEquals("11100", checks(intercept, R.id.warning_sound_checkbox, R.id.ring_with_a_checkbox, R.id.show_view_checkbox, R.id.not_phone_checkbox, R.id.hangup_checkbox));

		// the picked ringtone is the one played
		intercept.findViewById(R.id.intercept_sound_layout).performClick();
		// The sound row starts the system ringtone picker for a result.
		Intent picker = shadowOf(intercept).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		// The picked URI is handed back as the picker's result, and the call that follows must
		// play it.
		shadowOf(intercept).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals("sound window", call(WANTED));
		assertEquals(DataSource.toDataSource(app(), tone), played.get(0));

		// With warning sound off, the ringtone row is hidden as well.
		intercept.findViewById(R.id.warning_sound_layout).performClick();
		assertEquals(View.GONE, intercept.findViewById(R.id.intercept_sound_layout).getVisibility());
		assertEquals("window", call(WANTED));
		intercept.findViewById(R.id.show_view_layout).performClick();
		assertEquals("", call(WANTED));
		intercept.findViewById(R.id.warning_sound_layout).performClick();
		intercept.findViewById(R.id.show_view_layout).performClick();
		// With hang-up on, the call ends and no sound plays, while the window still shows.
		intercept.findViewById(R.id.hangup_layout).performClick(); // ended calls make no sound
		assertEquals("window", call(WANTED));

		// ring once: a short call from an unknown number warns
		assertEquals("window", call("13512345678"));
		intercept.findViewById(R.id.ring_with_a_layout).performClick();
		assertEquals("", call("13512345678"));

		// a caller that is not a phone number
		assertEquals("", call(null));
		intercept.findViewById(R.id.not_phone_layout).performClick();
		assertEquals("window", call(null));

		SettingInterceptActivity reopened = open(SettingInterceptActivity.class);
		// The switches flipped above are what a reopened screen shows: ring-once off, not-a-phone
		// and hang-up on.
		assertEquals("10111", checks(reopened, R.id.warning_sound_checkbox, R.id.ring_with_a_checkbox, R.id.show_view_checkbox, R.id.not_phone_checkbox, R.id.hangup_checkbox));
	}
}
