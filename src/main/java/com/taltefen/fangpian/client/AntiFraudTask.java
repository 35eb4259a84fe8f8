/*
 * Reloads the service's contacts from the phone and then from the SIM, with the shared static
 * sEnabled flag cleared while the loading runs.
 */
package com.taltefen.fangpian.client;

import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

class AntiFraudTask implements Runnable {
    final AntiFraudService service;

    AntiFraudTask(AntiFraudService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {

            AntiFraudService.sEnabled = false;
            service.loadContacts();
            service.loadIccContacts();

            AntiFraudService.sEnabled = true;
        } catch (Exception ex) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ex));
        } finally {
            // Restoring the flag in finally means a throw from either load is logged and still
            // leaves sEnabled set to true.
            AntiFraudService.sEnabled = true;
        }
    }
}
