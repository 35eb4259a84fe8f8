/*
 * Sends the feedback form off the UI thread. It then posts a message 2 carrying a success or
 * failure string, which FeedbackHandler shows as the result dialog.
 */
package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.net.UploadFeedbackPhoneHelper;
import com.taltefen.fangpian.client.util.Utils;

class FeedbackUploadThread extends Thread
{
	final FeedbackSubmitClickListener parent;

	FeedbackUploadThread(FeedbackSubmitClickListener parent)
	{
		this.parent = parent;
	}

	public void run()
	{
		UploadFeedbackPhoneHelper uploadFeedbackPhoneHelper = new UploadFeedbackPhoneHelper();
		// A return of 0 counts as success and any other value as failure. The location id falls
		// back to the fixed default when CUR_LOC_ID has never been saved.
		if(uploadFeedbackPhoneHelper.uploadFeedback(
				parent.activity.descriptionInput.getText().toString().trim(),
				parent.activity.contactInput.getText().toString().trim(),
				Utils.getStringPrefWithDefault(parent.activity,
						"CUR_LOC_ID", "1901")) == 0) // 提交成功
		{
			Message msg = parent.activity.handler
					.obtainMessage(
							2,
							parent.activity
									.getString(R.string.upload_feedback_success));
			parent.activity.handler.sendMessage(msg);
		}
		else
		{
			Message msg = parent.activity.handler.obtainMessage(
					2,
					parent.activity.getString(R.string.upload_feedback_fail));
			parent.activity.handler.sendMessage(msg);
		}
	}
}
