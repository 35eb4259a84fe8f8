/*
 * Finishes the SMS keyword edit activity when the view this listener is attached to is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class CloseKeywordsListener implements View.OnClickListener {

    final SmsKeyWordsEditActivity activity;

    CloseKeywordsListener(SmsKeyWordsEditActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
};
