/*
 * Cancel handler for the manual entry dialog: it closes the given dialog if it is showing and does
 * nothing else, so no number is saved.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    
    final AddBlackClickListener owner;
    final Dialog dialog;

    DismissDialogListener(AddBlackClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
