package com.taltefen.fangpian.client;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsMessage;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.db.InterceptSmsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.util.HashMap;

class SmsReceiveTask implements Runnable {
    final Intent intent;
    final TelReceiver receiver;

    SmsReceiveTask(TelReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus.length > 0) {
            SmsMessage msg = SmsMessage.createFromPdu((byte[]) pdus[0]);
            String senderString = msg.getOriginatingAddress();
            String msgContent = msg.getMessageBody();
            // a long SMS comes in several parts
            for (int i = 1; i < pdus.length; i++) {
                msgContent += SmsMessage.createFromPdu((byte[]) pdus[i]).getMessageBody();
            }
            String number = Utils.removePrefix("+86", senderString);
            Utils.log("Sms from " + number + " :" + msgContent);

            //查询该号码是否在要防范的黑名单
            WantedDatabaseHelper numberHelper =  WantedDatabaseHelper.getInstance(TelReceiver.appContext);
            if (numberHelper.existsWantedPhone(number)) {
                if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
                    //查询该号码的归属地
                    String locationEncrypt = numberHelper.getWantedLocation(AesCipher.encrypt(number));

                    String location = null;
                    if(locationEncrypt != null)
                    {
                        DistrictDbHelper2 dbHelper = DistrictDbHelper2.getInstance(TelReceiver.appContext);
                        location = AesCipher.decrypt(locationEncrypt);
                        location = dbHelper.getAliasById(location);
                    }

                    if(location == null)
                        location = TelReceiver.appContext.getResources().getString(R.string.app_name);


                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("JieShouDuanXinHao", number);
                    data.put("DianHuaLuRuDi", location);
                    //通过消息机制、用主线程弹出窗口
                    Message msg2 = TelReceiver.handler.obtainMessage(6, data);
                    TelReceiver.handler.sendMessage(msg2);
                }
                Utils.log("numberHelper.queryByNumberPhone(number)");
                receiver.reportRecord(number, msgContent, null, new InterceptSmsHelper(DatabaseHelper.getInstance(TelReceiver.appContext)));
                //终止广播，避免系统默认的接收器处理
                receiver.abortBroadcast();
                TelReceiver.showInterceptNotification("extra_sms");
            } else {
                //查询是否包含关键字词串
                WantedDatabaseHelper keywordHelper =  WantedDatabaseHelper.getInstance(TelReceiver.appContext);
                String keyWord = keywordHelper.findKeyWordInSms(msgContent);
                if (keyWord != null) {

                    if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
                        //查询该号码的归属地
                        String locationEncrypt = numberHelper.getWantedLocation(AesCipher.encrypt(number));

                        String location = null;
                        if(locationEncrypt != null)
                        {
                            DistrictDbHelper2 dbHelper = DistrictDbHelper2.getInstance(TelReceiver.appContext);
                            location = AesCipher.decrypt(locationEncrypt);
                            location = dbHelper.getAliasById(location);
                        }

                        if (location == null) {
                            location = TelReceiver.appContext.getResources().getString(R.string.app_name);
                        }


                        String type = WantedDatabaseHelper.getInstance(TelReceiver.appContext).getWantedType(AesCipher.encrypt(keyWord));


                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("JieShouDuanXinHao", number);
                        data.put("JieShouGuanJianZi", keyWord);
                        data.put("GuanJianZiLeiXing", type);
                        data.put("DianHuaLuRuDi", location);
                        //通过消息机制、用主线程弹出窗口
                        Message msg2 = TelReceiver.handler.obtainMessage(5, data);
                        TelReceiver.handler.sendMessage(msg2);
                    }
                    Utils.log("interceptSmsHelper.isSmsKeyWords(content)");
                    InterceptSmsHelper interceptSmsHelper = new InterceptSmsHelper(DatabaseHelper.getInstance(TelReceiver.appContext));
                    receiver.reportRecord(number, msgContent, keyWord, interceptSmsHelper);
                    receiver.abortBroadcast();
                    TelReceiver.showInterceptNotification("extra_sms");
                }
            }
        }
    }
}
