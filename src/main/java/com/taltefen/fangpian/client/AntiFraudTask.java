package com.taltefen.fangpian.client;

import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

/**
 * Reloads phone and SIM contacts with the statistics and ticket uploads held off for the duration of the load.
 */
class AntiFraudTask implements Runnable {
    final AntiFraudService service;

    AntiFraudTask(AntiFraudService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {

            // The static flag is cleared first, so ReportTask skips its uploads while the contacts
            // are loading.
            AntiFraudService.sContactsReady = false;
            service.loadContacts();
            service.loadIccContacts();

            AntiFraudService.sContactsReady = true;
        } catch (Exception ex) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ex));
        } finally {
            // The finally block sets the flag again even if loading throws, so a failure cannot
            // leave the uploads held off.
            AntiFraudService.sContactsReady = true;
        }
    }
}
