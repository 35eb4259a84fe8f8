/*
 * Saves the anti-fraud tips preference to match the tips checkbox's state at click time.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class FraudTipsOnClickListener implements View.OnClickListener {

    final SettingActivity activity;

    FraudTipsOnClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // When the box is checked, the handler also unchecks service-shut and saves
        // service_shutted false. It also checks auto-startup, but that state is not saved here.
        if (this.activity.antiFraudTipsCheckBox.isChecked()) {
            this.activity.serviceShuttedCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "service_shutted", false);
            this.activity.autoStartupCheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "antifraudtips_update", true);
        } else {
            Utils.putBooleanPref(this.activity, "antifraudtips_update", false);
        }
    }
};
