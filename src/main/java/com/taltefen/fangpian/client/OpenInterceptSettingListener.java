/*
 * Opens SettingInterceptActivity when clicked, using the settings activity as the launching
 * context.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class OpenInterceptSettingListener implements View.OnClickListener {

    final SettingActivity activity;

    OpenInterceptSettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, SettingInterceptActivity.class));
    }
};
