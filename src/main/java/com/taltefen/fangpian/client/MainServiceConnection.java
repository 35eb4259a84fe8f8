/*
 * Tracks the binding to the anti-fraud service. On connect it stores the service and gives it the
 * activity's handler so the service can post messages back; on disconnect the field becomes null,
 * a state callers check for.
 */
package com.taltefen.fangpian.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class MainServiceConnection implements ServiceConnection {
	final MainActivity activity;

	MainServiceConnection(MainActivity activity) {
		this.activity = activity;
	}

	public void onServiceConnected(ComponentName className, IBinder service) {
		Log.i(activity.tag, "service connected.");
		activity.antiFraudService = ((ServiceBinder) service).getService();
		activity.antiFraudService.setHandler(activity.handler);
	}

	public void onServiceDisconnected(ComponentName className) {
		activity.antiFraudService = null;
	}

}
