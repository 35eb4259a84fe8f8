/*
 * Tests the main screen under the Host harness: a location fix that becomes the saved region and
 * the title, the update check from offer to install intent, and the screens the buttons open. The
 * package-level helpers read dialogs through their tip_text view, tap dialog buttons, and catch
 * the intent a tap starts; MainInfoTest and MainSettingsTest reuse them. A Geocoder shadow puts
 * every fix in one city, so the region that is derived does not depend on the coordinates.
 */
package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.taltefen.fangpian.client.util.Utils;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: start, title, update check, the buttons. */
public class MainActivityTest extends Host {

	/** The shown dialog's text ("" when none shows). */
	static String dialogText() {
		// Gives "" when no dialog exists or the latest one was dismissed, so await can poll for a
		// given text.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog == null || !dialog.isShowing() ? "" : ((TextView) dialog.findViewById(R.id.tip_text)).getText().toString();
	}

	/** Whether a dialog with this text was shown. */
	static boolean wasShown(String text) {
		// Goes through every dialog shown in the test, so a passing dialog such as the checking
		// notice still counts after a later dialog replaces it.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (((TextView) dialog.findViewById(R.id.tip_text)).getText().toString().equals(text)) {
				return true;
			}
		}
		return false;
	}

	/** Taps a button of the shown dialog. */
	static void tapDialog(int buttonId) {
		// Idling afterwards runs whatever the click posted to the main looper before the caller
		// looks again.
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
		idle();
	}

	/** Taps the view and returns the screen it started (null if none). */
	static Intent opened(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		// getNextStartedActivity removes the intent from the queue, so each call sees only what
		// this tap started, or null.
		return shadowOf(activity).getNextStartedActivity();
	}

	static String title(MainActivity main) {
		return ((TextView) main.findViewById(R.id.text_topbar)).getText().toString();
	}

	/** The device's geocoder: every fix lies in Guangzhou. */
	@Implements(Geocoder.class)
	public static class GuangzhouGeocoder {
		/**
		 * Ignores the coordinates and maxResults and returns a single address whose province and
		 * city are set.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address address = new Address(Locale.CHINA);
			address.setAdminArea("广东省");
			address.setLocality("广州市");
			return Collections.singletonList(address);
		}
	}

	@Test
	@Config(shadows = GuangzhouGeocoder.class)
	public void aLocationFixBecomesTheRegionUntilOneIsChosen() {
		// location is on
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// startApp brings the network up, which starts the first sync; settle waits for those
		// threads so they do not overlap the location steps.
		MainActivity main = startApp();
		settle();
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(23.13);
		fix.setLongitude(113.26);
		// The fix goes to listeners registered on the activity's own LocationManager; the geocoder
		// shadow then turns it into the city.
		shadowOf(main.locationManager).simulateLocation(fix);
		// await idles and polls because the title changes only after the fix has been geocoded and
		// matched to a region; the title uses the short city name.
		assertTrue(await(() -> "广州防骗助手".equals(title(main))));
		// The city name from the geocoder is saved together with the region id found for it.
		assertEquals("1902", Utils.getStringPref(app(), "CUR_LOC_ID"));
		assertEquals("广州市", Utils.getStringPref(app(), "CUR_LOC"));
		// with a region saved (e.g. one the user chose) a later start does not locate again
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With CUR_LOC_ID already saved, a new MainActivity registers no location listener at all.
		assertTrue(shadowOf(again.locationManager).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void checkForUpdateOffersTheNewVersionAndInstallsTheDownload() {
		MainActivity main = startApp();
		settle();
		main.findViewById(R.id.main_check_update).performClick();
		// The dialog text comes from the backend's first release, so its version, time and notes
		// show up here.
		assertTrue(await(() -> dialogText().contains("1.1")));
		// The checking notice was shown before the answer, even though the answer dialog has
		// replaced it by now.
		assertTrue(wasShown(main.getString(R.string.update_checking)));
		assertTrue(dialogText().contains("2013-03-15 10:00:00"));
		assertTrue(dialogText().contains("新增网购退款诈骗提示"));
		tapDialog(R.id.button1); // 下载
		// The install prompt only appears once the download has finished, so this waits on it.
		assertTrue(await(() -> dialogText().equals(main.getString(R.string.msg_install))));
		tapDialog(R.id.button1); // 安装
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Comparing file length with the release's byte count shows the whole download reached the
		// file the install intent points to.
		assertEquals(backend().releases.get(0).file.length, new File(install.getData().getPath()).length());

		// With no releases the backend offers nothing, so the same button leads to the no-update
		// message.
		backend().releases.clear();
		main.findViewById(R.id.main_check_update).performClick();
		// The await result is ignored so that assertEquals below reports the actual text if this
		// fails.
		await(() -> dialogText().equals(main.getString(R.string.msg_no_update)));
		assertEquals(main.getString(R.string.msg_no_update), dialogText());
		// closed right after the tap, Main shows no more dialogs
		main.findViewById(R.id.main_check_update).performClick();
		// Finishing right after the tap checks that the late answer raises no dialog over a closed
		// activity: the previous message is still the latest.
		main.finish();
		settle();
		assertEquals(main.getString(R.string.msg_no_update), dialogText());
	}

	@Test
	public void eachMainButtonOpensItsScreen() {
		MainActivity main = startApp();
		settle();
		assertEquals(LiarArrestWarrantActivity.class.getName(), opened(main, R.id.main_start).getComponent().getClassName());
		assertEquals(AntiFraudTipsActivity.class.getName(), opened(main, R.id.main_anti_fraud_tips).getComponent().getClassName());
		assertEquals(LiarReportingCenterActivity.class.getName(), opened(main, R.id.main_liar_reporting).getComponent().getClassName());
		Intent intercepted = opened(main, R.id.main_intercept_phone);
		assertEquals(InterceptPhoneSmsActivity.class.getName(), intercepted.getComponent().getClassName());
		// The intercept button also tells the screen, through an extra, to open on the phone list.
		assertEquals("extra_phone", intercepted.getStringExtra("extra_phone_or_sms"));
		assertEquals(SettingActivity.class.getName(), opened(main, R.id.main_setting).getComponent().getClassName());
		assertEquals(MoreActivity.class.getName(), opened(main, R.id.main_more).getComponent().getClassName());
	}
}
