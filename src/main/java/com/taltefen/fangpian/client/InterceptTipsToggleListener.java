/*
 * Toggles the hang-up checkbox on the intercept settings screen and stores the new state under
 * intercept_tips.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

/**
 * 拦截设置listener
 */
class InterceptTipsToggleListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    InterceptTipsToggleListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The box is set to the opposite of its current state and the same value is written, so
        // the checkbox and the preference stay in step.
        if (this.activity.hangupCheckBox.isChecked()) {
            this.activity.hangupCheckBox.setChecked(false);
            Utils.putBooleanPref(this.activity, "intercept_tips", false);
        } else if (!this.activity.hangupCheckBox.isChecked()) {
            this.activity.hangupCheckBox.setChecked(true);
            Utils.putBooleanPref(this.activity, "intercept_tips", true);
        }
    }
};
