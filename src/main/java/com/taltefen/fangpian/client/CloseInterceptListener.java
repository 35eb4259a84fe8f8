/*
 * Finishes the intercept settings activity when the view this listener is attached to is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class CloseInterceptListener implements View.OnClickListener {

    final SettingInterceptActivity activity;

    CloseInterceptListener(SettingInterceptActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
};
