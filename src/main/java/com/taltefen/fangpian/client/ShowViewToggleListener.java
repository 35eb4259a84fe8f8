/*
 * Toggles the PREF_SHOW_VIEW option on the intercept settings screen, inverting its checkbox and
 * saving the same value.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class ShowViewToggleListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    ShowViewToggleListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Example: a checked box becomes unchecked, and PREF_SHOW_VIEW is stored as false.
        if (this.activity.showCheckBox.isChecked()) {
            this.activity.showCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "PREF_SHOW_VIEW", false);
        } else if (!this.activity.showCheckBox.isChecked()) {
            this.activity.showCheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "PREF_SHOW_VIEW", true);
        }
    }
};
