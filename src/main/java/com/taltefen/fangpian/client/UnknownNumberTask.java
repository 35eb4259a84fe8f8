package com.taltefen.fangpian.client;

import android.os.Message;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.util.Utils;

import java.util.HashMap;

class UnknownNumberTask implements Runnable {
    final TelReceiver receiver;
    final String number;

    UnknownNumberTask(TelReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public void run() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(TelReceiver.appContext);
        if(!dbHelper.hasContact(number))
        {
            WantedDatabaseHelper numberHelper = WantedDatabaseHelper.getInstance(TelReceiver.appContext);
            if(numberHelper.existsWantedPhone(number))
                return;
        }
        else
            return;


        if (Utils.getBooleanPref(TelReceiver.appContext, "PREF_SHOW_VIEW", true)) {
            //查询出当前所在地的别名
            String locationAlias = Utils.getStringPrefWithDefault(TelReceiver.appContext, "CUR_LOC_ALIAS", TelReceiver.appContext.getResources().getString(R.string.location_shenzhen_alias));

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("XiangYiShengHaoMa", number);
            data.put("DianHuaLuRuDi", locationAlias);

            //通过消息机制、用主线程弹出窗口
            Message msg = TelReceiver.handler.obtainMessage(3, data);
            TelReceiver.handler.sendMessage(msg);
        }
        receiver.startTipThread(number);
    }
}
