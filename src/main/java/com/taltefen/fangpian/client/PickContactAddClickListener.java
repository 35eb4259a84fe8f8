/*
 * Closes the add-method chooser and starts PhoneContactAddActivity in contacts mode. It passes 1
 * both as the addPhoneNumberType extra and as the request code, so the returned result can be
 * matched to this mode.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PickContactAddClickListener implements OnClickListener
{
	final AddMenuClickListener parent;
	final Dialog dialog;

	PickContactAddClickListener(AddMenuClickListener parent, Dialog dialog)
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
		Intent contactAdd = new Intent(parent.activity,
				PhoneContactAddActivity.class);
		contactAdd.putExtra("addPhoneNumberType", 1);
		parent.activity.startActivityForResult(contactAdd, 1);
	}
}
