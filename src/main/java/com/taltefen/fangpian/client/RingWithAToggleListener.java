/*
 * Toggles the ring_with_a option on the intercept settings screen, keeping its checkbox and its
 * preference equal.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class RingWithAToggleListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    RingWithAToggleListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Whatever state the box had is inverted, and the inverted value is saved.
        if (!this.activity.ringWithACheckBox.isChecked()) {
            this.activity.ringWithACheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "ring_with_a", true);
        } else {
            this.activity.ringWithACheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "ring_with_a", false);
        }
    }
};
