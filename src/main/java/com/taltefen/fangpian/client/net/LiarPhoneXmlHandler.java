/*
 * SAX handler that writes a phone-update reply straight into its LiarPhoneUpdateHelper: top-level
 * values go into the owner's fields, and each phones element becomes a new ContactDetail that
 * joins owner.phones when the element closes. startElement records the element name and clears the
 * text buffer, characters stores the growing text on every call, and endElement clears the name so
 * text between elements is not stored.
 */
package com.taltefen.fangpian.client.net;

import com.taltefen.fangpian.client.pojo.ContactDetail;
import com.taltefen.fangpian.client.util.Utils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class LiarPhoneXmlHandler extends DefaultHandler {

	private String currentElement;
	private ContactDetail phone;
	final LiarPhoneUpdateHelper owner;
	/**
	 * Collects add_time text on its own; endElement replaces it after each add_time so the next
	 * phone starts empty.
	 */
	StringBuffer addTimeBuffer = new StringBuffer();
	/** the current element's text, which the parser may hand over in several pieces */
	private StringBuffer text = new StringBuffer();

	public LiarPhoneXmlHandler(LiarPhoneUpdateHelper owner) {
		this.owner = owner;
	}

	@Override
	public void characters(char[] chars, int start, int length)
			throws SAXException {
		// One element's text may come in several calls; storing the whole accumulated text each
		// time leaves the complete value once the last piece arrives.
		text.append(chars, start, length);
		if ("is_update".equals(this.currentElement)) {
			this.owner.updateFlag = Integer.parseInt(text.toString());
		} else if ("syncstatus".equals(this.currentElement)) {
			this.owner.syncStatus = Integer.parseInt(text.toString());
		} else if ("version_url".equals(this.currentElement)) {
			this.owner.versionUrl = text.toString();
		} else if ("update_time".equals(this.currentElement)) {
			this.owner.updateTime = text.toString();
		} else if ("file_size".equals(this.currentElement)) {
			this.owner.fileSize = text.toString();
		} else if ("contentphone_number".equals(this.currentElement)) {
			this.phone.setPhoneNumber(text.toString());
		} else if ("type".equals(this.currentElement)) {
			this.phone.setType(text.toString());
		} else if ("description".equals(this.currentElement)) {
			this.phone.setDescription(text.toString());
		} else if ("address".equals(this.currentElement)) {
			this.phone.setAddress(text.toString());
		} else if ("add_time".equals(this.currentElement)) {
			for (int i = start; i < start + length; i++) {
				addTimeBuffer.append(chars[i]);
			}
		}
		super.characters(chars, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		this.currentElement = "";
		if ("add_time".equals(localName)) {
			// Passes the trimmed text and the date pattern to Utils.reformatDate and stores its
			// result on the current phone.
			phone.setAddTime(Utils.reformatDate(addTimeBuffer.toString()
					.trim(), "yyyy-MM-dd HH:mm:ss"));
			addTimeBuffer = new StringBuffer();
		}
		// Added only at the closing tag, after all of the phone's child values have been set.
		if ("phones".equals(localName))
			owner.phones.add(this.phone);
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		this.currentElement = localName;
		text.setLength(0);
		if ("phones".equals(localName)) {
			this.phone = new ContactDetail();
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
