/*
 * Shows upload status on the blacklist screen from posted messages. Code 1 shows an alert dialog
 * and code 2 a custom dialog with a confirm button. Both are titled with the upload string and
 * show msg.obj as text. Other codes are ignored.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class BlackNumberHandler extends Handler {
	final BlackNumberActivity activity;

	BlackNumberHandler(BlackNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1: // 弹出消息
			// Any dialog still open is dismissed first, because progressDialog is about to be
			// overwritten and only the newest dialog stays reachable; msg.obj must be non-null for
			// the toString call below.
			if (this.activity.progressDialog != null
					&& this.activity.progressDialog.isShowing())
				this.activity.progressDialog.dismiss();

			this.activity.progressDialog = Utils.createAlertDialog(
					this.activity,
					this.activity.getString(R.string.upload_blacknumber_toserver),
					msg.obj.toString(), null, null);
			this.activity.progressDialog.show();

			break;
		case 2:
			if (this.activity.progressDialog != null
					&& this.activity.progressDialog.isShowing())
				this.activity.progressDialog.dismiss();
			this.activity.progressDialog = Utils.buildCustomDialog(
					this.activity,
					this.activity.getString(R.string.upload_blacknumber_toserver),
					msg.obj.toString(), true, true, this.activity
							.getString(R.string.confirm), null, null);
			this.activity.progressDialog.show();

		}
	}
}
