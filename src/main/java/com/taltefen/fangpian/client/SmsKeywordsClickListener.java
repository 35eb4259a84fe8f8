/*
 * Opens a two-choice menu for SMS keywords: delete or edit. The dialog is stored in
 * activity.keywordsDialog rather than a local variable, because the delete and edit listeners
 * reach it through this listener to close it before acting. Each click replaces the stored dialog
 * with a new one.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

class SmsKeywordsClickListener implements OnClickListener
{
	final BlackNumberActivity activity;

	SmsKeywordsClickListener(BlackNumberActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.keywordsDialog = new Dialog(activity, R.style.FullHeightDialog);
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.sms_keywords_click_dialog, null);
		LinearLayout deleteLinear = (LinearLayout) view
				.findViewById(R.id.sms_keywords_delete_linear);
		deleteLinear.setOnClickListener(new DeleteKeywordClickListener(this));

		LinearLayout editLinear = (LinearLayout) view
				.findViewById(R.id.sms_keywords_edit_linear);
		editLinear.setOnClickListener(new EditKeywordClickListener(this));

		activity.keywordsDialog.setContentView(view);
		activity.keywordsDialog.show();
	}
}
