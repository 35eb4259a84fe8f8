/*
 * Gives clients that bind to the service direct access to the AntiFraudService instance.
 */
package com.taltefen.fangpian.client;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final AntiFraudService service;
    public ServiceBinder(AntiFraudService service) {
        this.service = service;
    }

    public AntiFraudService getService() {
        return service;
    }
    
}
