/*
 * Sets the top bar title on the UI thread to the message's string followed by the helper label, so
 * an obj of "X" gives "X" plus that label. Nothing changes once the screen is finishing.
 */
package com.taltefen.fangpian.client;

import android.os.Message;
import android.widget.TextView;

class SetTopbarTitleRunnable implements Runnable {
	final MainUpdateHandler handler;
	final Message message;

	SetTopbarTitleRunnable(MainUpdateHandler handler, Message msg) {
		this.handler = handler;
		this.message = msg;
	}

	public void run() {
		if (handler.activity.isFinishing()) {
			return;
		}
		TextView logo = (TextView) handler.activity.findViewById(R.id.text_topbar);
		logo.setText((String) message.obj + handler.activity.getResources().getString(R.string.anti_fraud_helper));
	}

}
