/*
 * Closes the manual-entry dialog without saving. The isShowing check means a tap after the dialog
 * is already gone does nothing.
 */
package com.taltefen.fangpian.client;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class CancelAddClickListener implements OnClickListener
{
	final ManualAddClickListener parent;
	final Dialog dialog;

	CancelAddClickListener(ManualAddClickListener parent, Dialog dialog)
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
	}
}
