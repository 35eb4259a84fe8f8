/*
 * Mirrors the black tab handler. It highlights the right-hand white tab, then embeds
 * WhiteNumberActivity under the id Module2 in the shared content container.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class WhiteTabClickListener implements OnClickListener
{
	final BlackWhiteNumberActivity activity;

	WhiteTabClickListener(BlackWhiteNumberActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(View v)
	{
		activity.blackTabButton.setBackgroundResource(R.drawable.btn_left);
		activity.whiteTabButton.setBackgroundResource(R.drawable.btn_right_on);

		Intent whiteNumber = new Intent(activity, WhiteNumberActivity.class);
		whiteNumber.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Removing the old views first keeps only one embedded window visible at a time.
		activity.contentContainer.removeAllViews();
		activity.contentContainer.addView(activity.getLocalActivityManager()
				.startActivity("Module2", whiteNumber)
				.getDecorView());
	}
}
