/*
 * Handles the delete choice in the SMS keyword menu. It closes that menu, then opens a
 * confirmation whose OK path runs KeywordDeleteCallback.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

import com.taltefen.fangpian.client.util.Utils;

/**
 * 删除关键字点击
 * */
class DeleteKeywordClickListener implements OnClickListener
{
	final SmsKeywordsClickListener parent;

	DeleteKeywordClickListener(SmsKeywordsClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(View v)
	{ 
		// The menu dialog lives on the activity, so it is closed here before the confirmation
		// opens. Otherwise the confirmation would open on top of it.
		if(parent.activity.keywordsDialog != null && parent.activity.keywordsDialog.isShowing())
		{
			parent.activity.keywordsDialog.dismiss();
		}
		Utils.buildCustomDialog(parent.activity,
				parent.activity.getString(R.string.edit_sms_keywords),
				parent.activity.getString(R.string.confirm_delete_sms_keywords),
				true, true,
				parent.activity.getString(R.string.ok),
				parent.activity.getString(R.string.cancel),
				new KeywordDeleteCallback(this)).show();
	}
}
