/*
 * Builds an XML list of phone numbers from option items, posts it to the black-list upload
 * endpoint and turns the XML reply into an int result code. uploadBlackNumber assembles and sends
 * the request, then calls parseResponse, which runs a SAX parse with a BlackNumberHandler that
 * holds this instance. The method then returns whatever resultCode holds, or -1 when no reply
 * arrives.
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

import com.taltefen.fangpian.client.pojo.OptionItem;
import com.taltefen.fangpian.client.util.Utils;

public class UploadBlackNumberHelper {
    /** 服务器返回的结果码 */
    int resultCode;

    /**
     * Any exception, whether from parser setup or malformed XML, sets resultCode to -1, so a bad
     * reply looks the same to the caller as a missing one.
     */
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
            // The handler gets this helper, so within the package it can reach the package-private
            // resultCode field.
            xr.setContentHandler(new BlackNumberHandler(this));
            xr.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Utils.log("UploadBlackNumberHepler: " + Log.getStackTraceString(e));
            resultCode = -1;
        }
    }

    /** 上传黑名单号码，返回服务器结果码，无响应或响应无法解析时返回-1 */
    public int uploadBlackNumber(List<OptionItem> blackNumbers) {
        StringBuffer request = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        request.append("<fangpian>");
        // Each item adds one number element, so items A and B give
        // <number>A</number><number>B</number>; an empty list still sends an empty fangpian
        // element.
        int size = blackNumbers.size();
        for (int i = 0; i < size; i++)
            request.append("<number>").append(blackNumbers.get(i).getNumber())
                    .append("</number>");

        request.append("</fangpian>");
        Utils.log("UploadBlackNumberHepler  uploadBlackNumber  requestStr:"
                + request.toString());
        HttpDataTransfer transfer = new HttpDataTransfer();
        String responseStr = transfer.sendPost(
                "http://www.fraudcheck.example/AppWeb/UploadBlackList", request.toString());

        Utils.log("UploadBlackNumberHepler  uploadBlackNumber  responseStr:"
                + responseStr);

        // A null from sendPost counts as no reply, and parsing is skipped.
        if (responseStr != null) {
            parseResponse(responseStr);
            return resultCode;
        }
        return -1;
    }

}
