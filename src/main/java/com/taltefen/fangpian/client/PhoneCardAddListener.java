/*
 * Handles the SIM card option. It closes the chooser, then starts PhoneContactAddActivity with
 * addPhoneNumberType and request code 2, but only when owner.activity.checkSimState() returns 5.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class PhoneCardAddListener implements View.OnClickListener {

    final AddNumberClickListener owner;
    final Dialog dialog;

    PhoneCardAddListener(AddNumberClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        int simState = owner.activity.checkSimState();
        // For any other returned state, the chooser is closed and nothing else opens.
        if (simState == 5) {
            Intent intent = new Intent(owner.activity, PhoneContactAddActivity.class);
            intent.putExtra("addPhoneNumberType", 2);
            owner.activity.startActivityForResult(intent, 2);
        }
    }
}
