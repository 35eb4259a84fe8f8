/*
 * When the call-records row is clicked, dismisses the add dialog if it is still showing and starts
 * PhoneContactAddActivity for a result.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

/**
 * 点击“通话记录添加”后在相应的Activity中添加
 */
class CallRecordsAddClickListener2 implements View.OnClickListener {
	final AddContactDialogClickListener parent;

	CallRecordsAddClickListener2(AddContactDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (parent.activity.addPhoneDialog != null && parent.activity.addPhoneDialog.isShowing()) {
			parent.activity.addPhoneDialog.dismiss();
		}
		Intent intent = new Intent(parent.activity, PhoneContactAddActivity.class);
		// The extra and the request code are both 3, while the SMS row uses 4 for both, which lets
		// the two paths be told apart.
		intent.putExtra("addPhoneNumberType",3);
		parent.activity.startActivityForResult(intent, 3);
	}
}
