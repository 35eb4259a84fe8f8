/*
 * Asks a tips server whether anti-fraud tips changed since a given time, parses the XML answer
 * into this object, and can then fetch a database file into the app's databases directory.
 * requestTips builds the GET query and sends it through HttpDataTransfer with gzip on. It passes
 * the response to parseXml, whose TipsXmlHandler writes isUpdate, syncStatus, versionUrl,
 * updateTime, fileSize and the tips list straight into these package-private fields.
 * downloadDatabase reads versionUrl, fileSize and gzipEnabled, so it needs a prior requestTips
 * call. getTips and getLastUpdateTime return what the last parse left.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.taltefen.fangpian.client.util.GzipStreamReader;
import com.taltefen.fangpian.client.util.Utils;

public class AntiFraudTipsUpdateHelper {
	
	/**
	 * Filled by the handler with one AntiFraudTipsPojo per tips element; emptied at the start of
	 * every requestTips call.
	 */
	List tips;
	String updateTime;
	/**
	 * 0,无更新
	 * 1,需要更新
	 */
	int isUpdate = 0;
	/**
	 * Set from the version_url and file_size elements; fileSize is text that downloadDatabase
	 * parses as a long and compares with the downloaded length.
	 */
	String versionUrl;
	String fileSize;
	/**
	 * 0:正在同步
	 * 1:同步完成
	 */
	int syncStatus = 0;
	/**
	 * Copied from HttpDataTransfer in requestTips; tells downloadDatabase whether the downloaded
	 * file must be unpacked.
	 */
	private boolean gzipEnabled = false;
	
	public AntiFraudTipsUpdateHelper(){
		tips = new ArrayList();
	}
	
	/**
	 * Namespace awareness makes the handler receive plain element names in localName. Any
	 * exception is logged and swallowed, so fields set before a failure keep their values.
	 */
	private void parseXml(String str) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// 禁止解析外部实体
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
			}
			xr.setContentHandler(new TipsXmlHandler(this));
			xr.parse(new InputSource(new StringReader(str)));
		} catch (Exception e) {
			Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
		}
	}

	/**
	 * Uncompress gzip file
	 */
	private boolean decompressFile(File gzipFile, File newFile) {
		// Unpacks into a fixed temporary file, deletes the gzip source, then renames the temporary
		// file to newFile; the result is true only when that runs without an exception.
		boolean result = false;
		if (gzipFile == null || gzipFile == null) {
			return result;
		}
		try {
			File f = new File("/data/data/com.taltefen.fangpian.client/databases/antifraudtips_bak_ungzip.db");
			if (f.exists()) {
				f.delete();
				f.createNewFile();
			} else {
				f.createNewFile();
			}
			BufferedInputStream in = new BufferedInputStream(new FileInputStream(gzipFile));
			BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(f));
			new GzipStreamReader().copyGzipStream(in, out);
			if (gzipFile != null && gzipFile.exists()) {
				gzipFile.delete();
			}
			f.renameTo(newFile);
			result = true;
		} catch (Exception e) {
			Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
		}
		return result;
	}

	/**
	 * Streams the URL's content to path in 1024-byte chunks and returns true only if the whole
	 * stream was copied without an IOException; both streams are closed in finally on every path.
	 */
	private boolean downloadFile(String fileAddress, String path) {
		BufferedOutputStream out = null;
		BufferedInputStream in = null;
		boolean result = false;
		try {
			URL url = new URL(fileAddress);
			in = new BufferedInputStream(url.openStream());
			out = new BufferedOutputStream(new FileOutputStream(path), 1024);
			byte[] data = new byte[1024];
			int size;
			while ((size = in.read(data, 0, 1024)) >= 0) {
				out.write(data, 0, size);
			}
			result = true;
		} catch (IOException e) {
			Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
				}
			}
		}
		return result;
	}

	/**
	 * @return
	 * 0,无更新
	 * 1,需要更新
	 * 2,更新完成
	 */
	public int requestTips(String time, String loc) {
		
		// Example: time "1" and loc "a b" give
		// UpdateTips?last_update_time=1&platform=android_gzip&loc=a+b, and sendGet adds
		// &encoding=gzip; time is appended without encoding.
		int result;
		
		StringBuffer requestStr = new StringBuffer("http://tips.example/service/");
		requestStr.append("UpdateTips");
		requestStr.append("?").append("last_update_time").append("=").append(time);
		requestStr.append("&").append("platform").append("=").append("android_gzip");
		requestStr.append("&").append("loc").append("=").append(URLEncoder.encode(loc));
		
		Utils.log("AntiFraudTipsUpdateHelper  queryAntiFraudTips  requestStr:" + requestStr.toString());
		HttpDataTransfer hdt = new HttpDataTransfer();
		hdt.setGzipEnabled(true);
		// Kept so a later downloadDatabase knows the file it fetches is gzip.
		gzipEnabled = hdt.getGzipEnabled();
		String response = hdt.sendGet(requestStr.toString());
		Utils.log("AntiFraudTipsUpdateHelper  queryAntiFraudTips  responseStr:" + response);

		tips.clear();
		// an answer that does not come says nothing of an update
		isUpdate = 0;
		if (response != null) {
			parseXml(response);
		}
		
		// Returns 2 when is_update is 1 and syncstatus is 1, and 1 when is_update is 1 with any
		// other sync status. Otherwise it returns 0, which also covers a null response or a failed
		// parse. syncStatus is not reset here, so an answer without syncstatus keeps the earlier
		// value.
		if(isUpdate == 1){
			if(syncStatus == 1){
				result = 2;
			}else{
				result = 1;
			}
		}else{
			result = 0;
		}
		return result;
	}
	
	public List getTips(){
		return tips;
	}
	
	public String getLastUpdateTime(){
		return updateTime;
	}
	
	public boolean downloadDatabase(){
		// With no database and no gzip, the file goes straight to antifraudtips.db without a size
		// check. Otherwise it goes to the bak_gzip file, and only a length equal to fileSize
		// replaces antifraudtips.db, by rename or by unpacking. Example: fileSize "2048" with 2047
		// bytes received returns false and leaves the database as it was.
		boolean flag = false;
		try {
			File f = new File("/data/data/com.taltefen.fangpian.client/databases/");
			if (!f.exists() && !f.mkdirs()) {
				throw new Exception("Can't make dirs: /data/data/com.taltefen.fangpian.client/databases/");
			}
			f = new File("/data/data/com.taltefen.fangpian.client/databases/antifraudtips.db");
			// a gzip download is always unpacked, also when there is no database yet
			if (!f.exists() && !gzipEnabled) {
				flag = downloadFile(versionUrl, "/data/data/com.taltefen.fangpian.client/databases/antifraudtips.db");
			} else {
				File d = new File("/data/data/com.taltefen.fangpian.client/databases/antifraudtips_bak_gzip.db");
				if (d.exists()) {
					d.delete();
					d.createNewFile();
				} else {
					d.createNewFile();
				}

				flag = downloadFile(versionUrl, "/data/data/com.taltefen.fangpian.client/databases/antifraudtips_bak_gzip.db");
				d = new File("/data/data/com.taltefen.fangpian.client/databases/antifraudtips_bak_gzip.db");
				// parseLong throws on a null or non-numeric fileSize; the outer catch turns that
				// into false.
				if (d.length() == Long.parseLong(fileSize)) {
					if (!gzipEnabled) {
						d.renameTo(f);
					} else {
						flag = decompressFile(d, f);
					}
				} else {
					flag = false;
				}
			}
			Utils.log("AntiFraudTipsUpdateHelper    downloadFile  flag: " + flag);
		} catch (Exception e) {
			Utils.log("AntiFraudTipsUpdateHelper: " + Log.getStackTraceString(e));
			flag = false;
		}
		return flag;
	}
}
