/*
 * Background job that makes sure a client id exists and then reports it to the server. When the
 * CID preference is empty, it fetches an XML document over HTTP GET, takes the text of a cid
 * element under the root's body element and stores it in CID. Then, if a client id is present,
 * either stored earlier or just fetched, it sends a second GET carrying that id and the CUR_LOC_ID
 * preference. The reply to that second request is ignored.
 */
package com.taltefen.fangpian.client;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import android.util.Log;

import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class CidFetchTask implements Runnable {
    
    final AntiFraudService service;

    CidFetchTask(AntiFraudService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Request a client id from the server when none is stored yet
        String cid = Utils.getStringPref(service, "CID");
        // The fetch runs only when no non-empty id is stored; otherwise control skips straight to
        // the report.
        if (cid == null || cid.length() == 0) {
            BufferedReader reader = null;
            try {
                HttpParams httpParams = new BasicHttpParams();
                // 60000 ms means 60 seconds for connecting and 60 seconds for each socket read.
                HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                HttpConnectionParams.setSoTimeout(httpParams, 60000);
                HttpClient client = new DefaultHttpClient(httpParams);
                URI url = new URI("http://www.fraudwatch.example/Web/CID?platform=android&maf=NA&type=NA");
                HttpResponse response = client.execute(new HttpGet(url));
                // Any status other than 200 leaves cid empty, which also skips the report below.
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    SAXReader parser = new SAXReader();
                    // Only direct children of the root named body are searched, and inside them
                    // only direct children named cid. If several non-empty cid elements appear,
                    // each is stored in turn and the last one wins.
                    Iterator<Element> elements = parser.read(response.getEntity().getContent()).getRootElement().elementIterator();
                    while (elements.hasNext()) {
                        Element e = elements.next();
                        if ("body".equals(e.getName())) {
                            Iterator<Element> children = e.elementIterator();
                            while (children.hasNext()) {
                                Element child = children.next();
                                if ("cid".equals(child.getName()) && child.getText() != null && child.getText().length() != 0) {
                                    cid = child.getText();
                                    Utils.putStringPref(service, "CID", cid);
                                }
                            }
                        }
                    }
                }
            } catch (ClientProtocolException cpe) {
                Utils.log("FangPianService: " + Log.getStackTraceString(cpe));
            } catch (IOException ioe) {
                Utils.log("FangPianService: " + Log.getStackTraceString(ioe));
            } catch (URISyntaxException use) {
                Utils.log("FangPianService: " + Log.getStackTraceString(use));
            } catch (Exception e) {
                // Parse failures and any other exceptions are logged here too, so the fetch step
                // never throws. cid keeps whatever value it had reached when the exception
                // occurred.
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Utils.log("FangPianService: " + Log.getStackTraceString(e));
                    }
                }
            }
        }

        // Report the current location id together with the client id
        if (cid != null && cid.length() != 0) {
            // Falls back to 1901 when CUR_LOC_ID has no stored value.
            String disCode = Utils.getStringPrefWithDefault(service.getApplicationContext(), "CUR_LOC_ID",
                    "1901");
            if (null != disCode && disCode.length() > 0) {
                try {
                    HttpParams httpParams = new BasicHttpParams();
                    HttpConnectionParams.setConnectionTimeout(httpParams, 60000);
                    HttpConnectionParams.setSoTimeout(httpParams, 60000);
                    HttpClient client = new DefaultHttpClient(httpParams);
                    URI url = new URI("http://www.fraudwatch.example/Web/Client?cid=" + cid + "&dis=" + disCode);
                    // The reply is not examined; network and URI errors are logged by the catches
                    // below.
                    client.execute(new HttpGet(url));
                } catch (URISyntaxException use) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(use));
                } catch (ClientProtocolException cpe) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(cpe));
                } catch (IOException ioe) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(ioe));
                }
            }
        }
    }
}
