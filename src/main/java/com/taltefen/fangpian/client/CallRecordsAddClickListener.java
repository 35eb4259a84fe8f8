/*
 * Closes the add-menu dialog if it is open, then opens the contact-add screen for a result.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class CallRecordsAddClickListener implements OnClickListener
{
	final AddMenuClickListener parent;
	final Dialog dialog;

	CallRecordsAddClickListener(AddMenuClickListener parent, Dialog dialog)
	{
		this.parent = parent;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		if(dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}

		Intent callRecordsAdd = new Intent(parent.activity,
				PhoneContactAddActivity.class);
		// The same value 3 is sent as the add type and used as the request code, so the result
		// handler must match request code 3.
		callRecordsAdd.putExtra("addPhoneNumberType", 3);
		parent.activity.startActivityForResult(callRecordsAdd, 3);
	}
}
