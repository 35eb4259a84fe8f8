package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class BlackTabClickListener implements OnClickListener
{
	final BlackWhiteNumberActivity activity;

	BlackTabClickListener(BlackWhiteNumberActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Switches to the black tab by highlighting its button and embedding BlackNumberActivity.
	 */
	public void onClick(View v)
	{
		activity.blackTabButton.setBackgroundResource(R.drawable.btn_left_on);
		activity.whiteTabButton.setBackgroundResource(R.drawable.btn_right);

		Intent blackNumber = new Intent(activity, BlackNumberActivity.class);
		blackNumber.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The old tab's view is removed first so that only one embedded activity view is shown.
		activity.contentContainer.removeAllViews();
		// The local manager keeps one embedded activity under the key "Module1"; because of
		// CLEAR_TOP it destroys that one and starts a fresh one on each switch.
		activity.contentContainer.addView(activity.getLocalActivityManager()
				.startActivity("Module1", blackNumber)
				.getDecorView());
	}
}
