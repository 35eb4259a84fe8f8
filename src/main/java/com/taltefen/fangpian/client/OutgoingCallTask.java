package com.taltefen.fangpian.client;

import java.util.Map;

class OutgoingCallTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    OutgoingCallTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("HuChuHaoMa");
        if (locationId.equals("1901")) {
            TelReceiver.showTipWindow(1, number, true, null);
        } else {
            TelReceiver.showDialogWindow("1", number, true, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
