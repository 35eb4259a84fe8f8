/*
 * SAX content handler for the ticket upload response that parses the returnCode element into the
 * owning UploadTicketHelper's resultCode field. startElement stores the tag and empties the
 * buffer, characters appends text and re-parses the code, and endElement clears the tag so stray
 * text is ignored.
 */
package com.taltefen.fangpian.client.net;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.taltefen.fangpian.client.util.Utils;

/**
 * <p>
 * 上传ticket记录的返回结果处理类
 * </p>
 */
class TicketHandler extends DefaultHandler {

    /**
     * 当前tag
     */
    private String currentTag;

    /** 当前tag的文本，解析器可能分几次送来 */
    private StringBuffer text = new StringBuffer();

    final UploadTicketHelper helper;

    TicketHandler(UploadTicketHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        text.append(ch, start, length);
        // A split such as "3" then "0" ends as 30 because the whole buffer is parsed each time. A
        // blank value gives -1, and a non-numeric value throws NumberFormatException, caught by
        // parseResponse.
        if ("returnCode".equals(currentTag)) {
            String code = text.toString().trim();
            if (!Utils.isBlank(code))
                helper.resultCode = Integer.parseInt(code);
            else
                helper.resultCode = -1;
        }

        super.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        currentTag = "";
        super.endElement(uri, localName, name);
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        currentTag = localName;
        // Emptying the buffer here keeps text from earlier elements out of the code.
        text.setLength(0);
        super.startElement(uri, localName, name, attributes);
    }
}
