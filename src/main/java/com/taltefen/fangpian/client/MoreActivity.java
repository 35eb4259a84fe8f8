/*
 * Shows the "more" menu: each entry row opens its own screen through a listener that is handed
 * this activity. The activity binds AntiFraudService for its whole lifetime, binding in onCreate
 * and unbinding in onDestroy with the same connection object.
 */
package com.taltefen.fangpian.client;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

// 更多
public class MoreActivity extends Activity {
	AntiFraudService antiFraudService;
	private MoreServiceConnection serviceConnection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		findViewById(R.id.title_back).setOnClickListener(new MoreBackListener(this));
		findViewById(R.id.more_phone_catalog).setOnClickListener(new PhoneCatalogOpenListener(this));
		findViewById(R.id.more_appeal).setOnClickListener(new AppealOpenListener(this));
		findViewById(R.id.more_feedback).setOnClickListener(new FeedbackOpenListener(this));
		findViewById(R.id.more_attention).setOnClickListener(new AttentionOpenListener(this));
		findViewById(R.id.more_about).setOnClickListener(new AboutOpenListener(this));

		serviceConnection = new MoreServiceConnection(this);
		// BIND_AUTO_CREATE creates the service if it is not already running, so the binding
		// succeeds even when nothing else started it.
		bindService(new Intent(this, AntiFraudService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		// Must pass the same connection object that was bound in onCreate.
		unbindService(serviceConnection);
		super.onDestroy();
	}
}
