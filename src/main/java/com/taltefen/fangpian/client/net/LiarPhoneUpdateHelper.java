/*
 * Asks the remote service for phone-number updates newer than a given time and refreshes the app's
 * local database file. requestUpdate sends a GET with gzip set on the transfer and parses the
 * reply with LiarPhoneXmlHandler, which writes updateFlag, syncStatus, versionUrl, updateTime,
 * fileSize and the phones list straight into this object's package fields. downloadDatabase then
 * uses versionUrl, fileSize and gzipped from that call, so it must follow requestUpdate.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import com.taltefen.fangpian.client.util.GzipStreamReader;
import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class LiarPhoneUpdateHelper {

	/**
	 * Filled by LiarPhoneXmlHandler with one ContactDetail per phones element; requestUpdate
	 * clears it first.
	 */
	List phones = new ArrayList();
	/**
	 * Set from is_update and syncstatus; requestUpdate turns them into its return code.
	 */
	int updateFlag = 0;
	int syncStatus = 0;
	String updateTime;
	String versionUrl;
	String fileSize;
	/**
	 * Copied from the transfer's gzip setting in requestUpdate; downloadDatabase chooses plain
	 * rename or unpacking by it.
	 */
	private boolean gzipped = false;

	/**
	 * Copies gzipFile through GzipStreamReader into a separate backup file, deletes gzipFile and
	 * renames the backup to dbFile; any exception is logged and gives false.
	 */
	private boolean ungzipAndReplace(File gzipFile, File dbFile) {
		boolean isSuccess = false;
		if (gzipFile != null && gzipFile != null) {
			try {
				// Writing to a separate file first keeps the existing database untouched if the
				// copy fails.
				File bakFile = new File(
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant_bak_ungzip.db");
				if (bakFile.exists()) {
					bakFile.delete();
					bakFile.createNewFile();
				} else {
					bakFile.createNewFile();
				}
				BufferedInputStream bis = new BufferedInputStream(
						new FileInputStream(gzipFile));
				BufferedOutputStream bos = new BufferedOutputStream(
						new FileOutputStream(bakFile));
				new GzipStreamReader().copyGzipStream(bis, bos);
				if (gzipFile != null && gzipFile.exists()) {
					gzipFile.delete();
				}
				bakFile.renameTo(dbFile);
				isSuccess = true;
			} catch (Exception e) {
				Utils.log("LiarPhoneNumberUpdateHelper: "
						+ Log.getStackTraceString(e));
			}
		}
		return isSuccess;
	}

	/**
	 * Same chunked copy as in AppUpdateHelper but with no timeouts and no cancel check; true only
	 * after end of stream. Closing bos first flushes it, so the later length check sees all bytes.
	 */
	private boolean downloadFile(String url, String filePath) {
		boolean flag = false;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		byte[] buffer = new byte[1024];
		int size = 0;

		try {
			URL fileUrl = new URL(url);
			bis = new BufferedInputStream(fileUrl.openStream());
			bos = new BufferedOutputStream(new FileOutputStream(filePath), 1024);

			while ((size = bis.read(buffer, 0, 1024)) >= 0) {
				bos.write(buffer, 0, size);
			}
			flag = true;
		} catch (IOException e) {
			Utils.log("LiarPhoneNumberUpdateHelper: "
					+ Log.getStackTraceString(e));
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					Utils.log("LiarPhoneNumberUpdateHelper: "
							+ Log.getStackTraceString(e));
				}
			}

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					Utils.log("LiarPhoneNumberUpdateHelper: "
							+ Log.getStackTraceString(e));
				}
			}

		}

		return flag;
	}

	private void parseXml(String xmlString) {
		try {
			SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// Namespace awareness makes the parser fill localName, which LiarPhoneXmlHandler
			// matches element names against.
			parserFactory.setNamespaceAware(true);
			SAXParser saxParser = parserFactory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// not every parser supports these features; parse anyway
			}
			xmlReader.setContentHandler(new LiarPhoneXmlHandler(this));

			// A parse error is only logged; fields the handler set before it stay set.
			xmlReader.parse(new InputSource(new StringReader(xmlString)));
		} catch (Exception e) {
			Utils.log("LiarPhoneNumberUpdateHelper: "
					+ Log.getStackTraceString(e));
		}
	}

	/**
	 * Returns 0 for no update, 1 for an update and 2 for an update with syncstatus 1; for example
	 * is_update 1 with syncstatus 0 gives 1. A missing reply, or a parse error before is_update,
	 * leaves updateFlag 0 and so returns 0.
	 */
	public int requestUpdate(String lastUpdateTime) {
		StringBuffer requestBuffer = new StringBuffer("http://www.antifraud-server.example/AntiFraudWeb/UpdateWanted");
		requestBuffer.append("?").append("last_update_time").append("=")
				.append(lastUpdateTime);
		requestBuffer.append("&").append("platform").append("=")
				.append("android_gzip");

		Utils.log("LiarPhoneNumberUpdateHelper  queryLiarPhoneInfo  requestStr:"
				+ requestBuffer.toString());

		HttpDataTransfer transfer = new HttpDataTransfer();

		transfer.setGzipEnabled(true);
		this.gzipped = transfer.getGzipEnabled();

		String xmlResponse = transfer.sendGet(requestBuffer.toString());

		Utils.log("LiarPhoneNumberUpdateHelper  queryLiarPhoneInfo  responseStr:"
				+ xmlResponse);

		// Keeps the list to this reply's entries only.
		phones.clear();
		// an answer that does not come says nothing of an update
		updateFlag = 0;

		if (xmlResponse != null) {
			parseXml(xmlResponse);
		}
		if (updateFlag == 1) {
			if (syncStatus == 1)
				return 2;
			else
				return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Returns the live list, which the next requestUpdate clears.
	 */
	public List getPhones() {
		return phones;
	}

	public String getLastUpdateTime() {
		return updateTime;
	}

	/**
	 * With no database yet and a plain download, the file goes straight into place unchecked;
	 * otherwise it goes to a side file whose length must equal fileSize before it is renamed or
	 * unpacked over the database. A failed check keeps the old database and returns false.
	 */
	public boolean downloadDatabase() {
		boolean flag = false;
		File file = null;

		try {
			file = new File("/data/data/com.taltefen.fangpian.client/databases/");

			if ((file.exists()) || (file.mkdirs())) {
				file = new File(
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant.db");

			}

			else
				throw new Exception(
						"Can't make dirs: /data/data/com.taltefen.fangpian.client/databases/");

			// a gzip download is always unpacked, also when there is no database yet
			if (!file.exists() && !this.gzipped) {
				flag = downloadFile(versionUrl,
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant.db");
			} else {
				file = new File(
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant_bak_gzip.db");

				if (file.exists()) {
					file.delete();
					file.createNewFile();
				} else {
					file.createNewFile();
				}

				flag = downloadFile(
						versionUrl,
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant_bak_gzip.db");

				file = new File(
						"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant_bak_gzip.db");
				// the database is replaced only when the download has the announced size
				if (file.length() == Long.parseLong(fileSize)) {
					if (!this.gzipped) {
						file.renameTo(new File(
								"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant.db"));
					} else {
						flag = ungzipAndReplace(
								file,
								new File(
										"/data/data/com.taltefen.fangpian.client/databases/liararrestwarrant.db"));
					}
				} else {
					flag = false;
				}
			}
			Utils.log("LiarPhoneNumberUpdateHelper    downloadFile  flag: "
					+ flag);
		} catch (Exception e) {
			Utils.log("LiarPhoneNumberUpdateHelper: "
					+ Log.getStackTraceString(e));
			flag = false;
		}

		return flag;
	}
}
