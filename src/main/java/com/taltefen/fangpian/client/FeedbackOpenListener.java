/*
 * Starts FeedbackActivity from the More screen on click, using an explicit intent with no extras
 * or flags.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class FeedbackOpenListener implements View.OnClickListener {
    final MoreActivity activity;

    FeedbackOpenListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent feedbackIntent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(feedbackIntent);
    }
}
