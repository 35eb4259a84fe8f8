/*
 * Handles the manual-entry option of the add-number chooser. It closes the chooser dialog, then
 * builds and shows a full-height dialog from add_black_dialog with phone and name fields. Its
 * submit button passes both fields and the new dialog to SaveBlackNumberListener. Its cancel
 * button only closes the new dialog.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

class AddBlackClickListener implements View.OnClickListener {
    
    final AddNumberClickListener owner;
    final Dialog dialog;

    AddBlackClickListener(AddNumberClickListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The chooser closes before the entry dialog opens, so only one dialog is on screen. The
        // null check means this listener also works when it is given no chooser.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Dialog addhandWhiteDialog = new Dialog(owner.activity, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) owner.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View addhandWhiteView = inflater.inflate(R.layout.add_black_dialog, null);
        EditText phone = (EditText) addhandWhiteView.findViewById(R.id.phone);
        EditText name = (EditText) addhandWhiteView.findViewById(R.id.name);
        Button submit = (Button) addhandWhiteView.findViewById(R.id.button1);
        Button cancel_btn = (Button) addhandWhiteView.findViewById(R.id.button2);
        submit.setOnClickListener(new SaveBlackNumberListener(this, phone, addhandWhiteDialog, name));
        cancel_btn.setOnClickListener(new DismissDialogListener(this, addhandWhiteDialog));
        addhandWhiteDialog.setContentView(addhandWhiteView);
        addhandWhiteDialog.show();
    }
}
