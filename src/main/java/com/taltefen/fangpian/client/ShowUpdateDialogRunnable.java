/*
 * Shows the text of message 5 in a dialog built by createAlertDialog, with both trailing arguments
 * null. Any dialog in the shared field is dismissed first, and nothing is shown once the screen is
 * finishing.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class ShowUpdateDialogRunnable implements Runnable {
	final MainUpdateHandler handler;
	final Message message;

	ShowUpdateDialogRunnable(MainUpdateHandler handler, Message msg) {
		this.handler = handler;
		this.message = msg;
	}

	public void run() {
		if (handler.activity.isFinishing()) {
			return;
		}
		if (handler.activity.dialog != null && handler.activity.dialog.isShowing()) {
			handler.activity.dialog.dismiss();
		}
		handler.activity.dialog = Utils.createAlertDialog(handler.activity, handler.activity.getString(R.string.check_update), (String) message.obj, null, null);
		handler.activity.dialog.show();
	}

}
