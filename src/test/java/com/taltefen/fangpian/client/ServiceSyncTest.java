package com.taltefen.fangpian.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.db.InterceptPhoneHelper;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import backend.Backend;

/** What AntiFraudService starts: the sync with the servers, the start after boot and on network, the app update. */
public class ServiceSyncTest extends Host {
	/** The messages the service sends to its client's handler, as "what:obj". */
	final List<String> messages = new ArrayList<>();
	final List<Object> objects = new ArrayList<>();

	AntiFraudService service() {
		AntiFraudService service = startService();
		service.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(msg.what + ":" + msg.obj);
				objects.add(msg.obj);
			}
		});
		return service;
	}

	@Test
	public void syncUpdatesListsTipsAndDistrictsReportsTheClientAndUploadsTheRecords() {
		AntiFraudService service = service();
		settle();
		ServiceCallTest.phone("RINGING", "13800138000");
		ServiceCallTest.sms("13800138000", "您好");
		settle();
		backend().invalidWanted.add(new Backend.Invalid("075512345678", "2013-03-10 00:00:00"));
		backend().invalidTips.add(new Backend.Invalid("中奖短信诈骗", "2013-03-10 00:00:00"));
		networkUp();
		assertTrue(await(() -> messages.contains("8:深圳") && backend().received("UploadTicket").size() == 1));
		settle();
		WantedDatabaseHelper wanted = WantedDatabaseHelper.getInstance(app());
		assertTrue(wanted.existsWantedPhone("13912345678"));
		assertTrue(!wanted.existsWantedPhone("075512345678") && wanted.existsWantedPhone("13800138000"));
		List<String> titles = new ArrayList<>();
		for (Object tip : AntiFraudTipsHelper.getInstance(app()).queryTips(null)) {
			titles.add(((AntiFraudTipsPojo) tip).getTitle());
		}
		assertEquals(List.of("冒充熟人借钱诈骗", "虚假网购退款诈骗", "冒充公检法诈骗"), titles);
		Notification n = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(R.drawable.icon);
		assertEquals("有1条新的本地防骗提示，点击查看", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(AntiFraudTipsActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		Map<String, String> client = backend().received("Client").get(0);
		assertEquals(Utils.getStringPref(app(), "CID"), client.get("cid"));
		assertEquals("1901", client.get("dis"));
		assertEquals("2013-03-01 10:00:00", Utils.getStringPref(app(), "EXTENDED_DISTRICT_TIME"));
		assertEquals("2013-03-01 10:00:00", Utils.getStringPref(app(), "EXTENDED_DH_TIME"));
		assertTrue(backend().received("UploadInterceptStatist").get(0).get("interceptStatist").startsWith("1;13800138000;1901;"));
		assertTrue(new InterceptPhoneHelper(DatabaseHelper.getInstance(app())).getInterceptPhones().isEmpty());
		assertTrue(new InterceptSmsHelper(DatabaseHelper.getInstance(app())).getInterceptSms().isEmpty());

		// Within 6 h another network change does not sync again; a forced check does.
		networkUp();
		settle();
		assertEquals(1, backend().received("InWanted").size());
		service.checkUpdate(true);
		settle();
		assertEquals(2, backend().received("InWanted").size());
	}

	@Test
	public void bootStartsTheServiceUnlessShutOffAndTheNetworkRestartsIt() {
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app()).getNextStartedService().getBooleanExtra(BootCompletedReceiver.EXTRA_BOOT_COMPLETED, false));
		Utils.putBooleanPref(app(), "service_shutted", true);
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());

		startService();
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(app()).getNextStartedService().getBooleanExtra("network.state", false));
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app()).getNextStartedService());
	}

	@Test
	public void appUpdateIsOfferedDownloadedAndReusedOrReportsWhatFailed() throws Exception {
		AntiFraudService service = service();
		settle();
		service.checkUpdate(false);
		Map<String, String> offer = Map.of("version", "1.1", "updateTime", "2013-03-15 10:00:00", "isEnforce", "0",
				"versionInfo", "新增网购退款诈骗提示；修正来电提醒的若干问题");
		assertTrue(await(() -> objects.contains(offer)));
		service.startDownload();
		String apk = "/sdcard/.fangpian/update/fangpian.apk";
		assertTrue(await(() -> messages.contains("2:" + apk)));
		assertArrayEquals(backend().releases.get(0).file, Files.readAllBytes(Paths.get(apk)));
		assertEquals("0", Utils.getStringPref(app(), "isEnforce"));
		messages.clear();
		service.checkUpdate(false);
		assertTrue(await(() -> messages.contains("2:" + apk)));
		assertEquals(1, backend().received("Download").size());

		backend().releases.remove(0);
		service.startDownload();
		assertTrue(await(() -> messages.contains("3:下载更新失败")));
		service.checkUpdate(false);
		assertTrue(await(() -> messages.contains("4:已是最新版本")));
	}
}
