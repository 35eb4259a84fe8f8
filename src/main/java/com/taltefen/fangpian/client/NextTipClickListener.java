/*
 * Moves the content screen to the next tip by restarting its loader at the offset one higher. At
 * the last tip it shows a toast and disables the button.
 */
package com.taltefen.fangpian.client;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class NextTipClickListener implements View.OnClickListener {
    
    final AntiFraudTipsContentActivity activity;

    NextTipClickListener(AntiFraudTipsContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The last valid offset is tipCount - 1. For example, with 5 tips, offset 4 hits this
        // branch and offset 3 goes on to load 4.
        if(activity.currentOffset == (activity.tipCount - 1)) {
            Toast.makeText(activity, R.string.no_data_msg, Toast.LENGTH_LONG).show();
            activity.nextButton.setEnabled(false);
        } else {
            activity.progressView.setVisibility(View.VISIBLE);
            Bundle args = new Bundle();
            // The pre-increment changes currentOffset before the load runs, so the activity's
            // offset already points at the tip being loaded.
            args.putInt("offset", ++activity.currentOffset);
            activity.getSupportLoaderManager().restartLoader(0, args, activity);
        }
    }
    
}
