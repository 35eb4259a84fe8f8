/*
 * Turns messages into feedback dialogs, so FeedbackUploadThread can report back without touching
 * views itself. Message 1 shows the text of msg.obj through createAlertDialog, and message 2 shows
 * it in a dialog with a confirm button. Each case first dismisses the current feedbackDialog, so
 * the uploading notice is replaced by the result instead of being stacked under it.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;

import com.taltefen.fangpian.client.util.Utils;

class FeedbackHandler extends Handler
{
	final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch(msg.what)
		{
		case 1:
		{
			if(activity.feedbackDialog != null
					&& activity.feedbackDialog.isShowing())
			{
				activity.feedbackDialog.dismiss();
			}
			activity.feedbackDialog = Utils.createAlertDialog(
					activity,
					activity.getString(R.string.user_feedback), msg.obj
							.toString(), null, null);
			activity.feedbackDialog.show();
		}
			break;
		case 2:
		{
			if(activity.feedbackDialog != null
					&& activity.feedbackDialog.isShowing())
			{
				activity.feedbackDialog.dismiss();
			}
			activity.feedbackDialog = Utils.buildCustomDialog(
					activity,
					activity.getString(R.string.user_feedback), msg.obj
							.toString(), true, true,
					activity.getString(R.string.confirm), null, null);
			activity.feedbackDialog.show();
		}
			break;
		}
	}
}
