/*
 * Main-thread dispatcher for TelReceiver's popup messages. Each message carries a string map in
 * obj and a code in what, and the handler posts the matching display task with the current
 * location id read from preferences (default "1901"). Codes 1, 2, 3, 5, 6, 7 and 8 map to the
 * outgoing, incoming, suspicious, SMS keyword, SMS number, rule and blocked-rule tasks.
 */
package com.taltefen.fangpian.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

import java.util.HashMap;

final class NumberMessageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            final String curLocId = Utils.getStringPrefWithDefault(TelReceiver.appContext, "CUR_LOC_ID", "1901");

            HashMap<String, String> data = (HashMap<String, String>) msg.obj;
            // Codes not listed here, such as 4, are ignored.
            switch (msg.what) {
                case 1:
                    post(new OutgoingCallTask(this, data, curLocId));
                    break;
                case 2:
                    post(new IncomingCallTask(this, data, curLocId));
                    break;
                case 3:
                    post(new SuspiciousNumberTask(this, data, curLocId));
                    break;
                case 5:
                    post(new SmsKeywordTask(this, data, curLocId));
                    break;
                case 6:
                    post(new SmsNumberTask(this, data, curLocId));
                    break;
                case 7:
                    post(new RuleNumberTask(this, data, curLocId));
                    break;
                case 8:
                    post(new RuleNumberBlockedTask(this, data, curLocId));
                    break;
            }
        } catch (Exception e) {
            // A failed cast or preference read is logged here rather than thrown on the main
            // thread.
            Utils.log("TelReceiver: " + Log.getStackTraceString(e));
        }
    }
}
