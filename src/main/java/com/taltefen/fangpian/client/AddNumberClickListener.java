/*
 * Shows a full-height chooser dialog with five ways to add a number to the list in
 * WhiteNumberActivity: manual entry, phone contacts, SIM card contacts, call records and short
 * messages. Each option gets its own click listener, built with this listener and the dialog so
 * that it can reach the activity and dismiss the chooser.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

class AddNumberClickListener implements View.OnClickListener {
    
    /**
     * Read by the option listeners through their owner reference to reach the DAO, the list view
     * and activity launching.
     */
    final WhiteNumberActivity activity;

    AddNumberClickListener(WhiteNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new dialog is built on every click, so each option listener is bound to the instance
        // that is currently showing.
        Dialog dialog = new Dialog(activity, R.style.FullHeightDialog);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // No parent is passed because the dialog becomes the layout's parent through
        // setContentView below.
        View layout = inflater.inflate(R.layout.shortcut_operator_dialog, null);
        
        LinearLayout handAddLayout = (LinearLayout) layout.findViewById(R.id.hand_add);
        handAddLayout.setOnClickListener(new AddBlackClickListener(this, dialog));
        LinearLayout contactAddLayout = (LinearLayout) layout.findViewById(R.id.phone_contact_add);
        contactAddLayout.setOnClickListener(new ContactAddListener(this, dialog));
        LinearLayout simContactAddLayout = (LinearLayout) layout.findViewById(R.id.phonecard_contact_add);
        simContactAddLayout.setOnClickListener(new PhoneCardAddListener(this, dialog));
        LinearLayout recordAddLayout = (LinearLayout) layout.findViewById(R.id.call_records_add);
        recordAddLayout.setOnClickListener(new CallRecordAddListener(this, dialog));
        LinearLayout messageSmsAddLayout = (LinearLayout) layout.findViewById(R.id.short_message_add);
        messageSmsAddLayout.setOnClickListener(new ShortMessageAddListener(this, dialog));
        // All five option listeners are attached before the content is set and shown, so every
        // option responds from its first display.
        dialog.setContentView(layout);
        dialog.show();

    }
}
