/*
 * Closes the SMS keyword menu and opens SmsKeyWordsEditActivity for a result, with request code 1.
 * CLEAR_TOP combined with SINGLE_TOP reuses an edit screen already on top instead of stacking a
 * second one.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class EditKeywordClickListener implements OnClickListener
{
	final SmsKeywordsClickListener parent;

	EditKeywordClickListener(SmsKeywordsClickListener parent)
	{
		this.parent = parent;
	}

	public void onClick(View v)
	{ 
		if(parent.activity.keywordsDialog != null && parent.activity.keywordsDialog.isShowing())
		{
			parent.activity.keywordsDialog.dismiss();
		}
		Intent smsKeywordsEdit = new Intent(parent.activity,
				SmsKeyWordsEditActivity.class);
		smsKeywordsEdit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.activity.startActivityForResult(smsKeywordsEdit, 1);
	}
}
