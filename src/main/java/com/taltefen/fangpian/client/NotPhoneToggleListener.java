/*
 * Toggles the not-phone checkbox on the intercept settings screen and saves the new state under
 * not_phone.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class NotPhoneToggleListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    NotPhoneToggleListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The preference always gets the value just set on the box: for example, an unchecked box
        // becomes checked and not_phone is saved as true.
        if (!this.activity.notPhoneCheckBox.isChecked()) {
            this.activity.notPhoneCheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "not_phone", true);
        } else {
            this.activity.notPhoneCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "not_phone", false);
        }
    }
};
