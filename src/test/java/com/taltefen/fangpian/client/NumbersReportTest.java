package com.taltefen.fangpian.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Reporting a fraud number, and the wanted list. */
public class NumbersReportTest extends NumbersScreens {
	@Test
	public void reportsAFraudNumberPickedFromTheCallLog() {
		LiarReportingCenterActivity center = Robolectric.buildActivity(LiarReportingCenterActivity.class).setup().get();
		Spinner types = (Spinner) center.findViewById(R.id.liar_type_spinner);
		types.setSelection(2);
		idle();
		assertEquals("QQ号码", center.phoneTextView.getText().toString());
		assertEquals(View.GONE, center.addPhoneButton.getVisibility());
		types.setSelection(0);
		idle();
		assertEquals("电话号码", center.phoneTextView.getText().toString());
		assertEquals("请输入诈骗电话号码", center.phoneNumberEdit.getHint().toString());

		center.addPhoneButton.performClick();
		for (int hidden : new int[] { R.id.hand_add, R.id.hand_add_line, R.id.phone_contact_add, R.id.phone_contact_add_line,
				R.id.phonecard_contact_add, R.id.phonecard_contact_add_line }) {
			assertEquals(View.GONE, dialog().findViewById(hidden).getVisibility());
		}
		dialog().dismiss();
		pick(center, center.addPhoneButton, R.id.call_records_add);
		assertEquals("13500000003", center.phoneNumberEdit.getText().toString());

		center.findViewById(R.id.submit_button).performClick();
		assertEquals("描述信息不能为空", tip());
		center.descriptionEdit.setText("冒充客服要求转账");
		center.findViewById(R.id.submit_button).performClick();
		assertTrue(await(() -> "举报成功，谢谢！".equals(tip())));
		Map<String, String> report = backend().received("UploadNumber").get(0);
		assertEquals("冒充客服要求转账", report.get("descriptor"));
		assertEquals("1901", report.get("dis"));
		// closed while the report is on its way, the screen shows nothing more
		Dialog answer = dialog();
		center.findViewById(R.id.submit_button).performClick();
		center.finish();
		settle();
		assertEquals(2, backend().received("UploadNumber").size());
		assertSame(answer, dialog());
	}

	@Test
	public void theMainScreenOpensTheWantedListUnlessTheServiceIsWritingIt() {
		MainActivity main = startApp();
		assertTrue(await(() -> !backend().received("UpdateWanted").isEmpty()));
		settle();
		main.antiFraudService.wantedReady = false;
		main.findViewById(R.id.main_start).performClick();
		assertEquals("数据正在更新，请稍后再试", tip());
		assertNull(shadowOf(main).getNextStartedActivity());

		main.antiFraudService.wantedReady = true;
		main.findViewById(R.id.main_start).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		LiarArrestWarrantActivity wanted = Robolectric.buildActivity(LiarArrestWarrantActivity.class, open).setup().get();
		ListView list = (ListView) wanted.findViewById(R.id.liar_listview);
		assertEquals(backend().wanted.size(), list.getCount());
		View newest = row(list, 0);
		assertEquals("02087654321", text(newest, R.id.phonenumber_textview));
		assertEquals("广州", text(newest, R.id.phonecallerloc_textview));
		assertEquals("2013-03-05 11:00:00", text(newest, R.id.phonedate_textview));
		for (int i = 0; i < list.getCount(); i++) {
			if (text(row(list, i), R.id.phonenumber_textview).equals("075512345678")) {
				assertEquals("", text(row(list, i), R.id.phonecallerloc_textview));
				return;
			}
		}
		fail("075512345678 not listed");
	}
}
