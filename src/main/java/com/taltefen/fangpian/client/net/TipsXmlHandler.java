/*
 * A SAX handler that fills an AntiFraudTipsUpdateHelper as the XML is parsed: update fields go
 * straight to the owner, and each tips element becomes one AntiFraudTipsPojo added to owner.tips.
 * startElement records the current tag and clears text. characters sends text to the owner or to a
 * per-field buffer by that tag. endElement moves buffered tip text, trimmed, into the current
 * pojo, clears that buffer, and adds the pojo when tips closes. It matches on localName, so the
 * parser must be namespace-aware.
 */
package com.taltefen.fangpian.client.net;

import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class TipsXmlHandler extends DefaultHandler {
	final AntiFraudTipsUpdateHelper owner;
	private String currentTag;
	private AntiFraudTipsPojo currentTip;
	StringBuffer titleStr;
	StringBuffer contentStr;
	StringBuffer source;
	StringBuffer date;
	StringBuffer assistConent;
	StringBuffer rerverse1;
	StringBuffer rerverse2;
	/** the current element's text, which the parser may hand over in several pieces */
	private StringBuffer text = new StringBuffer();

	public TipsXmlHandler(final AntiFraudTipsUpdateHelper owner) {
		super();
		this.owner = owner;
		titleStr = new StringBuffer();
		contentStr = new StringBuffer();
		source = new StringBuffer();
		date = new StringBuffer();
		assistConent = new StringBuffer();
		rerverse1 = new StringBuffer();
		rerverse2 = new StringBuffer();
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException {
		// The scalar fields are rewritten on each piece from all the text since startElement, so
		// the last write holds the full value. Example: "12" delivered as "1" then "2" sets
		// isUpdate to 1, then 12. Non-numeric text makes parseInt throw, which ends the parse in
		// parseXml.
		text.append(ch, start, length);
		if ("is_update".equals(currentTag)) {
			owner.isUpdate = Integer.parseInt(text.toString());
		}
		else if ("syncstatus".equals(currentTag)) {
			owner.syncStatus = Integer.parseInt(text.toString());
		}
		else if ("version_url".equals(currentTag)) {
			owner.versionUrl = text.toString();
		}
		else if ("update_time".equals(currentTag)) {
			owner.updateTime = text.toString();
		}
		else if ("file_size".equals(currentTag)) {
			owner.fileSize = text.toString();
		}
		else if ("title".equals(currentTag)) {
			// Tip fields collect into their own buffers, which endElement empties after use.
			for (int i = start; i < start + length; i++) {
				titleStr.append(ch[i]);
			}
		}
		else if ("date".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				date.append(ch[i]);
			}
		}
		else if ("source".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				source.append(ch[i]);
			}
		}
		else if ("mainContent".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				contentStr.append(ch[i]);
			}
		}
		else if ("assistConent".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				assistConent.append(ch[i]);
			}
		}
		else if ("rerverse1".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				rerverse1.append(ch[i]);
			}
		}
		else if ("rerverse2".equals(currentTag)) {
			for (int i = start; i < start + length; i++) {
				rerverse2.append(ch[i]);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		// Clearing the tag keeps whitespace between a closing tag and the next opening tag out of
		// the field buffers.
		currentTag = "";
		// Tip fields must sit inside a tips element, because currentTip is only created when tips
		// starts.
		if ("title".equals(localName)) {
			currentTip.setTitle(titleStr.toString().trim());
			titleStr = new StringBuffer();
		} else if ("date".equals(localName)) {
			currentTip.setDate(date.toString().trim());
			date = new StringBuffer();
		} else if ("source".equals(localName)) {
			currentTip.setSource(source.toString().trim());
			source = new StringBuffer();
		} else if ("mainContent".equals(localName)) {
			currentTip.setMainContent(contentStr.toString().trim());
			contentStr = new StringBuffer();
		} else if ("assistConent".equals(localName)) {
			currentTip.setAssistContent(assistConent.toString().trim());
			assistConent = new StringBuffer();
		} else if ("rerverse1".equals(localName)) {
			// The rerverse1 text is stored as the tip id and rerverse2 as reserve2.
			currentTip.setTipId(rerverse1.toString().trim());
			rerverse1 = new StringBuffer();
		} else if ("rerverse2".equals(localName)) {
			currentTip.setReserve2(rerverse2.toString().trim());
			rerverse2 = new StringBuffer();
		}

		// A new pojo is made at each tips start, so every closing tips adds a distinct object.
		if ("tips".equals(localName)) {
			owner.tips.add(currentTip);
		}
		super.endElement(uri, localName, qName);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		currentTag = localName;
		text.setLength(0);
		if ("tips".equals(localName)) {
			currentTip = new AntiFraudTipsPojo();
		}
		super.startElement(uri, localName, qName, attributes);
	}
}
