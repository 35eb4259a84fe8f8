package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.db.InterceptPhoneHelper;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.pojo.SmsKeyWordsPojo;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.Backend;

/** What AntiFraudService starts: the sync with the servers, the start after boot and on network, the app update. */
public class ServiceSyncTest extends Host {
	@Test
	public void syncUpdatesListsTipsAndDistrictsReportsTheClientAndUploadsTheRecords() {
		startService();
		settle();
		// A ringing call and an SMS from 13800138000, plus an SMS that matches the keyword
		// inserted below, give the sync intercept records to upload.
		ServiceCallTest.phone("RINGING", "13800138000");
		ServiceCallTest.sms("13800138000", "您好");
		SmsKeyWordsPojo keyword = new SmsKeyWordsPojo();
		// The keyword contains '&', so the ticket assertion checks that it survives the XML
		// upload, where Backend reads element text back through the DOM parser.
		keyword.setKeyword("P&G");
		keyword.setLevel(1);
		new SmsKeyWordsHelper(DatabaseHelper.getInstance(app())).insertKeyword(keyword);
		ServiceCallTest.sms("13600000001", "P&G招聘兼职");
		settle();
		// the server fails while answering for the withdrawn number and tip
		Backend.Invalid number = new Backend.Invalid("075512345678", null), tip = new Backend.Invalid("中奖短信诈骗", null);
		backend().invalidWanted.add(number);
		backend().invalidTips.add(tip);
		// Backend's t() sends the '&' in this description as &amp;, so the description assertion
		// checks that the app decodes it.
		backend().wanted.add(new Backend.Wanted("13700001111", "1", "冒充客服&退款", "1901", "2013-03-06 10:00:00"));
		networkUp();
		assertTrue(await(() -> backend().received("UploadTicket").size() == 1));
		settle();
		WantedDatabaseHelper wanted = WantedDatabaseHelper.getInstance(app());
		assertTrue(wanted.existsWantedPhone("13912345678"));
		assertEquals("冒充客服&退款", wanted.getWantedPhones().get(0).getDescription());
		// 075512345678 is still listed because the InWanted answer that would withdraw it failed.
		assertTrue(wanted.existsWantedPhone("075512345678") && wanted.existsWantedPhone("13800138000"));
		// 中奖短信诈骗 remains for the same reason: the InTips answer failed.
		assertEquals(List.of("冒充熟人借钱诈骗", "虚假网购退款诈骗", "冒充公检法诈骗", "中奖短信诈骗"), tipTitles());
		Map<String, String> client = backend().received("Client").get(0);
		assertEquals(Utils.getStringPref(app(), "CID"), client.get("cid"));
		assertEquals("1901", client.get("dis"));
		assertEquals("2013-03-01 10:00:00", Utils.getStringPref(app(), "EXTENDED_DISTRICT_TIME"));
		assertEquals("2013-03-01 10:00:00", Utils.getStringPref(app(), "EXTENDED_DH_TIME"));
		// Backend returns returnCode 0 only for 7 ';' fields per statistic and 11 per ticket; here
		// the statistic's first fields are 1, the calling number and district 1901.
		assertTrue(backend().received("UploadInterceptStatist").get(0).get("interceptStatist").startsWith("1;13800138000;1901;"));
		assertTrue(backend().received("UploadTicket").get(0).get("ticket").contains(";P&G;"));
		// Both local intercept tables are empty once their records have been uploaded.
		assertTrue(new InterceptPhoneHelper(DatabaseHelper.getInstance(app())).getInterceptPhones().isEmpty());
		assertTrue(new InterceptSmsHelper(DatabaseHelper.getInstance(app())).getInterceptSms().isEmpty());

		// Within 6 h another network change does not sync again; Main's 检查更新 does, and gets what the server failed to answer.
		networkUp();
		settle();
		assertEquals(1, backend().received("InWanted").size());
		// Backend's lists hold these same objects, so a non-null time later than the client's
		// last_update_time makes invalidSince list both keys.
		number.time = tip.time = "2013-03-10 00:00:00";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.main_check_update).performClick();
		settle();
		// The click made the second InWanted request, and this time the withdrawn number and tip
		// are removed locally.
		assertEquals(2, backend().received("InWanted").size());
		assertTrue(!wanted.existsWantedPhone("075512345678"));
		assertEquals(List.of("冒充熟人借钱诈骗", "虚假网购退款诈骗", "冒充公检法诈骗"), tipTitles());
	}

	@Test
	public void manyNewRowsArriveAsAFullDatabaseThatReplacesTheWantedListAndTheTips() {
		startService();
		settle();
		// With maxRows 2, more than two new wanted rows or tips make UpdateWanted and UpdateTips
		// answer with a database snapshot instead of rows.
		backend().maxRows = 2;
		networkUp();
		// The wanted and tips snapshots come from two hosts but are recorded under the one key
		// "Snapshot", because Backend keys records by the last path segment, so the count reaches
		// 2.
		assertTrue(await(() -> backend().received("Snapshot").size() == 2));
		settle();
		WantedDatabaseHelper wanted = WantedDatabaseHelper.getInstance(app());
		assertTrue(wanted.existsWantedPhone("02087654321"));
		// Snapshot rows hold the number and the address AES-encrypted, so the lookup encrypts the
		// number and decrypts the result to 2101.
		assertEquals("2101", AesCipher.decrypt(wanted.getWantedLocation(AesCipher.encrypt("13912345678"))));
		// An empty address is written as an empty field and Backend's NULLIF update stores NULL,
		// so the lookup returns null.
		assertNull(wanted.getWantedLocation(AesCipher.encrypt("075512345678")));
		// The type column is stored as plain text and is compared without decrypting.
		assertEquals("2", wanted.getWantedType(AesCipher.encrypt("6228480012345678901")));
		assertEquals(List.of("冒充熟人借钱诈骗", "虚假网购退款诈骗", "冒充公检法诈骗", "中奖短信诈骗"), tipTitles());

		// a later sync that the server fails to answer (a row without a time) downloads nothing
		backend().wanted.add(new Backend.Wanted("13700002222", "1", "冒充客服", "1901", null));
		backend().tips.add(new Backend.Tip("冒充客服诈骗", null, "1901", "冒充客服退款。", "", "", ""));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		main.findViewById(R.id.main_check_update).performClick();
		settle();
		// Still two Snapshot records: the failed answers announced no new snapshot.
		assertEquals(2, backend().received("Snapshot").size());
	}

	@Test
	public void bootStartsTheServiceUnlessShutOffAndTheNetworkRestartsIt() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		// getNextStartedService removes the start it returns, so each later check sees only starts
		// made after it.
		assertTrue(shadowOf(app()).getNextStartedService().getBooleanExtra(BootCompletedReceiver.EXTRA_BOOT_COMPLETED, false));
		// With service_shutted set, the next boot broadcast starts nothing.
		Utils.putBooleanPref(app(), "service_shutted", true);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());

		startService();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		// The connectivity broadcast starts the service with the network.state extra set to true.
		assertTrue(shadowOf(app()).getNextStartedService().getBooleanExtra("network.state", false));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the same broadcast starts nothing.
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void aFailedDownloadOrCheckIsReportedAndADownloadedUpdateIsReused() {
		MainActivity main = startApp();
		settle();
		// the server withdraws the file between the offer and the download
		main.findViewById(R.id.main_check_update).performClick();
		assertTrue(await(() -> MainActivityTest.dialogText().contains("1.1")));
		// With the release removed, Download finds no matching version_id and answers 404, which
		// the app shows as error_download_update.
		Backend.Release release = backend().releases.remove(0);
		MainActivityTest.tapDialog(R.id.button1); // 下载
		assertTrue(await(() -> MainActivityTest.dialogText().equals(main.getString(R.string.error_download_update))));
		// the server swaps the file for one of another size between the offer and the download
		backend().releases.add(release);
		main.findViewById(R.id.main_check_update).performClick();
		assertTrue(await(() -> MainActivityTest.dialogText().contains("1.1")));
		byte[] offered = release.file;
		// The offer announced file_size as the length of the original bytes, so the three-byte
		// download no longer matches it.
		release.file = new byte[] { 1, 2, 3 };
		MainActivityTest.tapDialog(R.id.button1); // 下载
		assertTrue(await(() -> MainActivityTest.dialogText().equals(main.getString(R.string.error_download_update))));
		// The original bytes are put back so that the next download succeeds.
		release.file = offered;

		// once downloaded, a later check offers to install that file without downloading it again
		main.findViewById(R.id.main_check_update).performClick();
		assertTrue(await(() -> MainActivityTest.dialogText().contains("1.1")));
		MainActivityTest.tapDialog(R.id.button1); // 下载
		assertTrue(await(() -> MainActivityTest.dialogText().equals(main.getString(R.string.msg_install))));
		// The offer's is_enforce value is saved as the isEnforce preference.
		assertEquals("0", Utils.getStringPref(app(), "isEnforce"));
		MainActivityTest.tapDialog(R.id.button2); // 暂不安装
		main.findViewById(R.id.main_check_update).performClick();
		assertTrue(await(() -> MainActivityTest.dialogText().equals(main.getString(R.string.msg_install))));
		// Three downloads: the 404, the file of the wrong size and the good one; the last check
		// offered the saved file without a fourth download.
		assertEquals(3, backend().received("Download").size());

		// the server fails while answering the check
		release.file = null;
		main.findViewById(R.id.main_check_update).performClick();
		assertTrue(await(() -> MainActivityTest.dialogText().equals(main.getString(R.string.check_update_failed))));
	}

	/**
	 * Titles of all stored tips in the order queryTips(null) returns them; each element is cast
	 * because the list is read as Objects.
	 */
	private static List<String> tipTitles() {
		List<String> titles = new ArrayList<>();
		for (Object tip : AntiFraudTipsHelper.getInstance(app()).queryTips(null)) {
			titles.add(((AntiFraudTipsPojo) tip).getTitle());
		}
		return titles;
	}
}
