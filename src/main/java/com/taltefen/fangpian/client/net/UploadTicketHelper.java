/*
 * Reads the ticket records stored for one date, sends them to the server as one XML document, and
 * can delete that date's records afterwards. The constructor creates an InterceptRecordHelper for
 * the date, and uploadTickets and deleteUploaded both go through it, so they always cover the same
 * date. uploadTickets returns 0 with no network call when there are no records. Otherwise it posts
 * one ticket element per record, parses the reply with a TicketHandler that holds this instance,
 * and returns resultCode, or -1 when no reply arrives or parsing throws. Deleting is left to the
 * caller, which can check the upload result first.
 */
package com.taltefen.fangpian.client.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.taltefen.fangpian.client.db.InterceptRecordHelper;
import com.taltefen.fangpian.client.database.DatabaseHelper;
import com.taltefen.fangpian.client.pojo.HouseDetail;
import com.taltefen.fangpian.client.util.Utils;

/**
 * 上传ticket记录的帮助类
 */
public class UploadTicketHelper {

    private DatabaseHelper database;
    private InterceptRecordHelper ticketStore;
    /** 服务器返回的结果码 */
    int resultCode;

    /**
     * The date is set once here, so another date needs a new helper.
     */
    public UploadTicketHelper(DatabaseHelper database, long date) {
        this.database = database;
        ticketStore = new InterceptRecordHelper(database, date);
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
            xr.setContentHandler(new TicketHandler(this));
            xr.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Utils.log("UploadTicketHelper: " + Log.getStackTraceString(e));
            // Parse or setup failures set -1, which uploadTickets then returns.
            resultCode = -1;
        }
    }

    /** 转义XML特殊字符 */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /** 无记录时返回0，无响应或响应无法解析时返回-1，否则返回服务器结果码 */
    public int uploadTickets() {
        List<HouseDetail> records = ticketStore.getRecordsByDate();

        // Null and empty lists both return 0, apart from the -1 used for failures.
        if (records == null || records.size() == 0)
            return 0;

        // 每条记录的字段以分号分隔
        StringBuffer requestStr = new StringBuffer();
        requestStr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        requestStr.append("<fangpian>");
        int size = records.size();
        // Each record becomes one ticket element with eleven fields in a fixed order: id, content,
        // kind, location, phone, platform, status, house source, agent company, customer phone,
        // time. For example, a record with id 5 yields <ticket>5;content;kind;...;T</ticket>, with
        // ten semicolons between the eleven fields.
        for (int i = 0; i < size; i++) {
            requestStr.append("<ticket>");
            requestStr.append(records.get(i).getId()).append(";");
            // The text fields are passed through htmlEncode, so an & in the content arrives as
            // &amp; and the element stays well formed. The id, kind, status and time values are
            // appended without escaping.
            requestStr.append(escapeXml(records.get(i).getContent())).append(";");
            requestStr.append(records.get(i).getKind()).append(";");
            requestStr.append(escapeXml(records.get(i).getLocation())).append(";");
            requestStr.append(escapeXml(records.get(i).getPhone())).append(";");
            requestStr.append(escapeXml(records.get(i).getPlatform())).append(";");
            requestStr.append(records.get(i).getStatus()).append(";");
            requestStr.append(escapeXml(records.get(i).getHouseSource())).append(";");
            requestStr.append(escapeXml(records.get(i).getAgentCompany())).append(";");
            requestStr.append(escapeXml(records.get(i).getCustomerPhone())).append(";");
            // The time is the last field and is not followed by a semicolon.
            requestStr.append(records.get(i).getTime());
            requestStr.append("</ticket>");
        }

        requestStr.append(" </fangpian>");

        Utils.log("UploadTicketHelper  Uploadticket  requestStr:"
                + requestStr.toString());

        HttpDataTransfer transfer = new HttpDataTransfer();
        String responseStr = transfer.sendPost(
                "http://www.fraudcheck.example/AppWeb/UploadTicket", requestStr.toString());

        Utils.log("UploadTicketHelper  Uploadticket  responseStr:"
                + responseStr);

        // A null from sendPost skips parsing and returns -1.
        if (responseStr != null) {
            parseResponse(responseStr);
            return resultCode;
        }

        return -1;
    }

    /**
     * Returns the value from deleteRecordsByDate for the date given to the constructor.
     */
    public int deleteUploaded() {
        return ticketStore.deleteRecordsByDate();
    }

}
