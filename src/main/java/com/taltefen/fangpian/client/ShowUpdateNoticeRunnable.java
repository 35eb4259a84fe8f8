/*
 * Shows the text of message 4 in a dialog with a single OK button, after dismissing any dialog
 * still held in the shared field. Nothing is shown once the screen is finishing, and the new
 * dialog then becomes the one tracked.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class ShowUpdateNoticeRunnable implements Runnable {
	final MainUpdateHandler handler;
	final Message message;

	ShowUpdateNoticeRunnable(MainUpdateHandler handler, Message msg) {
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
		handler.activity.dialog = Utils.buildCustomDialog(handler.activity, handler.activity.getString(R.string.check_update), (String) message.obj, false, true, handler.activity.getString(R.string.ok), null, null);
		handler.activity.dialog.show();
	}
}
