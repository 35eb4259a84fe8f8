/*
 * Stores the bound service in the More screen's antiFraudService when the connection is made and
 * sets it back to null on disconnect, so code that uses the field must check it for null first.
 * The binder is cast to ServiceBinder to obtain the service.
 */
package com.taltefen.fangpian.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MoreServiceConnection implements ServiceConnection {
    final MoreActivity activity;

    MoreServiceConnection(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        activity.antiFraudService = ((ServiceBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        activity.antiFraudService = null;
    }
}
