/*
 * Validates the appeal form when its submit control is clicked and starts the upload once every
 * check passes. Checks run in a fixed order and stop at the first failure, which shows a dialog
 * with a matching message and moves focus to that field. On success it posts a what=1 message
 * carrying an uploading text to the activity's handler. It then hands itself to an
 * AppealUploadThread, which reads the same fields off the UI thread.
 */
package com.taltefen.fangpian.client;

import android.os.Message;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class AppealSubmitListener implements View.OnClickListener {
    
    final AppealAgainstActivity activity;
    
    AppealSubmitListener(AppealAgainstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // Null text and text that is blank after trimming both count as empty, so "   " fails here
        // rather than at the phone-format check.
        if(activity.phoneEdit.getText() == null || activity.phoneEdit.getText().toString().trim().equals("")) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.appeal), activity.getString(R.string.appealphone_notnull), true, true, activity.getString(R.string.confirm), null, null).show();
            activity.phoneEdit.requestFocus();
        } else if(!Utils.isPhoneNumber(activity.phoneEdit.getText().toString().trim())) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.appeal), activity.getString(R.string.right_appealphoenumber), true, true, activity.getString(R.string.confirm), null, null).show();
            activity.phoneEdit.requestFocus();
        } else if(activity.descriptionEdit.getText() == null || activity.descriptionEdit.getText().toString().trim().equals("")) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.appeal), activity.getString(R.string.description_info_notnull), true, true, activity.getString(R.string.confirm), null, null).show();
            activity.descriptionEdit.requestFocus();
        } else if(activity.contactEdit.getText() == null || activity.contactEdit.getText().toString().trim().equals("")) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.appeal), activity.getString(R.string.contact_information_notnull), true, true, activity.getString(R.string.confirm), null, null).show();
            activity.contactEdit.requestFocus();
        } else if(!Utils.isPhoneNumber(activity.contactEdit.getText().toString().trim()) && !Utils.isEmail(activity.contactEdit.getText().toString().trim())) {
            Utils.buildCustomDialog(activity, activity.getString(R.string.appeal), activity.getString(R.string.right_contactInfo), true, true, activity.getString(R.string.confirm), null, null).show();
            activity.contactEdit.requestFocus();
        } else {
            // The uploading notice is sent before the thread starts, so it is queued on the
            // handler ahead of the thread's what=2 result message.
            Message msg = activity.handler.obtainMessage(1, activity.getString(R.string.uploading_appealphone));
            activity.handler.sendMessage(msg);
            
            new AppealUploadThread(this).start();
            
        }
        
    }
    
}
