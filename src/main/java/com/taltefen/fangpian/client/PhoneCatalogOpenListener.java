/*
 * Opens the phone catalog screen when clicked on the more screen. CLEAR_TOP with SINGLE_TOP hands
 * the intent to an existing catalog screen in the task rather than stacking a new one.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class PhoneCatalogOpenListener implements View.OnClickListener {
    final MoreActivity activity;

    PhoneCatalogOpenListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent phoneCatalogIntent = new Intent(activity, PhoneCatalogActivity.class);
        phoneCatalogIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(phoneCatalogIntent);
    }
}
