/*
 * Closes the region screen when the attached view is clicked, without setting a result for the
 * caller.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class RegionBackListener implements View.OnClickListener {
    final RegionActivity activity;

    RegionBackListener(RegionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
