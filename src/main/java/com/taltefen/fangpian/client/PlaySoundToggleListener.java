/*
 * Toggles warning-sound playback on the intercept settings screen. It saves PREF_PLAY_SOUND and
 * shows the sound-choice layout only while sound is on.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class PlaySoundToggleListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    PlaySoundToggleListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Turning sound off hides interceptSoundViewLayout with GONE, so it takes no space.
        // Turning sound on makes the layout visible again.
        if (this.activity.warningSoundCheckBox.isChecked()) {
            this.activity.warningSoundCheckBox.setChecked(false);
            this.activity.interceptSoundViewLayout.setVisibility(View.GONE);
            Utils.putBooleanPref(this.activity, "PREF_PLAY_SOUND", false);
        } else if (!this.activity.warningSoundCheckBox.isChecked()) {
            this.activity.warningSoundCheckBox.setChecked(true);
            this.activity.interceptSoundViewLayout.setVisibility(View.VISIBLE);
            Utils.putBooleanPref(this.activity, "PREF_PLAY_SOUND", true);
        }
    }
};
