/*
 * Keeps the settings checkboxes consistent whenever the auto-start box is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class SettingToggleListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingToggleListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when onClick runs. Ticking it unticks the shutdown box,
        // saves "service_shutted" as false and ticks the tips box. Unticking it is reversed at
        // once, so a click cannot leave it cleared.
        if (activity.autoStartupCheckBox.isChecked()) {
            activity.serviceShuttedCheckBox.setChecked(false);
            Utils.putBooleanPref(activity, "service_shutted",
                    false);
            activity.antiFraudTipsCheckBox.setChecked(true);
        } else {
            activity.autoStartupCheckBox.setChecked(true);
            activity.antiFraudTipsCheckBox.setChecked(true);
        }
    }
}
