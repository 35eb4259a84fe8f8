/*
 * Closes the contact-add screen when the attached view is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class ContactAddBackListener implements View.OnClickListener {
    final PhoneContactAddActivity activity;

    ContactAddBackListener(PhoneContactAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
