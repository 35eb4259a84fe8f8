/*
 * Closes the more screen on click by finishing its activity, returning to the previous screen.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class MoreBackListener implements View.OnClickListener {
    final MoreActivity activity;

    MoreBackListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
