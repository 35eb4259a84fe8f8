/*
 * Click handler on the settings screen that starts BlackWhiteNumberActivity.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

/**
 * Opens the black/white number lists from settings.
 */
class BlackWhiteOpenListener implements View.OnClickListener {
    final SettingActivity activity;

    BlackWhiteOpenListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent blackWhiteIntent = new Intent(activity, BlackWhiteNumberActivity.class);
        // If the lists screen is already in the task, CLEAR_TOP closes the screens above it.
        // SINGLE_TOP then hands the intent to the running instance's onNewIntent instead of
        // creating a new one.
        blackWhiteIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(blackWhiteIntent);
    }
}
