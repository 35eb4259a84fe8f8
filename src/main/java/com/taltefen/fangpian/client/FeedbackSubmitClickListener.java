/*
 * Validates the feedback form and, if it passes, starts the upload in the background. Checks run
 * in order and stop at the first failure: empty description, empty contact, then a contact that is
 * neither a phone number nor an email. Each failure shows a dialog and focuses the field at fault.
 * On success, a message 1 shows the uploading notice before FeedbackUploadThread starts.
 */
package com.taltefen.fangpian.client;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import com.taltefen.fangpian.client.util.Utils;

class FeedbackSubmitClickListener implements OnClickListener
{
	final FeedbackActivity activity;

	FeedbackSubmitClickListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		// Input is trimmed first, so whitespace-only text such as three spaces counts as empty.
		if(activity.descriptionInput.getText() == null
				|| activity.descriptionInput.getText().toString().trim()
						.equals(""))
		{
			Utils.buildCustomDialog(
					activity,
					activity.getString(R.string.appeal),
					activity.getString(R.string.description_info_notnull),
					true, true,
					activity.getString(R.string.confirm),
					null, null).show();
			activity.descriptionInput.requestFocus();
		}
		else if(activity.contactInput.getText() == null
				|| activity.contactInput.getText().toString().trim().equals(""))
		{
			Utils.buildCustomDialog(
					activity,
					activity.getString(R.string.appeal),
					activity.getString(R.string.contact_information_notnull),
					true, true,
					activity.getString(R.string.confirm),
					null, null).show();
			activity.contactInput.requestFocus();
		}
		else if(!Utils.isPhoneNumber(activity.contactInput.getText().toString()
				.trim())
				&& !Utils.isEmail(activity.contactInput.getText().toString()
						.trim()))
		{
			Utils.buildCustomDialog(
					activity,
					activity.getString(R.string.appeal),
					activity.getString(R.string.right_contactInfo),
					true, true,
					activity.getString(R.string.confirm),
					null, null).show();
			activity.contactInput.requestFocus();
		}
		else
		{
			Message msg = activity.handler.obtainMessage(
					1,
					activity.getString(R.string.uploading_feedback));
			activity.handler.sendMessage(msg);
			new FeedbackUploadThread(this).start(); // 上传反馈
		}
	}
}
