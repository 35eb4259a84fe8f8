/*
 * Handles the call-record option by closing the chooser dialog and starting
 * PhoneContactAddActivity with addPhoneNumberType 3. It also uses 3 as the request code.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class CallRecordAddListener implements View.OnClickListener {

    final AddNumberClickListener owner;
    final Dialog dialog;

    CallRecordAddListener(AddNumberClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Intent intent = new Intent(owner.activity, PhoneContactAddActivity.class);
        intent.putExtra("addPhoneNumberType", 3);
        owner.activity.startActivityForResult(intent, 3);
    }
}
