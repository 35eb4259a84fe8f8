/*
 * Starts PhoneContactAddActivity in SIM-card mode, using 2 both as the addPhoneNumberType extra
 * and as the request code.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;

class PhoneCardAddClickListener implements OnClickListener
{
	final AddMenuClickListener parent;
	final Dialog dialog;

	PhoneCardAddClickListener(AddMenuClickListener parent, Dialog dialog)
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
		// The picker opens only when the SIM is ready. In any other SIM state the chooser still
		// closes, but nothing else happens and no message is shown.
		if(parent.activity.getSimState() == TelephonyManager.SIM_STATE_READY)
		{
			Intent phoneCardAdd = new Intent(parent.activity,
					PhoneContactAddActivity.class);
			phoneCardAdd.putExtra("addPhoneNumberType", 2);
			parent.activity.startActivityForResult(phoneCardAdd, 2);
		}
	}
}
