/*
 * Settings screen. It fills three check boxes from stored preferences, and hands each box and its
 * surrounding row to a listener that receives this activity. The intercept, location and
 * black/white list rows open their own screens through their listeners.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;

import com.taltefen.fangpian.client.util.Utils;

// 设置
public class SettingActivity extends Activity {
	CheckBox autoStartupCheckBox;
	CheckBox serviceShuttedCheckBox;
	CheckBox antiFraudTipsCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		autoStartupCheckBox = (CheckBox) findViewById(R.id.auto_startup_checkbox);
		serviceShuttedCheckBox = (CheckBox) findViewById(R.id.service_shutted_checkbox);
		antiFraudTipsCheckBox = (CheckBox) findViewById(R.id.antifraud_tips_checkbox);
		// The "service_shutted" flag drives all three boxes: when it is true, the service box is
		// checked and the other two are cleared regardless of their own preferences. Example:
		// shutted false with antifraudtips_update never stored gives auto startup checked, service
		// off unchecked and tips checked, since tips defaults to true.
		boolean shutted = Utils.getBooleanPref(this, "service_shutted", false);
		serviceShuttedCheckBox.setChecked(shutted);
		autoStartupCheckBox.setChecked(!shutted);
		antiFraudTipsCheckBox.setChecked(!shutted && Utils.getBooleanPref(this, "antifraudtips_update", true));

		findViewById(R.id.title_back).setOnClickListener(new SettingBackListener(this));
		// Each setting has two handlers, one on the check box and one on its row layout, so a tap
		// on either part reaches a listener.
		autoStartupCheckBox.setOnClickListener(new SettingToggleListener(this));
		findViewById(R.id.auto_startup_layout).setOnClickListener(new ServiceOnClickListener(this));
		serviceShuttedCheckBox.setOnClickListener(new SmsServiceOnClickListener(this));
		findViewById(R.id.service_shutted_layout).setOnClickListener(new SmsServiceOffClickListener(this));
		antiFraudTipsCheckBox.setOnClickListener(new FraudTipsOnClickListener(this));
		findViewById(R.id.antifraud_tips_layout).setOnClickListener(new FraudTipsOffClickListener(this));
		findViewById(R.id.setting_intercept_layout).setOnClickListener(new OpenInterceptSettingListener(this));
		findViewById(R.id.setting_district_layout).setOnClickListener(new OpenDistrictListener(this));
		findViewById(R.id.setting_black_white_layout).setOnClickListener(new BlackWhiteOpenListener(this));
	}
}
