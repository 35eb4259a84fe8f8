/*
 * SAX handler that copies the returnCode and errorMessage elements of an upload answer into its
 * UploadAppealPhoneHelper owner. startElement records the element and clears the text buffer, and
 * characters appends each chunk and rewrites the owner's field from the whole buffer. endElement
 * clears the element name so text outside those elements is ignored.
 */
package com.taltefen.fangpian.client.net;

import com.taltefen.fangpian.client.util.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UploadAppealXmlHandler extends DefaultHandler {

	private String currentElement;
	/** 当前元素的文本，解析器可能分几次送来 */
	private StringBuffer text = new StringBuffer();
	final UploadAppealPhoneHelper owner;

	public UploadAppealXmlHandler(UploadAppealPhoneHelper helper) {
		this.owner = helper;
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		text.append(chars, start, length);
		// Blank text gives -1, and non-numeric text throws NumberFormatException, which
		// parseResponse turns into -1; for example " 0 " gives 0.
		if ("returnCode".equals(this.currentElement)) {
			String val = text.toString().trim();
			if (!Utils.isBlank(val)) {
				this.owner.returnCode = Integer.parseInt(val);
			} else {
				this.owner.returnCode = -1;
			}
		} else if ("errorMessage".equals(this.currentElement)) {
			this.owner.errorMessage = text.toString();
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
		text.setLength(0);
		super.startElement(uri, localName, qName, attributes);
	}
}
