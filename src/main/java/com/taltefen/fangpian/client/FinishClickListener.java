/*
 * Finishes the black/white number host activity when its bound view is tapped.
 */
package com.taltefen.fangpian.client;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener implements OnClickListener
{
	final BlackWhiteNumberActivity activity;

	FinishClickListener(BlackWhiteNumberActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.finish();
	}
}
