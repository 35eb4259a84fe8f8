/*
 * Sends a user's appeal about a phone number to the remote service as an XML POST and turns the
 * reply into a numeric code. uploadAppeal builds the request from escaped fields, posts it with
 * the district in the query string and, when a reply comes, parses it with UploadAppealXmlHandler,
 * which is given this object, then returns returnCode as it stands. -1 stands for no reply or a
 * reply that failed to parse.
 */
package com.taltefen.fangpian.client.net;

import android.text.TextUtils;
import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class UploadAppealPhoneHelper {

	int returnCode;
	String errorMessage;

	private void parseResponse(String xmlString) {
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			parserFactory.setNamespaceAware(true);
			SAXParser saxParser = parserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// not every parser supports these features; parse anyway
			}
			xmlReader.setContentHandler(new UploadAppealXmlHandler(this));
			
			xmlReader.parse(new InputSource(new StringReader(xmlString)));
		} catch (Exception e) {
			Utils.log("UploadAppealPhoneHelper: "+Log.getStackTraceString(e));
			returnCode = -1;
		}
	}

	// escapes user text placed into the request XML; null stays null
	private static String escapeXml(String text) {
		if (text == null) {
			return null;
		}
		return TextUtils.htmlEncode(text);
	}

	public int uploadAppeal(String number, String description,
			String contact, String district) {
		StringBuffer requestBuffer = new StringBuffer(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		requestBuffer.append("<fangpian>");
		requestBuffer.append("<number>").append(escapeXml(number)).append("</number>");
		requestBuffer.append("<descriptor>").append(escapeXml(description))
				.append("</descriptor>");
		requestBuffer.append("<contact_information>").append(escapeXml(contact))
				.append("</contact_information>");
		requestBuffer.append("</fangpian>");
		
		Utils.log("UploadAppealPhoneHelper  uploadAppealPhone  requestStr:"
				+ requestBuffer.toString());
		
		HttpDataTransfer transfer = new HttpDataTransfer();	
		// The description is sent in a descriptor element, and district is appended to the URL as
		// given.
		String xmlResponse = transfer.sendPost("http://www.antifraud-server.example/AntiFraudWeb/Complain?dis=" + district, requestBuffer.toString());
		
		Utils.log("UploadAppealPhoneHelper  uploadAppealPhone  responseStr:"
				+ xmlResponse);
		
		if (xmlResponse != null) {
			parseResponse(xmlResponse);
			return returnCode;
		} else {
			return -1;
		}
	}
}
