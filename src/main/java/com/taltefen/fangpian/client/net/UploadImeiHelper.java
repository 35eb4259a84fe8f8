/*
 * Posts the device IMEI inside a one-element XML document to the IMEI upload endpoint and returns
 * the result code read from the reply. uploadImei builds and sends the request, then calls
 * parseResponse, which runs a SAX parse with an ImeiHandler that holds this instance. It returns
 * resultCode, or -1 when no reply arrives or parsing throws.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.taltefen.fangpian.client.util.Utils;

public class UploadImeiHelper {
    /** 服务器返回的结果码 */
    int resultCode;
    /** 返回的错误信息 */
    String errorMessage;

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
            // The handler holds this helper, so it can reach the package-private resultCode and
            // errorMessage fields.
            xr.setContentHandler(new ImeiHandler(this));
            xr.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Utils.log("UploadImeiHelper: " + Log.getStackTraceString(e));
            // Any exception, including malformed XML, forces -1.
            resultCode = -1;
        }
    }

    public int uploadImei(String imei) {
        StringBuffer requestStr = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        requestStr.append("<fangpian>");
        // The IMEI value is appended as given, with no escaping.
        requestStr.append("<IMEI>").append(imei).append("</IMEI>");
        requestStr.append("</fangpian>");

        Utils.log("UploadImeiHelper  uploadImei  requestStr:"
                + requestStr.toString());

        HttpDataTransfer transfer = new HttpDataTransfer();

        String responseStr = transfer.sendPost(
                "http://www.fraudcheck.example/AppWeb/UploadIMEI", requestStr.toString());

        Utils.log("UploadImeiHelper  uploadImei  responseStr:" + responseStr);

        // Only a non-null reply is parsed; null returns -1 at once.
        if (responseStr != null) {
            parseResponse(responseStr);
            return resultCode;
        }

        return -1;
    }

}
