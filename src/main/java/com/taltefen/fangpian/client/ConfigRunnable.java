/*
 * Runs the service's ICC contact reload on the thread that ConfigObserver starts.
 */
package com.taltefen.fangpian.client;

class ConfigRunnable implements Runnable {
    final ConfigObserver observer;
    
    ConfigRunnable(ConfigObserver observer) {
        this.observer = observer;
    }
    
    @Override
    public void run() {
        observer.service.loadIccContacts();
    }
}
