/*
 * Reports a suspect phone number, with its type, a description and a contact value, as XML to the
 * number upload endpoint and returns the result code read from the reply. uploadLiarPhone cuts the
 * description to 5000 characters, escapes every text field and posts the request with dis added to
 * the URL. A non-null reply goes to parseResponse, whose LiarPhoneHandler holds this instance, and
 * resultCode is returned. It returns -1 when no reply arrives or the parse fails.
 */
package com.taltefen.fangpian.client.net;

import android.text.TextUtils;
import android.util.Log;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import com.taltefen.fangpian.client.util.Utils;

public class UploadLiarPhoneHelper {
    /**
     * An int field starts at 0 and is package-private, so the handler in this package can set it.
     */
    int resultCode;
    /** 服务器返回的错误信息 */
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
            // The handler receives this helper to reach resultCode and errorMessage.
            xr.setContentHandler(new LiarPhoneHandler(this));
            xr.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            Utils.log("UploadLiarPhoneHelper: " + Log.getStackTraceString(e));
            // Any exception here makes uploadLiarPhone return -1.
            resultCode = -1;
        }
    }

    /** 转义XML特殊字符 */
    private static String escapeXml(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public int uploadLiarPhone(String liarPhone, String type,
            String comments, String contact, String dis) {
        /** 描述超过5000个字符时截断 */
        String description;
        // comments must not be null, because length() is called on it. A 5200-character text keeps
        // only its first 5000 UTF-16 characters.
        if (comments.length() > 5000)
            description = comments.substring(0, 5000);
        else
            description = comments;

        StringBuffer requestStr = new StringBuffer(
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        requestStr.append("<fangpian>");
        requestStr.append("<number>").append(escapeXml(liarPhone)).append("</number>");
        requestStr.append("<type>").append(escapeXml(type)).append("</type>");
        // The cut is made before escaping, so the sent text can exceed 5000 characters; each &
        // grows to five.
        requestStr.append("<descriptor>").append(escapeXml(description)).append("</descriptor>");
        requestStr.append("<contact_information>").append(escapeXml(contact))
                .append("</contact_information>");
        requestStr.append("</fangpian>");

        Utils.log("UploadLiarPhoneHelper  uploadLiarPhone  requestStr:"
                + requestStr.toString());

        HttpDataTransfer transfer = new HttpDataTransfer();
        // dis is joined onto the query string unencoded.
        String url = "http://www.fraudcheck.example/AppWeb/UploadNumber?dis=" + dis;
        String responseStr = transfer.sendPost(url, requestStr.toString());

        Utils.log("UploadLiarPhoneHelper  uploadLiarPhone  responseStr:"
                + responseStr);

        if (responseStr != null) {
            parseResponse(responseStr);
            return resultCode;
        }
        return -1;
    }

}
