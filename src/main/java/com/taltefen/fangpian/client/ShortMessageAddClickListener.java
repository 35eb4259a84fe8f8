/*
 * When the SMS row is clicked, dismisses the add dialog if it is still showing and starts
 * PhoneContactAddActivity for a result.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

/**
 * 点击“短信添加”后在PhoneContactAddActivity中添加
 */
class ShortMessageAddClickListener implements View.OnClickListener {
	final AddContactDialogClickListener parent;

	ShortMessageAddClickListener(AddContactDialogClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		if (parent.activity.addPhoneDialog != null && parent.activity.addPhoneDialog.isShowing()) {
			parent.activity.addPhoneDialog.dismiss();
		}
		Intent intent = new Intent(parent.activity, PhoneContactAddActivity.class);
		// The extra and the request code are both 4, which distinguishes this path from the
		// call-records row that uses 3.
		intent.putExtra("addPhoneNumberType",4);
		parent.activity.startActivityForResult(intent, 4);
	}
}
