/*
 * Tests the black and white list screens: adding by hand and through the picker, rejecting
 * duplicates and cross-list numbers, deleting one or all, the tab screen and the black-list
 * upload. Each step goes through the NumbersScreens helpers (addByHand, pick, tap, tip). Results
 * are checked twice: stored(black) reads the database, and shown(list) reads the screen in
 * bracketed form. The picker's SIM, call-log and SMS rows come from the PhoneData provider
 * registered before each test, which yields 13500000002, 13500000003 and 13500000004.
 */
package com.taltefen.fangpian.client;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.ContactInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The black and white lists: adding by hand and through the picker, deleting, the tabs, the upload. */
public class NumbersListsTest extends NumbersScreens {
	@Test
	public void blackListAddsChecksAndDeletesAndAListedCallerIsWarned() {
		// A phone contact put straight into the database gives the phone-contacts picker entry a
		// row to pick, named 张三.
		ContactInfo contact = new ContactInfo();
		contact.setName("张三");
		contact.setNumber("13800001111");
		contact.setPhoneContact(true);
		DatabaseHelper.getInstance(app()).insertContact(contact);
		BlackNumberActivity black = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
		View add = black.findViewById(R.id.add_black_number_linear);

		// A number of only spaces counts as empty.
		addByHand(add, " ", "");
		assertEquals("号码不能为空", tip());
		// A hand-typed number with dashes is refused, although an incoming dashed number is
		// matched later.
		addByHand(add, "139-1234", "");
		assertEquals("号码只能包含数字", tip());
		addByHand(add, "13912345678", "骗子甲");
		// Success is a toast rather than a dialog, hence ShadowToast.
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		addByHand(add, "13912345678", "");
		assertEquals("该号码已在黑名单中", tip());
		// Each picker entry adds its one row: contacts 13800001111, SIM 13500000002, call log
		// 13500000003, SMS 13500000004, stored in that order after the hand-added number.
		for (int entry : new int[] { R.id.phone_contact_add, R.id.phonecard_contact_add, R.id.call_records_add,
				R.id.short_message_add }) {
			pick(black, add, entry);
			assertEquals("成功添加1个号码到黑名单", tip());
		}
		// Picking the same call-log row again adds nothing, and the tip reports a count of 0.
		pick(black, add, R.id.call_records_add);
		assertEquals("没有添加新号码（0个）", tip());
		assertEquals(asList("13912345678", "13800001111", "13500000002", "13500000003", "13500000004"), stored(true));
		// The screen lists the stored numbers in storage order, each wrapped in parentheses.
		assertEquals(bracketed(stored(true)), shown(black.listView));
		assertEquals("张三", ((TextView) row(black.listView, 1).findViewById(R.id.black_name)).getText().toString());

		// Deleting a row asks for confirmation naming the number; button1 confirms.
		row(black.listView, 0).findViewById(R.id.delete_btn).performClick();
		assertEquals("确定删除号码 13912345678 吗？", tip());
		tap(R.id.button1);
		assertEquals("删除成功", tip());
		assertEquals(bracketed(asList("13800001111", "13500000002", "13500000003", "13500000004")), shown(black.listView));

		// The dashed incoming number is compared as digits and appears as 13800001111 in the
		// warning.
		ring("138-0000-1111");
		// The warning window is built off the main thread, so the static tipView field is polled
		// until it is set.
		assertTrue(await(() -> ReflectionHelpers.getStaticField(TelReceiver.class, "tipView") != null));
		View warning = ReflectionHelpers.getStaticField(TelReceiver.class, "tipView");
		assertEquals("来电13800001111疑似网络改号电话，谨防受骗！", ((TextView) warning.findViewById(R.id.tishiTextview)).getText().toString());

		// Menu item 1 deletes the whole list after confirmation.
		shadowOf(black).clickMenuItem(1);
		assertEquals("确定删除全部号码吗？", tip());
		tap(R.id.button1);
		assertEquals("删除成功", tip());
		assertTrue(stored(true).isEmpty());
		assertEquals(0, black.listView.getCount());
	}

	@Test
	public void whiteListAddsChecksAndDeletesAndKeepsItsNumbersOffTheBlackList() {
		WhiteNumberActivity white = Robolectric.buildActivity(WhiteNumberActivity.class).setup().get();
		View add = white.findViewById(R.id.add_white_number_linear);
		addByHand(add, "", "");
		assertEquals("号码不能为空", tip());
		addByHand(add, "abc", "");
		assertEquals("号码只能包含数字", tip());
		addByHand(add, "075512345678", "银行");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		addByHand(add, "075512345678", "");
		assertEquals("该号码已在白名单中", tip());
		// A ticked row shown again (scrolled away and back) is still ticked, and a tap unticks it.
		add.performClick();
		tap(R.id.call_records_add);
		PhoneContactAddActivity picker = Robolectric.buildActivity(PhoneContactAddActivity.class,
				shadowOf(white).getNextStartedActivityForResult().intent).setup().get();
		ListView rows = (ListView) picker.findViewById(R.id.phone_contact_add_listview);
		row(rows, 0).findViewById(R.id.contactlinear).performClick();
		View again = row(rows, 0);
		assertTrue(((CheckBox) again.findViewById(R.id.contactnumber_checkbox)).isChecked());
		again.findViewById(R.id.contactlinear).performClick();
		// The picker keeps ticked rows in contactsById, so unticking leaves it empty.
		assertTrue(picker.contactsById.isEmpty());
		// A call-log number has no display name: the number is what gets stored.
		pick(white, add, R.id.call_records_add);
		assertEquals("成功添加1个号码到白名单", tip());
		pick(white, add, R.id.short_message_add);
		assertEquals("成功添加1个号码到白名单", tip());
		assertEquals(asList("075512345678", "13500000003", "13500000004"), stored(false));
		assertEquals(bracketed(stored(false)), shown(white.numberListView));

		BlackNumberActivity black = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
		// A white-listed number is refused on the black list with the white-list message.
		addByHand(black.findViewById(R.id.add_black_number_linear), "075512345678", "");
		assertEquals("该号码已在白名单中", tip());
		// The call-log number 13500000003 is already white-listed, so the black list gains 0
		// numbers.
		pick(black, black.findViewById(R.id.add_black_number_linear), R.id.call_records_add);
		assertEquals("没有添加新号码（0个）", tip());
		assertTrue(stored(true).isEmpty());
		addByHand(black.findViewById(R.id.add_black_number_linear), "13912345678", "");
		// The reverse also holds: a black-listed number is refused on the white list.
		addByHand(add, "13912345678", "");
		assertEquals("该号码已在黑名单中", tip());

		// Without a ready SIM the SIM entry says why and opens nothing.
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		add.performClick();
		tap(R.id.phonecard_contact_add);
		assertEquals("未检测到SIM卡", tip());
		// With the SIM absent, no picker is started.
		assertNull(shadowOf(white).getNextStartedActivityForResult());

		row(white.numberListView, 0).findViewById(R.id.delete_btn).performClick();
		assertEquals("确定删除号码 075512345678 吗？", tip());
		tap(R.id.button1);
		assertEquals("删除成功", tip());
		assertEquals(bracketed(asList("13500000003", "13500000004")), shown(white.numberListView));
		shadowOf(white).clickMenuItem(1);
		tap(R.id.button1);
		assertEquals("删除成功", tip());
		assertTrue(stored(false).isEmpty());
		assertEquals(0, white.numberListView.getCount());
		// Clearing the white list leaves the black list untouched.
		assertEquals(asList("13912345678"), stored(true));
	}

	@Test
	public void tabsShowTheOtherList() {
		WhiteNumberActivity seed = Robolectric.buildActivity(WhiteNumberActivity.class).setup().get();
		addByHand(seed.findViewById(R.id.add_white_number_linear), "075512345678", "");
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_black_white_layout).performClick();
		// The settings row starts the tab screen, which is built here from that started intent.
		BlackWhiteNumberActivity tabs = Robolectric.buildActivity(BlackWhiteNumberActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// Each list runs as an embedded activity under the tab screen's LocalActivityManager; the
		// current one is the list on show.
		LocalActivityManager embedded = tabs.getLocalActivityManager();
		assertTrue(embedded.getCurrentActivity() instanceof BlackNumberActivity);

		tabs.whiteTabButton.performClick();
		WhiteNumberActivity white = (WhiteNumberActivity) embedded.getCurrentActivity();
		// The container holds only the current list's decor view, so switching tabs replaces it
		// rather than stacking.
		assertEquals(1, tabs.contentContainer.getChildCount());
		assertSame(white.getWindow().getDecorView(), tabs.contentContainer.getChildAt(0));
		assertEquals(bracketed(asList("075512345678")), shown(white.numberListView));
		// Tab state shows in the background drawable: the selected tab uses the "_on" resource.
		assertEquals(R.drawable.btn_right_on, shadowOf(tabs.whiteTabButton.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_left, shadowOf(tabs.blackTabButton.getBackground()).getCreatedFromResId());

		tabs.blackTabButton.performClick();
		BlackNumberActivity black = (BlackNumberActivity) embedded.getCurrentActivity();
		assertSame(black.getWindow().getDecorView(), tabs.contentContainer.getChildAt(0));
		// The black list is still empty; the white number was only added to the white list.
		assertEquals(0, black.listView.getCount());
		assertEquals(R.drawable.btn_left_on, shadowOf(tabs.blackTabButton.getBackground()).getCreatedFromResId());
		tabs.findViewById(R.id.back_button).performClick();
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void uploadsTheBlackList() {
		// Menu item 2 uploads; with an empty list the tip reports failure.
		BlackNumberActivity black = Robolectric.buildActivity(BlackNumberActivity.class).setup().get();
		shadowOf(black).clickMenuItem(2);
		assertTrue(await(() -> "黑名单上传失败".equals(tip())));
		addByHand(black.findViewById(R.id.add_black_number_linear), "13912345678", "");
		addByHand(black.findViewById(R.id.add_black_number_linear), "02088886666", "");
		shadowOf(black).clickMenuItem(2);
		assertTrue(await(() -> "黑名单上传成功".equals(tip())));
		// get(1) reads the second recorded UploadBlackList request, whose numbers are joined by
		// newlines in the order they were added.
		assertEquals("13912345678\n02088886666", backend().received("UploadBlackList").get(1).get("number"));
	}
}
