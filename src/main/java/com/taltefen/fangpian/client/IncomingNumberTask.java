package com.taltefen.fangpian.client;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.HashMap;

class IncomingNumberTask implements Runnable {
    final TelReceiver receiver;
    final String number;
    final Context context;

    IncomingNumberTask(TelReceiver receiver, String number, Context context) {
        this.receiver = receiver;
        this.number = number;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            if (Utils.isUnknownNumber(TelReceiver.appContext, number)) {
                if (Utils.getBooleanPref(TelReceiver.appContext, "intercept_tips", false)) {
                    receiver.getTelecomManager(TelReceiver.appContext).endCall();
                }

                Utils.log("TelReceiver  2   Utils.isBlackNumber  true  ");
                if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_PLAY_SOUND", true) && !Utils.getBooleanPref(TelReceiver.appContext, "intercept_tips", false)) {
                    Intent serviceIntent = new Intent(context, AntiFraudService.class);
                    IBinder binder = receiver.peekService(context, serviceIntent);
                    if (binder != null && binder instanceof ServiceBinder) {
                        AntiFraudService antiFraudService = ((ServiceBinder) binder).getService();
                        if (antiFraudService != null) {
                            antiFraudService.startIntercept();
                        }
                    }
                }
                if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
                    //查询出当前所在地的别名
                    String locId = Utils.getStringPrefWithDefault(TelReceiver.appContext, "CUR_LOC_ID", "1901");
                    DistrictDbHelper2 dbHelper = DistrictDbHelper2.getInstance(TelReceiver.appContext);
                    String location = dbHelper.getAliasById(locId);
                    if (location == null) {
                        location = TelReceiver.appContext.getResources().getString(R.string.app_name);
                    }
                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("GuiZeHaoMa", number);
                    data.put("DianHuaLuRuDi", location);
                    //通过消息机制、用主线程弹出窗口
                    Message msg = TelReceiver.handler.obtainMessage(7, data);
                    TelReceiver.handler.sendMessage(msg);
                }
                receiver.startTipThread(number);
            } else {

                WantedDatabaseHelper numberHelper = WantedDatabaseHelper.getInstance(TelReceiver.appContext);
                if (numberHelper.existsWantedPhone(number)) {
                    if (Utils.getBooleanPref(TelReceiver.appContext, "intercept_tips", false)) {
                        receiver.getTelecomManager(TelReceiver.appContext).endCall();
                    }

                    Utils.log("TelReceiver  2  numberHelper.queryByNumberPhone  true  ");
                    if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_PLAY_SOUND", true) && !Utils.getBooleanPref(TelReceiver.appContext, "intercept_tips", false)) {
                        Intent serviceIntent = new Intent(context, AntiFraudService.class);
                        IBinder binder = receiver.peekService(context, serviceIntent);
                        if (binder != null && binder instanceof ServiceBinder) {
                            AntiFraudService antiFraudService = ((ServiceBinder) binder).getService();
                            if (antiFraudService != null) {
                                antiFraudService.startIntercept();
                            }
                        }
                    }
                    if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
                        //查询出该号码的归属地
                        String locationEncrypt = numberHelper.getWantedLocation(AesCipher.encrypt(number));

                        String location = null;
                        if(locationEncrypt != null)
                        {
                            DistrictDbHelper2 dbHelper = DistrictDbHelper2.getInstance(TelReceiver.appContext);
                            locationEncrypt = AesCipher.decrypt(locationEncrypt);
                            location = dbHelper.getAliasById(locationEncrypt);
                        }

                        if (location == null) {
                            location = TelReceiver.appContext.getResources().getString(R.string.app_name);
                        }
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("HuRuHaoMa", number);
                        data.put("DianHuaLuRuDi", location);
                        //通过消息机制、用主线程弹出窗口
                        Message msg = TelReceiver.handler.obtainMessage(2, data);
                        TelReceiver.handler.sendMessage(msg);
                    }
                    receiver.startTipThread(number);
                }
            }
        } catch (Exception e) {
            Utils.log("TelReceiver: " + Log.getStackTraceString(e));
        }
    }
}
