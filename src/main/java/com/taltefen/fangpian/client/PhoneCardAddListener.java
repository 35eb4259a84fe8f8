/*
 * Handles the "from SIM card contacts" option. It closes the chooser and, only when the SIM is
 * ready, opens PhoneContactAddActivity for a result.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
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
        // When the SIM is in any other state, the chooser is still closed but no screen opens.
        if (owner.activity.checkSimState() == TelephonyManager.SIM_STATE_READY) {
            Intent intent = new Intent(owner.activity, PhoneContactAddActivity.class);
            // Type 2 and request code 2 mark this launch as the SIM card source, both for the
            // started screen and when its result returns to the activity.
            intent.putExtra("addPhoneNumberType", 2);
            owner.activity.startActivityForResult(intent, 2);
        }
    }
}
