package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

/**
 * Opens the warrant screen only while the wanted list is not being written; otherwise, or while the service is not
 * bound yet, it shows an informational dialog instead.
 */
class MainStartListener implements View.OnClickListener {
    final MainActivity activity;

    MainStartListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.antiFraudService != null && activity.antiFraudService.isWantedReady()) {
            Intent liarIntent = new Intent(activity, LiarArrestWarrantActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance and drops the activities above
            // it, so repeated taps never stack duplicates.
            liarIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(liarIntent);
        } else {
            // The dialog has a single OK button and no callbacks, so dismissing it has no further
            // effect.
            Utils.buildCustomDialog(
                    activity,
                    activity.getString(R.string.app_name),
                    activity.getString(R.string.downing),
                    false,
                    true,
                    activity.getString(R.string.ok), null, null).show();
        }
    }
}
