/*
 * Shuts the service down from the settings screen, but only when the service-shut box is
 * unchecked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class SmsServiceOffClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SmsServiceOffClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Shutting down unchecks auto-startup and tips, checks service-shut and saves
        // service_shutted true. If the box is already checked, nothing happens.
        if (!this.activity.serviceShuttedCheckBox.isChecked()) {
            this.activity.autoStartupCheckBox.setChecked(false);
            this.activity.antiFraudTipsCheckBox.setChecked(false);
            this.activity.serviceShuttedCheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "service_shutted", true);
        }
    }
};
