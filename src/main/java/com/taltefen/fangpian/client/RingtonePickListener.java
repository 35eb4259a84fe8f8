/*
 * Opens the system ringtone picker so the user can choose the intercept sound. The saved sound is
 * selected first, or the device's default alarm sound if none is saved. The choice is returned to
 * the activity with request code 1.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class RingtonePickListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    RingtonePickListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // TYPE_ALL lets the picker list sounds of every type.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, this.activity.getString(R.string.setting_intercept_sound_title));
        String soundUri = Utils.getStringPref(this.activity, "INTERCEPT_SOUND_URI");
        if (soundUri == null || soundUri.trim().length() == 0) {
            // Used only when no non-blank sound URI has been saved.
            Uri defaultUri = RingtoneManager.getActualDefaultRingtoneUri(this.activity, RingtoneManager.TYPE_ALARM);
            if (defaultUri != null) {
                soundUri = defaultUri.toString();
            }
        }
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(soundUri));
        // The activity's result handling must check for request code 1 to pick up the chosen
        // sound.
        this.activity.startActivityForResult(intent, 1);
    }
};
