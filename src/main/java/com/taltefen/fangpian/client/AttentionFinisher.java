/*
 * Finishes the AttentionActivity handed to the constructor on any click of the view it is attached
 * to.
 */
package com.taltefen.fangpian.client;

import android.view.View;

// 关闭
class AttentionFinisher implements View.OnClickListener {
	final AttentionActivity activity;

	AttentionFinisher(AttentionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
