/*
 * Opens the "more" screen from the main screen, using CLEAR_TOP with SINGLE_TOP to reuse an
 * existing instance instead of stacking another.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

class MoreButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	MoreButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, MoreActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

}
