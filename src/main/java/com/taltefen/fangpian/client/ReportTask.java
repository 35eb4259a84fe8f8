/*
 * Runs the two periodic uploads for the service: intercept statistics first, then tickets. Each
 * upload has its own try block, so a failure in the first does not stop the second. While the
 * statistics upload runs, the service's vibrateEnabled flag is false. While the ticket upload
 * runs, notifyEnabled is false. A finally block sets each flag back even if its upload throws.
 * Nothing runs if the service reports itself disabled.
 */
package com.taltefen.fangpian.client;

import android.util.Log;

import com.taltefen.fangpian.client.net.UploadInterceptStatistHelper;
import com.taltefen.fangpian.client.net.UploadTicketHelper;
import com.taltefen.fangpian.client.util.Utils;

class ReportTask implements Runnable {
    final AntiFraudService service;
    ReportTask(AntiFraudService service) {
        this.service = service;
    }
    
    @Override
    public void run() {
        if(service.isEnabled()) {
            try {
                service.vibrateEnabled = false;
                // The helper gets the shared contact store and the current time in milliseconds.
                UploadInterceptStatistHelper uploadHelper = new UploadInterceptStatistHelper(service.contactStore, System.currentTimeMillis());
                int status = uploadHelper.uploadInterceptStatists();
                // countPending is called only when the upload returns 0.
                if(0 == status) {
                    uploadHelper.countPending();
                }
                service.vibrateEnabled = true;
            } catch(Exception e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            } finally {
                // This restores the flag when the upload throws as well, so vibration is never
                // left off.
                service.vibrateEnabled = true;
            }
            
            try {
                service.notifyEnabled = false; 
                // This is a separate helper with its own timestamp, taken after the statistics
                // upload has finished.
                UploadTicketHelper uploadHelper = new UploadTicketHelper(service.contactStore, System.currentTimeMillis());
                int statuss = uploadHelper.uploadTickets();
                if(0 == statuss) {
                    uploadHelper.countPending();
                }
                service.notifyEnabled = true;
            } catch(Exception e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            } finally {
                // As above, notifications come back on even after an exception.
                service.notifyEnabled = true; 
            } 
        }
    }
}
