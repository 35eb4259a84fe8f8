/*
 * Intercept settings screen. Five check boxes are loaded from boolean preferences, and each row
 * gets a listener holding this activity. The sound row's RingtonePickListener opens a picker whose
 * result returns through onActivityResult, where the picked sound's URI is saved as a string
 * preference. The chooser and the result handler must therefore agree on request code 1.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.taltefen.fangpian.client.util.Utils;

// 拦截设置
public class SettingInterceptActivity extends Activity {
	CheckBox warningSoundCheckBox;
	LinearLayout interceptSoundViewLayout;
	CheckBox ringWithACheckBox;
	CheckBox showCheckBox;
	CheckBox notPhoneCheckBox;
	CheckBox hangupCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_intercept);

		warningSoundCheckBox = (CheckBox) findViewById(R.id.warning_sound_checkbox);
		interceptSoundViewLayout = (LinearLayout) findViewById(R.id.intercept_sound_layout);
		ringWithACheckBox = (CheckBox) findViewById(R.id.ring_with_a_checkbox);
		showCheckBox = (CheckBox) findViewById(R.id.show_view_checkbox);
		notPhoneCheckBox = (CheckBox) findViewById(R.id.not_phone_checkbox);
		hangupCheckBox = (CheckBox) findViewById(R.id.hangup_checkbox);

		// Defaults differ per preference: the warning sound, ring_with_a and show view default on,
		// while not_phone and intercept_tips default off when never stored.
		warningSoundCheckBox.setChecked(Utils.getBooleanPref(this, "PREF_PLAY_SOUND", true));
		// The sound chooser row is visible only while the warning sound is on. It is set once here
		// from the stored value.
		interceptSoundViewLayout.setVisibility(warningSoundCheckBox.isChecked() ? View.VISIBLE : View.GONE);
		ringWithACheckBox.setChecked(Utils.getBooleanPref(this, "ring_with_a", true));
		showCheckBox.setChecked(Utils.getBooleanPref(this, "PREF_SHOW_VIEW", true));
		notPhoneCheckBox.setChecked(Utils.getBooleanPref(this, "not_phone", false));
		hangupCheckBox.setChecked(Utils.getBooleanPref(this, "intercept_tips", false));

		findViewById(R.id.title_back).setOnClickListener(new CloseInterceptListener(this));
		findViewById(R.id.warning_sound_layout).setOnClickListener(new PlaySoundToggleListener(this));
		interceptSoundViewLayout.setOnClickListener(new RingtonePickListener(this));
		findViewById(R.id.ring_with_a_layout).setOnClickListener(new RingWithAToggleListener(this));
		findViewById(R.id.show_view_layout).setOnClickListener(new ShowViewToggleListener(this));
		findViewById(R.id.not_phone_layout).setOnClickListener(new NotPhoneToggleListener(this));
		findViewById(R.id.hangup_layout).setOnClickListener(new InterceptTipsToggleListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择提示音 (RingtonePickListener)
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			Uri soundUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			// The picker returns a null URI when the user chooses silent; that is stored as an
			// empty string rather than skipped.
			Utils.putStringPref(this, "INTERCEPT_SOUND_URI", soundUri == null ? "" : soundUri.toString());
		}
	}
}
