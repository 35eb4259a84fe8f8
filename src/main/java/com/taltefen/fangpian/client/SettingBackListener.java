/*
 * Closes the settings screen on click by finishing its activity, returning to the previous screen.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingBackListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
