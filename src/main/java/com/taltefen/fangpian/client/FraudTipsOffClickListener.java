/*
 * Click handler on the settings screen that turns the anti-fraud tips option on or off, based on
 * the tips checkbox's current state.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class FraudTipsOffClickListener implements View.OnClickListener {

    final SettingActivity activity;

    FraudTipsOffClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // If the box is unchecked, turning tips on also checks auto-startup and unchecks
        // service-shut, and saves service_shutted false and antifraudtips_update true. If it is
        // checked, only the tips box and its preference are cleared.
        if (!this.activity.antiFraudTipsCheckBox.isChecked()) {
            this.activity.autoStartupCheckBox.setChecked(true);
            this.activity.antiFraudTipsCheckBox.setChecked(true);
            this.activity.serviceShuttedCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "service_shutted", false);
            Utils.putBooleanPref(this.activity, "antifraudtips_update", true);
        } else {
            this.activity.antiFraudTipsCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "antifraudtips_update", false);
        }
    }
};
