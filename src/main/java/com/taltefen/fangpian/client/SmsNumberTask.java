package com.taltefen.fangpian.client;

import java.util.Map;

class SmsNumberTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    SmsNumberTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("JieShouDuanXinHao");
        if (locationId.equals("1901")) {
            TelReceiver.showTipWindow(6, number, true, null);
        } else {
            TelReceiver.showDialogWindow("1", number, false, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
