package com.taltefen.fangpian.client;

import java.util.Map;

class SmsKeywordTask implements Runnable {
    final NumberMessageHandler handler;
    final Map data;
    final String locationId;

    SmsKeywordTask(NumberMessageHandler handler, Map data, String locationId) {
        this.handler = handler;
        this.data = data;
        this.locationId = locationId;
    }

    @Override
    public void run() {
        String number = (String) data.get("JieShouDuanXinHao");
        if (locationId.equals("1901")) {
            String keywords = (String) data.get("JieShouGuanJianZi");
            String type = (String) data.get("GuanJianZiLeiXing");
            if ("1".equals(type)) {
                keywords = "电话号码" + keywords;
            } else if ("2".equals(type)) {
                keywords = "帐号" + keywords;
            } else if ("3".equals(type)) {
                keywords = "QQ号码" + keywords;
            }
            TelReceiver.showTipWindow(5, number, true, keywords);
        } else {
            TelReceiver.showDialogWindow("1", number, false, (String) data.get("DianHuaLuRuDi"));
        }
    }
}
