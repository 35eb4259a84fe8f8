/*
 * Closes the phone catalog screen on click by finishing its activity, returning to the previous
 * screen.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class PhoneCatalogBackListener implements View.OnClickListener {
    final PhoneCatalogActivity activity;

    PhoneCatalogBackListener(PhoneCatalogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
