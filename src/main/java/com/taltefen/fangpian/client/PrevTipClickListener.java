/*
 * Moves the content screen to the previous tip by restarting its loader at the offset one lower.
 * At offset 0 it shows a toast and disables the button.
 */
package com.taltefen.fangpian.client;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class PrevTipClickListener implements View.OnClickListener {

    final AntiFraudTipsContentActivity activity;
    
    PrevTipClickListener(AntiFraudTipsContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Offset 0 is the first tip, so the offset never goes below zero through this path.
        if(0 == activity.currentOffset) {
            Toast.makeText(activity, R.string.no_data_msg, Toast.LENGTH_LONG).show();
            activity.prevButton.setEnabled(false);
        } else {
            activity.progressView.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            // The pre-decrement updates currentOffset before the load, so an offset of 3 reloads
            // tip 2.
            args.putInt("offset", --activity.currentOffset);
            activity.getSupportLoaderManager().restartLoader(0, args, activity);
        }
    }
    
}
