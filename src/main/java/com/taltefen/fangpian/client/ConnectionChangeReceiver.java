/*
 * Connectivity receiver. On each broadcast it asks ConnectivityManager for the active network and
 * starts AntiFraudService with "network.state" only when that network is connected.
 */
package com.taltefen.fangpian.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连通后以 "network.state" 重新启动服务，由服务决定是否同步。
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the info is null, so a broadcast that reports a lost connection
        // starts nothing.
        if (info != null && info.isConnected()) {
            // If the service is already running, startService delivers another start command to it
            // rather than creating a second instance.
            context.startService(new Intent(context, AntiFraudService.class)
                    .putExtra("network.state", true));
        }
    }
}
