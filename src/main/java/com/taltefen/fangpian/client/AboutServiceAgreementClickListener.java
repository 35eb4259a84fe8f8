/*
 * Click handler for the About screen that starts ServiceAgreementActivity on top of the
 * AboutActivity it was given, and keeps no other state.
 */
package com.taltefen.fangpian.client;

import android.content.Intent;
import android.view.View;

// 服务协议
class AboutServiceAgreementClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutServiceAgreementClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.startActivity(new Intent(activity, ServiceAgreementActivity.class));
	}
}
