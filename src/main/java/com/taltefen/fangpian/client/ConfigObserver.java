/*
 * Watches a content URI and, on each change, starts a new thread that reloads ICC contacts into
 * the service. This keeps the load off the handler's thread.
 */
package com.taltefen.fangpian.client;

import android.database.ContentObserver;
import android.os.Handler;

public class ConfigObserver extends ContentObserver {
    final AntiFraudService service;
    
    public ConfigObserver(AntiFraudService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Each change starts its own thread, so changes that arrive close together can run loads
        // at the same time.
        new Thread(new ConfigRunnable(this)).start();
    }
}
