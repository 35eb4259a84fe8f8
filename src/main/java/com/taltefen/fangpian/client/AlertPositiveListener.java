/*
 * Handles a click on the dialog's first button: it dismisses the helper's current dialog, then
 * calls onSuccess on the callback if one was given.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class AlertPositiveListener implements View.OnClickListener {
    final AlertDialogHelper helper;

    AlertPositiveListener(AlertDialogHelper helper){
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        helper.dialog.dismiss();
        if (helper.callback != null) {
            helper.callback.onSuccess();
        }
    }
}
