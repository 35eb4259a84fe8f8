/*
 * Records a number in the intercepted-phone table, then fills in its carrier location from a web
 * lookup. The first insert has an empty location and the encrypted current location id, so the row
 * exists even if the request fails. A second record holding only the number, the encrypted
 * location, type 0 and status 0 is then passed to updateInterceptPhone.
 */
package com.taltefen.fangpian.client;

import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.db.InterceptPhoneHelper;
import com.taltefen.fangpian.client.net.HttpDataTransfer;
import com.taltefen.fangpian.client.pojo.CallRecord;
import com.taltefen.fangpian.client.util.AesCipher;
import com.taltefen.fangpian.client.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PhoneLocationLookupTask implements Runnable {
    final TelReceiver receiver;
    final String number;

    PhoneLocationLookupTask(TelReceiver receiver, String number) {
        this.receiver = receiver;
        this.number = number;
    }

    @Override
    public void run() {
        InterceptPhoneHelper interceptPhoneHelper = new InterceptPhoneHelper(DatabaseHelper.getInstance(TelReceiver.appContext));

        CallRecord record = new CallRecord();
        record.setNumber(this.number, false);
        record.setLocation("");
        record.setTime(String.valueOf(System.currentTimeMillis()));
        record.setCurrentLocation(AesCipher.encrypt(Utils.getStringPrefWithDefault(TelReceiver.appContext, "CUR_LOC_ID", "1901")));

        interceptPhoneHelper.addInterceptPhone(record);

        // The number is URL-encoded so characters such as + or spaces do not break the query
        // string.
        String url = "http://www.ip138.com:8080/search.asp?mobile=" + encodeQueryValue(this.number) +"&action=mobile";
        HttpDataTransfer dataTran = new HttpDataTransfer();
        String res1 = dataTran.sendGetGb2312(url);
        Utils.log(res1);
        String location = "";
        if (res1 != null && res1.length() > 0) {
            // 去掉HTML注释后再匹配归属地
            String res2 = res1.replaceAll("<!--.*?-->", "");
            // Matches the cell after the "卡号归属地" label, and group 2 is that location with &nbsp;
            // removed. The case-insensitive and dot-matches-newline flags let the match span the
            // table's lines.
            Pattern p = Pattern.compile("(?is)<td.*?>您查询的手机号码段</td>.*?<td.*?>(.*?)</td>.*?<td.*?>卡号归属地</td>.*?<td.*?>(.*?)</td>.*?<td.*?>卡&nbsp;类&nbsp;型</td>.*?<td.*?>(.*?)</td>");
            Utils.log(res2);
            Matcher m = p.matcher(res2);
            if (m.find()) {
                location = m.group(2).replace("&nbsp;", "");
            }
        }

        Utils.log("address: " + location);
        // An empty page or a failed match leaves location empty, so no update is made and the
        // stored location stays empty.
        if(location != null && location.trim().length() > 0) {

            CallRecord record1 = new CallRecord();
            record1.setNumber(this.number, false);
            record1.setLocation(AesCipher.encrypt(location));
            record1.setType(0);
            record1.setStatus(0);

            interceptPhoneHelper.updateInterceptPhone(record1);
        }
    }

    private static String encodeQueryValue(String value) {
        // String.valueOf turns a null number into the text "null". If UTF-8 were unsupported, the
        // raw text would be returned unencoded.
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
