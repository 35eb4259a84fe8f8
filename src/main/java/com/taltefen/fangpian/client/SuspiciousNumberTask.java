package com.taltefen.fangpian.client;

import java.util.Map;

class SuspiciousNumberTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    SuspiciousNumberTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("XiangYiShengHaoMa");
        if (locationId.equals("1901")) {
            TelReceiver.showTipWindow(3, number, true, null);
        } else {
            TelReceiver.showDialogWindow("3", number, false, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
