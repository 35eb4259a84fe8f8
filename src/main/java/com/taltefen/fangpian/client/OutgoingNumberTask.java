package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.HashMap;

class OutgoingNumberTask implements Runnable {
    final TelReceiver receiver;
    final String number;

    OutgoingNumberTask(TelReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public void run() {
        WantedDatabaseHelper numberHelper = WantedDatabaseHelper.getInstance(TelReceiver.appContext);
        if (numberHelper.existsWantedPhone(number)) {
            Utils.log("TelReceiver outgoing  numberHelper.queryByNumberPhone  true  ");
            if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
                //查询出该号码的归属地
                String locationEncrypt = numberHelper.getWantedLocation(AesCipher.encrypt(number));

                String location = null;
                if (locationEncrypt != null) {
                    DistrictDbHelper2 dbHelper = DistrictDbHelper2.getInstance(TelReceiver.appContext);
                    location = dbHelper.getAliasById(AesCipher.decrypt(locationEncrypt));
                }
                if (location == null) {
                    location = TelReceiver.appContext.getResources().getString(R.string.location_shenzhen_alias);
                }
                HashMap<String, String> data = new HashMap<String, String>();
                data.put("HuChuHaoMa", number);
                data.put("DianHuaLuRuDi", location);
                Message msg = TelReceiver.handler.obtainMessage(1, data);
                TelReceiver.handler.sendMessage(msg);
            }

            receiver.startTipThread(number);
        }
    }
}
