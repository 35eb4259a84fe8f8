package com.taltefen.fangpian.client.net;

import com.taltefen.fangpian.client.util.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UploadAppealXmlHandler extends DefaultHandler {

	private String currentElement;
	final UploadAppealPhoneHelper owner;

	public UploadAppealXmlHandler(UploadAppealPhoneHelper helper) {
		this.owner = helper;
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		if ("returnCode".equals(this.currentElement)) {
			String val = new String(chars, start, length);
			if (!Utils.isBlank(val)) {
				this.owner.returnCode = Integer.parseInt(val);
			} else {
				this.owner.returnCode = -1;
			}
		} else if ("errorMessage".equals(this.currentElement)) {
			this.owner.errorMessage = new String(chars, start, length);
		}
		super.characters(chars, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		this.currentElement = "";
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.currentElement = localName;
		super.startElement(uri, localName, qName, attributes);
	}
}
