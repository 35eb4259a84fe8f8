/*
 * Runs the service's contact reload on the thread that ServiceStateObserver starts.
 */
package com.taltefen.fangpian.client;

class ServiceStateRunnable implements Runnable {
    final ServiceStateObserver observer;
    
    ServiceStateRunnable(ServiceStateObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public void run() {
        observer.service.loadContacts();
    }
}
