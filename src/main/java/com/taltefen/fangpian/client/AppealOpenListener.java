/*
 * Opens the appeal screen when clicked on the more screen. The intent carries no reuse flags,
 * unlike the about and catalog openers.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class AppealOpenListener implements View.OnClickListener {
    final MoreActivity activity;

    AppealOpenListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent appealIntent = new Intent(activity,
                AppealAgainstActivity.class);
        activity.startActivity(appealIntent);
    }
}
