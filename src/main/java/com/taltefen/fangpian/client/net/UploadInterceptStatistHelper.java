/*
 * Reads the interception statistics stored for one date, sends them to the server as one XML
 * document, and can then delete that date's rows. The constructor builds a WantedByDateHelper for
 * the given date, and both uploadInterceptStatists and deleteUploaded use it, so they always act
 * on the same date. uploadInterceptStatists returns 0 without any network call when there are no
 * records. Otherwise it posts the records, parses the reply with an InterceptStatistHandler that
 * holds this instance, and returns resultCode. Nothing in this class calls deleteUploaded, so the
 * caller decides whether to delete after checking the result.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.taltefen.fangpian.client.db.WantedByDateHelper;
import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.PropertySummary;
import com.taltefen.fangpian.client.util.Utils;

public class UploadInterceptStatistHelper {

    private DatabaseHelper database;
    private WantedByDateHelper statistStore;
    /** 服务器返回的结果码 */
    int resultCode;

    /**
     * The date is fixed here, so a different date needs a new helper.
     */
    public UploadInterceptStatistHelper(DatabaseHelper database, long date) {
        this.database = database;
        statistStore = new WantedByDateHelper(database, date);
    }

    private void parseResponse(String xml) {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // 不解析外部实体
            try {
                xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException ignored) {
                // 解析器不支持时按默认设置继续
            }
            // The handler holds this instance and can reach the package-private resultCode.
            xr.setContentHandler(new InterceptStatistHandler(this));
            xr.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Utils.log("UploadInterceptStatistHelper: "
                    + Log.getStackTraceString(e));
            // Parse or setup failures set -1, which the upload method then returns.
            resultCode = -1;
        }
    }

    /** 无记录时返回0，无响应或响应无法解析时返回-1，否则返回服务器结果码 */
    public int uploadInterceptStatists() {
        List<PropertySummary> records = statistStore.getWantedByDate();

        // Both a null list and an empty list give 0, which keeps no data apart from the -1 failure
        // value.
        if (records == null || records.size() == 0)
            return 0;

        // 每条记录的字段以分号分隔
        StringBuffer requestStr = new StringBuffer();
        requestStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        requestStr.append("<fangpian>");
        int size = records.size();
        // Each record becomes one element with seven fields in a fixed order: id, number, current
        // location, type, status, total call count, time. For example, id 3, number 12345,
        // location L, type 1, status 0 and count 4 give
        // <interceptStatist>3;12345;L;1;0;4;T</interceptStatist>, where T is the record's time
        // value.
        for (int i = 0; i < size; i++) {
            requestStr.append("<interceptStatist>");
            requestStr.append(records.get(i).getId()).append(";");
            requestStr.append(records.get(i).getNumber()).append(";");
            requestStr.append(records.get(i).getCurrentLocation()).append(";");
            requestStr.append(records.get(i).getType()).append(";");
            requestStr.append(records.get(i).getStatus()).append(";");
            requestStr.append(records.get(i).getTotalCallCount()).append(";");
            // The last field has no trailing semicolon, so seven fields give six separators.
            requestStr.append(records.get(i).getTime());
            requestStr.append("</interceptStatist>");
        }

        requestStr.append(" </fangpian>");

        Utils.log("UploadInterceptStatistHelper  UploadInterceptStatist  requestStr:"
                + requestStr.toString());

        HttpDataTransfer transfer = new HttpDataTransfer();
        String responseStr = transfer.sendPost(
                "http://www.fraudcheck.example/AppWeb/UploadInterceptStatist",
                requestStr.toString());

        Utils.log("UploadInterceptStatistHelper  UploadInterceptStatist  responseStr:"
                + responseStr);

        if (responseStr != null) {
            parseResponse(responseStr);
            return resultCode;
        }

        return -1;
    }

    /**
     * Returns whatever deleteWantedByDate returns for the constructor's date.
     */
    public int deleteUploaded() {
        return statistStore.deleteWantedByDate();
    }
}
