package com.taltefen.fangpian.client;

import a.a.b.f;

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

class UpdateTask implements Runnable {
    final AntiFraudService service;
    UpdateTask(AntiFraudService service) {
        this.service = service;
    }
    
    private void updateLocations(DistrictDbHelper2 districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateLoc");
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
                
                for (Iterator iterator = new f().a(response.getEntity().getContent()).b().h(); iterator.hasNext();) {
                    a.a.j element = (a.a.j) iterator.next(); 
                    if("body".equals(element.m())) {
                        for (Iterator iterator1 = element.h(); iterator1.hasNext();) {
                            a.a.j element1 = (a.a.j) iterator1.next();  
                            if("loc".equals(element1.m()) && element1.f() != null && element1.f().length() != 0) {
                                districtDbHelper.saveAdminDistricts(element1.f());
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
    
    private void updateDistricts(DistrictDbHelper2 districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String last_update_time = Utils.getStringPref(service.getApplicationContext(), "EXTENDED_DISTRICT_TIME");
            if(null == last_update_time || last_update_time.length() == 0) {
                last_update_time = service.getResources().getString(R.string.init_extended_district_time);
            }
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateDis?time=" + java.net.URLEncoder.encode(last_update_time));
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
                for (Iterator iterator = new f().a(response.getEntity().getContent()).b().h(); iterator.hasNext();) {
                    a.a.j element = (a.a.j) iterator.next(); 
                    if("dis".equals(element.m())) {
                        String districtsData = element.f();
                        if(null != districtsData && districtsData.length() > 0) {
                            // entry text is "<update time>;<data>"
                            int firstSemiIndex = districtsData.indexOf(";");  
                            String updateTime = districtsData.substring(0, firstSemiIndex);
                            String district_data = districtsData.substring(firstSemiIndex + 1, districtsData.length());
                            boolean result = districtDbHelper.saveDistricts(district_data);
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
    
    private void updateDhTime(DistrictDbHelper districtDbHelper) {
        BufferedReader bufferedReader = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            httpParameters.setParameter("http.connection.timeout", 60000);
            httpParameters.setParameter("http.socket.timeout", 60000);
            DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
            String last_update_time = Utils.getStringPref(service.getApplicationContext(), "EXTENDED_DH_TIME");
            if(null == last_update_time || last_update_time.length() == 0) {
                last_update_time = service.getResources().getString(R.string.init_extended_dh_time);
            }
            URI uri = new URI("http://www.fraudguard.example/GuardWeb/UpdateDH?time=" + java.net.URLEncoder.encode(last_update_time));
            HttpGet httpGet = new HttpGet(uri);
            HttpResponse response = httpClient.execute(httpGet);
            int statusCode = response.getStatusLine().getStatusCode();
            if(HttpStatus.SC_OK == statusCode) {
                for (Iterator iterator = new f().a(response.getEntity().getContent()).b().h(); iterator.hasNext();) {
                    a.a.j element = (a.a.j) iterator.next(); 
                    if("phone".equals(element.m())) {
                        String districtsData = element.f();
                        if(null != districtsData && districtsData.length() > 0) {
                            // entry text is "<update time>;<data>"
                            int firstSemiIndex = districtsData.indexOf(";");  
                            String updateTime = districtsData.substring(0, firstSemiIndex);
                            String district_data = districtsData.substring(firstSemiIndex + 1, districtsData.length());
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
    
    @Override
    public void run() {
        try {
            DistrictDbHelper2 districtDbHelper = DistrictDbHelper2.getInstance(service.getApplicationContext());
            updateLocations(districtDbHelper);
            updateDistricts(districtDbHelper);
            if(null != service.handler) {
                String loc_id = Utils.getStringPrefWithDefault(service.getApplicationContext(), "CUR_LOC_ID", "1901");
                if(null != loc_id && loc_id.length() > 0) {
                    String loc_alias = districtDbHelper.getAliasById(loc_id);
                    if(null != loc_alias && loc_alias.length() > 0) {
                        Message msg = service.handler.obtainMessage(8, loc_alias);
                        service.handler.sendMessage(msg);
                    } else {
                        String loc_alias_pre = Utils.getStringPrefWithDefault(service.getApplicationContext(), "CUR_LOC", service.getString(R.string.location_shenzhen));
                        if(null != loc_alias_pre && loc_alias_pre.length() > 0) {
                            Message msg = service.handler.obtainMessage(8, loc_alias_pre);
                            service.handler.sendMessage(msg);
                        }
                    }
                }
            }
            
            DistrictDbHelper districtDbHelper2 = DistrictDbHelper.getInstance(service.getApplicationContext());
            updateDhTime(districtDbHelper2);
            
        } catch (Exception e) {
            Utils.log("FangPianService: " + Log.getStackTraceString(e));
        }
    }

    
    
}
