/*
 * Closes the AboutActivity passed to the constructor whenever the view it listens to is clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

class AboutActivityFinisher implements View.OnClickListener {
	final AboutActivity activity;

	AboutActivityFinisher(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
