package com.taltefen.fangpian.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Anti-fraud tips list and detail, the region choice and the phone catalog, from the screens that open them. */
public class TipsTest extends Host {

	@Test
	public void tipsListShowsTheRegionsTipsNewestFirstPageByPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// while the service writes tips the list does not open
		main.antiFraudService.tipsReady = false;
		main.findViewById(R.id.main_anti_fraud_tips).performClick();
		assertEquals(app().getString(R.string.downing), text(ShadowDialog.getLatestDialog().findViewById(R.id.tip_text)));
		assertNull(shadowOf(main).getNextStartedActivity());
		main.antiFraudService.tipsReady = true;

		// a region without tips lists all tips
		Utils.putStringPref(app(), "CUR_LOC_ID", "3101");
		main.findViewById(R.id.main_anti_fraud_tips).performClick();
		AntiFraudTipsActivity tips = follow(main, AntiFraudTipsActivity.class);
		ListView list = (ListView) tips.findViewById(R.id.listView);
		assertTrue(await(() -> list.getCount() == 3));
		assertEquals(asList("冒充公检法诈骗", "中奖短信诈骗", "刷单兼职诈骗"), rows(list, R.id.anti_fraud_tips_textview));
		assertEquals(View.GONE, tips.findViewById(R.id.tips_load_more).getVisibility());

		// Guangdong with 13 tips: a page of 10, "load more" adds the other 3
		Utils.putStringPref(app(), "CUR_LOC_ID", "1902");
		for (int i = 1; i <= 11; i++) {
			AntiFraudTipsPojo tip = new AntiFraudTipsPojo();
			tip.setTitle("广州提示" + i);
			tip.setDate(String.format("2013-01-%02d 08:00:00", i));
			tip.setSource("1902");
			assertTrue(AntiFraudTipsHelper.getInstance(app()).insertTip(tip));
		}
		AntiFraudTipsActivity paged = Robolectric.buildActivity(AntiFraudTipsActivity.class).setup().get();
		ListView pagedList = (ListView) paged.findViewById(R.id.listView);
		View loadMore = paged.findViewById(R.id.tips_load_more);
		assertTrue(await(() -> pagedList.getCount() == 10 && loadMore.getVisibility() == View.VISIBLE));
		assertEquals("广州提示11", rows(pagedList, R.id.anti_fraud_tips_textview).get(0));
		assertEquals("广州提示2", rows(pagedList, R.id.anti_fraud_tips_textview).get(9));
		loadMore.performClick();
		assertTrue(await(() -> pagedList.getCount() == 13));
		assertEquals(asList("广州提示1", "冒充公检法诈骗", "中奖短信诈骗"), rows(pagedList, R.id.anti_fraud_tips_textview).subList(10, 13));
		assertEquals(View.GONE, loadMore.getVisibility());
	}

	@Test
	public void tipDetailStepsToEitherEndSharesAndDeletes() {
		startService();
		ActivityController<AntiFraudTipsActivity> shown = Robolectric.buildActivity(AntiFraudTipsActivity.class).setup();
		AntiFraudTipsActivity tips = shown.get();
		ListView list = (ListView) tips.findViewById(R.id.listView);
		assertTrue(await(() -> list.getCount() == 2));
		list.performItemClick(null, 1, 1);
		shown.pause().stop();
		AntiFraudTipsContentActivity tip = follow(tips, AntiFraudTipsContentActivity.class);
		assertTrue(await(() -> "中奖短信诈骗".equals(text(tip.findViewById(R.id.tips_content_title)))));
		assertEquals("2012年05月31日", text(tip.findViewById(R.id.tips_content_date)));
		assertEquals(CONTENT_2, text(tip.findViewById(R.id.tips_content_main)));

		tip.nextButton.performClick();
		assertEquals(app().getString(R.string.no_data_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(tip.nextButton.isEnabled());
		tip.prevButton.performClick();
		assertTrue(await(() -> "冒充公检法诈骗".equals(text(tip.findViewById(R.id.tips_content_title)))));
		assertTrue(tip.nextButton.isEnabled());
		ShadowToast.reset();
		tip.prevButton.performClick();
		assertEquals(app().getString(R.string.no_data_msg), ShadowToast.getTextOfLatestToast());
		assertFalse(tip.prevButton.isEnabled());

		tip.findViewById(R.id.tips_share).performClick();
		Intent send = shadowOf(tip).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("防骗提示：冒充公检法诈骗,详情请见：http://www.fraudguard.example/index.php/tips/101.html",
				send.getStringExtra(Intent.EXTRA_TEXT));

		tip.findViewById(R.id.tips_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(app().getString(R.string.delete_tips), text(confirm.findViewById(R.id.tip_text)));
		confirm.findViewById(R.id.button1).performClick();
		assertTrue(tip.isFinishing());
		assertEquals(1, AntiFraudTipsHelper.getInstance(app()).queryTipsByLocation(app(), null).size());
		// the same tip once more: nothing to delete
		tip.findViewById(R.id.tips_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals("删除失败", ShadowToast.getTextOfLatestToast());

		// back on the list: the deleted tip is gone and the last row opens the last tip
		shown.restart().start().resume();
		assertTrue(await(() -> list.getCount() == 1));
		assertEquals(asList("中奖短信诈骗"), rows(list, R.id.anti_fraud_tips_textview));
		list.performItemClick(null, 0, 0);
		AntiFraudTipsContentActivity last = follow(tips, AntiFraudTipsContentActivity.class);
		assertTrue(await(() -> "中奖短信诈骗".equals(text(last.findViewById(R.id.tips_content_title)))));
	}

	@Test
	public void regionChosenProvinceCityCountyBecomesTheAppsLocation() {
		startService();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_district_layout).performClick();
		DistrictActivity districts = follow(settings, DistrictActivity.class);
		ListView list = (ListView) districts.findViewById(R.id.listView);
		assertEquals(asList("广东省", "湖南省"), rows(list, R.id.district_textView));
		list.performItemClick(null, 1, 1);
		CityActivity cities = follow(districts, CityActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.listView);
		assertEquals(asList("长沙市"), rows(cityList, R.id.district_textView));
		cityList.performItemClick(null, 0, 0);
		RegionActivity regions = follow(cities, RegionActivity.class);
		ListView regionList = (ListView) regions.findViewById(R.id.listView);
		assertEquals(asList("芙蓉区"), rows(regionList, R.id.district_textView));
		regionList.performItemClick(null, 0, 0);

		assertTrue(regions.isFinishing());
		assertEquals("210101", Utils.getStringPref(app(), "CUR_LOC_ID"));
		assertEquals("芙蓉区", Utils.getStringPref(app(), "CUR_LOC_ALIAS"));
		assertEquals("芙蓉区", Utils.getStringPref(app(), "CUR_LOC"));
		Intent back = shadowOf(regions).getNextStartedActivity();
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		MainActivity main = follow(regions, MainActivity.class, back);
		assertEquals("芙蓉区防骗助手", text(main.findViewById(R.id.text_topbar)));
		idle();
		main.findViewById(R.id.main_anti_fraud_tips).performClick();
		ListView tips = (ListView) follow(main, AntiFraudTipsActivity.class).findViewById(R.id.listView);
		assertTrue(await(() -> tips.getCount() == 1));
		assertEquals("刷单兼职诈骗", rows(tips, R.id.anti_fraud_tips_textview).get(0));
	}

	@Test
	public void provinceWithoutCitiesOrCityWithoutCountiesIsChosenDirectly() {
		startService();
		DistrictDbHelper2.getInstance(app()).saveDistricts("31,上海市,2;2102,株洲市,4");
		DistrictActivity districts = Robolectric.buildActivity(DistrictActivity.class).setup().get();
		ListView list = (ListView) districts.findViewById(R.id.listView);
		assertEquals(asList("广东省", "湖南省", "上海市"), rows(list, R.id.district_textView));
		list.performItemClick(null, 2, 2);
		assertTrue(districts.isFinishing());
		assertEquals(asList("31", "上海市", "上海市"), location());
		assertEquals(MainActivity.class.getName(), shadowOf(districts).getNextStartedActivity().getComponent().getClassName());

		CityActivity cities = Robolectric.buildActivity(CityActivity.class,
				new Intent(app(), CityActivity.class).putExtra("province", "湖南省")).setup().get();
		ListView cityList = (ListView) cities.findViewById(R.id.listView);
		assertEquals(asList("长沙市", "株洲市"), rows(cityList, R.id.district_textView));
		cityList.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		assertEquals(asList("2102", "株洲市", "株洲市"), location());
		assertEquals(MainActivity.class.getName(), shadowOf(cities).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneCatalogListsCountsAndEntriesAndDials() {
		startService();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.more_phone_catalog).performClick();
		PhoneCatalogActivity catalogs = follow(more, PhoneCatalogActivity.class);
		ListView list = (ListView) catalogs.findViewById(R.id.listView);
		assertEquals(asList("报警求助(2)", "银行客服(2)"), rows(list, R.id.district_textView));
		list.performItemClick(null, 1, 1);
		PhoneActivity phones = follow(catalogs, PhoneActivity.class);
		ListView phoneList = (ListView) phones.findViewById(R.id.listView);
		assertEquals(asList(BANK_1, BANK_2), rows(phoneList, R.id.phoneName));
		assertEquals(asList("95588", "95533"), rows(phoneList, R.id.phone));
		phoneList.performItemClick(null, 1, 1);
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:95533", dial.getDataString());
	}

	@Test
	public void newLocalTipsFromASyncRaiseTheNotificationThatOpensTheList() {
		startApp();
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(await(() -> !backend().received("UpdateTips").isEmpty()));
		settle();
		// of the server's three new tips one is from Shenzhen (1901)
		Notification notification = shadowOf(manager).getNotification(R.drawable.icon);
		assertEquals("有1条新的本地防骗提示，点击查看", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(AntiFraudTipsActivity.class.getName(), open.getComponent().getClassName());
		AntiFraudTipsActivity tips = Robolectric.buildActivity(AntiFraudTipsActivity.class, open).setup().get();
		ListView list = (ListView) tips.findViewById(R.id.listView);
		assertTrue(await(() -> list.getCount() == 4));
		assertEquals(asList("冒充熟人借钱诈骗", "虚假网购退款诈骗", "冒充公检法诈骗", "中奖短信诈骗"), rows(list, R.id.anti_fraud_tips_textview));
		assertNull(shadowOf(manager).getNotification(R.drawable.icon));
	}

	private static final String CONTENT_2 = "骗子群发短信称您中了大奖，要求先汇“手续费”“保证金”或“个人所得税”才能领奖。";
	private static final String BANK_1 = "中国工商银行";
	private static final String BANK_2 = "中国建设银行";

	private static List<String> location() {
		return asList(Utils.getStringPref(app(), "CUR_LOC_ID"), Utils.getStringPref(app(), "CUR_LOC_ALIAS"),
				Utils.getStringPref(app(), "CUR_LOC"));
	}

	private static <T extends Activity> T follow(Activity from, Class<T> to) {
		return follow(from, to, shadowOf(from).getNextStartedActivity());
	}

	/** The activity that the intent started from a screen, created as Android would. */
	private static <T extends Activity> T follow(Activity from, Class<T> to, Intent intent) {
		assertEquals(to.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(to, intent).setup().get();
	}

	/** The text the adapter's rows show in the view with that id. */
	private static List<String> rows(ListView list, int id) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list).findViewById(id)));
		}
		return rows;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
