/*
 * Asks a remote update service whether a newer release of the Android app exists for the installed
 * version and saved district, and can then download that release's package to external storage.
 * checkUpdate sends the request, parseVersionInfo copies the XML reply into the version fields,
 * and one AntiFraudService callback reports the outcome. downloadApk reads versionUrl and fileSize
 * from those same fields, so it depends on an earlier successful check on the same instance. Both
 * run on threads started by startCheckUpdate and startDownloadApk, and both consult the shared
 * cancelled flag before calling back.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import com.taltefen.fangpian.client.AntiFraudService;
import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class AppUpdateHelper {
	
	private String tag = "UpdateHelper";
	
	/**
	 * Size in bytes of each read chunk in downloadFile and of its output buffer.
	 */
	private final int bufferSize = 1024;
	/**
	 * Holds only the downloaded package; downloadApk deletes the files in it before each download.
	 */
	private final String updateDir = "/sdcard/.fangpian/update";
    private final String apkFileName = "fangpian.apk";
	
	private final String platformKey = "platform";
	private final String versionParam = "version";
	private final String districtKey = "district";
	
	private final String platformValue = "android";
	
	private final String versionIdKey = "version_id";
	private final String versionKey = "version";
	private final String versionInfoKey = "version_info";
	private final String versionUrlKey = "version_url";
	private final String updateTimeKey = "update_time";
	private final String isEnforceKey = "is_enforce";
	private final String fileSizeKey = "file_size";
	
	/**
	 * Version offered by the server, as opposed to currentVersion, which is the installed one sent
	 * in the request.
	 */
	private String version;
	
	private AntiFraudService antiFraudService;
	
	private String currentVersion;
	private String district;
	
	private String versionId;
	private String versionInfo;
	private String updateTime;
	private String isEnforce;
	private String fileSize;
	
	private String versionUrl;
	
	/**
	 * Checked between download chunks and before every callback except sendSdcardError;
	 * startCheckUpdate resets it to false, startDownloadApk leaves it as it is.
	 */
	private Boolean cancelled;
	
	/**
	 * Reads the installed version and the saved location id once; without a saved CUR_LOC_ID the
	 * fixed default is sent as district.
	 */
	public AppUpdateHelper(AntiFraudService antiFraudService) {
		this.cancelled = false;
		this.antiFraudService = antiFraudService;
		currentVersion = Utils.getAppVersion(this.antiFraudService);
		district = Utils.getStringPrefWithDefault(antiFraudService,"CUR_LOC_ID", "1901");
	}
	
	/**
	 * Returns the response body only for status 200; another status, a malformed URL or a network
	 * error is logged and gives null, which checkUpdate reports as network unavailable.
	 */
	private InputStream sendGetRequest(String urlStr) {
		try {
			Log.i(tag,"send get request: " + urlStr);
            
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 60000);
			HttpConnectionParams.setSoTimeout(httpParameters, 60000);

			DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
			
			URI uri = new URI(urlStr);
			HttpGet httpGet = new HttpGet(uri);
			HttpResponse response = httpClient.execute(httpGet);
			
			int statusCode = response.getStatusLine().getStatusCode();
			
			Log.i(tag,"statusCode: " + statusCode);
			
			if (HttpStatus.SC_OK == statusCode) {				
				return response.getEntity().getContent();				
			}
		} catch (ClientProtocolException e) {
			
			Utils.log(tag+": "+Log.getStackTraceString(e));
		} catch (IOException e) {
			
			Utils.log(tag+": "+Log.getStackTraceString(e));
		} catch (URISyntaxException e) {
			
			Utils.log(tag+": "+Log.getStackTraceString(e));
		}
		return null;
	}
	
	/**
	 * Walks the root, then each body child, then its row_count and row elements, copying row
	 * children whose names match the key constants into the fields. Returns true only when
	 * version, versionId, versionUrl and fileSize are all set; versionInfo, updateTime and
	 * isEnforce may stay null. With several rows, later values overwrite earlier ones.
	 */
	private boolean parseVersionInfo(InputStream stream) {
		// nothing of an earlier check is kept
		versionId = version = versionUrl = versionInfo = updateTime = isEnforce = fileSize = null;
		try {			
			SAXReader reader = new SAXReader();
			try {
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// not every parser supports these features; parse anyway
			}
			Document document = reader.read(stream);
			
		    Element rootElt = document.getRootElement();
			
			// Iterate over all body elements in the document
			for (Iterator rootIterator = rootElt.elementIterator(); rootIterator.hasNext();) {
				Element rootChild = (Element) rootIterator.next();
				if ("body".equals(rootChild.getName())) {
					
					for (Iterator it = rootChild.elementIterator(); it.hasNext();) {
						Element element = (Element) it.next();
						// A row_count of 0 returns false at once, even when fields were already
						// copied from an earlier row; a non-numeric count throws into the catch
						// below.
						if ("row_count".equals(element.getName())
								&& Integer.parseInt(element.getText().trim()) == 0) {
							return false;
						} else if ("row".equals(element.getName())) {
							for (Iterator rowIterator = element.elementIterator(); rowIterator
									.hasNext();) {
								Element rowChild = (Element) rowIterator.next();								
								String cName = rowChild.getName();
								String cValue = rowChild.getText();
								// Empty text is skipped, so an empty element leaves its field null
								// and, for a required one, fails the final check.
								if (cValue != null && cValue.length() > 0) {
									if (versionIdKey.equals(cName)) {
										this.versionId = cValue;
									} else if (versionKey.equals(cName)) {
										this.version = cValue;
									} else if (versionUrlKey.equals(cName)) {
										this.versionUrl = cValue;
									} else if (versionInfoKey.equals(cName)) {  
										this.versionInfo = cValue;
									} else if (updateTimeKey.equals(cName)) {  
										this.updateTime = cValue;
									} else if (isEnforceKey.equals(cName)) {  
										this.isEnforce = cValue;
									} else if (fileSizeKey.equals(cName)) {
										this.fileSize = cValue;										
									}
								}
							}
						}
					}
				}
			}

		} catch (DocumentException e) {

	        Utils.log(tag+": "+Log.getStackTraceString(e));
		} catch (Exception e) {

	        Utils.log(tag+": "+Log.getStackTraceString(e));
		}
		if (this.version == null || this.versionId == null
				|| this.versionUrl == null || this.fileSize == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Copies the URL's body into filePath chunk by chunk and returns true only after reaching end
	 * of stream without an IOException. An HTTP error status makes getInputStream throw, which is
	 * caught and gives false. A cancel returns false and leaves the partly written file in place.
	 */
	private boolean downloadFile(String urlStr, String filePath) {
		boolean flag = false;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		byte[] buffer = new byte[bufferSize];
		int size = 0;

		try {
			URL url = new URL(urlStr);
			
			HttpURLConnection con =(HttpURLConnection) url.openConnection();
			con.setConnectTimeout(60000);
			con.setReadTimeout(600000);
			bis = new BufferedInputStream(con.getInputStream());
			bos = new BufferedOutputStream(new FileOutputStream(filePath), bufferSize);

			while ((size = bis.read(buffer, 0, bufferSize)) >= 0) {
				// Checked after each read and before its write, so a cancel stops the download
				// before the next chunk reaches the file.
				synchronized (cancelled) {
					if (cancelled) {
						Log.i(tag, "downloadFile is cancelled.");				
						return false;
					}
				}
				bos.write(buffer, 0, size);
			}
			flag = true;
		} catch (IOException e) {
			
	        Utils.log(tag+": "+Log.getStackTraceString(e));
		} finally {
			
			// Closing the output stream flushes its buffer; downloadApk measures the file after
			// this returns, so its size check sees every written byte.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					
	                Utils.log(tag+": "+Log.getStackTraceString(e));
				}
			}

			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					
	                Utils.log(tag+": "+Log.getStackTraceString(e));
				}
			}
		}

		return flag;
	}
	
	/**
	 * Reports exactly one outcome: requestUpdateInfo when parseVersionInfo succeeds, sendNoUpdate
	 * when it fails (an unreadable reply counts as no update), sendNetworkUnavailable when no body
	 * came back. Each is skipped when cancelled is set.
	 */
	final void checkUpdate() {
		StringBuffer requestBuffer = new StringBuffer("http://www.antifraud-server.example/AntiFraudWeb/UpdateVersion");
		requestBuffer.append("?").append(platformKey).append("=").append(platformValue);
		requestBuffer.append("&").append(versionParam).append("=").append(currentVersion);
		requestBuffer.append("&").append(districtKey).append("=").append(district);

		InputStream responseStream = sendGetRequest(requestBuffer.toString());
		if (responseStream != null) {
			if (parseVersionInfo(responseStream)) {
				Log.i(tag, "New version is available: " + version + ", update at " + updateTime);
				synchronized (cancelled) {
					if (cancelled) {
						Log.i(tag, "doCheckUpdate is cancelled.");				
						return;
					}
				}				
				antiFraudService.requestUpdateInfo();
				
			} else {
				Log.i(tag, "No update.");
				if (cancelled) {
					Log.i(tag, "but is cancelled.");
				} else {
					antiFraudService.sendNoUpdate();
				}
			}
		} else {
			Log.i(tag, "Network unavailable.");
			if (cancelled) {
				Log.i(tag, "but is cancelled.");
			} else {
				antiFraudService.sendNetworkUnavailable();
			}
		}		
	}
	
	/**
	 * Clears the files in the update directory or creates it, reporting sendSdcardError when it
	 * can do neither. A failed or mismatched download gives sendDownloadError unless cancelled.
	 */
	final void downloadApk() {		
		File updateDirFile = new File(updateDir);
		if (updateDirFile.exists()) {
			File[] files = updateDirFile.listFiles();
			for (File file : files) {
				file.delete();
			}			
		} else if (!updateDirFile.mkdirs()) {
			Log.i(tag, "sdcard unavaiable.");
			antiFraudService.sendSdcardError();
			return;
		}
		// the package is offered for installing only when it has the size the update info announced
		if (downloadFile(versionUrl, updateDir+"/"+apkFileName)
				&& String.valueOf(new File(updateDir+"/"+apkFileName).length()).equals(fileSize)) {
			Log.i(tag, "download completed.");			
			synchronized (cancelled) {
				if (cancelled) {
					Log.i(tag, "doDownloadApk is cancelled.");				
					return;
				}
			}
			antiFraudService.sendUpdateFilePath(updateDir+"/"+apkFileName, true);
			
		} else {
			Log.i(tag, "download file failed.");
			if (cancelled) {
				Log.i(tag, "but is cancelled.");
			} else {
				antiFraudService.sendDownloadError();
			}
		}
	}

	/**
	 * Clears cancelled so a new check can run after an earlier cancel; each call starts another
	 * thread.
	 */
	public void startCheckUpdate() {
		this.cancelled = false;
		new CheckUpdateThread(this).start();
	}

	/**
	 * Unlike startCheckUpdate, keeps cancelled as it is, so a cancel set before still stops this
	 * download.
	 */
	public void startDownloadApk() {
		new DownloadUpdateThread(this).start();
	}

	/**
	 * Each getter returns what the last parseVersionInfo set: null before any check, and null for
	 * an element missing or empty in the reply.
	 */
	public String getVersionId() {
		return versionId;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionInfo() {
		return versionInfo;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getIsEnforce() {
		return isEnforce;
	}

	public String getFileSize() {
		return fileSize;
	}

}
