/*
 * Shows the result dialogs for the appeal form. Messages come from the submit listener and the
 * upload thread, and are handled on the thread whose looper this handler is bound to. A message
 * with what 1 shows a plain alert holding the message text. A message with what 2 shows a custom
 * dialog with a confirm button. Any other what value is ignored.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class AppealHandler extends Handler {
    final AppealAgainstActivity activity;
    
    AppealHandler(AppealAgainstActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
        case 1:
            // The old dialog must be dismissed before the field is overwritten, or it would stay
            // on screen with no reference left to close it.
            if(activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = Utils.createAlertDialog(activity, activity.getString(R.string.upload_appealphone), msg.obj.toString(), null, null);
            activity.dialog.show();
            break;
        case 2:
            // When the result arrives, this closes the "uploading" alert that what 1 put up.
            if(activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
            }
            activity.dialog = Utils.buildCustomDialog(activity, activity.getString(R.string.upload_appealphone), msg.obj.toString(), true, true, activity.getString(R.string.confirm), null, null);
            activity.dialog.show();
            break;
        }
    }
}
