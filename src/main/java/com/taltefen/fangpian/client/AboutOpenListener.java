/*
 * Opens the about screen when clicked on the more screen. CLEAR_TOP with SINGLE_TOP hands the
 * intent to an existing about screen in the task instead of stacking a second one.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class AboutOpenListener implements View.OnClickListener {
    final MoreActivity activity;

    AboutOpenListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent aboutIntent = new Intent(activity, AboutActivity.class);
        aboutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(aboutIntent);
    }
}
