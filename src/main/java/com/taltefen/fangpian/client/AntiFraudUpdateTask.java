/*
 * Brings the local fraud-number table and the anti-fraud tips up to date on the calling thread,
 * first numbers and then tips. Each part works in two phases. First it asks the server for keys
 * withdrawn since a saved time, deletes them locally and saves the new time. Then it asks an
 * update helper on the service for new data since the newest local entry: code 1 inserts the
 * returned list and code 2 downloads a whole database. While local data changes, the service's
 * ready flag for that data is false, and it is set back to true on every path. Errors are only
 * logged and never leave run().
 */
package com.taltefen.fangpian.client;

import android.util.Log;

import com.taltefen.fangpian.client.db.AntiFraudTipsHelper;
import com.taltefen.fangpian.client.db.WantedDatabaseHelper;
import com.taltefen.fangpian.client.pojo.AntiFraudTipsPojo;
import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 从服务器同步诈骗号码和防骗提示
 */
class AntiFraudUpdateTask implements Runnable {

    /**
     * Supplies the context for preferences and database helpers, the two update helpers, and the
     * ready flags and lastCheckTime that this task writes.
     */
    final AntiFraudService service;

    AntiFraudUpdateTask(AntiFraudService service) {
        this.service = service;
    }

    private void updateLiarPhones() {
        WantedDatabaseHelper wantedHelper = WantedDatabaseHelper.getInstance(this.service);
        // Withdrawal time mark: the start time of the last withdrawal query that finished.
        String lastInvalidDate = Utils.getStringPref(this.service, "INVALID_WANTED_DATE");
        if (lastInvalidDate == null || lastInvalidDate.length() == 0) {
            // With nothing saved, the query starts from this fixed early date.
            lastInvalidDate = "2000-01-01 00:00:00";
        }
        // saved only once the withdrawn numbers up to now have been fetched
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        BufferedReader reader = null;
        try {
            BasicHttpParams params = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 60000 ms, which is 60 seconds.
            params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Integer.valueOf(60000));
            params.setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(60000));
            DefaultHttpClient client = new DefaultHttpClient(params);
            // The one-argument URLEncoder.encode turns the space into "+" and each colon into
            // "%3A", so the default becomes "2000-01-01+00%3A00%3A00".
            URI uri = new URI("http://www.antifraud-server.example/ServerWeb/InWanted?last_update_time=" + URLEncoder.encode(lastInvalidDate));
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = client.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            Log.i("FangPianService", "statusCode: " + statusCode);
            if (HttpStatus.SC_OK == statusCode) {
                // dom4j parses the body, and only the path root > body > invalid > key is read;
                // any other element is skipped.
                Iterator rootIterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator();
                while (rootIterator.hasNext()) {
                    Element rootChild = (Element) rootIterator.next();
                    if (!"body".equals(rootChild.getName())) {
                        continue;
                    }
                    Iterator bodyIterator = rootChild.elementIterator();
                    while (bodyIterator.hasNext()) {
                        Element bodyChild = (Element) bodyIterator.next();
                        if (!"invalid".equals(bodyChild.getName())) {
                            continue;
                        }
                        Iterator invalidIterator = bodyChild.elementIterator();
                        while (invalidIterator.hasNext()) {
                            Element invalidChild = (Element) invalidIterator.next();
                            if (!"key".equals(invalidChild.getName())) {
                                continue;
                            }
                            String key = invalidChild.getText();
                            if (key == null || key.length() == 0) {
                                continue;
                            }
                            // Each non-empty key is deleted as soon as it is read, so a parse
                            // error partway through keeps the deletions already made.
                            wantedHelper.deleteWantedClients(new String[]{key});
                        }
                    }
                }
                // Only reached after a 200 status and a full parse. On any other status or an
                // exception the mark stays the same, and the next run asks again from the old
                // time.
                Utils.putStringPref(this.service, "INVALID_WANTED_DATE", now);
            }
        }
        catch (ClientProtocolException e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
        catch (IOException e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
        catch (URISyntaxException e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
        catch (Exception e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
        finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
            }
        }
        // This phase has its own try, so it runs even when the withdrawal query failed.
        try {
            String latestTime = URLEncoder.encode(wantedHelper.getLatestWantedTime());
            // Result codes other than 1 and 2 change nothing.
            int result = this.service.liarPhoneUpdateHelper.requestUpdate(latestTime);
            if (result == 1) {
                // The flag is lowered before the table changes and raised again after the insert
                // and the preference write.
                this.service.wantedReady = false;
                List phones = this.service.liarPhoneUpdateHelper.getPhones();
                if (phones != null && !phones.isEmpty()) {
                    wantedHelper.insertWantedClients(phones);
                }
                // The helper's own last update time is saved, not the time on this device.
                Utils.putStringPref(this.service, "last_update_liarphone_time", this.service.liarPhoneUpdateHelper.getLastUpdateTime());
                this.service.wantedReady = true;
            }
            else if (result == 2) {
                this.service.wantedReady = false;
                if (this.service.liarPhoneUpdateHelper.downloadDatabase()) {
                    Utils.putStringPref(this.service, "last_update_liarphone_time", this.service.liarPhoneUpdateHelper.getLastUpdateTime());
                } else {
                    // If the full download fails, lastCheckTime on the service is set to zero and
                    // no update time is saved.
                    this.service.lastCheckTime = 0L;
                }
                this.service.wantedReady = true;
            }
        }
        catch (Exception e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
            // Sets the flag back after an exception so a failure cannot leave it false.
            this.service.wantedReady = true;
        }
    }

    private void updateAntiFraudTips() {
        // Loop counter for the tip insert loop further down.
        int index = 0;
        // With tips turned off on the service, nothing in this method runs.
        if (this.service.tipsEnabled) {
            AntiFraudTipsHelper tipsHelper = AntiFraudTipsHelper.getInstance(this.service);
            // This preference is true by default and becomes false only after updateTipReserve1
            // succeeds, so the ID request is made on every run until one succeeds.
            if (Utils.getBooleanPref(this.service, "UPDATE_TIPS_ID", true)) {
                try {
                    BasicHttpParams params = new BasicHttpParams();
                    params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Integer.valueOf(60000));
                    params.setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(60000));
                    DefaultHttpClient client = new DefaultHttpClient(params);
                    URI uri = new URI("http://www.antifraud-server.example/ServerWeb/UpdateTipsID");
                    HttpGet httpGet = new HttpGet(uri);
                    HttpResponse response = client.execute(httpGet);
                    if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                        Iterator rootIterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator();
                        while (rootIterator.hasNext()) {
                            Element rootChild = (Element) rootIterator.next();
                            if (!"tips".equals(rootChild.getName())) {
                                continue;
                            }
                            // The text of each "tips" child of the root, if not empty, is passed
                            // to updateTipReserve1.
                            String tipsId = rootChild.getText();
                            if (tipsId == null || tipsId.length() <= 0) {
                                continue;
                            }
                            if (tipsHelper.updateTipReserve1(tipsId)) {
                                Utils.putBooleanPref(this.service, "UPDATE_TIPS_ID", false);
                            }
                        }
                    }
                }
                catch (ClientProtocolException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
                catch (IOException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
                catch (URISyntaxException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
                catch (Exception e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
            }

            // Same withdrawal pattern as for the numbers, with its own time-mark preference.
            String lastInvalidDate = Utils.getStringPref(this.service, "INVALID_TIPS_DATE");
            if (lastInvalidDate == null || lastInvalidDate.length() == 0) {
                lastInvalidDate = "2000-01-01 00:00:00";
            }
            // saved only once the withdrawn tips up to now have been fetched
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            BufferedReader reader = null;
            try {
                BasicHttpParams params = new BasicHttpParams();
                params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, Integer.valueOf(60000));
                params.setParameter(HttpConnectionParams.SO_TIMEOUT, Integer.valueOf(60000));
                DefaultHttpClient client = new DefaultHttpClient(params);
                URI uri = new URI("http://www.antifraud-server.example/ServerWeb/InTips?last_update_time=" + URLEncoder.encode(lastInvalidDate));
                HttpGet httpGet = new HttpGet(uri);
                HttpResponse response = client.execute(httpGet);
                if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                    Iterator rootIterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator();
                    while (rootIterator.hasNext()) {
                        Element rootChild = (Element) rootIterator.next();
                        if (!"body".equals(rootChild.getName())) {
                            continue;
                        }
                        Iterator bodyIterator = rootChild.elementIterator();
                        while (bodyIterator.hasNext()) {
                            Element bodyChild = (Element) bodyIterator.next();
                            if (!"invalid".equals(bodyChild.getName())) {
                                continue;
                            }
                            Iterator invalidIterator = bodyChild.elementIterator();
                            while (invalidIterator.hasNext()) {
                                Element invalidChild = (Element) invalidIterator.next();
                                if (!"key".equals(invalidChild.getName())) {
                                    continue;
                                }
                                String key = invalidChild.getText();
                                if (key == null || key.length() == 0) {
                                    continue;
                                }
                                // Withdrawn tips are matched and deleted by title.
                                tipsHelper.deleteTipsByTitles(new String[]{key});
                            }
                        }
                    }
                    Utils.putStringPref(this.service, "INVALID_TIPS_DATE", now);
                }
            }
            catch (ClientProtocolException e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            }
            catch (IOException e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            }
            catch (URISyntaxException e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            }
            catch (Exception e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
            }
            finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        Utils.log("FangPianService: " + Log.getStackTraceString(e));
                    }
                }
            }
            try {
                String latestTime = URLEncoder.encode(tipsHelper.queryLatestTipTime(new String[]{"%"}));
                // The newest local tip time is sent with an empty second argument.
                int result = this.service.tipsUpdateHelper.requestTips(latestTime, "");
                if (result == 1) {
                    this.service.tipsReady = false;
                    List tips = this.service.tipsUpdateHelper.getTips();
                    // The fixed ID 1901 is used when no current location ID is saved.
                    String locationId = Utils.getStringPrefWithDefault(this.service, "CUR_LOC_ID", "1901");
                    int localTipsCount = 0;
                    // A null tips list throws here, and the catch below sets tipsReady back to
                    // true.
                    int size = tips.size();
                    while (index < size) {
                        AntiFraudTipsPojo pojo = (AntiFraudTipsPojo) tips.get(index);
                        // Every tip is inserted, but only tips whose source equals the location ID
                        // are counted.
                        if (locationId != null && pojo.getSource().equals(locationId)) {
                            localTipsCount++;
                        }
                        tipsHelper.insertTip(pojo);
                        index++;
                    }
                    // With 5 new tips, 2 of them from the current location, the notification gets
                    // 2. If none are local, no notification is shown and the update time is not
                    // saved.
                    if (localTipsCount > 0) {
                        this.service.showTipsNotification(localTipsCount);
                        Utils.putStringPref(this.service, "last_update_antifraudtips_time", this.service.tipsUpdateHelper.getLastUpdateTime());
                    }

                    this.service.tipsReady = true;
                }
                else if (result == 2) {
                    this.service.tipsReady = false;
                    if (this.service.tipsUpdateHelper.downloadDatabase()) {
                        Utils.putStringPref(this.service, "last_update_antifraudtips_time", this.service.tipsUpdateHelper.getLastUpdateTime());
                    } else {
                        // A failed tip download also sets the shared lastCheckTime to zero.
                        this.service.lastCheckTime = 0L;
                    }
                    this.service.tipsReady = true;
                }
            }
            catch (Exception e) {
                Utils.log("FangPianService: " + Log.getStackTraceString(e));
                this.service.tipsReady = true;
            }
        }
    }

    /**
     * Runs the numbers first and the tips second, one after the other, on the thread that calls
     * run().
     */
    public void run() {
        updateLiarPhones();
        updateAntiFraudTips();
    }
};
