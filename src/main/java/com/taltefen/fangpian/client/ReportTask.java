/*
 * Uploads pending intercept statistics and then pending tickets from the service's database, but
 * only when the service reports contacts ready; otherwise a run does nothing. Each upload clears
 * its own idle flag on the service while it runs. Rows are deleted only after an upload returns
 * status 0. The two uploads are independent, so an exception in the first is logged and the ticket
 * upload still runs.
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
        if(service.isContactsReady()) {
            try {
                // The flag is marked busy for the upload. The finally block restores it even if
                // the upload or deletion throws, so a run never leaves it false.
                service.statistUploadIdle = false;
                UploadInterceptStatistHelper uploadHelper = new UploadInterceptStatistHelper(service.databaseHelper, System.currentTimeMillis());
                int status = uploadHelper.uploadInterceptStatists();
                // On a non-zero status the uploaded rows are kept in the database rather than
                // deleted.
                if(0 == status) {
                    uploadHelper.deleteUploaded();
                }
                service.statistUploadIdle = true;
            } catch(Exception e) {
                // The exception is logged and swallowed, so control continues to the ticket upload
                // below.
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            } finally {
                service.statistUploadIdle = true;
            }
            
            try {
                // This flag follows the same busy/idle pattern as the statistics flag, with its
                // own finally block.
                service.ticketUploadIdle = false; 
                UploadTicketHelper uploadHelper = new UploadTicketHelper(service.databaseHelper, System.currentTimeMillis());
                int status = uploadHelper.uploadTickets();
                if(0 == status) {
                    uploadHelper.deleteUploaded();
                }
                service.ticketUploadIdle = true;
            } catch(Exception e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            } finally {
                service.ticketUploadIdle = true; 
            } 
        }
    }
}
