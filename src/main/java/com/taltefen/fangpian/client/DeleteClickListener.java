/*
 * Asks the user to confirm before a tip is deleted. A yes/no dialog is shown, and
 * DeleteConfirmListener receives the answer.
 */
package com.taltefen.fangpian.client;

import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class DeleteClickListener implements View.OnClickListener {

    final AntiFraudTipsContentActivity activity;

    DeleteClickListener(AntiFraudTipsContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // DeleteConfirmListener is passed as the dialog's callback, so the delete only happens
        // through its onSuccess.
        Utils.buildCustomDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.delete_tips), false, true, activity.getString(R.string.yes),
                activity.getString(R.string.no), new DeleteConfirmListener(this)).show();
    }
    
}
