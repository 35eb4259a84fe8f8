/*
 * Tests SMS keyword interception and the screen of intercepted calls and SMS by driving the real
 * activities in Robolectric. Taps go through the NumbersScreens helpers (tap, tip, row,
 * receiveSms, ring), and each outcome is read back from the app's database helpers or from what
 * the screens show. The first test adds keywords through the editor that the black-list screen
 * starts for a result. It then switches and deletes them, counting intercepted SMS after each
 * incoming message. The second test opens the intercepted-records screen empty, then through the
 * notification after a black-listed call and after a keyword SMS.
 */
package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.db.SmsKeyWordsHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** SMS keywords, and the screen of intercepted calls and SMS. */
public class NumbersInterceptTest extends NumbersScreens {
	/**
	 * Counts every stored intercepted SMS; the first test compares this count after each
	 * receiveSms to tell whether that message was caught.
	 */
	static int interceptedSms() {
		return new InterceptSmsHelper(DatabaseHelper.getInstance(app())).getInterceptSms().size();
	}

	@Test
	public void enabledKeywordsInterceptSmsAndCanBeSwitchedAndDeleted() {
		BlackNumberActivity black = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
		// The keywords row opens a menu dialog, and tap then picks its edit entry, which starts
		// the editor for a result.
		black.findViewById(R.id.sms_keywords_linear).performClick();
		tap(R.id.sms_keywords_edit_linear);
		IntentForResult started = shadowOf(black).getNextStartedActivityForResult();
		SmsKeyWordsEditActivity editor = Robolectric.buildActivity(SmsKeyWordsEditActivity.class, started.intent).setup().get();
		EditText input = editor.keywordsEditText;
		// With the input still empty, adding is refused with a tip and nothing is stored.
		editor.findViewById(R.id.add_keyword_button).performClick();
		assertEquals("关键字不能为空", tip());
		for (String keyword : new String[] { "中奖", "汇款", "验证码" }) {
			input.setText(keyword);
			editor.findViewById(R.id.add_keyword_button).performClick();
			assertEquals("添加关键字成功", tip());
		}
		ListView list = editor.keywordsListView;
		assertEquals(3, list.getCount());
		// Row 1 is "汇款"; clicking its checkbox disables it, so the later "汇款" message passes while
		// "中奖" is still caught.
		row(list, 1).findViewById(R.id.sms_keywords_checkbox).performClick();
		editor.findViewById(R.id.close_button).performClick();
		// Robolectric does not return the result by itself; handing it back makes the black-list
		// screen rebuild its summary, which still lists the disabled keyword.
		shadowOf(black).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		assertEquals("中奖，汇款，验证码", ((TextView) black.findViewById(R.id.sms_keywords_text)).getText().toString());

		receiveSms("13600000001", "请尽快汇款到以下账户");
		assertEquals(0, interceptedSms());
		receiveSms("13600000001", "恭喜您中奖了");
		assertEquals(1, interceptedSms());

		// A fresh editor reads the keyword states back from storage, so the unticked box proves
		// the disabled state was saved.
		editor = Robolectric.buildActivity(SmsKeyWordsEditActivity.class).setup().get();
		list = editor.keywordsListView;
		CheckBox box = (CheckBox) row(list, 1).findViewById(R.id.sms_keywords_checkbox);
		assertFalse(box.isChecked());
		box.performClick();
		receiveSms("13600000001", "请尽快汇款到以下账户");
		assertEquals(2, interceptedSms());
		// Tapping the row itself, not its checkbox, toggles the keyword off again, so the next
		// "汇款" message leaves the count at 2.
		row(list, 1).findViewById(R.id.smskeyword_linear).performClick();
		receiveSms("13600000001", "请尽快汇款到以下账户");
		assertEquals(2, interceptedSms());

		// idle lets the list lay out its child views; getChildAt needs those, while row() builds a
		// fresh view from the adapter.
		idle();
		// A long press on the third row opens a menu whose delete entry removes only that keyword,
		// leaving 2 in the adapter and in storage.
		list.getChildAt(2).findViewById(R.id.smskeyword_linear).performLongClick();
		tap(R.id.sms_keywords_delete_linear);
		assertEquals("删除关键字成功", tip());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(2, new SmsKeyWordsHelper(DatabaseHelper.getInstance(app())).getKeywords().size());

		// The delete entry on the black-list screen removes all keywords, but only after the
		// confirmation dialog's button1.
		black.findViewById(R.id.sms_keywords_linear).performClick();
		tap(R.id.sms_keywords_delete_linear);
		assertEquals("确定删除全部短信关键字吗？", tip());
		tap(R.id.button1);
		assertTrue(new SmsKeyWordsHelper(DatabaseHelper.getInstance(app())).getKeywords().isEmpty());
		assertEquals("", ((TextView) black.findViewById(R.id.sms_keywords_text)).getText().toString());
		// With no keywords left, even "中奖" passes.
		receiveSms("13600000001", "恭喜您中奖了");
		assertEquals(2, interceptedSms());
	}

	/** What a tap on the app's ongoing notification opens. */
	static Intent notificationIntent() {
		// The notification is found by its icon id; getSavedIntent reads the intent of its
		// PendingIntent without firing it.
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(manager).getNotification(R.drawable.icon).contentIntent).getSavedIntent();
	}

	@Test
	public void listsTheWarnedCallsAndInterceptedSms() throws Exception {
		// "extra_phone" picks the list of calls; with nothing recorded the empty text is shown.
		Intent open = new Intent(app(), InterceptPhoneSmsActivity.class).putExtra("extra_phone_or_sms", "extra_phone");
		InterceptPhoneSmsActivity screen = Robolectric.buildActivity(InterceptPhoneSmsActivity.class, open).setup().get();
		assertEquals("暂无拦截记录", text(screen.getWindow().getDecorView(), R.id.intercept_empty_text));
		BlackNumberActivity black = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
		// Black-listing the number with no name, then ringing from it, records one intercepted
		// call.
		addByHand(black.findViewById(R.id.add_black_number_linear), "13912345678", "");
		ring("13912345678");

		screen = Robolectric.buildActivity(InterceptPhoneSmsActivity.class, notificationIntent()).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.intercept_listview);
		assertEquals("拦截的电话", text(screen.getWindow().getDecorView(), R.id.intercept_title));
		assertEquals(View.GONE, screen.findViewById(R.id.intercept_empty_text).getVisibility());
		assertEquals(1, list.getCount());
		View call = row(list, 0);
		assertEquals("13912345678", text(call, R.id.intercept_number));
		// The time is printed as yyyy-MM-dd HH:mm:ss.
		assertTrue(text(call, R.id.intercept_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// For a call, the content column shows the caller's region.
		assertEquals("湖南长沙", text(call, R.id.intercept_content));

		SmsKeyWordsEditActivity editor = Robolectric.buildActivity(SmsKeyWordsEditActivity.class).setup().get();
		editor.keywordsEditText.setText("中奖");
		editor.findViewById(R.id.add_keyword_button).performClick();
		// The sender carries "+86"; the list shows it without the prefix.
		receiveSms("+8613600000001", "恭喜您中奖了");
		// a tap on the notification now opens the intercepted SMS, and the notification goes
		NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
		// send() fires the PendingIntent; the activity it starts is the next one the application
		// records.
		shadowOf(manager).getNotification(R.drawable.icon).contentIntent.send();
		screen = Robolectric.buildActivity(InterceptPhoneSmsActivity.class, shadowOf(app()).getNextStartedActivity()).setup().get();
		list = (ListView) screen.findViewById(R.id.intercept_listview);
		assertEquals("拦截的短信", text(screen.getWindow().getDecorView(), R.id.intercept_title));
		// Opening the SMS list through the notification removes the notification.
		assertNull(shadowOf(manager).getNotification(R.drawable.icon));
		assertEquals(1, list.getCount());
		View sms = row(list, 0);
		assertEquals("13600000001", text(sms, R.id.intercept_number));
		assertEquals("恭喜您中奖了", text(sms, R.id.intercept_content));
	}
}
