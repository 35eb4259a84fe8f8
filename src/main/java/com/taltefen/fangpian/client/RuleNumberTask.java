package com.taltefen.fangpian.client;

import java.util.Map;

class RuleNumberTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    RuleNumberTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("GuiZeHaoMa");
        if (locationId.equals("1901")) {
            TelReceiver.showTipWindow(7, number, true, null);
        } else {
            TelReceiver.showDialogWindow("2", number, true, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
