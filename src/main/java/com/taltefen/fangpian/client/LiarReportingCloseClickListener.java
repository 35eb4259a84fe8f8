/*
 * Closes the reporting screen when its close control is clicked; finish returns the user to the
 * screen beneath it.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class LiarReportingCloseClickListener implements View.OnClickListener {
	final LiarReportingCenterActivity activity;

	LiarReportingCloseClickListener(LiarReportingCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
