/*
 * Watches a content URI and, on each change, starts a thread that reloads the service's contacts.
 */
package com.taltefen.fangpian.client;

import android.database.ContentObserver;
import android.os.Handler;

public class ServiceStateObserver extends ContentObserver {
    final AntiFraudService service;
    public ServiceStateObserver(AntiFraudService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // A new thread is started for every change, so the handler thread is never blocked by the
        // reload.
        new Thread(new ServiceStateRunnable(this)).start();
    }
}
