/*
 * Opens the settings screen from the main screen. CLEAR_TOP with SINGLE_TOP hands the intent to an
 * existing settings screen in the task instead of stacking a second one.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class SettingOpenListener implements View.OnClickListener {
    final MainActivity activity;

    SettingOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent settingIntent = new Intent(activity, SettingActivity.class);
        settingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(settingIntent);
    }
}
