/*
 * Handles a click on the dialog's second button: it dismisses the helper's current dialog, then
 * calls onFailure on the callback if one was given.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class AlertNegativeListener implements View.OnClickListener {
    final AlertDialogHelper helper;

    AlertNegativeListener(AlertDialogHelper helper){
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dialog.dismiss();
        if (helper.callback != null) {
            helper.callback.onFailure();
        }
    }
}
