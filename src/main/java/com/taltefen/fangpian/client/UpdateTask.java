/*
 * Refreshes local place and phone data from the server in three HTTP GET steps run one after
 * another: location entries, district entries since the last district time, and phone data since
 * the last phone time. Each step catches and logs its own errors, so one failed request does not
 * stop the later steps. Between the second and third steps, the current location's display name is
 * sent to the service's handler with what 8. The district and phone times are stored as
 * preferences and move forward only when saving the new data succeeds, so a failed save asks for
 * the same range again on the next run.
 */
package com.taltefen.fangpian.client;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import android.os.Message;
import android.util.Log;

import com.taltefen.fangpian.client.database.DistrictDbHelper;
import com.taltefen.fangpian.client.database.DistrictDbHelper2;
import com.taltefen.fangpian.client.util.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Each run calls the three update steps in order on the thread that runs it, so every network call
 * here is blocking.
 */
class UpdateTask implements Runnable {
    final AntiFraudService service;
    UpdateTask(AntiFraudService service) {
        this.service = service;
    }
    
    /**
     * Fetches the location list and saves each non-empty loc element found under a body element.
     * It keeps no time, so the full list is asked for on every run.
     */
    private void updateLocations(DistrictDbHelper2 districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // The connection and socket timeouts are both 60000 ms, so a stalled server can hold
            // each step for up to a minute per phase.
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateLoc");
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 skips parsing without logging, leaving the stored
            // locations as they are.
            if(HttpStatus.SC_OK == statusCode) {
                
                // Only direct children of the root are checked, and only body elements are opened.
                // For a layout like root > body > loc, each loc text is saved with one
                // saveAdminDistricts call.
                for (Iterator iterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator(); iterator.hasNext();) {
                    Element element = (Element) iterator.next(); 
                    if("body".equals(element.getName())) {
                        for (Iterator iterator1 = element.elementIterator(); iterator1.hasNext();) {
                            Element element1 = (Element) iterator1.next();  
                            // Empty loc elements are skipped, so saveAdminDistricts never gets an
                            // empty string.
                            if("loc".equals(element1.getName()) && element1.getText() != null && element1.getText().length() != 0) {
                                districtDbHelper.saveAdminDistricts(element1.getText());
                            }
                        }
                    }
                }
            }
            
        } catch (ClientProtocolException cpe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(cpe));
        } catch (IOException ioe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ioe));
        } catch (URISyntaxException ue) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ue));
        } catch (Exception e) {
            // This catch-all also covers the dom4j parse exception and runtime errors, so
            // malformed XML is logged instead of ending the run.
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        } finally {
            if(null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
            }
        }
    }
    
    /**
     * Fetches district entries changed since the stored EXTENDED_DISTRICT_TIME and saves them
     * through saveDistricts. The time taken from each saved entry becomes the new stored time.
     */
    private void updateDistricts(DistrictDbHelper2 districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String last_update_time = Utils.getStringPref(service.getApplicationContext(), "EXTENDED_DISTRICT_TIME");
            // With no stored time, which means the first run or a cleared preference, the initial
            // time from the string resource is used.
            if(null == last_update_time || last_update_time.length() == 0) {
                last_update_time = service.getResources().getString(R.string.init_extended_district_time);
            }
            // The time is URL-encoded so that spaces or other reserved characters in it survive as
            // one query value.
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateDis?time=" + java.net.URLEncoder.encode(last_update_time));
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
                for (Iterator iterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator(); iterator.hasNext();) {
                    Element element = (Element) iterator.next(); 
                    // Each dis child of the root is handled on its own. If there are several, the
                    // time of the last one that saves successfully is the one left in the
                    // preference.
                    if("dis".equals(element.getName())) {
                        String districtsData = element.getText();
                        if(null != districtsData && districtsData.length() > 0) {
                            // entry text is "<update time>;<data>"
                            int firstSemiIndex = districtsData.indexOf(";");  
                            // For text "abc;def", firstSemiIndex is 3, so updateTime is "abc" and
                            // the data is "def". Text with no semicolon makes indexOf return -1,
                            // so substring throws and the catch-all logs it.
                            String updateTime = districtsData.substring(0, firstSemiIndex);
                            String district_data = districtsData.substring(firstSemiIndex + 1, districtsData.length());
                            boolean result = districtDbHelper.saveDistricts(district_data);
                            // The time moves forward only after a successful save. If the save
                            // fails, the next run asks from the old time again.
                            if(result) {
                                Utils.putStringPref(service.getApplicationContext(), "EXTENDED_DISTRICT_TIME", updateTime);
                            }
                        }
                    }
                }
            }
            
        } catch (ClientProtocolException cpe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(cpe));
        } catch (IOException ioe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ioe));
        } catch (URISyntaxException ue) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ue));
        } catch (Exception e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        } finally {
            if(null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
            }
        }
    }
    
    /**
     * Works like updateDistricts, but for phone elements. It uses EXTENDED_DH_TIME and the other
     * helper's replaceAll.
     */
    private void updateDhTime(DistrictDbHelper districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String last_update_time = Utils.getStringPref(service.getApplicationContext(), "EXTENDED_DH_TIME");
            // A missing or empty stored time falls back to the init_extended_dh_time resource.
            if(null == last_update_time || last_update_time.length() == 0) {
                last_update_time = service.getResources().getString(R.string.init_extended_dh_time);
            }
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateDH?time=" + java.net.URLEncoder.encode(last_update_time));
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
                for (Iterator iterator = new SAXReader().read(response.getEntity().getContent()).getRootElement().elementIterator(); iterator.hasNext();) {
                    Element element = (Element) iterator.next(); 
                    // Only phone children of the root are read. Each one's text is split at its
                    // first semicolon into a time and data.
                    if("phone".equals(element.getName())) {
                        String districtsData = element.getText();
                        if(null != districtsData && districtsData.length() > 0) {
                            // entry text is "<update time>;<data>"
                            int firstSemiIndex = districtsData.indexOf(";");  
                            String updateTime = districtsData.substring(0, firstSemiIndex);
                            String district_data = districtsData.substring(firstSemiIndex + 1, districtsData.length());
                            // replaceAll receives the data after the first semicolon. The stored
                            // time changes only if it returns true.
                            boolean result = districtDbHelper.replaceAll(district_data);
                            if(result) {
                                Utils.putStringPref(service.getApplicationContext(), "EXTENDED_DH_TIME", updateTime);
                            }
                        }
                    }
                }
            }
            
        } catch (ClientProtocolException cpe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(cpe));
        } catch (IOException ioe) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ioe));
        } catch (URISyntaxException ue) {
            Utils.log("FangPianService: " + Log.getStackTraceString(ue));
        } catch (Exception e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        } finally {
            if(null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Utils.log("FangPianService: " + Log.getStackTraceString(e));
                }
            }
        }
    }      
    
    /**
     * The two district updates run first, so the alias lookup below sees any newly saved data. The
     * phone update runs last, after the message has been sent.
     */
    @Override
    public void run() {
        try {
            DistrictDbHelper2 districtDbHelper = DistrictDbHelper2.getInstance(service.getApplicationContext());
            updateLocations(districtDbHelper);
            updateDistricts(districtDbHelper);
            // With no handler set on the service, the display name is not reported, but the phone
            // update still runs.
            if(null != service.h) {
                // The current location id defaults to "1901" when no preference is stored.
                String loc_id = Utils.getStringPrefWithDefault(service.getApplicationContext(), "CUR_LOC_ID", "1901");
                if(null != loc_id && loc_id.length() > 0) {
                    // A non-empty alias for the id is sent with what 8. Otherwise the saved
                    // CUR_LOC name, or the default location string, is sent.
                    String loc_alias = districtDbHelper.getAliasById(loc_id);
                    if(null != loc_alias && loc_alias.length() > 0) {
                        Message msg = service.h.obtainMessage(8, loc_alias);
                        service.h.sendMessage(msg);
                    } else {
                        String loc_alias_pre = Utils.getStringPrefWithDefault(service.getApplicationContext(), "CUR_LOC", service.getString(R.string.location_shenzhen));
                        if(null != loc_alias_pre && loc_alias_pre.length() > 0) {
                            Message msg = service.h.obtainMessage(8, loc_alias_pre);
                            service.h.sendMessage(msg);
                        }
                    }
                }
            }
            
            // Phone data goes to DistrictDbHelper, which is a different singleton from the
            // DistrictDbHelper2 used above.
            DistrictDbHelper districtDbHelper2 = DistrictDbHelper.getInstance(service.getApplicationContext());
            updateDhTime(districtDbHelper2);
            
        } catch (Exception e) {
            // This catches failures outside the step methods, such as getting a helper instance or
            // looking up the alias, and logs them with the same prefix.
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
    }

    
    
}
