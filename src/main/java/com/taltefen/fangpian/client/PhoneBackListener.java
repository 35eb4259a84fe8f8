/*
 * Closes the phone screen on click by finishing its activity, returning to the previous screen.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class PhoneBackListener implements View.OnClickListener {
    final PhoneActivity activity;

    PhoneBackListener(PhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
