/*
 * Shows the service agreement as a fixed layout; the title-bar back button, handled by
 * AgreementBackListener, is its only action.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

// 服务协议
public class ServiceAgreementActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_agreement);
		findViewById(R.id.title_back).setOnClickListener(new AgreementBackListener(this));
	}
}
