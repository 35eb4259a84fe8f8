/*
 * Background thread that uploads a report built from the activity's trimmed number, type,
 * description and contact fields, plus the stored CUR_LOC_ID preference, which defaults to 1901.
 * It then posts message 2 to the activity handler.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.net.UploadLiarPhoneHelper;
import com.taltefen.fangpian.client.util.Utils;

class LiarReportingUploadThread extends Thread {
	final LiarReportingSubmitClickListener parent;

	LiarReportingUploadThread(LiarReportingSubmitClickListener parent) {
		this.parent = parent;
	}

	public void run() {
		// A helper return of 0 means success; any other value, such as 1 or -1, takes the failure
		// branch and sends the failure text.
		if (new UploadLiarPhoneHelper().uploadLiarPhone(parent.activity.phoneNumberEdit.getText().toString().trim(), String.valueOf(parent.activity.liarType), parent.activity.descriptionEdit.getText().toString().trim(), parent.activity.contactEdit
				.getText().toString().trim(),Utils.getStringPrefWithDefault(parent.activity, "CUR_LOC_ID", "1901")) == 0) {
			Message msg = parent.activity.handler.obtainMessage(2, parent.activity.getString(R.string.upload_liarphone_success));
			parent.activity.handler.sendMessage(msg);
		} else {
			Message msg = parent.activity.handler.obtainMessage(2, parent.activity.getString(R.string.upload_liarphone_fail));
			parent.activity.handler.sendMessage(msg);
		}
	}

}
