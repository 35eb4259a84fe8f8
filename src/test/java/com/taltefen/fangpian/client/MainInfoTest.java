package com.taltefen.fangpian.client;

import static com.taltefen.fangpian.client.MainActivityTest.dialogText;
import static com.taltefen.fangpian.client.MainActivityTest.opened;
import static com.taltefen.fangpian.client.MainActivityTest.wasShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.taltefen.fangpian.client.util.Utils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

/** More, feedback, appeal, about, agreement and attention screens. */
public class MainInfoTest extends Host {
	/** A character XML does not allow: the server cannot read the upload and refuses it. */
	private static final String UNREADABLE = "\u0001";

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/** Fills the fields in order and taps submit; returns the message shown at once. */
	private static String submit(Activity screen, int submitId, int[] fieldIds, String... values) {
		for (int i = 0; i < fieldIds.length; i++) {
			((EditText) screen.findViewById(fieldIds[i])).setText(values[i]);
		}
		screen.findViewById(submitId).performClick();
		idle();
		return dialogText();
	}

	@Test
	public void feedbackChecksItsInputAndReportsWhatTheServerSaid() {
		Utils.putStringPref(app(), "CUR_LOC_ID", "1902");
		FeedbackActivity feedback = open(FeedbackActivity.class);
		int[] fields = { R.id.feedback_description, R.id.feedback_contact };
		assertEquals(feedback.getString(R.string.description_info_notnull), submit(feedback, R.id.feedback_submit, fields, " ", "13800138000"));
		assertEquals(feedback.getString(R.string.contact_information_notnull), submit(feedback, R.id.feedback_submit, fields, "提示太多", ""));
		assertEquals(feedback.getString(R.string.right_contactInfo), submit(feedback, R.id.feedback_submit, fields, "提示太多", "abc"));
		assertTrue(backend().received("Feedback").isEmpty());

		submit(feedback, R.id.feedback_submit, fields, "提示太多", "user@example.com");
		assertTrue(await(() -> dialogText().equals(feedback.getString(R.string.upload_feedback_success))));
		assertTrue(wasShown(feedback.getString(R.string.uploading_feedback)));
		Map<String, String> sent = backend().received("Feedback").get(0);
		assertEquals("提示太多", sent.get("feedback"));
		assertEquals("user@example.com", sent.get("contact"));
		assertEquals("1902", sent.get("dis"));

		submit(feedback, R.id.feedback_submit, fields, "提" + UNREADABLE + "示", "user@example.com");
		assertTrue(await(() -> dialogText().equals(feedback.getString(R.string.upload_feedback_fail))));
	}

	@Test
	public void appealChecksItsInputAndReportsWhatTheServerSaid() {
		AppealAgainstActivity appeal = open(AppealAgainstActivity.class);
		int[] fields = { R.id.appeal_phone, R.id.appeal_description, R.id.appeal_contact };
		assertEquals(appeal.getString(R.string.appealphone_notnull), submit(appeal, R.id.appeal_submit, fields, "", "误报", "13800138000"));
		assertEquals(appeal.getString(R.string.right_appealphoenumber), submit(appeal, R.id.appeal_submit, fields, "12345", "误报", "13800138000"));
		assertEquals(appeal.getString(R.string.description_info_notnull), submit(appeal, R.id.appeal_submit, fields, "075512345678", "", "13800138000"));
		assertEquals(appeal.getString(R.string.contact_information_notnull), submit(appeal, R.id.appeal_submit, fields, "075512345678", "误报", " "));
		assertEquals(appeal.getString(R.string.right_contactInfo), submit(appeal, R.id.appeal_submit, fields, "075512345678", "误报", "user@"));
		assertTrue(backend().received("Complain").isEmpty());

		submit(appeal, R.id.appeal_submit, fields, "075512345678", "本店订餐电话", "13912345678");
		assertTrue(await(() -> dialogText().equals(appeal.getString(R.string.upload_appealphone_success))));
		assertTrue(wasShown(appeal.getString(R.string.uploading_appealphone)));
		Map<String, String> sent = backend().received("Complain").get(0);
		assertEquals("075512345678", sent.get("number"));
		assertEquals("本店订餐电话", sent.get("descriptor"));
		assertEquals("13912345678", sent.get("contact_information"));
		assertEquals("1901", sent.get("dis"));

		submit(appeal, R.id.appeal_submit, fields, "075512345678", "本" + UNREADABLE + "店", "13912345678");
		assertTrue(await(() -> dialogText().equals(appeal.getString(R.string.upload_appealphone_fail))));
	}

	@Test
	public void moreOpensTheInfoScreensAndTheirRowsLeadOn() {
		MoreActivity more = open(MoreActivity.class);
		idle();
		assertTrue(more.antiFraudService != null);
		assertEquals(PhoneCatalogActivity.class.getName(), opened(more, R.id.more_phone_catalog).getComponent().getClassName());
		assertEquals(AppealAgainstActivity.class.getName(), opened(more, R.id.more_appeal).getComponent().getClassName());
		assertEquals(FeedbackActivity.class.getName(), opened(more, R.id.more_feedback).getComponent().getClassName());
		assertEquals(AttentionActivity.class.getName(), opened(more, R.id.more_attention).getComponent().getClassName());
		assertEquals(AboutActivity.class.getName(), opened(more, R.id.more_about).getComponent().getClassName());

		AboutActivity about = open(AboutActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.version_text)).getText().toString());
		assertEquals(ServiceAgreementActivity.class.getName(), opened(about, R.id.declare_desc).getComponent().getClassName());
		Intent site = opened(about, R.id.url_desc);
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertEquals("http://www.fraudguard.example/", site.getDataString());
		Intent weibo = opened(about, R.id.weibo_desc);
		assertEquals(Intent.ACTION_VIEW, weibo.getAction());
		assertEquals("http://weibo.com/fraudguard", weibo.getDataString());

		for (Activity screen : new Activity[] { about, open(ServiceAgreementActivity.class), open(AttentionActivity.class), more }) {
			screen.findViewById(R.id.title_back).performClick();
			assertTrue(screen.isFinishing());
		}
	}
}
