/*
 * Shows upload progress and results for a liar report on the UI thread, reusing the activity's
 * single progressDialog field. Message 1 carries the waiting text and message 2 the result text,
 * and each replaces any dialog already showing.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class LiarReportingHandler extends Handler {
	final LiarReportingCenterActivity activity;

	LiarReportingHandler(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Nothing is shown once the screen is finishing, because its window is going away.
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// msg.obj must be non-null; its text becomes the dialog body.
			activity.progressDialog = Utils.createAlertDialog(activity, activity.getString(R.string.upload_liarphone), msg.obj.toString(), null, null);
			activity.progressDialog.show();
			break;

		case 2:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			activity.progressDialog = Utils.buildCustomDialog(activity, activity.getString(R.string.upload_liarphone), msg.obj.toString(), true, true,activity.getString(R.string.confirm), null, null);
			activity.progressDialog.show();
			break;
		
		}
	}

}
