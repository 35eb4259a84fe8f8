package com.taltefen.fangpian.client;

import java.util.Map;

class RuleNumberBlockedTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    RuleNumberBlockedTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("GuiZeHaoMa");
        if (locationId.equals("1901")) {
            TelReceiver.showTipWindow(8, number, false, null);
        } else {
            TelReceiver.showDialogWindow("2", number, true, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
