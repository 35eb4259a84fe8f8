/*
 * A thin layer over HttpURLConnection: each send method opens a new connection, sends with
 * 60-second timeouts and no redirects, and returns the body as a string only on HTTP 200, else
 * null. The connection and the last result sit in instance fields that every call overwrites, so
 * one instance handles one request at a time. The gzip flag must be set before sendGet, and only
 * sendGet uses it.
 */
package com.taltefen.fangpian.client.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.taltefen.fangpian.client.util.GzipStreamReader;
import com.taltefen.fangpian.client.util.Utils;

public class HttpDataTransfer {

	private HttpURLConnection conn;
	private String tag = "HttpDataTransfer";
	private boolean gzipEnabled = false;

	/**
	 * Holds the result of the latest call; each method sets it to null before checking the status.
	 */
	private String response = "";

	public String sendGet(String url) {
		try {
			StringBuffer sb = new StringBuffer(url);
			// The parameter is appended with "&", so the URL must already carry a query string, as
			// requestTips builds it.
			if(gzipEnabled){
				sb.append("&encoding=gzip");
			}
			URL u = new URL(sb.toString());
			conn = (HttpURLConnection) u.openConnection();
			// The static setting changes the default for connections created afterwards in the
			// process; the instance call covers this one, so a 3xx reply is a non-200 result and
			// yields null.
			HttpURLConnection.setFollowRedirects(false);
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestProperty("Content-Type", "html/xml");
			conn.setRequestProperty("User-Agent", "FANGPIAN");
			conn.setInstanceFollowRedirects(false);
			// Reset here so that a non-200 status returns null and not the previous call's body.
			response = null;
			conn.setRequestMethod("GET");
			conn.connect();
			int responseCode = conn.getResponseCode();
			Utils.log("GET response code: " + responseCode);

			if (HttpURLConnection.HTTP_OK == responseCode) {
				String setcookie = conn.getHeaderField("Set-Cookie");
				// 不记录cookie内容
				Utils.log(tag + ": " + "0____setcookie of SendDataGet(): "
						+ (setcookie != null ? "<present>" : null));
				// The body stream and the gzip flag go to GzipStreamReader, whose string becomes
				// the result.
				response = new GzipStreamReader().readGzipString(
						conn.getInputStream(), gzipEnabled);
				Utils.log(tag + ": " + "Response of SendDataGet(): " + response);
				conn.getInputStream().close();
			}
		} catch (Exception e) {
			response = null;
			Utils.log("sendDataGet exception: " + e.getMessage());
			Utils.log(Log.getStackTraceString(e));
		} finally {
			// Disconnecting in finally releases the connection on success, error status and
			// exception alike.
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
	
	public String sendPost(String url, String body) {
		// The body is encoded with the platform default charset and fully written and closed
		// before the status is read.
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			HttpURLConnection.setFollowRedirects(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestProperty("Content-Type", "html/xml");
			conn.setRequestProperty("User-Agent", "FANGPIAN");
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("POST");
			conn.connect();
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			out.write(body.getBytes());
			out.flush();
			out.close();
			response = null;
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuffer sb = new StringBuffer();
				char[] buffer = new char[1024];
				int readResult = 0;
				// Reads 1024-char chunks until read returns -1, appending only positive counts.
				do {
					readResult = br.read(buffer, 0, 1024);
					if (readResult > 0) {
						sb.append(new String(buffer, 0, readResult));
					}
				} while (readResult != -1);

				response = sb.toString();
				br.close();
			}
		} catch (Exception e) {
			response = null;
			Utils.log(tag + ": " + Log.getStackTraceString(e));
			StackTraceElement[] ste = e.getStackTrace();
			int errorLength = ste.length;
			// Builds the exception message followed by one line per stack frame for the log.
			StringBuffer sb = new StringBuffer(e.getLocalizedMessage() + "\n");
			for (int j = 0; j < errorLength; j++) {
				sb.append(ste[j].toString() + "\n");
			}
			Utils.log("sendDataPost exception: " + sb.toString());
		} finally {
			try {
				// The input stream is closed again here on every path; an exception while getting
				// or closing it is only logged.
				conn.getInputStream().close();
			} catch (Exception ex) {
				Utils.log(tag + ": " + Log.getStackTraceString(ex));
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
	
	public void setGzipEnabled(boolean gzipEnabled){
		this.gzipEnabled = gzipEnabled;
	}
	public boolean getGzipEnabled(){
		return gzipEnabled;
	}
	
	/**
	 * 以字符串形式返回HTTP响应结果
	 * 响应按GB2312解码
	 * @param url - 请求的链接
	 * @return String - 以字符串形式返回HTTP响应结果
	 */
	public String sendGetGb2312(String url){
		
		// Unlike sendGet, this neither appends a query parameter nor unpacks gzip; it asks for GBK
		// but decodes the body as gb2312.
		try {
			URL u = new URL(url);
			conn = (HttpURLConnection) u.openConnection();
			HttpURLConnection.setFollowRedirects(false);
			conn.setDoInput(true);
			conn.setDoOutput(false);
			conn.setReadTimeout(60000);
			conn.setConnectTimeout(60000);
			conn.setRequestProperty("Accept-Charset", "GBK");
			conn.setRequestProperty("Content-Type", "html/xml");
			conn.setRequestProperty("User-Agent", "FANGPIAN");
			conn.setInstanceFollowRedirects(false);
			response = null;
			conn.setRequestMethod("GET");
			conn.connect();
			int responseCode = conn.getResponseCode();
			// Logged both to the Android log under tag and through Utils.log.
			Log.i(tag, "GET response code: " + responseCode);
			Utils.log("GET response code: " + responseCode);

			if (HttpURLConnection.HTTP_OK == responseCode) {
				String setcookie = conn.getHeaderField("Set-Cookie");
				// 不记录cookie内容
				Log.i(tag, "0____setcookie of SendDataGet(): " + (setcookie != null ? "<present>" : null));
				BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "gb2312"));
				StringBuffer sb = new StringBuffer();
				char[] buffer = new char[1024];
				int readResult = 0;
				do {
					readResult = bufferedReader.read(buffer, 0, 1024);
					if (readResult > 0) {
						sb.append(new String(buffer, 0, readResult));
					}
				} while (readResult != -1);
				response = sb.toString();
				bufferedReader.close();
				conn.getInputStream().close();
			}
		} catch (Exception e) {
			response = null;
			StackTraceElement[] ste = e.getStackTrace();
			int errorLength = ste.length;
			StringBuffer sb = new StringBuffer(e.getLocalizedMessage() + "\n");
			for (int j = 0; j < errorLength; j++) {
				sb.append(ste[j].toString() + "\n");
			}
			Utils.log("sendDataGet exception: " + sb.toString());
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
