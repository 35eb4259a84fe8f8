/*
 * Opens AntiFraudTipsActivity when the main activity's service exists and reports its tips ready.
 * Otherwise it shows a one-button dialog with the downing message.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

import com.taltefen.fangpian.client.util.Utils;

class AntiFraudClickListener implements View.OnClickListener {
	final MainActivity activity;

	AntiFraudClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.antiFraudService != null && activity.antiFraudService.isTipsReady()) {
			Intent intent = new Intent(activity, AntiFraudTipsActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses a tips activity already on the back stack
			// instead of stacking another copy.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(intent);
		} else {
			Utils.buildCustomDialog(activity, activity.getString(R.string.app_name), activity.getString(R.string.downing), false, true, activity.getString(R.string.ok), null, null).show();
		}
	}

}
