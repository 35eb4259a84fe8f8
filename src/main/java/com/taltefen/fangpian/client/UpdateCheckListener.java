package com.taltefen.fangpian.client;

import android.os.Message;
import android.view.View;

/**
 * Starts an update check, once the service is bound, and reports progress through the activity's
 * handler.
 */
class UpdateCheckListener implements View.OnClickListener {
    final MainActivity activity;

    UpdateCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.antiFraudService == null) {
            return;
        }
        // Message code 5 must match the case the handler uses to show the "checking" text. It is
        // queued before the check starts, so the answer always replaces it.
        Message msg = activity.handler.obtainMessage(
                5,
                activity.getText(R.string.update_checking));
        activity.handler.sendMessage(msg);
        activity.antiFraudService.checkUpdate(true);
    }
}
