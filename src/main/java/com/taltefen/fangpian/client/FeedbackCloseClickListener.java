/*
 * Closes the feedback screen on tap, and nothing typed into the form is sent.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

class FeedbackCloseClickListener implements OnClickListener
{
	final FeedbackActivity activity;

	FeedbackCloseClickListener(FeedbackActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
