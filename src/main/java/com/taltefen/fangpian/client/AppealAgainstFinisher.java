/*
 * Click listener that finishes the AppealAgainstActivity given to its constructor, whichever view
 * was clicked.
 */
package com.taltefen.fangpian.client;

import android.view.View;

// 关闭
class AppealAgainstFinisher implements View.OnClickListener {
	final AppealAgainstActivity activity;

	AppealAgainstFinisher(AppealAgainstActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
