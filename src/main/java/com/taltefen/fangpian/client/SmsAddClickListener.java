/*
 * Closes the add-method chooser and starts PhoneContactAddActivity with 4 as both the
 * addPhoneNumberType extra and the request code. These values set this mode apart from modes 1 to
 * 3.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 短信添加
 * */
class SmsAddClickListener implements OnClickListener
{
	final AddMenuClickListener parent;
	final Dialog dialog;

	SmsAddClickListener(AddMenuClickListener parent, Dialog dialog)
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

		Intent shortMessageAdd = new Intent(parent.activity,
				PhoneContactAddActivity.class);
		shortMessageAdd.putExtra("addPhoneNumberType", 4);
		parent.activity.startActivityForResult(shortMessageAdd, 4);
	}
}
