/*
 * Opens a chooser dialog on BlackNumberActivity that lists five ways to add a blocked number. Each
 * row gets its own listener. That listener holds this menu, which gives it the activity, and the
 * chooser dialog, so it can close the chooser before acting. Four rows launch
 * PhoneContactAddActivity with a mode extra, and manual entry opens a second dialog.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class AddMenuClickListener implements OnClickListener
{
	final BlackNumberActivity activity;

	AddMenuClickListener(BlackNumberActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// A new chooser dialog and view are built on every click, so nothing carries over from one
		// opening to the next.
		Dialog manualAddDialog = new Dialog(activity, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.shortcut_operator_dialog, null);
		LinearLayout manualAdd = (LinearLayout) view
				.findViewById(R.id.hand_add);
		manualAdd.setOnClickListener(new ManualAddClickListener(this,
				manualAddDialog));

		LinearLayout contactAdd = (LinearLayout) view
				.findViewById(R.id.phone_contact_add);
		contactAdd.setOnClickListener(new PickContactAddClickListener(this,
				manualAddDialog));

		LinearLayout phoneCardAdd = (LinearLayout) view
				.findViewById(R.id.phonecard_contact_add);
		phoneCardAdd.setOnClickListener(new PhoneCardAddClickListener(this,
				manualAddDialog));

		LinearLayout recordsAdd = (LinearLayout) view
				.findViewById(R.id.call_records_add);
		recordsAdd.setOnClickListener(new CallRecordsAddClickListener(this,
				manualAddDialog));

		LinearLayout messageAdd = (LinearLayout) view
				.findViewById(R.id.short_message_add);
		messageAdd.setOnClickListener(new SmsAddClickListener(this,
				manualAddDialog));

		manualAddDialog.setContentView(view);
		manualAddDialog.show();
	}
}
