/*
 * Opens DistrictActivity from the settings screen when the view this listener is attached to is
 * clicked.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class OpenDistrictListener implements View.OnClickListener {

    final SettingActivity activity;

    OpenDistrictListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, DistrictActivity.class));
    }
};
