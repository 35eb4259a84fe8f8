/*
 * Runs the appeal upload on a background thread. It uses the trimmed phone, description and
 * contact values from the listener's activity plus the stored CUR_LOC_ID preference, and reports
 * the outcome as a what=2 message on the activity's handler.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.net.UploadAppealPhoneHelper;
import com.taltefen.fangpian.client.util.Utils;

class AppealUploadThread extends Thread {
    final AppealSubmitListener clickListener;
    
    AppealUploadThread(AppealSubmitListener clickListener) {
        this.clickListener = clickListener;
    }
    
    public void run() {
        // The network call blocks this thread, not the UI thread. "1901" is passed as the default
        // for the location preference.
        int returnCode = new UploadAppealPhoneHelper().uploadAppeal(clickListener.activity.phoneEdit.getText().toString().trim(), clickListener.activity.descriptionEdit.getText().toString().trim(),
                clickListener.activity.contactEdit.getText().toString().trim(), Utils.getStringPrefWithDefault(clickListener.activity, "CUR_LOC_ID", "1901"));
        
        // Only a return code of 0 counts as success. Any other value, e.g. -1, sends the failure
        // text under the same what=2.
        if(0 == returnCode) {
            Message msg = clickListener.activity.handler.obtainMessage(2, clickListener.activity.getString(R.string.upload_appealphone_success));
            clickListener.activity.handler.sendMessage(msg);
        } else {
            Message msg = clickListener.activity.handler.obtainMessage(2, clickListener.activity.getString(R.string.upload_appealphone_fail));
            clickListener.activity.handler.sendMessage(msg);
        }
    }
}
