/*
 * Opens the reporting center from the main screen; CLEAR_TOP with SINGLE_TOP reuses an instance
 * already on the back stack instead of stacking a second one.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class LiarReportingOpenClickListener implements View.OnClickListener {
	final MainActivity activity;

	LiarReportingOpenClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, LiarReportingCenterActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

}
